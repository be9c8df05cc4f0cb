/*
 * Lets a page open the activity's side drawer through the single openDrawer bridge method. The
 * handler finds the DrawerLayout and its navigation view by resource id, then opens the drawer. It
 * also attaches a listener whose only active callback logs when the drawer closes. The page's
 * callback is never invoked.
 */
package com.rentedex.collie.plugins

import android.util.Log
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import com.rentedex.collie.R
import com.rentedex.comi.jsbridge.plugin.core.JSBridge

class SideDrawerPlugin : JSBridge() {

    companion object {
        const val openDrawer = "openDrawer"
    }

    override fun execFunctions(): Map<String, (String, CallbackContext) -> Unit> {
        return mapOf(openDrawer to { _, callback ->
            openSideDrawer(callback)
        })
    }

    private fun openSideDrawer(callback: CallbackContext) {
        // The hosting activity's layout must contain drawer_layout as a DrawerLayout; otherwise
        // the cast throws.
        val drawerLayout = activity.findViewById<View>(R.id.drawer_layout) as DrawerLayout
        val sideDrawer =
            drawerLayout.findViewById<View>(R.id.nav_view)

        // 打开 SideDrawer 窗口
        drawerLayout.openDrawer(sideDrawer)

        // 注册 DrawerListener 监听器
        drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener{
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                // 不需要处理
            }

            override fun onDrawerOpened(drawerView: View) {
                // 不需要处理
            }

            // Each openDrawer call registers another listener, so after three calls a single close
            // runs handleDrawerClosed three times.
            override fun onDrawerClosed(drawerView: View) {
                // 当抽屉关闭时，执行你的处理逻辑s
                handleDrawerClosed()
            }

            override fun onDrawerStateChanged(newState: Int) {
                // 不需要处理
            }
        })
    }


    private fun handleDrawerClosed() {
        Log.d("SideDrawerPlugin", "Drawer closed")
    }


}
