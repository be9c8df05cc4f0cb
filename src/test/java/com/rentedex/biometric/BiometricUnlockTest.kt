/*
 * Drives the biometric unlock flow on a Robolectric activity whose fingerprint hardware and
 * enrolment are set through the shadow FingerprintManager. Each test sets up the device, then
 * calls BiometricPromptManager.with(activity).authenticate with an error callback and a success
 * block. It drains the main looper so posted work runs, then either plays an outcome on the shadow
 * prompt or checks that no prompt was shown. setUp rebuilds the activity and its shadow before
 * every test, so each case starts from its own device state.
 */
package com.rentedex.biometric

import android.app.Dialog
import android.hardware.biometrics.BiometricPrompt
import android.hardware.fingerprint.FingerprintManager
import android.os.Looper
import android.view.View
import androidx.activity.ComponentActivity
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.utils.BtnInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowFingerprintManager
import org.robolectric.shadow.api.Shadow

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class BiometricUnlockTest {
    private lateinit var activity: ComponentActivity
    private lateinit var fingerprints: ShadowFingerprintManager

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // This is the shadow of the activity's own FingerprintManager, so the flags device() sets
        // are the ones BiometricPromptCompat reads when given the same activity.
        fingerprints = Shadow.extract(activity.getSystemService(FingerprintManager::class.java))
    }

    /**
     * The tests call this after authenticate and after each shadow outcome, so that callbacks
     * posted to the main looper have run before the asserts.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun device(hardware: Boolean, enrolled: Boolean) {
        fingerprints.setIsHardwareDetected(hardware)
        fingerprints.setHasEnrolledFingerprints(enrolled)
    }

    @Test
    fun enrolledFingerprintUnlocks() {
        device(hardware = true, enrolled = true)
        assertTrue(BiometricPromptCompat.isHardwareDetected(activity))
        assertTrue(BiometricPromptCompat.hasEnrolledFingerprints(activity))
        var unlocked = false
        var error: Int? = null
        // The first lambda receives the dialog, the error code and the message; the trailing block
        // runs on success. error still being null at the end shows that the success path raised no
        // error.
        BiometricPromptManager.with(activity).authenticate({ _, code, _ -> error = code }) { unlocked = true }
        idle()
        assertNotNull(ShadowBiometricPrompt.getCurrentPrompt())
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        idle()
        assertTrue(unlocked)
        assertNull(error)
    }

    @Test
    fun noHardwareReportsErrorAndLeavesTheFallbackButtons() {
        device(hardware = false, enrolled = false)
        assertFalse(BiometricPromptCompat.isHardwareDetected(activity))
        var error: Int? = null
        var errorDialog: Dialog? = null
        var fellBack = false
        // bt1 is expected to show up as R.id.btn1 in the dialog handed to the error callback, and
        // clicking it runs this lambda.
        val bg = BiometricPromptManager.BgInfo({}, "user", "", bt1 = BtnInfo("Gesture login") { fellBack = true })
        BiometricPromptManager.with(activity).showWithFullScreenBg(bg).authenticate({ d, code, _ ->
            error = code
            errorDialog = d
        }) { }
        idle()
        // With no hardware no system prompt is created, so the fallback buttons can only be
        // reached through the dialog passed to the error callback.
        assertEquals(BiometricPromptCompat.ERROR_HW_NOT_PRESENT, error)
        assertNull(ShadowBiometricPrompt.getCurrentPrompt())
        val gesture = errorDialog!!.findViewById<View>(R.id.btn1)
        assertEquals(View.VISIBLE, gesture.visibility)
        gesture.performClick()
        assertTrue(fellBack)
    }

    @Test
    fun noEnrolledFingerReportsErrorWithoutPrompt() {
        device(hardware = true, enrolled = false)
        var error: Int? = null
        BiometricPromptManager.with(activity).authenticate({ _, code, _ -> error = code }) { }
        idle()
        // Hardware is present but nothing is enrolled: the result is a different error code, and
        // again no prompt is shown.
        assertEquals(BiometricPromptCompat.ERROR_NO_FINGERPRINTS, error)
        assertNull(ShadowBiometricPrompt.getCurrentPrompt())
    }

    @Test
    fun promptErrorReachesTheCaller() {
        device(hardware = true, enrolled = true)
        var error: Pair<Int, String>? = null
        var unlocked = false
        BiometricPromptManager.with(activity).authenticate({ _, code, msg -> error = code to msg }) { unlocked = true }
        idle()
        // An error from the prompt session must reach the caller with its code and message
        // unchanged, and the success block must stay unrun.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT, "Too many attempts")
        idle()
        assertEquals(BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT to "Too many attempts", error)
        assertFalse(unlocked)
    }
}
