// Stand-in for the carrier one-key login SDK (RichAuth, not available here): the login page
// settings. The stand-in page uses the content view, the login button text, the theme and the
// auto-close flag; the other setters are accepted and ignored.
package com.rich.oauth.core;

import android.view.View;

/**
 * Builder gathers values through chained setters, and build() copies the four values it keeps into
 * the final fields of a UIConfigBuild that cannot change afterwards. Without setters, the theme id
 * is 0, auto-close is off and the content view is null. The button text starts as 一键登录, but
 * setLoginBtnText(null) stores null, and RichAuth.login then puts the same text back.
 */
public class UIConfigBuild {
    private final View authContentView;
    private final String loginBtnText;
    private final int themeId;
    private final boolean autoClosAuthPage;

    private UIConfigBuild(Builder builder) {
        authContentView = builder.authContentView;
        loginBtnText = builder.loginBtnText;
        themeId = builder.themeId;
        autoClosAuthPage = builder.autoClosAuthPage;
    }

    public View getAuthContentView() {
        return authContentView;
    }

    public String getLoginBtnText() {
        return loginBtnText;
    }

    public int getAuthPageWindowThemeId() {
        return themeId;
    }

    public boolean isAutoClosAuthPage() {
        return autoClosAuthPage;
    }

    public static class Builder {
        private View authContentView;
        private String loginBtnText = "一键登录";
        private int themeId;
        private boolean autoClosAuthPage;

        public Builder setAuthContentView(View view) {
            authContentView = view;
            return this;
        }

        public Builder setLoginBtnText(String text) {
            loginBtnText = text;
            return this;
        }

        public Builder setAuthPageWindowThemeId(int themeId) {
            this.themeId = themeId;
            return this;
        }

        public Builder setAutoClosAuthPage(boolean autoClose) {
            autoClosAuthPage = autoClose;
            return this;
        }

        public Builder setStatusBar(int color, boolean lightText) {
            return this;
        }

        public Builder setFitsSystemWindows(boolean fits) {
            return this;
        }

        public Builder setNumberColor(int color) {
            return this;
        }

        public Builder setNumberSize(int size, boolean bold) {
            return this;
        }

        public Builder setNumberOffsetX(int offset) {
            return this;
        }

        public Builder setNumberOffsetY(int offset) {
            return this;
        }

        public Builder setLoginBtnBg(int drawableId) {
            return this;
        }

        public Builder setLoginBtnTextSize(int size) {
            return this;
        }

        public Builder setLoginBtnTextBold(boolean bold) {
            return this;
        }

        public Builder setLoginBtnWidth(int width) {
            return this;
        }

        public Builder setLoginBtnHight(int height) {
            return this;
        }

        public Builder setLoginBtnTextColor(int color) {
            return this;
        }

        public Builder setLogBtnOffsetY(int offset) {
            return this;
        }

        public Builder setLogBtnMarginLeft(int margin) {
            return this;
        }

        public Builder setLogBtnMarginRight(int margin) {
            return this;
        }

        public Builder setProtocolSelected(boolean selected) {
            return this;
        }

        public Builder setUnCheckWay(int way) {
            return this;
        }

        public Builder setCheckTipText(String text) {
            return this;
        }

        public Builder setProtocol(String name, String url) {
            return this;
        }

        public Builder setSecondProtocol(String name, String url) {
            return this;
        }

        public Builder setPrivacyContentText(String text) {
            return this;
        }

        public Builder setPrivacyBookSymbol(boolean bookSymbol) {
            return this;
        }

        public Builder setPrivacyOffsetY(int offset) {
            return this;
        }

        public Builder setPrivacyOffsetY_B(int offset) {
            return this;
        }

        public Builder setPrivacyMarginLeft(int margin) {
            return this;
        }

        public Builder setPrivacyMarginRight(int margin) {
            return this;
        }

        public Builder setPrivacyTextSize(int size) {
            return this;
        }

        public Builder setClauseBaseColor(int color) {
            return this;
        }

        public Builder setClauseColor(int color) {
            return this;
        }

        public Builder setIsGravityCenter(boolean center) {
            return this;
        }

        public Builder setCheckBoxLocation(int location) {
            return this;
        }

        public Builder setCheckBoxImageWidth(int width) {
            return this;
        }

        public Builder setCheckBoxImageheight(int height) {
            return this;
        }

        public Builder setAuthPageWindowMode(boolean windowMode) {
            return this;
        }

        public Builder setAuthPageWindowWith(int width) {
            return this;
        }

        public Builder setAuthPageWindowHight(int height) {
            return this;
        }

        public Builder setAuthPageWindowOffsetX(int offset) {
            return this;
        }

        public Builder setAuthPageWindowOffsetY(int offset) {
            return this;
        }

        public Builder setAuthPageWindowBottom(int bottom) {
            return this;
        }

        public Builder setBackButton(boolean show) {
            return this;
        }

        public Builder setAppLanguageType(int type) {
            return this;
        }

        public UIConfigBuild build() {
            return new UIConfigBuild(this);
        }
    }
}
