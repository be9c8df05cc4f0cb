/*
 * Defines a two-pane tablet host that a FragmentActivity implements, with a list area and a detail
 * area. Each pane keeps one PadBaseFragment stack per tab, keyed by the current list fragment's
 * tab tag. loadStackPage pushes a page and calls replaceNode to hide or remove the outgoing
 * fragment and show the new one. It also attaches close callbacks that pop the stack, reveal the
 * page beneath or fragmentNothing, send results through resultFragments and call dealConfigChange.
 * The default methods cast this to FragmentActivity and Context, so implementers must be both.
 */
package com.rentedex.a9common

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import com.rentedex.common.android.isRTL
import java.util.Stack

public interface PadMainInstance {

    //列表区域id
    val listId: Int

    //详情区域id
    val detailId: Int

    //列表区域view
    val listArea: FrameLayout

    //详情区域view
    val detailArea: FrameLayout

    //列表区域的fragment 缓存
    val listStack: HashMap<String, Stack<PadBaseFragment>>

    //详情区域的fragment 缓存
    val detailStack: HashMap<String, Stack<PadBaseFragment>>

    //当前列表区域fragment
    val curList: PadBaseFragment

    //当前详情区域fragment
    val curDetail: PadBaseFragment

    //列表显示空数据Fragment
    val fragmentNothing: PadBaseFragment

    //当前列表区域或者详情区域TabTag
    val tabTag: String
        get() {
            return curList.getTabTag()
        }

    //详情区域是否为空
    val isDetailEmpty: Boolean
        get() {
            // A tab that has never pushed a detail page has no stack entry, so a missing stack
            // counts as empty.
            return detailStack.get(tabTag)?.isEmpty() ?: true
        }

    //当前模式是否是全屏
    val isFullScreen: Boolean
        get() = listArea.visibility == View.GONE

    @Suppress("KDocUnresolvedReference")
    companion object {
        var configuration: Int = 0

        //是否强制创建参数
        const val FORCE_CREATE = "forceCreate"

        //在详情区域打开新的fragment参数
        const val PUSH_IN_DETAIL_PAD = "pushInDetailPad"

        //在详情区域无条件跳转fragment参数
        const val CLEAR_DETAIL_PAD = "clearDetailPad"
    }

    //切换当前区域
    fun switchToTab(tag: String): Boolean

    fun notifyDetailCountChange()

    fun kjClickThrow(appID: String): Boolean {
        return  false
    }

    //切换是否处在全屏模式
    fun switchFullScreen(fullScreen: Boolean) {
        listArea.visibility = if (fullScreen) View.GONE else View.VISIBLE
    }

    /**
     * 根据导航节点的层级关系刷新界面
     *
     * @param fragment 页面承载fragment
     * @param isDetails 该页面是否是详情页面
     * @param animType 页面转场动画样式（可选）
     */
    fun replaceNode(fragment: PadBaseFragment, isDetails: Boolean = true, animType: Int = FragmentTransaction.TRANSIT_FRAGMENT_FADE) {
        val fm = (this as FragmentActivity).supportFragmentManager
        val transaction = fm.beginTransaction()
        val oldFragment = if (isDetails) curDetail else curList

        // The outgoing fragment is touched only while it is attached and at least one side is a
        // real page, so swapping fragmentNothing for itself leaves it as it is.
        if ((oldFragment != fragmentNothing || fragment != fragmentNothing) && oldFragment.isAdded) { //如果需要添加的或需要删除的不是Nothing
            when(animType) {
                // Closing removes the outgoing page and hands web pages to FragmentWeb.cacheWeb.
                // Any other transition only hides it and caps it at STARTED, so it stays in the
                // fragment manager and can be shown again.
                FragmentTransaction.TRANSIT_FRAGMENT_CLOSE -> {
                    transaction.remove(oldFragment)
                    (oldFragment as? FragmentWeb)?.let { oldWeb ->
                        FragmentWeb.cacheWeb(oldWeb)
                    }
                }
                else -> {
                    transaction.hide(oldFragment).setMaxLifecycle(oldFragment, Lifecycle.State.STARTED)
                }
            }
        }

        if (!fragment.isAdded) {
            transaction.add(if (isDetails) detailId else listId, fragment)
        } else {
            // A hidden fragment is shown again and allowed back to RESUMED, which lifts the
            // STARTED cap set when it was hidden.
            transaction.show(fragment).setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
        }
        // Slide animations apply only in portrait and only for OPEN and CLOSE, mirrored for RTL
        // layouts. The exit animation is 0 in some cases where fragmentNothing is on one side of
        // the transition.
        when(animType) {
            FragmentTransaction.TRANSIT_FRAGMENT_OPEN -> {
                if ((this as Context).resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (!isRTL()) {
                        transaction.setCustomAnimations(
                            R.anim.slide_in_right,
                            if (oldFragment == fragmentNothing) 0 else R.anim.slide_out_left
                        )
                    } else {
                        transaction.setCustomAnimations(
                            R.anim.slide_in_left,
                            if (fragment != fragmentNothing) R.anim.slide_out_right else 0
                        )
                    }
                }
            }
            FragmentTransaction.TRANSIT_FRAGMENT_CLOSE -> {
                if ((this as Context).resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (!isRTL()) {
                        transaction.setCustomAnimations(
                            R.anim.slide_in_left,
                            if (fragment != fragmentNothing) R.anim.slide_out_right else 0
                        )
                    } else {
                        transaction.setCustomAnimations(
                            R.anim.slide_in_right,
                            if (oldFragment == fragmentNothing) 0 else R.anim.slide_out_left
                        )
                    }
                }
            }
        }

        // commitAllowingStateLoss lets the swap run even after the activity has saved its state,
        // but the change is then not part of that saved state.
        transaction.commitAllowingStateLoss()
    }

