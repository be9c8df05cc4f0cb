// Stand-in for the Tencent Cloud real-time speech recognition SDK (com.tencent.aai), which is not served.
// It runs the recognition loop over the app's PCM source; see AAIClient for where its text comes from.

package com.tencent.aai.audio.utils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** PCM caching helpers: writes little-endian samples, and wraps a .pcm file in a WAV header. */
public class WavCache {
    public static void savePcmData(DataOutputStream out, short[] data, int length) {
        if (out == null) return;
        try {
            for (int i = 0; i < length; i++) out.writeShort(Short.reverseBytes(data[i]));
        } catch (IOException ignored) { }
    }

    public static void closeDataOutputStream(DataOutputStream out) {
        if (out == null) return;
        try { out.close(); } catch (IOException ignored) { }
    }

    public static void makePCMFileToWAVFile(String path, String name, short channels, int sampleRate) {
        if (path == null || name == null) return;
        File pcm = new File(path, name + ".pcm");
        if (!pcm.exists()) return;
        try (FileInputStream in = new FileInputStream(pcm);
             FileOutputStream out = new FileOutputStream(new File(path, name + ".wav"))) {
            byte[] data = in.readAllBytes();
            ByteBuffer h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            h.put("RIFF".getBytes()).putInt(36 + data.length).put("WAVEfmt ".getBytes()).putInt(16)
                    .putShort((short) 1).putShort(channels).putInt(sampleRate).putInt(sampleRate * channels * 2)
                    .putShort((short) (channels * 2)).putShort((short) 16).put("data".getBytes()).putInt(data.length);
            out.write(h.array());
            out.write(data);
        } catch (IOException ignored) { }
    }
}
