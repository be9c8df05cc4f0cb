// Stand-in for the Sangfor VPN SDK (com.sangfor.sdk), which no registry serves. The VPN is not rebuilt: no tunnel
// is made and traffic goes straight to the server; the SDK only keeps its login state and answers through its listeners.
package com.sangfor.sdk;

import com.sangfor.sdk.base.SFAuthResultListener;
import com.sangfor.sdk.base.SFAuthStatus;
import com.sangfor.sdk.base.SFBaseMessage;

public class SFMobileSecuritySDK {
    private static final SFMobileSecuritySDK INSTANCE = new SFMobileSecuritySDK();

    public static SFMobileSecuritySDK getInstance() {
        return INSTANCE;
    }

    /** Password login: with an address, a user and a password the session counts as logged in. */
    public void startPasswordAuth(String url, String userName, String password) {
        SFUemSDK sdk = SFUemSDK.getInstance();
        SFAuthResultListener listener = sdk.authResultListener;
        if (url == null || url.isEmpty() || userName == null || userName.isEmpty() || password == null || password.isEmpty()) {
            sdk.authStatus = SFAuthStatus.AuthStatusNone;
            if (listener != null) listener.onAuthFailed(new SFBaseMessage(-1, "", url));
            return;
        }
        sdk.authStatus = SFAuthStatus.AuthStatusAuthOk;
        sdk.loginAddress = url;
        if (listener != null) listener.onAuthSuccess(new SFBaseMessage(0, "", url));
    }
}
