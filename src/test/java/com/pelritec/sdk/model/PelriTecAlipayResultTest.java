package com.pelritec.sdk.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PelriTecAlipayResultTest {
    private int code;
    private Object data;

    private void parse(String raw) {
        new PelriTecAlipayResult(raw).parseResult((c, d) -> {
            code = c;
            data = d;
        });
    }

    /** The string form PelriTecAlipayPayment builds from the SDK's answer. */
    @Test
    public void only9000IsPaid() {
        parse("resultStatus={9000};memo={};result={\"trade_no\":\"1\"}");
        assertEquals(4, code);
        assertEquals("支付成功", data);
        parse("resultStatus={6001};memo={用户中途取消};result={}");
        assertEquals(-4, code);
        assertEquals("用户取消支付", data);
        parse("resultStatus={5000};memo={重复请求};result={}");
        assertEquals(-4, code);
        assertEquals("未知错误", data);
    }
}
