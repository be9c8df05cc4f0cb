// Stand-in for the RongCloud IM SDK: the content of a message whose kind is not registered (yet), kept as the JSON
// bytes it came as so that it can be decoded later or handed on unchanged.
package io.rong.imlib;

import android.os.Parcel;
import io.rong.imlib.model.MessageContent;

final class RawContent extends MessageContent {
    private final byte[] data;

    RawContent(byte[] data) {
        this.data = data == null ? new byte[0] : data;
    }

    @Override
    public byte[] encode() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(data);
    }
}
