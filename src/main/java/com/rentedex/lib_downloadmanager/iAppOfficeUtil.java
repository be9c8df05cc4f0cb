/*
 * Static zip helpers: isZip checks a stream's first four bytes against the zip local file header
 * signature, and compressFile writes one file as a single-entry zip. decompressFile extracts each
 * entry into a directory and returns the last entry name. Each method catches its own exceptions
 * and prints the stack trace, so callers see failure only as false, an empty name or a missing
 * file.
 */
package com.rentedex.lib_downloadmanager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Description :解压工具类
 *
 */
public class iAppOfficeUtil {
    /**
     * 判断本地文件是否是ZIP包
     */
    public static boolean isZip(InputStream inputStream) {
        // Stays false on any exception, so an unreadable stream reports as not a zip.
        boolean flag = false;
        try {

            int count = inputStream.available();
            byte[] buffer = new byte[4];
            if (count >= 4) {
                // Consumes up to four bytes, so the caller's stream moves past the header.
                inputStream.read(buffer, 0, 4);
            }

            // Assembles the bytes little-endian, first byte lowest: bytes 0x50, 0x4B, 0x03, 0x04
            // give 0x04034b50.
            int fileHead = (buffer[0] & 0xff) | ((buffer[1]
                    & 0xff) << 8) | ((buffer[2]
                    & 0xff) << 16) | ((buffer[3]
                    & 0xff) << 24);


            if (fileHead == 0x04034b50) {
                flag = true;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return flag;
    }

    /**
     * 设置ZIP文件
     *
     * @param sourceFilePath :待压缩的文件路径
     * @param zipFilePath    :压缩后存放路径
     */
    public static void compressFile(String sourceFilePath, String zipFilePath) {
        int bufferSize = 4096;
        File fileSource = new File(sourceFilePath);//待压缩的文件路径
        // The entry name is the text after the last slash, so /a/b/report.docx becomes
        // report.docx; a path with no slash keeps its whole name because lastIndexOf gives -1.
        String fileName = sourceFilePath.substring(sourceFilePath.lastIndexOf("/") + 1);
        try {
            ZipOutputStream zipOut = new ZipOutputStream(new FileOutputStream(zipFilePath));
            ZipEntry zipEntry = new ZipEntry(fileName); //压缩包文件名
            FileInputStream fis = new FileInputStream(fileSource);

            zipOut.putNextEntry(zipEntry);

            byte[] buffer = new byte[bufferSize];
            while (true) {
                int length = fis.read(buffer);
                if (length == -1) {
                    break;
                }
                zipOut.write(buffer, 0, length);
            }
            fis.close();
            zipOut.closeEntry();
            // Closing finishes the zip by writing its central directory.
            zipOut.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解压文件到指定目录
     *
     * @param fileZipPath :待解压的文件路径
     * @param fileZipBaseDir:解压的目标目录
     */
    public static String decompressFile(String fileZipPath, String fileZipBaseDir) {
        int bufferSize = 4096;
        File file = new File(fileZipPath);
        file.exists();
        ZipInputStream inZip;
        // Overwritten for each entry, so the method returns the last entry's name, or empty if the
        // archive has none.
        String onlyFileName = "";
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            inZip = new ZipInputStream(new BufferedInputStream(fileInputStream));
            while (true) {
                ZipEntry zipEntry = inZip.getNextEntry();
                if (zipEntry == null) {
                    break;
                }
                onlyFileName = zipEntry.getName();
                // Rejecting an entry aborts the whole extraction and returns empty; entries
                // already written stay on disk.
                if (onlyFileName.contains("../")) {
                    throw new Exception("path contains ../");
                } else {
                    byte[] buffer = new byte[bufferSize];
                    File unzipFile = new File(fileZipBaseDir + "/" + onlyFileName);
                    // Compares canonical paths, so escapes through symbolic links or other path
                    // forms are also rejected before any file is created.
                    if (!isInsideDir(new File(fileZipBaseDir + "/"), unzipFile)) {
                        throw new Exception("path is outside of target directory");
                    }
                    if (!unzipFile.exists()) {
                        unzipFile.createNewFile();
                    }
                    FileOutputStream zipOut = new FileOutputStream(unzipFile);
                    BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(zipOut, bufferSize);
                    while (true) {
                        // Returns only the current entry's bytes, then -1 at its end.
                        int readLength = inZip.read(buffer, 0, bufferSize);
                        if (readLength == -1) {
                            break;
                        }
                        bufferedOutputStream.write(buffer, 0, readLength);
                    }

                    bufferedOutputStream.flush();
                    bufferedOutputStream.close();
                }
            }
            inZip.closeEntry();
            inZip.close();
            return onlyFileName;
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * The appended separator makes the prefix test exact: with base /data/out, a target
     * /data/output/x would otherwise pass startsWith.
     */
    private static boolean isInsideDir(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return target.getCanonicalPath().startsWith(basePath);
    }
}
