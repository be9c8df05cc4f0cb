/*
 * Models a chat message that describes a cloud meeting: subject, type, start and end times,
 * duration, links, ids, media types and a locally kept state string. It converts this message to
 * and from two forms, UTF-8 JSON bytes for sending and an Android Parcel. New messages come from
 * obtain, because the no-argument constructor is private. The byte[] constructor decodes what
 * encode produced, and the Parcel constructor reads what writeToParcel wrote in the same order.
 * Extra, user, mentioned, additional and reply info come from MessageContent and travel alongside
 * the meeting fields in both forms.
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
 * 云会议消息。
 */
@MessageTag(value = "OA:CloudMeeting", flag = 3)
public class CloudMeetingMessage extends MessageContent {
    private static final String TAG = "TencentMeetingMessage";
    /**
     * String fields start as "" and the long fields start at 0, so a JSON payload that lacks a key
     * leaves that field at this value rather than null.
     */
    private String subject = "";
    private String confType = "";
    private String hostLink = "";
    private String joinLink = "";
    private String meetingId = "";
    private String meetingUUID = "";
    private String facilitatorType = "";
    private String mediaTypes = "";
    private long startTime;
    private long endTime;
    private long duration;
    /**
     * State has no default, setter or getter. Only the two decoding constructors assign it, so a
     * message built by obtain keeps it null.
     */
    private String state;


    /**
     * 构造函数。
     */
    private CloudMeetingMessage() {
    }

    /**
     * 获取搜索词。
     *
     * @return 搜索词。
     */
    public List<String> getSearchableWord() {
        // Only the subject is offered as a search term; links, ids and the other fields are not
        // returned here.
        List<String> result = new ArrayList();
        result.add(subject);
        return result;
    }

    /**
     * 当通过已有的数据创建消息对象时，必须调用此构造函数。
     *
     * @param in 传入一个 Parcel 对象。
     */
    public CloudMeetingMessage(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them, extra first and state
        // last. Adding or moving a field in one method but not the other shifts every later read.
        setExtra(ParcelUtils.readFromParcel(in));
        setSubject(ParcelUtils.readFromParcel(in));
        setConfType(ParcelUtils.readFromParcel(in));
        setStartTime(ParcelUtils.readLongFromParcel(in));
        setEndTime(ParcelUtils.readLongFromParcel(in));
        setDuration(ParcelUtils.readLongFromParcel(in));
        setHostLink(ParcelUtils.readFromParcel(in));
        setJoinLink(ParcelUtils.readFromParcel(in));
        setMeetingId(ParcelUtils.readFromParcel(in));
        setMeetingUUID(ParcelUtils.readFromParcel(in));
        setFacilitatorType(ParcelUtils.readFromParcel(in));
        setMediaTypes(ParcelUtils.readFromParcel(in));
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        setMentionedInfo(ParcelUtils.readFromParcel(in, MentionedInfo.class));
        setAdditionalInfo(ParcelUtils.readFromParcel(in, AdditionalInfo.class));
        setReplyInfo(ParcelUtils.readFromParcel(in, ReplyInfo.class));
        // State is assigned directly because the class has no setter for it.
        state = ParcelUtils.readFromParcel(in);
    }

    /**
     * 构造函数。
     *
     * @param data 消息数据。
     */
    public CloudMeetingMessage(byte[] data) {
        String jsonStr = null;

        try {
            // UTF-8 matches the charset that encode uses to produce these bytes.
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            RLog.e("FileMessage", "UnsupportedEncodingException", e1);
        }

        try {
            // Each key is applied only when present, so absent keys keep the field defaults. For
            // example, the payload {"subject":"Weekly"} sets the subject but leaves startTime at 0
            // and joinLink at "".
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("subject")) {
                setSubject(jsonObj.optString("subject"));
            }
            if (jsonObj.has("confType")) {
                setConfType(jsonObj.optString("confType"));
            }
            if (jsonObj.has("meetingId")) {
                setMeetingId(jsonObj.optString("meetingId"));
            }
            if (jsonObj.has("startTime")) {
                setStartTime(jsonObj.optLong("startTime"));
            }
            if (jsonObj.has("endTime")) {
                setEndTime(jsonObj.optLong("endTime"));
            }
            if (jsonObj.has("duration")) {
                setDuration(jsonObj.optLong("duration"));
            }
            if (jsonObj.has("hostLink")) {
                setHostLink(jsonObj.optString("hostLink"));
            }
            if (jsonObj.has("joinLink")) {
                setJoinLink(jsonObj.optString("joinLink"));
            }
            if (jsonObj.has("extra")) {
                setExtra(jsonObj.optString("extra"));
            }
            if (jsonObj.has("meetingUUID")) {
                setMeetingUUID(jsonObj.optString("meetingUUID"));
            }
            if (jsonObj.has("facilitatorType")) {
                setFacilitatorType(jsonObj.optString("facilitatorType"));
            }
            if (jsonObj.has("mediaTypes")) {
                setMediaTypes(jsonObj.optString("mediaTypes"));
            }
            if (jsonObj.has("user")) {
                // getJSONObject throws JSONException when "user" is not an object. The catch below
                // then ends parsing, so mentionedInfo, additionalInfo, replyInfo and state are
                // left unset.
                setUserInfo(this.parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }
            // The optJSONObject check quietly skips a value that is not an object, unlike the
            // "user" branch above, which throws.
            if (jsonObj.has("mentionedInfo") && jsonObj.optJSONObject("mentionedInfo") != null) {
                setMentionedInfo(this.parseJsonToMentionInfo(jsonObj.optJSONObject("mentionedInfo")));
            }
            if (jsonObj.has("additionalInfo") && jsonObj.optJSONObject("additionalInfo") != null) {
                setAdditionalInfo(this.parseJsonToAdditionalInfo(jsonObj.optJSONObject("additionalInfo")));
            }
            if (jsonObj.has("replyInfo") && jsonObj.optJSONObject("replyInfo") != null) {
                setReplyInfo(this.parseJsonToReplyInfo(jsonObj.optJSONObject("replyInfo")));
            }
            if (jsonObj.has("state")) {
                state = jsonObj.optString("state");
            }
        } catch (JSONException e) {
            // A parse failure is only logged; the object is still constructed with whatever fields
            // were set before the failure.
            RLog.e(TAG, "JSONException " + e.getMessage());
        }
    }

