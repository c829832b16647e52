/*
 * String keys naming events: logout, logout success, finished account binding and a changed
 * unread-message count.
 */
package com.pelritec.sdk.interfaces;

public interface IPelriTecTopic {
    String LOGOUT = "logout";
    String LOGOUT_SUC = "logoutSuc";
    String BIND_ACCOUNT_FINISH = "bindAccountFinish";
    String MESSAGE_UNREAD_COUNT_CHANGE = "messageUnreadCountChange";
}
