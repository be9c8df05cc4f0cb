/*
 * Custom message content tagged OA:MergeTransmitMsg, carrying four string fields plus the
 * inherited extra. It has two serialized forms. The first is a UTF-8 JSON object built by encode
 * and read back by the byte[] constructor. The second is a Parcel written by writeToParcel and
 * read by the Parcel constructor through CREATOR. In JSON, null fields are left out and missing
 * keys leave fields null.
 */
package com.rentedex.lib_a9im.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "OA:MergeTransmitMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class MergeTransmitMessage extends MessageContent {
    private String userNameList;
    private String content;
    private String chatContentId;
    private String contentDetail;

    /**
     * Decodes the payload as UTF-8 JSON and copies each key that is present into its field. Keys
     * that are absent leave their fields null.
     */
    public MergeTransmitMessage(byte[] bytes) {
        String jsonStr = null;
        try {
            jsonStr = new String(bytes, "UTF-8");

        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        try {
            // Malformed JSON throws here, before any setter runs. The exception is printed and the
            // message keeps every field null.
            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("userNameList")) {
                setUserNameList(jsonObj.optString("userNameList"));
            }
            if (jsonObj.has("content")) {
                setContent(jsonObj.optString("content"));
            }
            if (jsonObj.has("chatContentId")) {
                setChatContentId(jsonObj.optString("chatContentId"));
            }

            if (jsonObj.has("contentDetail")) {
                setContentDetail(jsonObj.optString("contentDetail"));
            }
            if (jsonObj.has("extra")) {
                setExtra(jsonObj.optString("extra"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public MergeTransmitMessage() {
    }

    /**
     * Factory for an outgoing message. extra is not set, so it stays null and encode leaves it
     * out.
     */
    public static MergeTransmitMessage obtain(String userNameList, String content, String chatContentId, String contentDetail) {
        MergeTransmitMessage model = new MergeTransmitMessage();
        model.setUserNameList(userNameList);
        model.setContent(content);
        model.setChatContentId(chatContentId);
        model.setContentDetail(contentDetail);
        return model;
    }

    /**
     * Writes only non-null fields. For example, content "hi" alone with everything else null
     * encodes to {"content":"hi"}. If a JSON put fails, the keys added so far are still
     * serialized. null is returned only when the UTF-8 conversion throws.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            if (getUserNameList() != null) {
                jsonObj.put("userNameList", getUserNameList());
            }
            if (getContent() != null) {
                jsonObj.put("content", getContent());
            }
            if (getChatContentId() != null) {
                jsonObj.put("chatContentId", getChatContentId());
            }
            if (getContentDetail() != null) {
                jsonObj.put("contentDetail", getContentDetail());
            }

            if (this.getExtra() != null) {
                jsonObj.put("extra", this.getExtra());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Reads userNameList, content, chatContentId, contentDetail and extra in exactly the order
     * writeToParcel writes them. Any change to one side must be mirrored in the other.
     */
    public MergeTransmitMessage(Parcel in) {
        userNameList = in.readString();
        content = in.readString();
        chatContentId = in.readString();
        contentDetail = in.readString();
        setExtra(in.readString());

    }

    public String getChatContentId() {
        return chatContentId;
    }

    public String getContent() {
        return content;
    }

    public String getContentDetail() {
        return contentDetail;
    }

    public String getUserNameList() {
        return userNameList;
    }

    public void setChatContentId(String chatContentId) {
        this.chatContentId = chatContentId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentDetail(String contentDetail) {
        this.contentDetail = contentDetail;
    }

    public void setUserNameList(String userNameList) {
        this.userNameList = userNameList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the contract with the Parcel constructor. extra goes last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userNameList);
        dest.writeString(content);
        dest.writeString(chatContentId);
        dest.writeString(contentDetail);
        dest.writeString(getExtra());

    }

    /**
     * Used by the parcel machinery to rebuild instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<MergeTransmitMessage> CREATOR = new Parcelable.Creator<MergeTransmitMessage>() {
        @Override
        public MergeTransmitMessage createFromParcel(Parcel source) {
            return new MergeTransmitMessage(source);
        }

        @Override
        public MergeTransmitMessage[] newArray(int size) {
            return new MergeTransmitMessage[size];
        }
    };

}
