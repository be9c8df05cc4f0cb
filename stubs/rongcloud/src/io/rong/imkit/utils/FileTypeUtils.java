// Stand-in for the RongCloud IM kit (io.rong.imkit.utils.FileTypeUtils): file sizes as text and the icon of a file by
// its name's suffix (the app's file-type icons).
package io.rong.imkit.utils;

import io.rong.imkit.R;
import java.util.Locale;

public class FileTypeUtils {
    private static final String[] WORD = {"doc", "docx", "wps"}, EXCEL = {"xls", "xlsx", "et", "csv"},
            PPT = {"ppt", "pptx", "dps"}, PDF = {"pdf"}, PICTURE = {"png", "jpg", "jpeg", "gif", "bmp", "webp"},
            VIDEO = {"mp4", "mov", "avi", "3gp", "mkv"}, AUDIO = {"mp3", "wav", "amr", "aac", "m4a"},
            ZIP = {"zip", "rar", "7z", "tar", "gz"}, TEXT = {"txt", "log", "md"}, HTML = {"html", "htm"};

    public static String formatFileSize(long size) {
        if (size < 1024) return size + "B";
        if (size < 1024L * 1024) return String.format(Locale.ROOT, "%.2fKB", size / 1024.0);
        if (size < 1024L * 1024 * 1024) return String.format(Locale.ROOT, "%.2fMB", size / 1024.0 / 1024);
        return String.format(Locale.ROOT, "%.2fGB", size / 1024.0 / 1024 / 1024);
    }

    /** True when the name ends with one of the suffixes ("jpg" or ".jpg"), in any case. */
    public static boolean checkSuffix(String name, String[] suffixes) {
        if (name == null || suffixes == null) return false;
        String lower = name.toLowerCase(Locale.ROOT);
        for (String s : suffixes) {
            if (s != null && !s.isEmpty() && lower.endsWith((s.startsWith(".") ? s : "." + s).toLowerCase(Locale.ROOT))) return true;
        }
        return false;
    }

    public static boolean isOfficeFile(String name) {
        return checkSuffix(name, WORD) || checkSuffix(name, EXCEL) || checkSuffix(name, PPT) || checkSuffix(name, PDF);
    }

    public static int fileTypeImageId(String name) {
        if (checkSuffix(name, WORD)) return R.drawable.ic_file_colour_word;
        if (checkSuffix(name, EXCEL)) return R.drawable.ic_file_colour_excel;
        if (checkSuffix(name, PPT)) return R.drawable.ic_file_colour_ppt;
        if (checkSuffix(name, PDF)) return R.drawable.ic_file_colour_pdf;
        if (checkSuffix(name, PICTURE)) return R.drawable.ic_file_colour_images;
        if (checkSuffix(name, VIDEO)) return R.drawable.ic_file_colour_video;
        if (checkSuffix(name, AUDIO)) return R.drawable.ic_file_colour_music;
        if (checkSuffix(name, ZIP)) return R.drawable.ic_file_colour_zip;
        if (checkSuffix(name, TEXT)) return R.drawable.ic_file_colour_txt;
        if (checkSuffix(name, HTML)) return R.drawable.ic_file_colour_html;
        return R.drawable.ic_file_colour_unknow;
    }

    /** The icon in a file message. */
    public static int fileTypeImageIdMsg(String name) {
        return fileTypeImageId(name);
    }

    /** The icon in a file message that is still being sent (under the progress ring). */
    public static int fileTypeImageIdMsgDim(String name) {
        return fileTypeImageId(name);
    }
}
