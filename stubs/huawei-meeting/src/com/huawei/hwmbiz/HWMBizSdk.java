// Stand-in for the Huawei meeting SDK's business-layer entry (vendor SDK, not served).
package com.huawei.hwmbiz;

import android.app.Application;

import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.model.result.AccountAuthInfo;
import com.huawei.hwmsdk.model.result.LoginPrivateResultInfo;

import io.reactivex.rxjava3.core.Observable;

public class HWMBizSdk {
    private static final BizOpenApi bizOpenApi = new BizOpenApi();

    public static BizOpenApi getBizOpenApi() {
        return bizOpenApi;
    }
    private static final LoginApiV2 loginApiV2 = new LoginApiV2();
    private static final PrivateConfigApi privateConfigApi = new PrivateConfigApi();
    private static final PublicConfigApi publicConfigApi = new PublicConfigApi();
    private static final PrivacyApi privacyApi = new PrivacyApi();

    public static Application getApplication() {
        return Utils.getApp();
    }
    public static LoginApiV2 getLoginApiV2() {
        return loginApiV2;
    }
    public static PrivateConfigApi getPrivateConfigApi() {
        return privateConfigApi;
    }
    public static PublicConfigApi getPublicConfigApi() {
        return publicConfigApi;
    }
    public static PrivacyApi getPrivacyApi() {
        return privacyApi;
    }

    /** Account login of the vendor's own accounts: none exist here, so it is refused. */
    public static class LoginApiV2 {
        public void init() {
        }
        public void login(AccountAuthInfo authInfo, SdkCallback<LoginPrivateResultInfo> callback) {
            callback.onFailed(SDKERR.UISDK_COMMON_ERROR);
        }
    }

    public static class PrivateConfigApi {
        public Observable<Boolean> isOpenBeauty() {
            return Observable.just(Boolean.FALSE);
        }
        public Observable<Boolean> isHowlAutoMute() {
            return Observable.just(Boolean.FALSE);
        }
    }

    public static class PublicConfigApi {
        public boolean isChinaSite() {
            return false;
        }
    }

    /** The privacy and service pages are the given default addresses. */
    public static class PrivacyApi {
        public String getPrivacyUrl(String defaultUrl) {
            return defaultUrl;
        }
        public String getServiceUrl(String defaultUrl) {
            return defaultUrl;
        }
    }
}
