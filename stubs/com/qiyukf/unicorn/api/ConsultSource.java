// Stand-in for the QiYu (NetEase) customer-service SDK (not available here): where a chat was
// opened from, and the staff group to route it to.
package com.qiyukf.unicorn.api;

public class ConsultSource {
    private final String uri;
    private final String title;
    private final String custom;
    public int groupId;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
