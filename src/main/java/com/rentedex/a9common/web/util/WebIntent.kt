/*
 * Entry points that open a web page described by StackPageInfo. Most build an Intent for
 * WebViewActivity with the page in the "pageInfo" extra and a "forceCreate" flag; some add
 * FLAG_ACTIVITY_NEW_TASK and some choose an enter animation. The general fragment/activity form
 * instead pushes a FragmentWeb into the pad's stack when a PadMainInstance hosts the caller, and
 * otherwise starts the activity, sending result callbacks through EventFragment or EventActivity.
 */
package com.rentedex.a9common.web.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.rentedex.a9common.FragmentWeb
import com.rentedex.a9common.PadMainInstance
import com.rentedex.a9common.R
import com.rentedex.a9common.StackInterface
import com.rentedex.a9common.WebViewActivity
import com.rentedex.a9common.web.entity.StackPageInfo
import com.rentedex.common.android.EventActivity
import com.rentedex.common.android.EventFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@JvmOverloads
fun startWebView(activity: Activity? = null, fragment: Fragment?, intent: Intent, function: ((Int, Intent?) -> Unit)? = null) {
    // Reuses a serialized page from the intent or builds one from its "url" extra (empty if
    // absent); pushInDetailPad defaults to true, clearDetailPad to false, and forceCreate is
    // always false here.
    startWebView(fragment, intent.getSerializableExtra("pageInfo") as? StackPageInfo?: StackPageInfo(intent.getStringExtra("url")?: ""),
        intent.getBooleanExtra("pushInDetailPad", true), intent.getBooleanExtra("clearDetailPad", false), activity, false, function)
}

/**
 * Attaches share content to the page info before launching.
 */
fun startWebView(context: Context, url: String, shareContent: String? = null, forceCreate: Boolean = false, ) {
    val pageInfo = StackPageInfo(url)
    pageInfo.shareContent = shareContent
    Intent(context, WebViewActivity::class.java).apply {
        putExtra("pageInfo", pageInfo)
        putExtra("forceCreate", forceCreate)
    }.let {
        context.startActivity(it)
    }
}

fun startWebView(context: Context, url: String, forceCreate: Boolean = false, ) {
    Intent(context, WebViewActivity::class.java).apply {
        putExtra("pageInfo", StackPageInfo(url))
        putExtra("forceCreate", forceCreate)
    }.let {
        context.startActivity(it)
    }
}

/**
 * The native banner is off whatever the url's flags say; NEW_TASK lets a non-activity context
 * launch it.
 */
fun startAiWebView(context: Context, url: String, forceCreate: Boolean = false, ) {
    Intent(context, WebViewActivity::class.java).apply {
        putExtra("pageInfo", StackPageInfo(url, useNativeBanner = false))
        putExtra("forceCreate", forceCreate)
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }.let {
        context.startActivity(it)
    }
}

fun startEditWebView(context: Context, url: String, forceCreate: Boolean = false, ) {
    Intent(context, WebViewActivity::class.java).apply {
        putExtra("pageInfo", StackPageInfo(url))
        putExtra("forceCreate", forceCreate)
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }.let {
        context.startActivity(it)
    }
}

/**
 * Marks the page as an app page and plays the bottom slide-in straight after starting, which is
 * why an EventActivity is required.
 */
fun startMessageReminderWebView(context: EventActivity, url: String, forceCreate: Boolean = false, ) {
    Intent(context, WebViewActivity::class.java).apply {
        putExtra("pageInfo", StackPageInfo(url, isHaveAppInfo = true))
        putExtra("forceCreate", forceCreate)
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }.let {
        context.startActivity(it)
        context.overridePendingTransition(R.anim.bottom_move_in, R.anim.no_anima)
    }
}

// On a pad the page is pushed into the stack unless forceCreate is set; otherwise a WebViewActivity is started
fun startWebView(fragment: Fragment?, stackPageInfo: StackPageInfo, pushInDetailPad: Boolean = true, clearDetailPad: Boolean? = null, activity: Activity?=null, forceCreate: Boolean = false, function: ((Int, Intent?) -> Unit)? = null) {
    val activityOnPad = activity as? PadMainInstance
    // Because && binds before ||, a PadMainInstance passed as activity always takes the pad path;
    // forceCreate only affects the fragment's activity check.
    if (activityOnPad !== null || (fragment?.activity as? PadMainInstance) !== null && !forceCreate) {
        (fragment as? StackInterface)?.onStartAnotherPage()
        // clearDetailPad, when null, becomes true only if the fragment sits in the pad's list
        // area.
        GlobalScope.launch(Dispatchers.Main) {
            val itemWebViewFragment: FragmentWeb = FragmentWeb.obtain()
            val pageInfo = stackPageInfo
            // Loading waits until the new fragment resumes, so the page loads after the stack has
            // attached it.
            itemWebViewFragment.doOnResume(true) {
                itemWebViewFragment.loadInside(pageInfo)
            }
            ((fragment?.activity as? PadMainInstance) ?: activityOnPad)?.loadStackPage(itemWebViewFragment, pushInDetailPad,clearDetailPad?: ((fragment?.activity as? PadMainInstance)?.isFragmentInListArea(fragment) == true))
        }
    } else {
        // Returns without doing anything when neither a fragment context nor an activity is
        // available.
        val ctx = fragment?.context?: activity?: return
        Intent(ctx, WebViewActivity::class.java).apply {
            putExtra("pageInfo", stackPageInfo)
            putExtra("forceCreate", forceCreate)
        }.let {
            // With a callback, the intent starts only through an EventFragment or an
            // EventActivity; if neither host fits, nothing is started.
            if (function != null) {
                val eventFragment = fragment as? EventFragment
                if (eventFragment != null) {
                    eventFragment.startForActivityResult(it, function)
                } else {
                    (activity as? EventActivity)?.startForActivityResult(it, function)
                }
            } else if (fragment != null) {
                fragment.startActivity(it)
            } else {
                activity?.startActivity(it)
            }
        }
        // Both animations may be requested when isClose and isHaveAppInfo are both set; each uses
        // the fragment's activity first and falls back to activity.
        if (stackPageInfo.isClose) {
            fragment?.activity?.overridePendingTransition(R.anim.slide_in_left, R.anim.no_anima) ?: activity?.overridePendingTransition(R.anim.slide_in_left, R.anim.no_anima)
        }
        if (stackPageInfo.isHaveAppInfo) {
            fragment?.activity?.overridePendingTransition(R.anim.bottom_move_in, R.anim.no_anima) ?: activity?.overridePendingTransition(
                R.anim.bottom_move_in, R.anim.no_anima
            )
        }
    }
}
