/*
 * Holds push notification preferences with defaults: enabled platforms, blocked message types, a
 * daily receive window stored as text times, and reminder switches. loadConfigToSharee replaces
 * the current values with a JSON copy saved under the "pushSet" key in DataManager, parsed by
 * Gson. equals compares only the reminder switches and the time window.
 */
package com.rentedex.push.entity;

import android.content.Context;

import com.google.gson.Gson;
import com.rentedex.lib_db.manager.DataManager;

import java.io.Serializable;

/**
 * 推送配置
 */
public class PushConfigParm implements Serializable {

    /**
     * String identifiers for four push platforms, plus a storage key constant.
     */
    public static final String C_spushPlatformType_Huawei = "huawei";
    public static final String C_spushPlatformType_VIVO = "vivo";
    public static final String C_spushPlatformType_Xiaomi = "xiaomi";
    public static final String C_spushPlatformType_OPPO = "oppo";
    public static final String C_sPushConfig_ShareDBkey= "pushConfig";

    /**
     * 开启平台
     */
    public String[] platforms;
    /**
     * 不接收的消息类型
     */
    public String[] notAllowReceiveType;
    /**
     * 开始时间 如 00:00
     */
    public String startReceiveTime = "00:00";
    /**
     * 结束时间
     */
    public String endReceiveTime = "23:59";
    /**
     * 新消息提醒
     */
    public boolean newMessageRemind = true;
    /**
     * 声音提醒
     */
    public boolean soundRemind = true;
    /**
     * 振动提醒
     */
    public boolean vibrationRemind = true;
    /**
     * 显示推送内容
     */
    public boolean showPushContent = true;

    /**
     * 音视频提醒
     */
    public boolean voiceAndVideoRemind = true;

    public String[] getPlatforms() {
        return platforms;
    }

    public String[] getNotAllowReceiveType() {
        return notAllowReceiveType;
    }

    public String getStartReceiveTime() {
        return startReceiveTime;
    }

    public String getEndReceiveTime() {
        return endReceiveTime;
    }

    public boolean isNewMessageRemind() {
        return newMessageRemind;
    }

    public boolean isSoundRemind() {
        return soundRemind;
    }

    public boolean isVibrationRemind() {
        return vibrationRemind;
    }

    public boolean isShowPushContent() {
        return showPushContent;
    }


    public void setPlatforms(String[] platforms) {
        this.platforms = platforms;
    }

    public void setNotAllowReceiveType(String[] notAllowReceiveType) {
        this.notAllowReceiveType = notAllowReceiveType;
    }

    public void setStartReceiveTime(String startReceiveTime) {
        this.startReceiveTime = startReceiveTime;
    }

    public void setEndReceiveTime(String endReceiveTime) {
        this.endReceiveTime = endReceiveTime;
    }

    public void setNewMessageRemind(boolean newMessageRemind) {
        this.newMessageRemind = newMessageRemind;
    }

    public void setSoundRemind(boolean soundRemind) {
        this.soundRemind = soundRemind;
    }

    public void setVibrationRemind(boolean vibrationRemind) {
        this.vibrationRemind = vibrationRemind;
    }

    public void setShowPushContent(boolean showPushContent) {
        this.showPushContent = showPushContent;
    }

    /**
     * 从已保存的 pushSet 配置中读取并覆盖当前值
     */
    public void loadConfigToSharee(Context context){
        // A null, empty or whitespace-only stored value leaves every field as it is, whether
        // defaults or earlier loaded values.
        String keyValue = DataManager.getString("pushSet");
        if(keyValue!=null&&!"".equals(keyValue.trim())) {
            // Gson builds this through the no-arg constructor, so fields missing from the JSON
            // keep their initializers, for example startReceiveTime "00:00". Malformed JSON throws
            // here before any field is changed.
            PushConfigParm fromJson = new Gson().fromJson(keyValue, PushConfigParm.class);

            setEndReceiveTime(fromJson.getEndReceiveTime());
            setNotAllowReceiveType(fromJson.getNotAllowReceiveType());
            setPlatforms(fromJson.getPlatforms());
            setShowPushContent(fromJson.isShowPushContent());
            setSoundRemind(fromJson.isSoundRemind());
            setStartReceiveTime(fromJson.getStartReceiveTime());
            setNewMessageRemind(fromJson.isNewMessageRemind());
            // voiceAndVideoRemind has no setter, so it is copied directly.
            voiceAndVideoRemind=fromJson.voiceAndVideoRemind;
            setVibrationRemind(fromJson.isVibrationRemind());
        }
    }

    /**
     * Takes a PushConfigParm parameter, so it overloads rather than overrides Object.equals; calls
     * through an Object reference and hash-based collections still use identity. platforms,
     * notAllowReceiveType and voiceAndVideoRemind are not compared, and a null argument throws a
     * NullPointerException.
     */
    public boolean equals(PushConfigParm getPushConfig) {

        if(this.newMessageRemind != getPushConfig.isNewMessageRemind())
            return false;
        if(this.showPushContent != getPushConfig.isShowPushContent())
            return false;
        if(this.soundRemind != getPushConfig.isSoundRemind())
            return false;
        if(this.vibrationRemind != getPushConfig.isVibrationRemind())
            return false;
        // Times are compared as exact text, so "9:00" and "09:00" count as different. A null
        // startReceiveTime or endReceiveTime on this object throws.
        if(!this.startReceiveTime.equals(getPushConfig.getStartReceiveTime()))
            return false;
        if(!this.endReceiveTime.equals(getPushConfig.getEndReceiveTime()))
            return false;
        return true;
    }
}
