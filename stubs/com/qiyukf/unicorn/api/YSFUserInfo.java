// Stand-in for the QiYu (NetEase) customer-service SDK (not available here): the user shown to the
// service staff; data is a JSON array text.
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    public String data;
}
