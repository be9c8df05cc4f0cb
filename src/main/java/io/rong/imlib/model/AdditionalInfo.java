/*
 * Carries one optional piece of text attached to a message, the mentioned content. It converts
 * that text to and from an Android Parcel and a JSON object whose only key is "mentionedContent".
 */
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息的附加信息。
 */
public class AdditionalInfo implements Parcelable {
    private String mentionedContent;

    public AdditionalInfo() {
    }

    public AdditionalInfo(Parcel in) {
        // Reads back the single string that writeToParcel writes, so the two methods must keep the
        // same one field in the same order.
        setMentionedContent(ParcelUtils.readFromParcel(in));
    }


    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getMentionedContent());
    }

    public int describeContents() {
        return 0;
    }

    public static final Creator<AdditionalInfo> CREATOR = new Creator<AdditionalInfo>() {

        @Override
        public AdditionalInfo createFromParcel(Parcel source) {
            return new AdditionalInfo(source);
        }

        @Override
        public AdditionalInfo[] newArray(int size) {
            return new AdditionalInfo[size];
        }
    };

    /**
     * 获取提及内容。
     *
     * @return 提及内容。
     */
    public String getMentionedContent() {
        return mentionedContent;
    }

    /**
     * 设置提及内容。
     *
     * @param content 提及内容。
     */
    public void setMentionedContent(String content) {
        this.mentionedContent = content;
    }

    /**
     * 将对象转成 JSON。
     *
     * @return 转换后的 JSON 对象。
     */
    public JSONObject toJSONObject() {
        // JSONObject.put with a null value stores nothing, so an instance whose content is null
        // becomes an empty object.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("mentionedContent", getMentionedContent());
        } catch (JSONException e) {
            RLog.e("MessageContent", "JSONException " + e.getMessage());
        }
        return jsonObject;
    }

    /**
     * 将 JSON 转成对象。
     *
     * @param jsonObject JSON 对象
     * @return 转换后的对象
     */
    public AdditionalInfo setValue(JSONObject jsonObject) {
        // optString returns an empty string when the key is missing, so the empty object that
        // toJSONObject makes for null content reads back here as "" rather than null.
        setMentionedContent(jsonObject.optString("mentionedContent"));
        return this;
    }

}