    /**
     * 正向跳转，push页面进stack
     */
    fun loadStackPage(fragment: PadBaseFragment, isDetails: Boolean = true, router: Boolean = false) {
        val oldList = curList
        // The stack is created and stored on first use, so each tab keeps its own history per
        // pane.
        val stack = (if (isDetails) detailStack else listStack)[oldList.getTabTag()] ?: Stack<PadBaseFragment>().apply { (if (isDetails) detailStack else listStack)[oldList.getTabTag()] = this }
        //region 需要清空缓存
        if (router && isDetails && oldList == curList) {
            if (stack.size > 0) {
                val fm = (this as FragmentActivity).supportFragmentManager
                val transaction = fm.beginTransaction()
                for (f in stack) {
                    transaction.remove(f)
                    (f as? FragmentWeb)?.let { oldWeb ->
                        FragmentWeb.cacheWeb(oldWeb)
                    }
                }
                transaction.commitAllowingStateLoss()
                stack.clear()
            }
        }
        //endregion

        replaceNode(fragment, isDetails, FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        // This is read after replaceNode but before the push, so it is true when the stack was
        // empty before this call.
        val change = stack.size == 0
        // fragmentNothing is shown but never pushed, so an empty stack means the placeholder is on
        // screen.
        if (fragment != fragmentNothing) {
            stack.push(fragment.setTabTag(tabTag))
            //region 添加onRootRemove通知者
            (fragment as? FragmentWeb)?.apply {
                // Only the top of the stack reacts, and callbacks from buried pages return early.
                // If an app id is given and the page beneath is a FragmentWeb whose destroyApp
                // returns non-null, the close stops and nothing is popped.
                addOnRootRemoveNotifier { r, s, a, app ->
                    if (stack.lastElement() != this) return@addOnRootRemoveNotifier
                    val showF = if (stack.size > 1) stack[stack.size - 2] else fragmentNothing
                    app?.let {
                        if ((showF as? FragmentWeb)?.destroyApp(it) != null) return@addOnRootRemoveNotifier
                    }
                    replaceNode(showF, isDetails, FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                    if (showF == fragmentNothing) curList.cancelSelect()
                    stack.pop()

                    // The result text s goes to the revealed page, or to the list page when the
                    // pane empties. Web pages get it through popPage, others through
                    // resultFragments with code 9999 and s under the "result" extra.
                    if (showF != fragmentNothing) {
                        if (showF is FragmentWeb) {
                            showF.popPage(r, s, false)
                        } else {
                            resultFragments(showF, fragment.requestIdentify, fragment.requestCode, 9999, Intent().putExtra("result", s))
                        }
                    } else {
                        if (curList is FragmentWeb) {
                            (curList as FragmentWeb).popPage(r, s, a)
                        } else {
                            resultFragments(curList, fragment.requestIdentify, fragment.requestCode, 9999, Intent().putExtra("result", s))
                        }
                    }

                    dealConfigChange(showF == fragmentNothing)
                }
            }
            //endregion
            //region 添加onRootRemove通知者
            fragment.onRootRemoveNotifier = setOnRootRemoveNotifier@{ r, d ->
                if (stack.lastElement() != fragment) return@setOnRootRemoveNotifier
                val showF = if (stack.size > 1) stack[stack.size - 2] else fragmentNothing
                replaceNode(showF, isDetails, FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                if (showF == fragmentNothing) curList.cancelSelect()
                stack.pop()

                // The result goes to the revealed page or to the list page. For a detail page, a
                // miss falls back to searching the list page.
                if (!resultFragments(if (showF != fragmentNothing) showF else curList, fragment.requestIdentify, fragment.requestCode, r, d)) {
                    // 找不到的话通知到列表页面
                    if (isDetails) {
                        resultFragments(curList, fragment.requestIdentify, fragment.requestCode, r, d)
                    }
                }

                dealConfigChange(showF == fragmentNothing)
            }
            //endregion
        }
        dealConfigChange(change)
    }

    /**
     * 处理配置发生变化时，View变化
     */
    fun dealConfigChange(setNothing: Boolean)

    /**
     * Every tab's stack is searched, not only the current tab's.
     */
    fun isFragmentInDetailArea(fragment: Fragment): Boolean {
        detailStack.forEach {
            if (it.value.contains(fragment)) {
                return true
            }
        }
        return false
    }

    fun isFragmentInListArea(fragment: Fragment): Boolean {
        listStack.forEach {
            if (it.value.contains(fragment)) {
                return true
            }
        }
        return false
    }

    fun clearCurDetail() {
        loadStackPage(fragmentNothing, router = true)
    }

    /**
     * Does a depth-first search of the child fragment tree, matching toString() against
     * requestIdentify. The first match receives onActivityResult and the search stops; it returns
     * false if nothing in the tree matches.
     */
    fun resultFragments(fragment: Fragment, requestIdentify: String, requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (fragment.toString() == requestIdentify) {
            fragment.onActivityResult(requestCode, resultCode, data)
            return true
        } else {
            fragment.childFragmentManager.fragments.forEach { cf ->
                if (resultFragments(cf, requestIdentify, requestCode, resultCode, data)) {
                    return true
                }
            }
        }
        return false
    }
}
