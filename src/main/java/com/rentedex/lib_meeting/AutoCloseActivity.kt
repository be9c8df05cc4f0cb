/*
 * Activity that closes itself as soon as it resumes.
 */
package com.rentedex.lib_meeting

import com.rentedex.common.android.EventActivity

class AutoCloseActivity : EventActivity() {
    override fun onResume() {
        super.onResume()
        finish()
    }
}