    /**
     * 构造消息实例。
     *
     * @param subject         会议主题。
     * @param confType        会议类型。
     * @param startTime       会议开始时间。
     * @param endTime         会议结束时间。
     * @param duration        会议时长。
     * @param hostLink        会议主持人链接。
     * @param joinLink        会议成员加入链接。
     * @param meetingId       会议Id。
     * @param meetingUUID     会议UUID。
     * @param facilitatorType 会议者类型。
     * @param mediaTypes      媒体类型。
     * @return 实例。
     */
    public static CloudMeetingMessage obtain(String subject, String confType, long startTime, long endTime, long duration, String hostLink, String joinLink, String meetingId, String meetingUUID, String facilitatorType, String mediaTypes) {
        // Extra, user, mentioned, additional and reply info and state are not set here; callers
        // set the shared ones separately if needed.
        CloudMeetingMessage model = new CloudMeetingMessage();
        model.setSubject(subject);
        model.setConfType(confType);
        model.setStartTime(startTime);
        model.setEndTime(endTime);
        model.setDuration(duration);
        model.setHostLink(hostLink);
        model.setJoinLink(joinLink);
        model.setMeetingId(meetingId);
        model.setMeetingUUID(meetingUUID);
        model.setFacilitatorType(facilitatorType);
        model.setMediaTypes(mediaTypes);
        return model;
    }

    /**
     * 将消息内容encode为JSON格式的byte数组，JSON中存放消息的字段。
     *
     * @return 编码后的消息内容。
     */
    public byte[] encode() {
        // Every meeting field is written, but org.json's put drops a key whose value is null. A
        // null string field is therefore omitted and reads back as "" through the byte[]
        // constructor.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("subject", this.getSubject());
            jsonObj.put("confType", this.getConfType());
            jsonObj.put("startTime", this.getStartTime());
            jsonObj.put("endTime", this.getEndTime());
            jsonObj.put("duration", this.getDuration());
            jsonObj.put("hostLink", this.getHostLink());
            jsonObj.put("joinLink", this.getJoinLink());
            jsonObj.put("meetingId", this.getMeetingId());
            jsonObj.put("meetingUUID", this.getMeetingUUID());
            jsonObj.put("facilitatorType", this.getFacilitatorType());
            jsonObj.put("mediaTypes", this.getMediaTypes());
            // This flag decides whether the local state goes into the payload; when it is false, a
            // copy decoded from these bytes has a null state.
            if (includeLocalWhenEncode) {
                jsonObj.put("state", state);
            }

            // TextUtils.isEmpty is true for both null and "", so extra is sent only when it has
            // text.
            if (!TextUtils.isEmpty(this.getExtra())) {
                jsonObj.put("extra", this.getExtra());
            }
            if (this.getJSONUserInfo() != null) {
                // putOpt does nothing when the value is null, so each nested object appears in the
                // payload only when present.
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
            // A JSONException is logged, and the keys put before it are still encoded below.
            RLog.e(TAG, "JSONException " + e.getMessage());
        }

        try {
            // UTF-8 is a charset every Java platform must support, so the null return below is
            // reached only if this call throws.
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
        // Zero means the parcel holds no file descriptors or other special objects.
        return 0;
    }

    /**
     * 将类的数据写入外部提供的 Parcel 中。
     *
     * @param dest  对象被写入的 Parcel。
     * @param flags 对象如何被写入的附加标志。
     */
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror the Parcel constructor field for field: the three longs go
        // between confType and hostLink, and state goes last.
        ParcelUtils.writeToParcel(dest, this.getExtra());
        ParcelUtils.writeToParcel(dest, this.getSubject());
        ParcelUtils.writeToParcel(dest, this.getConfType());
        ParcelUtils.writeToParcel(dest, this.getStartTime());
        ParcelUtils.writeToParcel(dest, this.getEndTime());
        ParcelUtils.writeToParcel(dest, this.getDuration());
        ParcelUtils.writeToParcel(dest, this.getHostLink());
        ParcelUtils.writeToParcel(dest, this.getJoinLink());
        ParcelUtils.writeToParcel(dest, this.getMeetingId());
        ParcelUtils.writeToParcel(dest, this.getMeetingUUID());
        ParcelUtils.writeToParcel(dest, this.getFacilitatorType());
        ParcelUtils.writeToParcel(dest, this.getMediaTypes());
        ParcelUtils.writeToParcel(dest, this.getUserInfo());
        ParcelUtils.writeToParcel(dest, this.getMentionedInfo());
        ParcelUtils.writeToParcel(dest, this.getAdditionalInfo());
        ParcelUtils.writeToParcel(dest, this.getReplyInfo());
        ParcelUtils.writeToParcel(dest, state);
    }


