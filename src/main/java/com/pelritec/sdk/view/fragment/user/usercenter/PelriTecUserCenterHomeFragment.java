/*
 * Builds the user center home: the user's name, a visitor badge and a three-column grid of menu
 * entries. Five fixed entries are added first. Up to four server activities from activity() are
 * then appended after sorting. The messages() reply sets the unread dot on the messages entry.
 * userInfo() refreshes the shared user through UserInfoCallback. The activity() and messages()
 * replies both change menuItems, and each posts notifyDataSetChanged to the UI thread.
 */
package com.pelritec.sdk.view.fragment.user.usercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;
import com.pelritec.sdk.model.PelriTecActivities;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.utils.event.CXEventCenter;
import com.pelritec.sdk.login.GridDividerDecoration;
import com.pelritec.sdk.login.MenuAdapter;
import com.pelritec.sdk.view.PelriTecThreeUserCenterBaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//个人中心首页
public class PelriTecUserCenterHomeFragment extends PelriTecThreeUserCenterBaseFragment {

    private TextView userNameView;
    private RecyclerView menuRecycler;
    private TextView visitorView;
    /**
     * Order matters: position 4 is always the messages entry, because activities are only appended
     * after the five fixed entries.
     */
    private ArrayList<PelriTecActivities> menuItems;

    @Override
    protected final void adjustLayoutForOrientation() {
        super.adjustLayoutForOrientation();

        userNameView = (TextView) findViewByName("homeUCFgUserName");
        menuRecycler = (RecyclerView) findViewByName("userCenterHomeFgMenus");
        visitorView = (TextView) findViewByName("homeUCFgVisitor");
    }

    @Override
    protected final void bindListeners() {
        //个人信息入口
        findViewByName("userCenterHomeFgUserInfo").setOnClickListener(v -> {
            userCenterActivity.goToPelriTecUCMySelfFragment();
        });
    }

