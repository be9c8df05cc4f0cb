// Stand-in for the RongCloud IM kit (io.rong.imkit.manager.AudioRecordManager): the kit's voice recorder. The app
// records speech through its own speech module and only asks this recorder for the length of its recording; this
// stand-in records nothing itself, so that length is 0 s.
package io.rong.imkit.manager;

public class AudioRecordManager {
    private static final AudioRecordManager INSTANCE = new AudioRecordManager();
    private int duration;

    public static AudioRecordManager getInstance() {
        return INSTANCE;
    }

    /** Seconds of the last recording made through this recorder. */
    public int getDuration() {
        return duration;
    }
}
