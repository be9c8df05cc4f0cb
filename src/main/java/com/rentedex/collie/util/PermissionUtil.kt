/*
 * Checks runtime permissions and requests them, showing an explanatory banner at the top of the
 * activity's content while the request is pending. The system's answer is split into granted and
 * denied lists for a callback. requestPermission adds the banner only when something is missing,
 * then calls the system request in every case. The activity must forward its own permission result
 * to onRequestPermissionsResult, which finds the banner again by its tag and removes it. When any
 * permission is denied, it also shows a dialog that offers to open the app's settings page.
 */
package com.rentedex.collie.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.rentedex.collie.R
import com.rentedex.collie.enums.PermissionTypeEnum
import com.rentedex.comi.common.BaseActivity
import com.rentedex.comi.common.fragment.AlertDialogFragment

object PermissionUtil {
    /*判断是否拥有权限*/
    fun hasPermission(context: Context, permission: String): Boolean {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }
    /**
     * Stops at the first permission that is not granted. An empty array returns true, since the
     * flag starts out true and the loop never runs.
     */
    fun hasPermissions(context: Context, permissionTypeEnumStrs: Array<String>): Boolean {
        var size = true
        for (permissionTypeEnumStr in permissionTypeEnumStrs) {
            size = ContextCompat.checkSelfPermission(context, permissionTypeEnumStr) == PackageManager.PERMISSION_GRANTED
            if(!size){
                break
            }
        }
        return size
    }

    /**
     * 申请权限
     */
    @JvmStatic
    fun requestPermission(activity: BaseActivity, permissionTypeEnum: PermissionTypeEnum) {
        // A type with exactly one permission goes through the single-permission check. Any other
        // count, zero included, goes through hasPermissions.
        if (permissionTypeEnum.customPermissions.size == 1) {
            if (!hasPermission(
                    activity,
                    permissionTypeEnum.getCustomPermission()
                )
            ) {
                showTopPopup(
                    activity,
                    permissionTypeEnum.getCustomMessage(activity),
                    permissionTypeEnum.getCustomTitle(activity)
                )
            }
        }else{
            if (!hasPermissions(
                    activity,
                    permissionTypeEnum.customPermissions
                )
            ) {
                showTopPopup(
                    activity,
                    permissionTypeEnum.getCustomMessage(activity),
                    permissionTypeEnum.getCustomTitle(activity)
                )
            }
        }
        // Runs whether or not the banner was shown, so a type that is already granted is still
        // requested. The answer comes back later, with this code, through
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(
            activity, permissionTypeEnum.customPermissions,
            permissionTypeEnum.code
        )
    }

    /**
     * 处理权限申请结果
     */
    fun onRequestPermissionsResult(
        activity: BaseActivity,
        requestCode: Int,
        permissions: Array<out String?>,
        grantResults: IntArray,
        callback: PermissionResultCallback
    ) {
        // Negative request codes are ignored, so the banner stays and no callback fires.
        if (requestCode >= 0) {
            //折叠申请结果
            val grantedList = mutableListOf<String>()
            val deniedList = mutableListOf<String>()
            // Names and results are paired by index, so grantResults must be at least as long as
            // permissions. A null name throws.
            for (i in permissions.indices) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    grantedList.add(permissions[i]!!)
                } else {
                    deniedList.add(permissions[i]!!)
                }
            }
            //先处理设置项弹窗
            if (deniedList.isNotEmpty()) {
                closeTopPopup(activity)
                // Only the first denied permission gets a settings dialog. Its title and message
                // are looked up by that permission's name in PermissionTypeEnum.
                showSettingPopup(activity, deniedList[0])
            }
            //转发拒绝
            if (deniedList.isNotEmpty()) {
                // By this point the banner was already removed above, so this lookup by tag finds
                // nothing and does nothing.
                closeTopPopup(activity)
                callback.onPermissionsDenied(deniedList)
            }
            //转发通过
            if (grantedList.isNotEmpty()) {
                closeTopPopup(activity)
                callback.onPermissionsGranted(grantedList)
            }
        }
    }


    /**
     * 申请权限结果回调
     *
     */
    interface PermissionResultCallback {
        /**
         * 同意授权
         *
         */
        fun onPermissionsGranted(grantedPermissions: List<String>)

        /**
         * 拒绝授权
         *
         */
        fun onPermissionsDenied(deniedPermissions: List<String>)
    }

    /**
     * 头部弹窗
     */
    private fun showTopPopup(activity: BaseActivity, message: String, title: String) {
        val rootView = activity.findViewById<ViewGroup>(android.R.id.content)
        // 加载布局
        val popupView = LayoutInflater.from(activity)
            .inflate(R.layout.dialog_permission_top, rootView, false)
        val layout = popupView as LinearLayout
        val layoutParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        //设置y、x轴
        layoutParams.topMargin = DPUtil.dip2px(SystemUtil.getSystemStatusBarHeight().toFloat())
        layoutParams.leftMargin = DPUtil.dip2px(12f)
        layoutParams.rightMargin = DPUtil.dip2px(12f)
        rootView.addView(layout, layoutParams)
        val permissionTitleTV: TextView = popupView.findViewById(R.id.permission_title)
        val permissionContentTV: TextView = popupView.findViewById(R.id.permission_message)
        permissionContentTV.text = message
        permissionTitleTV.text = title
        // closeTopPopup searches by this tag. Every call adds another view with the same tag, and
        // each close removes only the first one it finds.
        layout.setTag("permissionDialog")
    }

    //关闭头部弹窗
    private fun closeTopPopup(activity: BaseActivity) {
        val rootView = activity.findViewById<ViewGroup>(android.R.id.content)
        val popupView = rootView.findViewWithTag<View>("permissionDialog")
        if (popupView != null) {
            rootView.removeView(popupView)
        }
    }

    //显示设置项弹窗
    private fun showSettingPopup(
        activity: BaseActivity,
        PermissionTypeEnumName: String
    ) {
        val permissionTypeEnum = PermissionTypeEnum.getPermission(PermissionTypeEnumName)
        val fragmentManager = activity.supportFragmentManager
        // If the name matches no entry, the null-safe calls yield null, and toString turns that
        // into the text "null".
        val title = permissionTypeEnum?.getCustomTitle(activity).toString()
        val content = permissionTypeEnum?.getCustomMessage(activity).toString()
        // The button labels read "Cancel" and "Go to settings".
        val alertDialogFragment = AlertDialogFragment(
            fragmentManager,
            title,
            content,false,
            "取消",
            "去设置", cancelColor = Color.parseColor("#666666"), sureColor = Color.parseColor("#4379FF"))
        alertDialogFragment.showDialog({
            // Opens the system details page for this app's own package, where the user can grant
            // the permission by hand.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            val uri: Uri = Uri.fromParts("package", activity.packageName, null)
            intent.setData(uri)
            activity.startActivity(intent)
            alertDialogFragment.dismiss()
        },{
            alertDialogFragment.dismiss()
        })
    }
    }