    @Override
    protected final void bindUserCenterActivity() {
        super.bindUserCenterActivity();
        userNameView.setText(PelriTecConfig.pelriTecUser.getName());
        boolean isVisitor =  PelriTecConfig.pelriTecUser.isVisitor();
        if (isVisitor) {
            visitorView.setVisibility(View.VISIBLE);
        } else {
            visitorView.setVisibility(View.GONE);
        }
        menuItems = new ArrayList<PelriTecActivities>();
        // The account entry's title records the isFlag result, and onMenuItemClick later tells the
        // two cases apart by comparing this title.
        if (PelriTecConfig.pelriTecUser.isFlag()) {
            menuItems.add(new PelriTecActivities(PelriTecActivities.ID_ACCOUNT, "cx_user_center_security", "账号安全", false));
        } else {
            menuItems.add(new PelriTecActivities(PelriTecActivities.ID_ACCOUNT, "cx_user_center_security", "绑定账号", true));
        }
        menuItems.add(new PelriTecActivities(PelriTecActivities.ID_PASSWORD, "cx_user_center_change_pwd", "修改密码", false));
        menuItems.add(new PelriTecActivities(PelriTecActivities.ID_AUTH, "cx_user_center_authentication", "实名认证", false));
        menuItems.add(new PelriTecActivities(PelriTecActivities.ID_SERVER, "cx_user_center_server", "联系客服", false));
        menuItems.add(new PelriTecActivities(PelriTecActivities.ID_MESSAGE, "cx_user_center_message", "我的消息", false));
        MenuAdapter menuAdapter = new MenuAdapter(menuItems);
        menuAdapter.setClickListener(this::onMenuItemClick);
        // With 3 columns the five fixed entries take two rows. Up to four activities bring the
        // grid to at most nine entries, or three full rows.
        menuRecycler.setLayoutManager(new GridLayoutManager(userCenterActivity,3));
        menuRecycler.addItemDecoration(new GridDividerDecoration(userCenterActivity));
        menuRecycler.setAdapter(menuAdapter);

        PelriTecCore.getInstance().activity(new PelriTecDelegateCallBack.CommonResult() {
            @Override
            public final void onComplete(PelriTecDataJson response, Bundle responseBundle) {
                JSONObject jsonObject = response.getJsonObject();
                // A null or empty object skips the update. A missing or malformed activities array
                // is caught as JSONException and only printed.
                if (jsonObject != null && jsonObject.length() > 0) {
                    try {
                        List<PelriTecActivities> activities = PelriTecActivities.format(jsonObject.getJSONArray("activities"));
                        // Sorts by getSort in descending order, so sorts 2, 7, 5 become 7, 5, 2.
                        // With six activities only the four highest are appended.
                        Collections.sort(activities, (o1, o2) -> o2.getSort() - o1.getSort());
                        if (activities.size() > 4) {
                            menuItems.addAll(activities.subList(0, 4));
                        } else {
                            menuItems.addAll(activities);
                        }
                        // Posted through runOnUiThread so the adapter refresh runs on the UI
                        // thread, whichever thread delivers this callback.
                        userCenterActivity.runOnUiThread(menuAdapter::notifyDataSetChanged);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        PelriTecCore.getInstance().userInfo( new UserInfoCallback());
        PelriTecCore.getInstance().messages(new PelriTecDelegateCallBack.CommonResult() {
            @Override
            public final void onComplete(PelriTecDataJson response, Bundle responseBundle) {
                JSONObject jsonObject = response.getJsonObject();
                // A response without a data object leaves the event and the dot unchanged.
                if (jsonObject == null) {
                    return;
                }
                try {
                    // getInt throws JSONException when unread_count is absent, which skips both
                    // the event and the dot.
                    int count = jsonObject.getInt("unread_count");
                    CXEventCenter.dispatchEvent("messageUnreadCountChange", 1, count, null);
                    //有未读消息时显示红点
                    menuItems.get(4).setShowDot(count != 0);
                    userCenterActivity.runOnUiThread(menuAdapter::notifyDataSetChanged);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void onMenuItemClick(PelriTecActivities item) {
        // Entries whose isDef() is true are dispatched by id. The rest open a web view with their
        // own title and openUrl.
        if (item.isDef()) {
            switch (item.getId()) {
                case PelriTecActivities.ID_ACCOUNT:
                    if ("账号安全".equals(item.getTitle())) {
                        userCenterActivity.goToPelriTecUCAcSecurityFragment();
                    } else {
                        String phone = PelriTecConfig.pelriTecUser.getPhone();
                        String spPhone = PelriTecConfig.pelriTecUser.getSp_phone();
                        //如果都为null或空
                        if (PelriTecUtils.isNullOrEmpty(phone) && PelriTecUtils.isNullOrEmpty(spPhone)) {
                            userCenterActivity.gotoPelriTecUCBindAccountFragment();
                        } else {
                            userCenterActivity.gotoUCBindAccountTwoFragment();
                        }
                    }
                    break;
                case PelriTecActivities.ID_PASSWORD:
                    userCenterActivity.gotoChangePwdFragment();
                    break;
                case PelriTecActivities.ID_AUTH:
                    int identify = PelriTecConfig.pelriTecUser.getIdentify();
                    // An identify value of 0 opens the authentication form. Any other value, such
                    // as 1, opens the result screen.
                    if (identify == 0) {
                        userCenterActivity.gotoAuthenticationFragment();
                    } else {
                        userCenterActivity.gotoAutResultFragment();
                    }
                    break;
                case PelriTecActivities.ID_SERVER:
                    userCenterActivity.gotoServer();
                    break;
                case PelriTecActivities.ID_MESSAGE:
                    userCenterActivity.gotoMessageFragment();
                    break;
            }
        } else {
            userCenterActivity.gotoWebViewFragment(item.getTitle(), item.getOpenUrl());
        }

    }

    @Override
    protected final String getLayout() {
        return "cx_fragment_user_center_home_layout";
    }
}
