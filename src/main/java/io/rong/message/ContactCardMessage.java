/*
 * Models a contact card message that names a user by id and display name, with an optional
 * department and post. It converts the card to UTF-8 JSON bytes for sending and to an Android
 * Parcel. Cards are built by either obtain overload. The byte[] constructor decodes what encode
 * writes, and the Parcel constructor reads what writeToParcel writes, in the same field order.
 * Extra, user, mentioned, additional and reply info travel alongside the card fields in both
 * forms.
 */
package io.rong.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.AdditionalInfo;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.ReplyInfo;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名片消息。
 */
@MessageTag(value = "OA:ContactCard", flag = 3)
public class ContactCardMessage extends MessageContent {
    private static final String TAG = "ContactCardMessage";
    /**
     * userId and userName start as "", while depart and post start as null; the two-argument
     * obtain never sets those two.
     */
    private String userId = "";
    private String userName = "";
    private String depart;
    private String post;


    /**
     * 构造函数。
     */
    private ContactCardMessage() {
    }

    /**
     * 获取搜索词。
     *
     * @return 搜索词。
     */
    public List<String> getSearchableWord() {
        // The list always holds three entries in fixed order: name, department and post. The last
        // two are null when the card was built without them.
        List<String> result = new ArrayList();
        result.add(userName);
        result.add(depart);
        result.add(post);
        return result;
    }

    /**
     * 当通过已有的数据创建消息对象时，必须调用此构造函数。
     *
     * @param in 传入一个 Parcel 对象。
     */
    public ContactCardMessage(Parcel in) {
        // The read order must match writeToParcel exactly: extra, userName, userId, depart and
        // post, then the four shared objects.
        setExtra(ParcelUtils.readFromParcel(in));
        setUserName(ParcelUtils.readFromParcel(in));
        setUserId(ParcelUtils.readFromParcel(in));
        setDepart(ParcelUtils.readFromParcel(in));
        setPost(ParcelUtils.readFromParcel(in));
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        setMentionedInfo(ParcelUtils.readFromParcel(in, MentionedInfo.class));
        setAdditionalInfo(ParcelUtils.readFromParcel(in, AdditionalInfo.class));
        setReplyInfo(ParcelUtils.readFromParcel(in, ReplyInfo.class));
    }

