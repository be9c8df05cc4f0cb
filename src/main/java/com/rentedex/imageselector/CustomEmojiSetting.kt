/*
 * Opens the custom emoji settings screen from a host fragment or activity and runs a caller's
 * callback when that screen returns a result. A companion `with` factory records the host, and
 * `start` launches the screen through the host's `startForActivityResult` with a listener. That
 * listener forwards to `onActivityResult`, which ignores the request code and intent and just runs
 * the callback.
 */
package com.rentedex.imageselector

import android.content.Intent
import android.view.View

import com.rentedex.common.android.EventActivity
import com.rentedex.common.android.EventFragment
import com.rentedex.common.ext.findActivity
import com.rentedex.common.ext.findFragment

class CustomEmojiSetting {

    private var activity: EventActivity? = null
    private var fragment: EventFragment? = null

    fun start(action: () -> Unit) {
        val onActivityResult = { requestCode: Int, intent: Intent? ->
            onActivityResult(action = action, requestCode, intent)
        }

        // `apply` returns the fragment itself, so the activity is used only when no fragment is
        // set. With neither set, nothing launches and `action` never runs.
        fragment?.apply {
            startForActivityResult(
                Intent(context, CustomEmojiSettingActivity::class.java),
                onActivityResult
            )
        } ?: activity?.apply {
            startForActivityResult(
                Intent(this, CustomEmojiSettingActivity::class.java),
                onActivityResult
            )
        }
    }

    companion object {
        const val SELECT_MAX_COUNT_DEF = 9

        fun with(v: View): CustomEmojiSetting {
            val customEmojiSetting = CustomEmojiSetting()
            // A view can yield both a fragment and an activity, and `start` prefers the fragment.
            // A host that is not an Event type becomes null.
            customEmojiSetting.fragment = findFragment(v) as? EventFragment
            customEmojiSetting.activity = findActivity(v) as? EventActivity
            return customEmojiSetting
        }

        fun with(activity: EventActivity): CustomEmojiSetting {
            val customEmojiSetting = CustomEmojiSetting()
            customEmojiSetting.activity = activity
            return customEmojiSetting
        }

        fun with(fragment: EventFragment): CustomEmojiSetting {
            val customEmojiSetting = CustomEmojiSetting()
            customEmojiSetting.fragment = fragment
            return customEmojiSetting
        }

        /**
         * 当收到回调时就直接返回，告诉业务方可以上传了
         */
        private fun onActivityResult(
            action: () -> Unit,
            requestCode: Int,
            intent: Intent?
        ) {
            // Runs for every result, whatever `requestCode` arrives and even when `intent` is
            // null.
            action()
        }
    }
}
