package com.rentedex.common.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.Toast
import com.rentedex.common.android.BaseApplication

object PermissionUtils {
    /**
     * Whether this app may draw over other apps.
     */
    fun checkFloatWindowPermission(): Boolean = Settings.canDrawOverlays(BaseApplication.instance)

    /**
     * Opens this app's overlay-permission settings; when no screen takes it, shows [tip] instead.
     */
    fun tryJumpToPermissonPage(context: Context, tip: String) {
        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.packageName))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        } else if (tip.isNotBlank()) {
            Toast.makeText(context, tip, Toast.LENGTH_SHORT).show()
        }
    }
}