    /**
     * Decodes the UTF-8 JSON that encode produces; keys that are absent leave the field at its
     * initial value.
     */
    public ContactCardMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            RLog.e("FileMessage", "UnsupportedEncodingException", e1);
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("userName")) {
                setUserName(jsonObj.optString("userName"));
            }
            if (jsonObj.has("userId")) {
                setUserId(jsonObj.optString("userId"));
            }
            if (jsonObj.has("depart")) {
                setDepart(jsonObj.optString("depart"));
            }
            if (jsonObj.has("post")) {
                setPost(jsonObj.optString("post"));
            }
            if (jsonObj.has("extra")) {
                setExtra(jsonObj.optString("extra"));
            }
            if (jsonObj.has("user")) {
                // getJSONObject throws when "user" is not an object, and the catch then ends
                // parsing, so the mentioned, additional and reply info after it stay unset.
                setUserInfo(this.parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }
            // The optJSONObject null check quietly skips a value that is not an object, instead of
            // throwing.
            if (jsonObj.has("mentionedInfo") && jsonObj.optJSONObject("mentionedInfo") != null) {
                setMentionedInfo(this.parseJsonToMentionInfo(jsonObj.optJSONObject("mentionedInfo")));
            }
            if (jsonObj.has("additionalInfo") && jsonObj.optJSONObject("additionalInfo") != null) {
                setAdditionalInfo(this.parseJsonToAdditionalInfo(jsonObj.optJSONObject("additionalInfo")));
            }
            if (jsonObj.has("replyInfo") && jsonObj.optJSONObject("replyInfo") != null) {
                setReplyInfo(this.parseJsonToReplyInfo(jsonObj.optJSONObject("replyInfo")));
            }
        } catch (JSONException e) {
            // Failures are only logged; the card keeps whatever fields were parsed before the
            // error.
            RLog.e(TAG, "JSONException " + e.getMessage());
        }
    }

    /**
     * depart and post stay null here; encode later sends them as "".
     */
    public static ContactCardMessage obtain(String userName, String userId) {
        ContactCardMessage model = new ContactCardMessage();
        model.setUserName(userName);
        model.setUserId(userId);

        return model;
    }

    public static ContactCardMessage obtain(String userName, String userId, String depart, String post) {
        ContactCardMessage model = new ContactCardMessage();
        model.setUserName(userName);
        model.setUserId(userId);
        model.setDepart(depart);
        model.setPost(post);

        return model;
    }

    /**
     * 将消息内容encode为JSON格式的byte数组，JSON中存放消息的字段。
     *
     * @return 编码后的消息内容。
     */
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("userName", this.getUserName());
            jsonObj.put("userId", this.getUserId());
            // A null department or post is replaced by "" so the key is always present. Decoding
            // then yields "" rather than null, so a card built with the two-argument obtain and
            // sent through JSON comes back with "" in these two fields.
            jsonObj.put("depart", this.getDepart() != null ? this.getDepart() : "");
            jsonObj.put("post", this.getPost() != null ? this.getPost() : "");
            // isEmpty treats null and "" alike, so extra is sent only when it has text.
            if (!TextUtils.isEmpty(this.getExtra())) {
                jsonObj.put("extra", this.getExtra());
            }
            if (this.getJSONUserInfo() != null) {
                // putOpt skips null values, so each nested object is included only when present.
                jsonObj.putOpt("user", this.getJSONUserInfo());
            }
            if (this.getJsonMentionInfo() != null) {
                jsonObj.putOpt("mentionedInfo", this.getJsonMentionInfo());
            }
            if (this.getAdditionalInfo() != null) {
                jsonObj.putOpt("additionalInfo", this.getJsonAdditionalInfo());
            }
            if (this.getJsonReplyInfo() != null) {
                jsonObj.putOpt("replyInfo", this.getJsonReplyInfo());
            }
        } catch (JSONException e) {
            RLog.e(TAG, "JSONException " + e.getMessage());
        }

        try {
            // UTF-8 is required on every Java platform, so the null return below is reached only
            // if this call throws.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            RLog.e("TextMessage", "UnsupportedEncodingException ", e);
        }

        return null;
    }

    /**
     * 描述了包含在 Parcelable 对象排列信息中的特殊对象的类型。
     *
     * @return 一个标志位，表明Parcelable 对象特殊对象类型集合的排列。
     */
    public int describeContents() {
        return 0;
    }

    /**
     * 将类的数据写入外部提供的 Parcel 中。
     *
     * @param dest  对象被写入的 Parcel。
     * @param flags 对象如何被写入的附加标志。
     */
    public void writeToParcel(Parcel dest, int flags) {
        // This must mirror the Parcel constructor order; inserting a field here without the same
        // change there misaligns every later read.
        ParcelUtils.writeToParcel(dest, this.getExtra());
        ParcelUtils.writeToParcel(dest, this.getUserName());
        ParcelUtils.writeToParcel(dest, this.getUserId());
        ParcelUtils.writeToParcel(dest, this.getDepart());
        ParcelUtils.writeToParcel(dest, this.getPost());
        ParcelUtils.writeToParcel(dest, this.getUserInfo());
        ParcelUtils.writeToParcel(dest, this.getMentionedInfo());
        ParcelUtils.writeToParcel(dest, this.getAdditionalInfo());
        ParcelUtils.writeToParcel(dest, this.getReplyInfo());
    }


    /**
     * ContactCardMessage  内部的 Creator 实现了 Parcelable.Creator 接口的 CREATOR 对象。
     */
    public static final Creator<ContactCardMessage> CREATOR = new Creator<ContactCardMessage>() {

        /**
         * 从 Parcel 中初始化该类的一个实例。
         *
         * @param source 该实例所在的 Parcel。
         * @return 类的一个实例。
         */
        @Override
        public ContactCardMessage createFromParcel(Parcel source) {
            // Android calls this CREATOR to rebuild a card from a Parcel through the Parcel
            // constructor.
            return new ContactCardMessage(source);
        }

        /**
         * 创建该类型的对象数组。
         *
         * @param size 大小。
         * @return 对象数组。
         */
        @Override
        public ContactCardMessage[] newArray(int size) {
            return new ContactCardMessage[size];
        }
    };

    /**
     * Getter
     *
     * @return 用户Id
     */
    public String getUserId() {
        return userId;
    }

    /**
     * Setter
     *
     * @param userId 用户Id
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Getter
     *
     * @return 用户名
     */
    public String getUserName() {
        return userName;
    }

    /**
     * Setter
     *
     * @param userName 用户名
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Getter
     *
     * @return 部门
     */
    public String getDepart() {
        return depart;
    }

    /**
     * Setter
     *
     * @param depart 部门
     */
    public void setDepart(String depart) {
        // No check is made; a null department is accepted here, and encode later sends it as "".
        this.depart = depart;
    }

    /**
     * Getter
     *
     * @return 职位
     */
    public String getPost() {
        return post;
    }

    /**
     * Setter
     *
     * @param post 职位
     */
    public void setPost(String post) {
        this.post = post;
    }


}
