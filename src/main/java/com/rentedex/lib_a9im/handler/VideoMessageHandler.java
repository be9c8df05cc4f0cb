/*
 * Moves video thumbnails between disk and the base64 field of a VideoMessage. encodeMessage
 * handles an outgoing message. It looks for a cached thumbnail at <media
 * dir>/video/thumbnail/<messageId>.jpg and copies the local image there if none exists. It then
 * base64-encodes the image into the message and points localImagePath at the cached copy.
 * decodeMessage does the reverse for an incoming message: it writes the base64 bytes to <UId>.jpg
 * in the same directory, sets localImagePath to that file and clears base64. drawableToBitmap is a
 * separate helper that renders a Drawable at its intrinsic size into a new Bitmap.
 */
package com.rentedex.lib_a9im.handler;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.rentedex.lib_a9im.message.VideoMessage;

import io.rong.common.FileUtils;
import io.rong.common.RLog;
import io.rong.imlib.NativeClient;
import io.rong.imlib.model.Message;
import io.rong.message.MessageHandler;

import java.io.File;

public class VideoMessageHandler extends MessageHandler<VideoMessage> {
    public static final int MAX_WIDTH = 202;

    public VideoMessageHandler(Context context) {
        super(context);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // 取 drawable 的长宽
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // The bounds must equal the bitmap size; otherwise draw paints inside whatever bounds the
        // drawable held before. Any opacity value other than -1 gets an alpha-capable ARGB_8888
        // bitmap, and -1 gets RGB_565.
        drawable.setBounds(0, 0, w, h);

        // 取 drawable 的颜色格式
        Bitmap.Config config = drawable.getOpacity() != -1
                ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;
        // 建立对应 bitmap
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        // 建立对应 bitmap 的画布
        Canvas canvas = new Canvas(bitmap);
        // 把 drawable 内容画到画布中
        drawable.draw(canvas);
        return bitmap;
    }


    @Override
    public void encodeMessage(Message message) {//发送之前处理,message为发送消息体
        VideoMessage videoMessage = (VideoMessage) message.getContent();
        Uri uri = NativeClient.getInstance().obtainMediaFileSavedUri();
        // The name comes from the local message id, so message 42 maps to <media
        // dir>/video/thumbnail/42.jpg.
        String fileName = message.getMessageId() + ".jpg";
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Only file: URIs are handled. A null path or any other scheme leaves the message
        // unchanged, base64 included.
        if (videoMessage.getLocalImagePath() != null && videoMessage.getLocalImagePath().getScheme() != null && videoMessage.getLocalImagePath().getScheme().equals("file")) {
            File file = new File(uri.toString() + "/video/thumbnail/" + fileName);//查询位置是否有生成的缩略图,可以根据uri和消息id新建file
            if (!file.exists()) {
                //没有缩略图,则把本地图片复制到缩略图目录
                String localPath = videoMessage.getLocalImagePath().toString().substring(5);
                File imageFile = new File(localPath);
                byte[] bytArr = io.rong.common.FileUtils.file2byte(imageFile);
                // If the image cannot be read, nothing is set and the message goes out without
                // base64.
                if (bytArr != null) {
                    String base64Data = Base64.encodeToString(bytArr, Base64.NO_WRAP);
                    videoMessage.setBase64(base64Data);
                    String toFile = uri.toString() + "/video/thumbnail/";
                    File copyImgFile = io.rong.common.FileUtils.copyFile(imageFile, toFile, fileName);
                    // localImagePath is repointed only when the copy succeeds. If the copy fails,
                    // it keeps the original file while base64 has already been filled in.
                    if (copyImgFile != null) {

                        videoMessage.setLocalImagePath(Uri.parse("file://" + toFile + fileName));
                    }
                }

            } else {//已经有缩略图,则直接读取并赋值
                videoMessage.setLocalImagePath(Uri.parse("file://" + uri.toString() + "/video/thumbnail/" + fileName));
                byte[] bytArr = io.rong.common.FileUtils.file2byte(file);
                if (bytArr != null) {
                    String base64Data = Base64.encodeToString(bytArr, Base64.NO_WRAP);
                    videoMessage.setBase64(base64Data);
                }
            }

        }

    }

    @Override
    public void decodeMessage(Message message, VideoMessage videoMessage) {
        Uri uri = NativeClient.getInstance().obtainMediaFileSavedUri();

        // Prefers the UId, so UId "abc" gives abc.jpg. An empty UId falls back to the message id.
        String fileName = message.getUId() + ".jpg";
        if (TextUtils.isEmpty(message.getUId())) {
            fileName = message.getMessageId() + ".jpg";
        }
        String file = uri.toString() + "/video/thumbnail/";
        File uidImgFile = new File(file + fileName);
        // Writes only when base64 data exists and the file is not already there, so decoding the
        // same message again reuses the file.
        if (!TextUtils.isEmpty(videoMessage.getBase64()) && !uidImgFile.exists()) {
            byte[] bytArr = null;
            try {
                // Invalid base64 is only logged. bytArr then stays null and is still passed on to
                // byte2File.
                bytArr = Base64.decode(videoMessage.getBase64(), Base64.NO_WRAP);
            } catch (IllegalArgumentException e) {
                RLog.e("ImageMessageHandler", "afterDecodeMessage Not Base64 Content!");
                RLog.e("ImageMessageHandler", "IllegalArgumentException ", e);
            }
            io.rong.common.FileUtils.byte2File(bytArr, file, fileName);
        }
        // The path is set whether or not a file was written. base64 is then cleared, leaving the
        // image data only on disk.
        videoMessage.setLocalImagePath(Uri.parse("file://" + file + fileName));
        videoMessage.setBase64(null);
    }

}
