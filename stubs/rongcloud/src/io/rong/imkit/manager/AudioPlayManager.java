// Stand-in for the RongCloud IM kit (io.rong.imkit.manager.AudioPlayManager): plays one voice clip at a time with
// Android's MediaPlayer; progress is the position in milliseconds.
package io.rong.imkit.manager;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

public class AudioPlayManager {
    private static final AudioPlayManager INSTANCE = new AudioPlayManager();
    private MediaPlayer player;
    private Uri playingUri;
    private IAudioPlayListener listener;

    public static AudioPlayManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public synchronized Uri getPlayingUri() {
        return playingUri;
    }

    public synchronized int getProgress() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    /** Stops what plays, then plays the clip from the position (ms). */
    public synchronized void startPlayAndSkip(Context context, Uri uri, IAudioPlayListener playListener, int positionMillis) {
        stopPlay();
        MediaPlayer p = new MediaPlayer();
        try {
            p.setDataSource(context, uri);
            p.prepare();
            if (positionMillis > 0) p.seekTo(positionMillis);
            p.setOnCompletionListener(done -> finish(done, true));
            p.start();
        } catch (Exception e) {
            io.rong.common.RLog.e("AudioPlayManager", "cannot play " + uri, e);
            p.release();
            if (playListener != null) playListener.onStop(uri);
            return;
        }
        player = p;
        playingUri = uri;
        listener = playListener;
        if (playListener != null) playListener.onStart(uri);
    }

    public synchronized void skipPlay(int positionMillis) {
        if (player != null) player.seekTo(positionMillis);
    }

    public synchronized void stopPlay() {
        if (player != null) finish(player, false);
    }

    private synchronized void finish(MediaPlayer p, boolean completed) {
        if (p != player) return;
        Uri uri = playingUri;
        IAudioPlayListener l = listener;
        p.release();
        player = null;
        playingUri = null;
        listener = null;
        if (l != null) {
            if (completed) l.onComplete(uri);
            else l.onStop(uri);
        }
    }
}
