// Stand-in for the Huawei meeting SDK's com.huawei.hwmbiz.contact.api.impl.CorporateContactInfoImpl (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; the vendor directory is absent, so lookups fail.
package com.huawei.hwmbiz.contact.api.impl;

import android.app.Application;

import io.reactivex.rxjava3.core.Observable;

public class CorporateContactInfoImpl {
    private static final CorporateContactInfoImpl instance = new CorporateContactInfoImpl();

    public static CorporateContactInfoImpl getInstance(Application application) {
        return instance;
    }
    public Observable<ContactInfo> queryUserDetailByThirdAccount(String thirdAccountId) {
        return notFound();
    }
    public Observable<ContactInfo> queryUserDetailByNumber(String number) {
        return notFound();
    }
    public Observable<ContactInfo> queryUserDetailByAccount(String account) {
        return notFound();
    }
    private static Observable<ContactInfo> notFound() {
        return Observable.error(new IllegalStateException("no corporate directory"));
    }

    public static class ContactInfo {
        private String name;
        private String bindNum;
        private String account;

        public String getName() {
            return name;
        }
        public String getBindNum() {
            return bindNum;
        }
        public String getAccount() {
            return account;
        }
        public void setAccount(String account) {
            this.account = account;
        }
    }
}
