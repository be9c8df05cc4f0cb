// Stand-in for the RongCloud IM SDK (io.rong.common.FileUtils): byte arrays to files and back, file copies.
package io.rong.common;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtils {
    /** Writes bytes to dir/name (dir is created); null when there are no bytes or the write fails. */
    public static File byte2File(byte[] bytes, String dir, String name) {
        if (bytes == null) return null;
        try {
            File folder = new File(dir);
            folder.mkdirs();
            File file = new File(folder, name);
            Files.write(file.toPath(), bytes);
            return file;
        } catch (IOException e) {
            RLog.e("FileUtils", "byte2File", e);
            return null;
        }
    }

    public static byte[] file2byte(File file) {
        try {
            return file != null && file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        } catch (IOException e) {
            RLog.e("FileUtils", "file2byte", e);
            return null;
        }
    }

    public static File copyFile(File source, String dir, String name) {
        try {
            File folder = new File(dir);
            folder.mkdirs();
            File target = new File(folder, name);
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return target;
        } catch (IOException e) {
            RLog.e("FileUtils", "copyFile", e);
            return null;
        }
    }
}
