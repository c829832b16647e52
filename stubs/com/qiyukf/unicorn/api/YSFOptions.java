// Stand-in for the QiYu (NetEase) customer-service SDK (not available here): SDK options; only the
// default set is used.
package com.qiyukf.unicorn.api;

public class YSFOptions {
    public static final YSFOptions DEFAULT = new YSFOptions();
}
