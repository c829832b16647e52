// Stand-in for the Sobot customer-service SDK (not available here): the chat settings passed to
// ZCSobotApi.openZCChat. Plain fields with the getters and setters the project uses.
package com.sobot.chat.api.model;

import java.util.Map;

/**
 * Each getter returns exactly what its setter stored, with no checks. The params map is kept by
 * reference, not copied. Until set, strings and params read as null, flags as false and counts as
 * 0.
 */
public class Information {
    private String app_key;
    private String partnerid;
    private String isVip;
    private String vip_level;
    private boolean showSatisfaction;
    private boolean showLeftBackPop;
    private int tranReceptionistFlag;
    private boolean artificialIntelligence;
    private int artificialIntelligenceNum;
    private boolean hideMenuSatisfaction;
    private Map<String, String> params;

    public String getApp_key() {
        return app_key;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getIsVip() {
        return isVip;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public String getVip_level() {
        return vip_level;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    public boolean isShowSatisfaction() {
        return showSatisfaction;
    }

    public void setShowSatisfaction(boolean showSatisfaction) {
        this.showSatisfaction = showSatisfaction;
    }

    public boolean isShowLeftBackPop() {
        return showLeftBackPop;
    }

    public void setShowLeftBackPop(boolean showLeftBackPop) {
        this.showLeftBackPop = showLeftBackPop;
    }

    public int getTranReceptionistFlag() {
        return tranReceptionistFlag;
    }

    public void setTranReceptionistFlag(int tranReceptionistFlag) {
        this.tranReceptionistFlag = tranReceptionistFlag;
    }

    public boolean isArtificialIntelligence() {
        return artificialIntelligence;
    }

    public void setArtificialIntelligence(boolean artificialIntelligence) {
        this.artificialIntelligence = artificialIntelligence;
    }

    public int getArtificialIntelligenceNum() {
        return artificialIntelligenceNum;
    }

    public void setArtificialIntelligenceNum(int artificialIntelligenceNum) {
        this.artificialIntelligenceNum = artificialIntelligenceNum;
    }

    public boolean isHideMenuSatisfaction() {
        return hideMenuSatisfaction;
    }

    public void setHideMenuSatisfaction(boolean hideMenuSatisfaction) {
        this.hideMenuSatisfaction = hideMenuSatisfaction;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
