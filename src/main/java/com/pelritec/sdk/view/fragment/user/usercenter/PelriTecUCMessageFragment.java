/*
 * Shows the user's message list. Each bind starts a fresh empty list, requests the messages, and
 * fills the list when the reply comes. The reply is parsed, sorted, appended to the list shared
 * with the adapter, and then the list or the empty placeholder is shown. A tap marks an unread
 * message as read and then opens its detail screen through the user-center activity.
 */
package com.pelritec.sdk.view.fragment.user.usercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;
import com.pelritec.sdk.model.PelriTecMessage;
import com.pelritec.sdk.login.MessageAdapter;
import com.pelritec.sdk.view.PelriTecThreeUserCenterBaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PelriTecUCMessageFragment extends PelriTecThreeUserCenterBaseFragment {

    private RecyclerView dataList;

    private ImageView noDataImage;
    private TextView noDataText;

    private MessageAdapter adapter;
    /**
     * The adapter is given this same list instance, so it must be changed in place with addAll and
     * never reassigned after the adapter is built.
     */
    private ArrayList<PelriTecMessage> messages;

    @Override
    protected final String getLayoutName() {
        return "cx_fragment_user_center_message_layout";
    }

    @Override
    protected final void adjustLayoutForOrientation() {
        super.adjustLayoutForOrientation();
        dataList = (RecyclerView) findView("messageUCFgDataList");
        noDataText = (TextView) findView("messageUCFgNoDataTxt");
        noDataImage = (ImageView) findView("messageUCFgNoDataImg");
    }

    @Override
    protected final void bindUserCenterActivity() {
        super.bindUserCenterActivity();
        messages = new ArrayList<>();
        adapter = new MessageAdapter(messages);
        adapter.setOnMessageClickListener(this::onMessageClick);
        dataList.setAdapter(adapter);

        PelriTecCore.getInstance().messages(new PelriTecDelegateCallBack.CommonResult() {
            @Override
            public final void onComplete(PelriTecDataJson dataJson, Bundle extra) {
                // The view updates inside the reply are posted to the UI thread through the
                // activity.
                userCenterActivity.runOnUiThread(() -> {
                    JSONObject jsonObject = dataJson.getJsonObject();
                    // A reply with no JSON object is treated the same as an empty list.
                    if (jsonObject == null) {
                        showEmptyState(PelriTecUCMessageFragment.this);
                        return;
                    }
                    try {
                        JSONArray allMessages = jsonObject.getJSONArray("messages");
                        List<PelriTecMessage> items = PelriTecMessage.format(allMessages);
                        // Newest first
                        Collections.sort(items, (o1, o2) -> String.valueOf(o2.getSentTime()).compareTo(String.valueOf(o1.getSentTime())));
                        messages.addAll(items);
                        adapter.notifyDataSetChanged();
                        // Checked after the merge, so an empty "messages" array also ends in the
                        // empty state.
                        if (messages.size() == 0) {
                            showEmptyState(PelriTecUCMessageFragment.this);
                        } else {
                            showListState(PelriTecUCMessageFragment.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showEmptyState(PelriTecUCMessageFragment.this);
                    }
                });
            }
        });
    }

    @Override
    protected final void bindListeners() {
        findView("messageUCFgBack").setOnClickListener(v -> userCenterActivity.onBackPressed());
    }

    private void onMessageClick(PelriTecMessage message) {
        // Only status 1 sends a read request, and it passes a null callback, so nothing waits for
        // the reply before the detail screen opens.
        if (message.getStatus() == 1) {
            PelriTecCore.getInstance().readMsg(message.getId(), null);
        }
        userCenterActivity.gotoMessageInfoFragment(message);
    }

    /**
     * Static and given the fragment explicitly, so the anonymous callback can call it with
     * PelriTecUCMessageFragment.this.
     */
    static void showEmptyState(PelriTecUCMessageFragment fragment) {
        fragment.dataList.setVisibility(View.GONE);
        fragment.noDataImage.setVisibility(View.VISIBLE);
        fragment.noDataText.setVisibility(View.VISIBLE);
    }

    static void showListState(PelriTecUCMessageFragment fragment) {
        fragment.dataList.setVisibility(View.VISIBLE);
        fragment.noDataImage.setVisibility(View.GONE);
        fragment.noDataText.setVisibility(View.GONE);
    }
}
