/*
 * Fills the payment activity's channel list from a channel-query response and refreshes its
 * screen. Parsed channels are appended to the activity's list on whatever thread the callback runs
 * on. The dialog is then closed on the UI thread, where the adapter, the more-channels area and
 * the description area are also updated. When the list then holds exactly one channel, payment
 * starts with it without a user choice.
 */
package com.pelritec.sdk.view.activity;

import android.os.Bundle;
import android.view.View;

import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;
import com.pelritec.sdk.model.PelriTecPayChannel;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.weight.PelriTecProgressDialog;

import org.json.JSONArray;

/**
 * 支付通道获取处理
 */
final class PayChannelCallback extends PelriTecDelegateCallBack.CommonResult {

    final PelriTecPaymentMethodActivity activity;
    final PelriTecProgressDialog dialog;

    PayChannelCallback(PelriTecPaymentMethodActivity activity, PelriTecProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onComplete(PelriTecDataJson data, Bundle params) {
        // 获取到支付通道列表
        JSONArray payChannelArray = data.getJsonArray();

        // 数据格式化,放入到列表中
        activity.payChannelList.addAll(PelriTecPayChannel.format(payChannelArray));

        // adapter 数据更新
        activity.runOnUiThread(() -> {
            dialog.dismiss();
            activity.payChannelAdapter.notifyDataSetChanged();

            // 查看是否有更多支付通道
            if (activity.payChannelAdapter.hasMoreChannels()) {
                activity.moreLayout.setVisibility(View.VISIBLE);
            } else {
                activity.moreLayout.setVisibility(View.GONE);
            }

            // 查看是否有支付说明内容
            if (PelriTecUtils.isNullOrEmpty(activity.payChannelAdapter.getPayDescription())) {
                activity.infoLayout.setVisibility(View.GONE);
            } else {
                activity.infoLayout.setVisibility(View.VISIBLE);
            }
        });

        // 如果集合中仅有一个支付通道，自动启动支付
        if (activity.payChannelList.size() == 1) {
            activity.startPayment(activity.payChannelList.get(0));
        }
    }
}
