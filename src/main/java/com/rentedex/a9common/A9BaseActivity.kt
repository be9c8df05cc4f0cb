/*
 * Base activity that wraps its context for language, serves resources through a cached
 * SkinResource, and manages a floating AI button and swipe-to-close support. attachBaseContext
 * runs first: it keeps the unwrapped context until destroy and records the language. onCreate sets
 * the orientation, calls the superclass, then applies bottom safety handling. onStart installs
 * swipe-back once. handleAiShow can be called at any time to create, reposition or hide the AI
 * view, and onConfigurationChanged repositions it.
 */
package com.rentedex.a9common

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import com.rentedex.a9common.skinlibrary.skins.SkinResource
import com.rentedex.a9common.utils.OrientationControl
import com.rentedex.a9common.utils.LanguageUtil
import com.rentedex.a9common.utils.isAiPlugin
import com.rentedex.a9common.view.AiImageView
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.EventActivity
import com.rentedex.common.android.doOnDestroy
import com.rentedex.common.android.firstInStackOrNull
import com.rentedex.common.android.handleBottomSafety
import com.rentedex.common.utils.OriginalContextInterface
import com.rentedex.common.utils.language
import com.rentedex.lib_db.manager.DataManager
import com.rentedex.lib_swipeclose.SlidePaneController
import com.rentedex.lib_swipeclose.SlidePaneInterface

@Deprecated("use A9BindViewActivity instead")
abstract class A9BaseActivity : EventActivity(), OriginalContextInterface {

    companion object {
        /**
         * Shared by every instance. The AI button's click runs whatever is stored here at click
         * time, and does nothing while it is null.
         */
        var openAiAction: (() -> Unit)? = null
    }

    private var skin: Resources? = null

    private var aiView: AiImageView? = null
    override var originalContext: Context? = null

    var slidePaneInterface: SlidePaneInterface? = null

    /**
     * Holds the language read in attachBaseContext, before the wrapped context is passed to the
     * superclass.
     */
    var localeDef: String = ""

    private fun hideAi() {
        aiView?.visibility = View.GONE
    }

    override fun attachBaseContext(newBase: Context?) {

        newBase?.let {
            originalContext = it
            // Clears the field at destroy so the activity stops pointing at the context after
            // that.
            doOnDestroy {
                originalContext = null
            }
        }

        localeDef = language()

        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase))
    }

    override fun getResources(): Resources {
        // Built on first request and reused afterwards; the lambda gives SkinResource the
        // application's resources.
        return skin ?: SkinResource {
            BaseApplication.instance.applicationContext.resources
        }.also {
            skin = it
        }
    }

    fun handleAiShow() {
        // Shown only when the plugin check passes, isShowAiSet is true (default false), isOpenAI
        // is true (default true), and a MainInstance activity is on the stack.
        val isShow = isAiPlugin() && DataManager.getBoolean("isShowAiSet", false) &&
                DataManager.getBoolean("isOpenAI", true) &&
                firstInStackOrNull { it is MainInstance } != null

        if (isShow) {

            val ai = aiView
            // The view is created and added to the window once; later calls only recompute its
            // position.
            if (ai == null) {
                aiView = AiImageView(this)
                aiView?.addToWindow(this)
                aiView?.mClickListener = android.view.View.OnClickListener {
                    openAiAction?.invoke()
                }
            } else {
                ai.initLocation()
            }

            aiView?.visibility = View.VISIBLE

        } else {
            hideAi()
        }
    }

    open fun initSwipeBackFinish() {
        // The null check keeps onStart from installing the controller again each time the activity
        // returns to the foreground.
        if (slidePaneInterface == null) {
            slidePaneInterface = SlidePaneController.initSwipeBackFinish(this) { finish() }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        aiView?.initLocation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so an override of setOrientationByScreen cannot rely on
        // anything set up in onCreate.
        setOrientationByScreen()
        super.onCreate(savedInstanceState)
        handleBottomSafety()
    }

    override fun onStart() {
        super.onStart()
        initSwipeBackFinish()
    }

    open fun setOrientationByScreen() {
        OrientationControl.setOrientationByScreen(this, true)
    }
}
