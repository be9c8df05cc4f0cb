// Stand-in for the Sangfor VPN SDK (com.sangfor.sdk), which no registry serves. The VPN is not rebuilt: no tunnel
// is made and traffic goes straight to the server; the SDK only keeps its login state and answers through its listeners.
package com.sangfor.sdk;

import android.content.Context;
import com.sangfor.sdk.base.SFAuthResultListener;
import com.sangfor.sdk.base.SFAuthStatus;
import com.sangfor.sdk.base.SFBaseMessage;
import com.sangfor.sdk.base.SFLogoutListener;
import com.sangfor.sdk.base.SFLogoutType;
import com.sangfor.sdk.base.SFSDKExtras;
import com.sangfor.sdk.base.SFSDKMode;
import com.sangfor.sdk.base.SFSetSpaConfigListener;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONObject;

public class SFUemSDK {
    private static final SFUemSDK INSTANCE = new SFUemSDK();

    private final List<SFLogoutListener> logoutListeners = new CopyOnWriteArrayList<>();
    SFAuthResultListener authResultListener;
    SFAuthStatus authStatus = SFAuthStatus.AuthStatusNone;
    String loginAddress = "";

    public static SFUemSDK getInstance() {
        return INSTANCE;
    }

    public void initSDK(Context context, SFSDKMode mode, int options, Map<SFSDKExtras, String> extras) {
    }

    /** Takes {"loginAddress", "spaSecret"}; answers with the address to log in to. */
    public static void setSpaConfig(String spaConfig, SFSetSpaConfigListener listener) {
        String address;
        try {
            address = new JSONObject(spaConfig).getString("loginAddress");
        } catch (Exception e) {
            listener.onSetSpaConfig("", new SFBaseMessage(-2, "invalid spa config", ""));
            return;
        }
        listener.onSetSpaConfig(address, new SFBaseMessage(0, "", ""));
    }

    public void setAuthResultListener(SFAuthResultListener listener) {
        authResultListener = listener;
    }

    public SFAuthStatus getAuthStatus() {
        return authStatus;
    }

    public void registerLogoutListener(SFLogoutListener listener) {
        logoutListeners.add(listener);
    }

    public void unregisterLogoutListener(SFLogoutListener listener) {
        logoutListeners.remove(listener);
    }

    public void clearLogoutListeners() {
        logoutListeners.clear();
    }

    public void logout() {
        authStatus = SFAuthStatus.AuthStatusNone;
        SFBaseMessage message = new SFBaseMessage(0, "", loginAddress);
        for (SFLogoutListener listener : logoutListeners) {
            listener.onLogout(SFLogoutType.LOGOUT_TYPE_USER_ACTIVE, message);
        }
    }
}
