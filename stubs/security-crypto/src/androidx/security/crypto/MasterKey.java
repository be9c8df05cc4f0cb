// Stand-in for androidx.security:security-crypto's MasterKey (the library is not served here).
// Only the builder calls the app makes; it holds no key: see EncryptedSharedPreferences.
package androidx.security.crypto;

import android.content.Context;

public final class MasterKey {
    public enum KeyScheme { AES256_GCM }

    MasterKey() {}

    public static final class Builder {
        public Builder(Context context) {}

        public Builder setKeyScheme(KeyScheme scheme) {
            return this;
        }

        public MasterKey build() {
            return new MasterKey();
        }
    }
}
