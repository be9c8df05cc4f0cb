// Stand-in for the Huawei meeting SDK's native meeting engine (libhwm_sdk and the meeting service behind it;
// vendor SDK, not served, and not rebuilt). It keeps, in this process, what the app's calls need: the app id the
// SDK was set up with, the logged-in user, the meetings created or booked here (id, subject, times, password,
// state) and the meeting or call the user is in. Results reach callbacks on the main thread, as the SDK's do.
// No media, no meeting screen and no server: a meeting only exists in this process.
package com.huawei.hwmsdk.jni;

import android.os.Handler;
import android.os.Looper;

import com.huawei.hwmconf.sdk.dependency.CLMNotifyHandler;
import com.huawei.hwmconf.sdk.dependency.ConfEndedReason;
import com.huawei.hwmconf.sdk.model.call.entity.CallInfo;
import com.huawei.hwmconf.sdk.model.call.entity.PeerInfo;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmsdk.enums.ConfRole;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

public final class MeetingEngine {
    /** Result codes of the open API, as the app's callers read them. */
    public static final int ALREADY_LOGGED_IN = 12;
    public static final int NEED_PASSWORD = 430400001;
    public static final int CONF_ENDED = 103;
    public static final int CONF_NOT_EXIST = 111100012;
    public static final int IN_CONF = 411000004;
    public static final int BUSY = -1;
    public static final int NOT_LOGGED_IN = 416000004;
    public static final int INVALID_PARAM = 410000001;

    public static final int STATE_BOOKED = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_ENDED = 2;

    static final class Conf {
        final ConfInfo info;
        final String hostId;
        int state;

        Conf(ConfInfo info, String hostId, int state) {
            this.info = info;
            this.hostId = hostId;
            this.state = state;
        }
    }

    private static String appId;
    private static CLMNotifyHandler notifyHandler;
    private static String userId;
    private static String userName;
    private static String currentConfId;
    private static boolean inCall;
    private static String callPeer;
    private static boolean callVideo;
    private static long callStart;
    private static final Map<String, Conf> confs = new LinkedHashMap<>();
    private static final Random random = new Random();
    private static Handler mainHandler;

    private MeetingEngine() {
    }

