/*
 * Shows an update-notice dialog backed by a single shared instance from a holder class. Callers
 * must set the parameter map with setDownLoadUrl before the view is created, because onCreateView
 * reads the mandatory and serviceMsg entries from it. The view wires the close, confirm and
 * service buttons to their listener classes and stops the back key from dismissing the dialog.
 * onDestroyView drops the view and activity references, so the long-lived instance does not hold
 * them between showings.
 */
package com.pelritec.sdk.view.fragment.user;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.login.BaseDialogFragment;

import java.util.HashMap;

public class PelriTecUpdateNoticeFragment extends BaseDialogFragment
{
    private TextView messageView;
    private TextView closeButton;
    private TextView successButton;
    private ImageView serviceButton;
    /**
     * Written by setDownLoadUrl and read in onCreateView. It is volatile, so a map set on another
     * thread is visible when the view is built.
     */
    volatile HashMap<String, Object> params;
    Activity activity;

    public static PelriTecUpdateNoticeFragment getInstance()
    {
        return SingletonHolder.instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        activity = getActivity();

        View view = inflater.inflate(
            PelriTecResourceUtil.getLayout(activity, "cx_fragment_notice_layout"),
            container, false);

        messageView = view.findViewById(
                PelriTecResourceUtil.getId(activity, "cx_approve_msg"));
        closeButton = view.findViewById(
                PelriTecResourceUtil.getId(activity, "cx_update_notice_button_close"));
        successButton = view.findViewById(
                PelriTecResourceUtil.getId(activity, "cx_update_notice_button_success"));
        serviceButton = view.findViewById(
                PelriTecResourceUtil.getId(activity, "cx_update_notice_textClick_service"));

        // Unboxing throws if mandatory is absent or null, so every map passed in must carry it. A
        // true value hides the close button.
        boolean mandatory = (Boolean)params.get("mandatory");

        if(mandatory)
            closeButton.setVisibility(View.GONE);

        String serviceMsg = (String) params.get("serviceMsg");
        if(!PelriTecUtils.isNullOrEmpty(serviceMsg)) {
            // Messages that look like markup are rendered as HTML
            if(serviceMsg.matches("(.*)\\>(.*)\\<(.*)")) {
                // The pattern needs a > with a < somewhere after it, so <b>new</b> renders as HTML
                // while a < b stays plain text. Because the dot does not match line breaks, a
                // message spanning several lines never matches and is shown as plain text.
                messageView.setText(Html.fromHtml("<html><body>"+serviceMsg+"</body></html>"));
            } else {
                messageView.setText(serviceMsg);
            }
        }

        closeButton.setOnClickListener(new DismissNoticeClickListener(this));
        successButton.setOnClickListener(new DownloadApkClickListener(this));
        serviceButton.setOnClickListener(new OpenChatClickListener(this));

        // The key listener consumes back presses, so pressing back does not dismiss the notice.
        getDialog().setOnKeyListener(new BackKeyListener());

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these lets the shared instance release the destroyed activity and views.
        activity = null;
        messageView = closeButton = successButton = null;
        serviceButton = null;
    }

    public void setDownLoadUrl(HashMap<String, Object> data) {
        this.params = data;
    }

    /**
     * The holder is initialised on the first getInstance call, so the single instance is created
     * on first use. The private constructor prevents any other instance.
     */
    private static final class SingletonHolder
    {
        private static final PelriTecUpdateNoticeFragment instance = new PelriTecUpdateNoticeFragment();
    }

    private PelriTecUpdateNoticeFragment() {}
}
