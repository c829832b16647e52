/*
 * Shows the payment channel choice for one order. onCreate reads a PelriTecPayInfo from the info
 * extra, prints its amount divided by 100, requests channels for that amount from PelriTecCore
 * with a progress dialog open, and wires the close, select, more and info actions. Selecting a
 * channel runs startPayment, which picks an IpaynowPayment or PelriTecAlipayPayment; when that
 * payment calls back, the activity finishes and forwards the code and data to the static callBack.
 * Results from activities launched with the scan-code request code or 1001 are reported in
 * onActivityResult, and the close button reports -4.
 */
package com.pelritec.sdk.view.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.interfaces.IPelriTecCallBack;
import com.pelritec.sdk.interfaces.IPelriTecPayment;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecPayChannel;
import com.pelritec.sdk.model.PelriTecPayInfo;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.login.PelriTecAlipayPayment;
import com.pelritec.sdk.login.PelriTecPayChannelAdapter;
import com.pelritec.sdk.login.IpaynowPayment;
import com.pelritec.sdk.view.PelriTecBaseActivity;
import com.pelritec.sdk.weight.PelriTecProgressDialog;
import com.pelritec.sdk.weight.PelriTecWebDialog;

import java.util.ArrayList;
import java.util.Locale;

import notchtools.geek.com.notchtools.NotchTools;
import notchtools.geek.com.notchtools.core.NotchProperty;
import notchtools.geek.com.notchtools.core.OnNotchCallBack;

/**
 * 支付渠道弹窗页面
 *
 */
public class PelriTecPaymentMethodActivity extends PelriTecBaseActivity implements OnNotchCallBack {
    public static IPelriTecCallBack callBack; //支付回调

    /**
     * Null when the intent has no info extra; the amount then falls back to 0.
     */
    private PelriTecPayInfo payInfo;

    private TextView priceText;

    ArrayList<PelriTecPayChannel> payChannelList;

    PelriTecPayChannelAdapter payChannelAdapter;

    LinearLayout moreLayout; //展开活动Layout

    ConstraintLayout infoLayout;     //展开活动，显示活动说明Layout

    private RecyclerView recyclerView;