    public static synchronized void post(Runnable r) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(r);
    }

    public static synchronized void init(String id, CLMNotifyHandler handler) {
        appId = id;
        notifyHandler = handler;
    }

    public static synchronized void uninit() {
        appId = null;
        notifyHandler = null;
        userId = null;
        userName = null;
        currentConfId = null;
        inCall = false;
    }

    public static synchronized boolean isInit() {
        return appId != null;
    }

    public static synchronized String getAppId() {
        return appId;
    }

    /** 0 when logged in now; ALREADY_LOGGED_IN when this user already is; INVALID_PARAM for a missing signature. */
    public static synchronized int login(String thirdUserId, String name, String nonce, String signature) {
        if (appId == null) {
            throw new IllegalStateException("meeting SDK not initialised");
        }
        if (isBlank(thirdUserId) || isBlank(nonce) || isBlank(signature)) {
            return INVALID_PARAM;
        }
        if (thirdUserId.equals(userId)) {
            return ALREADY_LOGGED_IN;
        }
        userId = thirdUserId;
        userName = name;
        return 0;
    }

    public static synchronized boolean logout() {
        boolean was = userId != null;
        userId = null;
        userName = null;
        currentConfId = null;
        inCall = false;
        return was;
    }

    public static synchronized boolean isLoggedIn() {
        return userId != null;
    }

    public static synchronized String getUserId() {
        return userId;
    }

    /** Registers a meeting hosted by the logged-in user; startSeconds and durationMinutes give its GMT times. */
    public static synchronized ConfInfo addConf(String subject, long startSeconds, int durationMinutes,
                                                boolean needPassword, String vmrId, int state) {
        String id;
        if (!isBlank(vmrId)) {
            id = roomConfId(vmrId);
            Conf old = confs.get(id);
            if (old != null && old.state != STATE_ENDED) {
                old.info.setConfSubject(subject);
                return old.info;
            }
        } else {
            do {
                id = String.valueOf(100000000 + random.nextInt(900000000));
            } while (confs.containsKey(id));
        }
        ConfInfo info = new ConfInfo();
        info.setConfId(id);
        info.setConfSubject(subject);
        info.setConfStartTime(gmt(startSeconds));
        info.setConfEndTime(gmt(startSeconds + durationMinutes * 60L));
        info.setConfPwd(needPassword ? String.format(Locale.ENGLISH, "%06d", random.nextInt(1000000)) : "");
        info.setSelfConfRole(ConfRole.ROLE_HOST);
        confs.put(id, new Conf(info, userId, state));
        return info;
    }

    /** The logged-in user's personal cloud meeting room: {meeting id, name, room id}; none when logged out. */
    public static synchronized String[] personalRoom() {
        if (userId == null) {
            return null;
        }
        String vmrId = "vmr-" + userId;
        return new String[]{roomConfId(vmrId), userName == null ? userId : userName, vmrId};
    }

    /** A room's fixed 9-digit meeting id. */
    static String roomConfId(String vmrId) {
        return String.valueOf(100000000 + Math.floorMod(vmrId.hashCode(), 900000000));
    }

    /** Enters a meeting: 0, NEED_PASSWORD, CONF_ENDED, CONF_NOT_EXIST or IN_CONF. */
    public static synchronized int join(String confId, String password) {
        Conf conf = confs.get(confId);
        if (conf == null) {
            return CONF_NOT_EXIST;
        }
        if (conf.state == STATE_ENDED) {
            return CONF_ENDED;
        }
        if (currentConfId != null || inCall) {
            return confId.equals(currentConfId) ? 0 : IN_CONF;
        }
        String pwd = conf.info.getConfPwd();
        boolean host = conf.hostId != null && conf.hostId.equals(userId);
        if (!host && !isBlank(pwd) && !pwd.equals(password)) {
            return NEED_PASSWORD;
        }
        conf.state = STATE_RUNNING;
        currentConfId = confId;
        conf.info.setSelfConfRole(host ? ConfRole.ROLE_HOST : ConfRole.ROLE_ATTENDEE);
        final ConfInfo info = conf.info;
        final CLMNotifyHandler handler = notifyHandler;
        if (handler != null) {
            post(() -> handler.onConfDetailNotify(info));
        }
        return 0;
    }

    /** Ends a booked or running meeting of this user: 0, CONF_NOT_EXIST or CONF_ENDED. */
    public static synchronized int cancel(String confId) {
        Conf conf = confs.get(confId);
        if (conf == null) {
            return CONF_NOT_EXIST;
        }
        if (conf.state == STATE_ENDED) {
            return CONF_ENDED;
        }
        conf.state = STATE_ENDED;
        if (confId.equals(currentConfId)) {
            currentConfId = null;
        }
        return 0;
    }

    public static synchronized ConfInfo getConf(String confId) {
        Conf conf = confs.get(confId);
        return conf == null ? null : conf.info;
    }

    public static synchronized int getConfState(String confId) {
        Conf conf = confs.get(confId);
        return conf == null ? -1 : conf.state;
    }

    public static synchronized boolean isInConf() {
        return currentConfId != null;
    }

    /** Starts a 1:1 call: 0, BUSY while in a meeting or call, INVALID_PARAM without a callee. */
    public static synchronized int startCall(String thirdAccountId, boolean video) {
        if (isBlank(thirdAccountId)) {
            return INVALID_PARAM;
        }
        if (currentConfId != null || inCall) {
            return BUSY;
        }
        inCall = true;
        callPeer = thirdAccountId;
        callVideo = video;
        callStart = System.currentTimeMillis();
        return 0;
    }

    /**
     * The hang-up button of the SDK's own meeting screen. In a meeting, endForAll ends the session
     * for everyone (STOP_CONF_HANDUP; the meeting stays booked until it is cancelled), otherwise only
     * this user leaves. In an outgoing call, answered says whether the peer picked up; the call ends.
     */
    public static void hangUp(boolean endForAll, boolean answered) {
        CLMNotifyHandler handler;
        ConfEndedReason reason = null;
        CallInfo call = null;
        synchronized (MeetingEngine.class) {
            handler = notifyHandler;
            if (currentConfId != null) {
                if (endForAll) {
                    confs.get(currentConfId).state = STATE_BOOKED;
                }
                reason = endForAll ? ConfEndedReason.STOP_CONF_HANDUP : ConfEndedReason.LEAVE_CONF_HANDUP;
                currentConfId = null;
            } else if (inCall) {
                PeerInfo peer = new PeerInfo();
                peer.setPeerThirdAccountId(callPeer);
                call = new CallInfo();
                call.setCallOut(true);
                call.setCallType(callVideo ? 1 : 0);
                call.setCallSuccess(answered);
                call.setPeerInfo(peer);
                call.setStartTime(callStart);
                call.setEndTime(System.currentTimeMillis());
                inCall = false;
            }
        }
        if (handler == null) {
            return;
        }
        final ConfEndedReason ended = reason;
        final CallInfo endedCall = call;
        if (ended != null) {
            post(() -> handler.onConfEnded(ended));
        } else if (endedCall != null) {
            post(() -> handler.onCallEnded(endedCall));
        }
    }

    public static synchronized boolean isInCall() {
        return inCall;
    }

    static String gmt(long seconds) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(seconds * 1000));
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
