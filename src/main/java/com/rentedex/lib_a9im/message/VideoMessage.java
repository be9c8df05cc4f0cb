/*
 * Video message content tagged OA:VideoMsg as counted and persisted. It extends FileMessage with a
 * thumbnail, stored both as base64 text and as a local image URI, plus a duration, width and
 * height. VideoMessageHandler is registered as its handler and moves the thumbnail between base64
 * and disk. encode appends these fields to the parent's JSON, and the byte[] constructor reads
 * them back. writeToParcel and the Parcel constructor carry them after the parent's data in one
 * fixed order.
 */
package com.rentedex.lib_a9im.message;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.rentedex.lib_a9im.handler.VideoMessageHandler;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.message.FileMessage;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(
        value = "OA:VideoMsg",
        flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED,
        messageHandler = VideoMessageHandler.class
)
public class VideoMessage extends FileMessage {
    private String base64;
    private Uri localImageUri;
    private long timeDuration;//视频时长
    /**
     * width and height have no setters here. They travel through JSON and Parcel and default to 0.
     */
    int width;
    int height;


    /**
     * The parent parses its own fields from the same bytes. The JSON is then parsed again here for
     * the subclass fields. A missing width or height becomes 0 through optInt.
     */
    public VideoMessage(byte[] data) {
        super(data);

        //super 后，对自己子类成员进行赋值;
        String str = null;

        try {
            str = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            RLog.e("FileMessage", "UnsupportedEncodingException", e);
        }

        try {
            JSONObject jsonObj = new JSONObject(str);
            width = jsonObj.optInt("width");
            height = jsonObj.optInt("height");
            if (jsonObj.has("localImageUri")) {
                File imgFile = new File(jsonObj.optString("localImageUri"));
                // A thumbnail path recorded elsewhere is kept only if that file exists on this
                // device; otherwise localImageUri stays null.
                if (imgFile.exists()) {
                    setLocalImagePath(Uri.fromFile(imgFile));
                }

            }
            if (jsonObj.has("base64")) {
                setBase64(jsonObj.getString("base64"));
            }
            if (jsonObj.has("timeDuration")) {
                setTimeDuration(jsonObj.getLong("timeDuration"));
            }
        } catch (JSONException e) {
            RLog.e("FileMessage", "JSONException " + e.getMessage());
        }

    }

    public static VideoMessage obtain(Uri videoUri, long timeDuration) {
        VideoMessage message;
        if (videoUri.toString().startsWith("file")) {
            File file = new File(videoUri.toString().substring(7));
            if (file.exists() && file.isFile()) {
                message = new VideoMessage(file, videoUri, timeDuration);
            } else {
                message = null;
            }
        } else {
            File file = new File(videoUri.toString());
            message = new VideoMessage(file, videoUri, timeDuration);
        }
        return message;
    }

    @Override
    public byte[] encode() {
        byte[] fileByte = super.encode();
        String str = null;

        try {
            str = new String(fileByte, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            RLog.e("FileMessage", "UnsupportedEncodingException", e);
        }

        try {
            JSONObject jsonObj = new JSONObject(str);
            jsonObj.put("width", width);
            jsonObj.put("height", height);
            // The local thumbnail path is included only when the inherited includeLocalWhenEncode
            // flag is set and a URI exists. It is stored as a plain path, which the byte[]
            // constructor turns back into a file URI.
            if (includeLocalWhenEncode && localImageUri != null) {
                jsonObj.put("localImageUri", localImageUri.getPath());
            }

            // With org.json, putting a null value removes the key, so a cleared base64 is simply
            // absent from the output.
            jsonObj.put("base64", base64);
            jsonObj.put("timeDuration", timeDuration);
            return jsonObj.toString().getBytes("UTF-8");
        } catch (JSONException e) {
            RLog.e("FileMessage", "JSONException " + e.getMessage());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        return null;
    }

    public String getBase64() {
        return base64;
    }

    public Uri getLocalImagePath() {
        return localImageUri;
    }

    public long getTimeDuration() {
        return timeDuration;
    }

    public void setBase64(String base64) {
        this.base64 = base64;
    }

    public void setLocalImagePath(Uri localImagePath) {
        this.localImageUri = localImagePath;
    }

    public void setTimeDuration(long timeDuration) {
        this.timeDuration = timeDuration;
    }

    /**
     * After the parent's data, this writes base64, duration, thumbnail URI, width and height. The
     * Parcel constructor must read them in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(base64);
        dest.writeLong(timeDuration);
        ParcelUtils.writeToParcel(dest, localImageUri);
        ParcelUtils.writeToParcel(dest, Integer.valueOf(width));
        ParcelUtils.writeToParcel(dest, Integer.valueOf(height));
    }

    public VideoMessage(Parcel in) {
        super(in);
        this.setBase64(in.readString());
        this.setTimeDuration(in.readLong());
        setLocalImagePath(ParcelUtils.readFromParcel(in, Uri.class));
        width = ParcelUtils.readIntFromParcel(in);
        height = ParcelUtils.readIntFromParcel(in);

    }

    /**
     * Used by the parcel machinery to rebuild instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<VideoMessage> CREATOR = new Parcelable.Creator<VideoMessage>() {
        @Override
        public VideoMessage createFromParcel(Parcel source) {
            return new VideoMessage(source);
        }

        @Override
        public VideoMessage[] newArray(int size) {
            return new VideoMessage[size];
        }
    };


    /**
     * Builds an outgoing message from a file. A "file" URI is stored as the local path, and any
     * other URI as the media URL. The name and size are taken from the File.
     */
    private VideoMessage(File file, Uri mediaUrl, long timeDuration) {
        super(new byte[0]);
        if (mediaUrl.toString().startsWith("file")) {
            setLocalPath(mediaUrl);
        } else {
            setMediaUrl(mediaUrl);
        }
        setName(file.getName());
        setSize(file.length());
        setBase64(base64);
        setTimeDuration(timeDuration);
    }
}
