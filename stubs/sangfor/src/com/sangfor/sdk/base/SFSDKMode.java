// Stand-in for the Sangfor VPN SDK (com.sangfor.sdk), which no registry serves. The VPN is not rebuilt: no tunnel
// is made and traffic goes straight to the server; the SDK only keeps its login state and answers through its listeners.
package com.sangfor.sdk.base;

public enum SFSDKMode {
    MODE_VPN, MODE_SUPPORT_MUTABLE
}