    /**
     * Set by the first channel selection and never reset here, so later selections are ignored
     * while this activity lives.
     */
    private boolean isPaying = false;   // 用户是否正在支付中

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(-1, -1);
    }

    @Override
    protected final void onActivityResult(final int requestCode,
                                          final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 扫码支付返回
        if (requestCode == PelriTecScanCodeActivity.REQUESTCODE && resultCode == RESULT_OK) {
            if (null != callBack) {
                if (data != null) {
                    final int payStatus = data.getIntExtra("payStatus", 5); //未返回状态时默认为5
                    System.out.println("check pay status no success" + payStatus);
                    if (4 == payStatus) {
                        callBack.callBack(4, "支付成功");
                    } else {
                        callBack.callBack(5, "扫码支付操作完成");
                    }
                } else {
                    callBack.callBack(5, "扫码支付操作完成");
                }
            }
            finish();
        }

        // 其他支付页面返回
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            if (callBack != null) {
                callBack.callBack(5, "操作完成");
            }
            finish();
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PelriTecResourceUtil.getLayout(this, "cx_activity_payment_method_layout"));
        priceText = findViewById(PelriTecResourceUtil.getId(this, "paymentMethodAcPrice"));
        recyclerView = findViewById(PelriTecResourceUtil.getId(this, "paymentMethodAcList"));
        moreLayout = findViewById(PelriTecResourceUtil.getId(this, "paymentMethodAcMore"));  //展开活动
        infoLayout = findViewById(PelriTecResourceUtil.getId(this, "paymentMethodAcInfo"));           //活动说明Layout

        final Bundle data = getIntent().getExtras();
        if (data != null) {
            payInfo = data.getParcelable("info");
            // Example: an amount of 1999 shows as 19.99; Locale.CHINA keeps the dot as decimal
            // separator. Without extras the price text keeps its layout value.
            float amount = payInfo != null ? (payInfo.getAmount() / 100.0f) : 0;
            priceText.setText(String.format(Locale.CHINA, "%.2f", amount));
        }
        payChannelList = new ArrayList<>();
        payChannelAdapter = new PelriTecPayChannelAdapter(payChannelList);
        recyclerView.setAdapter(payChannelAdapter);

        final PelriTecProgressDialog dialog = PelriTecProgressDialog.createDialog(this);
        dialog.show();

        // 获取支付渠道
        PelriTecCore.getInstance().getPayChannel(payInfo != null ? payInfo.getAmount() : 0, new PayChannelCallback(this,dialog));

        // 绑定ui监听事件
        bindListeners();

        // Both branches pass this activity as OnNotchCallBack, so onNotchPropertyCallback receives
        // the notch margins either way.
        if(NotchTools.getFullScreenTools().isNotchScreen(getWindow())){
            //设置异形屏属性获取回调接口
            NotchTools.getFullScreenTools().fullScreenDontUseStatusForActivityOnCreate(this, this);
        }
        else{
            //设置异形屏属性获取回调接口
            NotchTools.getFullScreenTools().fullScreenUseStatusForActivityOnCreate(this, this);
        }
    }

    @Override
    public void onNotchPropertyCallback(NotchProperty notchProperty) {
        // Applies to landscape only; e.g. marginTop 60 gives top padding 60 and bottom padding
        // 55.
        if( PelriTecConfig.pelriTecGameSetting.getOrientation() == Configuration.ORIENTATION_LANDSCAPE){
            int marginTop = notchProperty.getMarginTop();
            findViewById(PelriTecResourceUtil.getId(this,"constraintLayout17")).setPadding(0,marginTop,0,marginTop-5);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if(hasFocus){
            // Full screen is reapplied each time the window regains focus.
            NotchTools.getFullScreenTools().fullScreenUseStatusForOnWindowFocusChanged(this);
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * 绑定ui监听事件
     */
    private void bindListeners() {
        // 关闭
       findViewById(PelriTecResourceUtil.getId(this, "paymentMethodAcClose")).setOnClickListener(this::onCloseClicked);
       // 开始支付
        payChannelAdapter.setOnChannelSelectListener(this::startPayment);
        //点击更多 处理
        moreLayout.setOnClickListener(v -> {
            // expandAll is followed by setting the same adapter again to rebind the list; the more
            // row is then hidden so it cannot be tapped again.
            payChannelAdapter.expandAll();
            moreLayout.setVisibility(View.GONE);
            recyclerView.setAdapter(payChannelAdapter);
        });
        //点击信息处理
        infoLayout.setOnClickListener(v -> {
            //点击弹框，并出现活动说明
            new PelriTecWebDialog(this, "活动说明", payChannelAdapter.getActivityDescription()).show();
        });

    }

    private void onCloseClicked(final View view) {
        finish();
        // The activity finishes first, then -4 is reported as a cancellation.
        if (callBack != null) { //被取消的
            callBack.callBack(-4, "支付取消");
        }
    }

    void startPayment(final PelriTecPayChannel channel) {
        if (isPaying) {
            return;
        }
        isPaying = true;

        // Example: ali_pay becomes alipay, uppercased ALIPAY, so Alipay is used; any channel whose
        // name lacks ALIPAY, such as now_pay, goes to NOWPAY.
        String payChannel = channel.getPayChannel().replace("_", "");        //支付类型
        // Locale.ENGLISH keeps uppercasing independent of the device locale.
        final String type = payChannel.toUpperCase(Locale.ENGLISH).contains("ALIPAY") ? "ALIPAY" : "NOWPAY";

        // 构造支付需要的data
        final Bundle data = new Bundle();
        // The payment implementation receives the channel under channel and its child channel
        // under payChannelType.
        data.putParcelable("channel", channel);
        data.putString("payChannelType", channel.getPayChildChannel());
        final IPelriTecPayment payment;
        if ("NOWPAY".equals(type)) {
            payment = new IpaynowPayment();
        } else if ("ALIPAY".equals(type)) {
            payment = new PelriTecAlipayPayment();
        } else {
            Log.d("PelriTecPayFactory", "未找到对应渠道：" + type);
            payment = null;
        }
        // A null payment closes the page and reports -4 with the channel type in the message.
        if (payment == null) {
            final String msg = "未找到对应渠道:" + type;
            finish();

            if (callBack != null) {
                callBack.callBack(-4, msg);
            }
            return;
        }

        // The result is forwarded with code and data unchanged, after finish has been called.
        payment.pay(this, payInfo, data, new IPelriTecCallBack() {
            @Override
            public void callBack(int code, Object data) {
                finish();
                if (callBack != null) {
                    callBack.callBack(code, data);
                }
            }
        });
    }
}
