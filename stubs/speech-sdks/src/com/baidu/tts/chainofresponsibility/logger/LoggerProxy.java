// Stand-in for the Baidu speech synthesis SDK (com.baidu.tts), which is not served.

package com.baidu.tts.chainofresponsibility.logger;

public class LoggerProxy {
    public static void printable(boolean printable) { }
}
