// Stand-in for the Baidu speech recognition SDK's demo core (com.baidu.aip.asrwakeup3.core), which is not served.

package com.baidu.aip.asrwakeup3.core.util;

import java.io.File;

public class FileUtil {
    /** Makes the folder if needed; true when it exists afterwards. */
    public static boolean makeDir(String path) {
        File f = new File(path);
        return f.isDirectory() || f.mkdirs();
    }
}
