/*
 * Contract for a biometric prompt backend: start authentication with a crypto object, a
 * cancellation signal and a callback, and supply a Context.
 */
package com.rentedex.biometric;

import android.content.Context;
import android.os.CancellationSignal;

/**
 * BiometricPrompt 的基本实现
 */
interface IBiometricPromptImpl {
    void authenticate(BiometricPromptCompat.ICryptoObject crypto, CancellationSignal cancel,
            BiometricPromptCompat.IAuthenticationCallback callback);

    Context getContext();
}
