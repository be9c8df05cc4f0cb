/*
 * A FileMessage subtype registered under the tag OA:FolderMsg as counted and persisted. It adds no
 * fields, so its byte and parcel forms are exactly the parent's.
 */
package com.rentedex.lib_a9im.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.message.FileMessage;

@MessageTag(value = "OA:FolderMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class FolderMessage extends FileMessage {

    public FolderMessage(byte[] data) {
        super(data);
    }

    public FolderMessage(Parcel in) {
        super(in);
    }

    /**
     * Lets the parcel machinery rebuild FolderMessage instances rather than plain FileMessage
     * ones.
     */
    public static final Parcelable.Creator<FolderMessage> CREATOR = new Parcelable.Creator<FolderMessage>() {
        @Override
        public FolderMessage createFromParcel(Parcel source) {
            return new FolderMessage(source);
        }

        @Override
        public FolderMessage[] newArray(int size) {
            return new FolderMessage[size];
        }
    };
}
