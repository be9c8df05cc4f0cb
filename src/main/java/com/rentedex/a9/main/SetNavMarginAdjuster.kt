/*
 * Turns the bottom tab bar into a floating, rounded strip when called with the M5 version string.
 * This happens only when the nav layout is not "absolute" and the version is below 3.15.0. It
 * clears the list fragment's margins and resizes the tab bar. It also records the tab bar height
 * in the activity's safeHeight and sets isAbsolute on the activity.
 */
package com.rentedex.a9.main

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.rentedex.a9common.FragmentWeb
import com.rentedex.common.android.dp
import com.rentedex.common.android.isPad
import com.rentedex.common.android.margin
import com.rentedex.common.android.setRound
import com.rentedex.im.data.BottomNavInfo
import com.rentedex.lib_http.versionAtLeast

/**
 * 根据 M5 版本调整导航的外边距/尺寸（仅非 absolute 场景生效）：
 * - 版本低于 3.15.0 时，按 navSize 计算 TabLayout 宽度与边距、设置圆角与安全区高度，并标记为 absolute。
 *
 * @param bottomNavInfo 导航信息
 * @param activity MainActivity 实例
 * @param navSize 导航数量
 */
internal class SetNavMarginAdjuster(
    private val bottomNavInfo: BottomNavInfo,
    private val activity: MainActivity,
    private val navSize: Int
) : (String) -> Unit {

    override fun invoke(m5Version: String) {
        if (bottomNavInfo.portalNavConfigDto.navLayout != "absolute") {
            if (m5Version.versionAtLeast("3.15.0").not()) {
                activity.findViewById<View>(com.rentedex.a9.R.id.list_fragment).margin(0, 0, 0, 0)

                (activity.tabLayout.layoutParams as? RelativeLayout.LayoutParams)?.also {
                    // Fewer than five tabs get 70dp each plus 10dp, so 3 tabs give 220dp; five or
                    // more stretch to the parent width.
                    it.width = if (navSize < 5) (navSize * 70 + 10).dp() else ViewGroup.LayoutParams.MATCH_PARENT
                    it.setMargins(16.dp(), 0, 16.dp(), 16.dp())
                    activity.tabLayout.setRound(500f)
                    // On a pad this is always 0, so the loop below resets every FragmentWeb's
                    // bottom safe area to 0.
                    activity.safeHeight = if (navSize > 1 && !activity.isPad()) activity.tabLayout.height else 0
                    if (activity.isPad()) {
                        activity.fragments.forEach { (_, fs) ->
                            fs.filterIsInstance<FragmentWeb>().forEach { it.safeAreaBottomHeight = activity.safeHeight }
                        }
                    }
                    // Set only inside also, so when the tab bar's params are not
                    // RelativeLayout.LayoutParams nothing changes, including isAbsolute.
                    activity.isAbsolute = true
                }
            }
        }
    }
}