    /**
     * CloudMeetingMessage  内部的 Creator 实现了 Parcelable.Creator 接口的 CREATOR 对象。
     */
    public static final Creator<CloudMeetingMessage> CREATOR = new Creator<CloudMeetingMessage>() {

        /**
         * 从 Parcel 中初始化该类的一个实例。
         *
         * @param source 该实例所在的 Parcel。
         * @return 类的一个实例。
         */
        @Override
        public CloudMeetingMessage createFromParcel(Parcel source) {
            // Android uses this CREATOR to rebuild a message from a Parcel, through the Parcel
            // constructor.
            return new CloudMeetingMessage(source);
        }

        /**
         * 创建该类型的对象数组。
         *
         * @param size 大小。
         * @return 对象数组。
         */
        @Override
        public CloudMeetingMessage[] newArray(int size) {
            // Returns an array whose slots are all null, as Parcelable.Creator expects from
            // newArray.
            return new CloudMeetingMessage[size];
        }
    };

    /**
     * Getter
     *
     * @return 会议主题
     */
    public String getSubject() {
        return subject;
    }

    /**
     * Setter
     *
     * @param subject 会议主题
     */
    public void setSubject(String subject) {
        // No check is made; a null subject is stored as given and is left out of the JSON that
        // encode produces.
        this.subject = subject;
    }

    /**
     * Getter
     *
     * @return 会议类型
     */
    public String getConfType() {
        return confType;
    }

    /**
     * Setter
     *
     * @param confType 会议类型
     */
    public void setConfType(String confType) {
        this.confType = confType;
    }

    /**
     * Getter
     *
     * @return 会议结束时间
     */
    public long getEndTime() {
        return endTime;
    }

    /**
     * Setter
     *
     * @param endTime 结束时间
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Getter
     *
     * @return 主持人链接
     */
    public String getHostLink() {
        return hostLink;
    }

    /**
     * Setter
     *
     * @param hostLink 主持人链接
     */
    public void setHostLink(String hostLink) {
        this.hostLink = hostLink;
    }

    /**
     * Getter
     *
     * @return 成员加入链接
     */
    public String getJoinLink() {
        return joinLink;
    }

    /**
     * Setter
     *
     * @param joinLink 成员加入链接
     */
    public void setJoinLink(String joinLink) {
        this.joinLink = joinLink;
    }

    /**
     * Getter
     *
     * @return 会议Id
     */
    public String getMeetingId() {
        return meetingId;
    }

    /**
     * Setter
     *
     * @param meetingId 会议Id
     */
    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    /**
     * Getter
     *
     * @return 会议UUID
     */
    public String getMeetingUUID() {
        return meetingUUID;
    }

    /**
     * Setter
     *
     * @param meetingUUID 会议UUID
     */
    public void setMeetingUUID(String meetingUUID) {
        this.meetingUUID = meetingUUID;
    }

    /**
     * Getter
     *
     * @return 会议开始时间
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * Setter
     *
     * @param startTime 开始时间
     */
    public void setStartTime(long startTime) {
        // startTime, endTime and duration are stored independently; nothing in this class checks
        // that endTime minus startTime equals duration.
        this.startTime = startTime;
    }

    /**
     * Getter
     *
     * @return 会议时长
     */
    public long getDuration() {
        return duration;
    }

    /**
     * Setter
     *
     * @param duration 会议时长
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Getter
     *
     * @return 会议者类型
     */
    public String getFacilitatorType() {
        return facilitatorType;
    }

    /**
     * Setter
     *
     * @param facilitatorType 会议者类型
     */
    public void setFacilitatorType(String facilitatorType) {
        this.facilitatorType = facilitatorType;
    }

    /**
     * Getter
     *
     * @return 媒体类型
     */
    public String getMediaTypes() {
        return mediaTypes;
    }

    /**
     * Setter
     *
     * @param mediaTypes 媒体类型
     */
    public void setMediaTypes(String mediaTypes) {
        this.mediaTypes = mediaTypes;
    }

}
