/*
 * Shows a payment code image, loaded with Glide from the "code" extra, and polls the order status
 * until payment is seen, the query budget runs out or the user leaves. startPolling schedules
 * queryOrderStatus on an executor every two seconds. Each query passes an OrderQueryCallback,
 * which calls finishWithStatus when the server reports payment. Each path that finishes the
 * activity first shuts down and nulls scheduler and cancels countDownTimer, then returns a
 * payStatus extra with RESULT_OK. The countdown timer is built from the toast view's initial text,
 * and full-screen notch handling is set up at the end of onCreate.
 */
package com.pelritec.sdk.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.PelriTecThreadUtils;
import com.pelritec.sdk.view.PelriTecBaseActivity;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import notchtools.geek.com.notchtools.NotchTools;
import notchtools.geek.com.notchtools.core.NotchProperty;
import notchtools.geek.com.notchtools.core.OnNotchCallBack;

public class PelriTecScanCodeActivity extends PelriTecBaseActivity implements OnNotchCallBack{

        private ImageView codeImage;
        TextView toastText;
        private CountDownTimer countDownTimer;
        private ScheduledExecutorService scheduler =  null;
        public static final int REQUESTCODE = 1000;

        /**
         * Static, so the count is shared by all instances of the activity; startPolling resets it
         * for each session.
         */
        private static int pollCount;
        /**
         * Queries start at once and run two seconds apart, so 25 of them run at 0, 2, ... 48
         * seconds. The run at 50 seconds stops the executor instead of querying.
         */
        private static final int POLL_MAX_COUNT = 25;
        private static final int POLL_INTERVAL = 2;


        @Override
        protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PelriTecResourceUtil.getLayout(this, "cx_activity_scan_code_layout"));
        codeImage = findViewById(PelriTecResourceUtil.getId(this, "cx_activity_scan_code_img"));
        toastText = findViewById(PelriTecResourceUtil.getId(this, "cx_scan_code_toast"));
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
        String code = bundle.getString("code");
        Glide.with(this).load(code).into(codeImage);
        startPolling();

        String countdownTimerString = toastText.getText().toString().trim();
        if(countDownTimer!=null){
        countDownTimer.cancel();
        }
        // Any earlier timer is cancelled first so only one countdown runs. The new timer receives
        // the toast's initial text, trimmed.
        countDownTimer = new ScanCodeCountDownTimer(this,countdownTimerString);
        countDownTimer.start();

        } else {
        // Without extras there is no code to show, so the screen exits at once with payStatus 5,
        // the same result as pressing back. finish() does not return from onCreate, so the close
        // listener and notch setup below still run.
        System.out.println("stop mScheduledExecutorService");
        if(scheduler!=null) {
        scheduler.shutdown();
        scheduler = null;
        }
        if (countDownTimer != null) {
        countDownTimer.cancel();
        }
        Intent intent = new Intent();
        intent.putExtra("payStatus", 5);
        PelriTecScanCodeActivity.this.setResult(Activity.RESULT_OK, intent);
        this.finish();
        }
        // The close view is wired to ScanCodeClickListener, which receives this activity.
        findViewById(PelriTecResourceUtil.getId(this, "paymentMethodAcClose")).setOnClickListener(new ScanCodeClickListener(this));

        // Notch screens go full screen without the status bar and others keep it. Either call
        // reports back through onNotchPropertyCallback on this activity.
        if (NotchTools.getFullScreenTools().isNotchScreen(getWindow())) {
        NotchTools.getFullScreenTools().fullScreenDontUseStatusForActivityOnCreate(this, this);
        } else {
        NotchTools.getFullScreenTools().fullScreenUseStatusForActivityOnCreate(this, this);
        }
        }

        @Override
        public void onNotchPropertyCallback(NotchProperty notchProperty) {
        // Notch padding is applied only when the game orientation setting is landscape; other
        // orientations keep the layout padding.
        if (PelriTecConfig.pelriTecGameSetting.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
        //横竖屏刘海处边距
        int padding = notchProperty.getMarginTop();
        ConstraintLayout constraintLayout = findViewById(PelriTecResourceUtil.getId(this, "constraintLayout17"));
        // With a notch margin of 80, for example, the top padding is 80 and the bottom padding 75.
        constraintLayout.setPadding(0, padding, 0, padding - 5);
        }

        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
        // Full screen is reapplied each time the window regains focus, not only once in onCreate.
        NotchTools.getFullScreenTools().fullScreenUseStatusForOnWindowFocusChanged(this);
        }
        super.onWindowFocusChanged(hasFocus);
        }

        @Override
        public void onBackPressed() {
        // Back reports payStatus 5 with RESULT_OK rather than RESULT_CANCELED, so the caller must
        // read the outcome from the extra.
        System.out.println("stop mScheduledExecutorService");
        if(scheduler!=null) {
        scheduler.shutdown();
        scheduler = null;
        }
        if (countDownTimer != null) {
        countDownTimer.cancel();
        }
        Intent intent = new Intent();
        intent.putExtra("payStatus", 5);
        PelriTecScanCodeActivity.this.setResult(Activity.RESULT_OK, intent);
        this.finish();
        }

        @Override
        protected void onDestroy() {
        // Stops polling and the timer when the activity is destroyed by a path other than the
        // finishing methods.
        if(scheduler!=null) {
        scheduler.shutdown();
        scheduler = null;
        }
        if (countDownTimer != null) {
        countDownTimer.cancel();
        }
        super.onDestroy();
        }

        private void startPolling() {
        // each scan session gets its own query budget
        pollCount = 0;
       // The executor comes from the PelriTecThreadUtils singleton and is shut down when polling
       // ends.
       scheduler = PelriTecThreadUtils.getInstance().getScheduledExecutorService();
        // A zero initial delay runs the first query at once, then one every POLL_INTERVAL seconds.
        scheduler.scheduleAtFixedRate(this::queryOrderStatus, 0, POLL_INTERVAL, TimeUnit.SECONDS);
        }

        private void queryOrderStatus() {
        // Each run sends one query and counts it. Once POLL_MAX_COUNT queries have been sent, the
        // next run shuts the executor down instead.
        if (pollCount < POLL_MAX_COUNT) {
        PelriTecCore.getInstance().orderQuery(new OrderQueryCallback(this));
        pollCount++;
        } else {
        System.out.println("stop mScheduledExecutorService");
        if(scheduler!=null) {
        scheduler.shutdown();
        scheduler = null;
        }
        }
        }


        /**
         * Static and package-visible so OrderQueryCallback can end the activity. It does the same
         * cleanup as onBackPressed but returns the given status in the payStatus extra.
         */
        static void finishWithStatus(PelriTecScanCodeActivity activity, int status) {
        System.out.println("stop mScheduledExecutorService");
        if(activity.scheduler!=null) {
        activity.scheduler.shutdown();
        activity.scheduler = null;
        }
        if (activity.countDownTimer != null) {
        activity.countDownTimer.cancel();
        }
        Intent intent = new Intent();
        intent.putExtra("payStatus", status);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
        }

        }
