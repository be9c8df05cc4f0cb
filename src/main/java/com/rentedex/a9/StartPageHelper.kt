/*
 * Decides whether a start-page image is shown over an activity, then runs an optional biometric or
 * gesture check before handing control back to the caller. setStartBackground is the entry point:
 * it reads a one-entry LruCache flag, turns the stored startPage settings into a StartInfo via
 * preloadingUrl, and passes it to showStartInfo, which lays a full-screen ImageView over the view
 * while the image loads. When the load finishes or fails, imageView waits 1500 ms after a success
 * and not at all after a failure, runs setBiometricPrompt if asked, then calls the caller's action
 * and removes the overlay. Error paths in the verification chain end in the activity's
 * toLoginActivity.
 */
package com.rentedex.a9

import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.Uri
import android.util.LruCache
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.rentedex.a9.login.LoginActivity
import com.rentedex.a9.main.MainActivity
import com.rentedex.biometric.BiometricPromptManager
import com.rentedex.common.android.EventActivity
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.topActivity
import com.rentedex.common.utils.BtnInfo
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.Resolver
import com.rentedex.common.utils.blankOrNullStrAsNull
import com.rentedex.common.utils.delay
import com.rentedex.common.utils.origin
import com.rentedex.common.utils.parseColor
import com.rentedex.common.utils.toObj
import com.rentedex.lib_a9im.utile.glideA9File
import com.rentedex.lib_a9im.utile.loadHeadById
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_db.manager.DataManager
import com.rentedex.lib_db.manager.currentServer
import com.rentedex.lib_gesturepwd.GestureErrorHint
import com.rentedex.lib_gesturepwd.GestureVerifyDialog
import kotlinx.coroutines.Dispatchers
import kotlin.math.abs

/**
 *  destription 判断启动页使用
 */
object StartPageHelper {
    /**
     * Milliseconds the start image stays visible after it loads successfully, used as the delay in
     * imageView.
     */
    const val time = 1500L
    /**
     * Holds only the "startPage" flag. A stored false makes setStartBackground skip the start page
     * and run its action at once, while a missing entry (get returns null) lets the start page
     * show.
     */
    private val lurCache = LruCache<String, Boolean>(1)
    /**
     * Lets other code turn the start page on or off for later setStartBackground calls.
     */
    fun setTag(canUse: Boolean) {
        lurCache.put("startPage", canUse)
    }

    /**
     * Builds a StartInfo from the stored startPage settings and hands it to action synchronously.
     * The URL, fit option and background colour come from either the hight or the middle image
     * entries, chosen by the screen shape.
     */
    fun preloadingUrl(action: ((StartInfo) -> Unit)? = null) {
        // When no stored start page is present or it does not parse into a map, the caller's
        // action receives a StartInfo without a URL, so setStartBackground continues without an
        // image.
        val startPage = DataManager.getString("startPage", null, false).toObj(HashMap::class.java, false)
        if (startPage != null) {
            var url = ""
            var option = ""
            var id: String
            // Only used by imageUrlReplace for paths that are neither full URLs nor rooted with a
            // slash.
            val publicBaseUrl = startPage["publicBaseUrl"].toString()
            // This middle key supplies the colour whichever image is chosen; showStartInfo applies
            // it only after the image loads.
            var backgroundColor = startPage["appStartPage-hight-middle-backgroundColor"] as? String ?: "#F1F1F1"
            if (startPage["appStartPage-hight-backgroundImage"] is Map<*, *>) {
                val imgMap = startPage["appStartPage-hight-backgroundImage"] as Map<*, *>
                // storageKey wins when it is non-blank; otherwise imagePath is used.
                val imagePath = (imgMap["storageKey"] as String?)?.blankOrNullStrAsNull() ?: imgMap["imagePath"].toString()
                url = imageUrlReplace(imagePath, publicBaseUrl)
                id = (imgMap["fileName"] as String?)?.blankOrNullStrAsNull() ?: "${System.nanoTime()}.rentedex"
            } else {
                id = ""
            }
            if (startPage["appStartPage-hight-backgroundSize"] != null) {
                option = startPage["appStartPage-hight-backgroundSize"].toString()
            }
            //横向占比
            val windowWidth = topActivity?.windowManager?.defaultDisplay?.run {
                val point = Point()
                getRealSize(point)
                val windowHeight = if (topActivity != null
                    && topActivity!!.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
                ) {
                    point.x
                } else {
                    point.y
                }
                windowHeight
            } ?: 0
            //纵向占比
            val windowHeight = topActivity?.windowManager?.defaultDisplay?.run {
                val point = Point()
                getRealSize(point)
                val windowHeight = if (topActivity != null
                    && topActivity!!.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
                ) {
                    point.y
                } else {
                    point.x
                }
                windowHeight
            } ?: 1
            // Example: 1080 by 2340 gives 0.4615, which is 0.004 from 0.4655 but 0.101 from
            // 0.5625, so the hight image is kept. 1080 by 1920 gives exactly 0.5625 and switches
            // to middle. With no top activity the rate is 0, which is nearer 0.4655, so hight
            // stays.
            val rate = windowWidth / windowHeight.toFloat()
            // 无 hight 图片或屏幕比例更接近 0.5625 时使用 middle 图片
            if (url.isNullOrBlank() || abs(rate - 0.46551725F) > abs(rate - 0.5625F)) {
                if (startPage["appStartPage-middle-backgroundImage"] is Map<*, *>) {
                    val imgMap = startPage["appStartPage-middle-backgroundImage"] as Map<*, *>
                    val imagePath = (imgMap["storageKey"] as String?)?.blankOrNullStrAsNull() ?: imgMap["imagePath"].toString()
                    val middleUrl = imageUrlReplace(imagePath, publicBaseUrl)
                    val mId = (imgMap["fileName"] as String?)?.blankOrNullStrAsNull() ?: "${System.nanoTime()}.rentedex"
                    // A middle entry only replaces the hight URL and id when it yields non-empty
                    // values.
                    if (middleUrl!!.isNotEmpty()) {
                        url = middleUrl
                    }
                    if (mId!!.isNotEmpty()) {
                        id = mId
                    }
                }
                // Once middle is chosen, its size option always replaces the hight one, falling
                // back to empty rather than keeping the hight value.
                if (startPage["appStartPage-middle-backgroundSize"] != null) {
                    option = startPage["appStartPage-middle-backgroundSize"].toString()
                } else {
                    option = ""
                }
            }
            // Without a usable URL both url fields stay empty, which makes showStartInfo skip the
            // overlay; option and colour are still passed on.
            var startInfo = StartInfo("", "", option, backgroundColor)
            if (url?.blankOrNullStrAsNull() != null) {
                startInfo = StartInfo(url, url, option, backgroundColor)
            }
            action?.invoke(startInfo)
        } else {
            // Nothing stored: empty URL and the default colour, so the caller goes straight to
            // verification or its action.
            action?.invoke(StartInfo("", "", "", "#F1F1F1"))
        }
    }


    /**
     * Runs action immediately when the flag is false; otherwise the start page and the optional
     * verification come before action.
     */
    fun setStartBackground(
        initActivity: EventActivity,
        view: ViewGroup,
        isBiometricPrompt: Boolean = true,
        action: (() -> Unit)? = null
    ) {
        if (lurCache.get("startPage") == false) {
            action?.invoke()
            return
        }
        // Reaching MainActivity or LoginActivity clears the flag, so later calls from any activity
        // skip the start page until setTag(true) is called.
        if (initActivity is MainActivity || initActivity is LoginActivity) {
            lurCache.put("startPage", false)
        }
        preloadingUrl {
            showStartInfo(initActivity, view, isBiometricPrompt, it, action)
        }
    }

    /**
     * Paths starting with http are used as they are. Paths starting with / get origin() of the
     * current server's serverUrl prepended. Anything else is joined as serviceUrl + publicBaseUrl
     * + imagePath with no separators added, so the stored parts must carry their own slashes.
     */
    private fun imageUrlReplace(imagePath: String, publicBaseUrl: String): String {
        return when {
            imagePath.startsWith("http") || imagePath.startsWith("/") -> {
                imagePath.let { path ->
                    if (path.startsWith("/")) {
                        currentServer?.serverUrl?.let { Uri.parse(it) }?.origin() + path
                    } else {
                        path
                    }
                }
            }
            else -> {
                currentServer?.serviceUrl + publicBaseUrl + imagePath
            }
        }
    }


    /**
     * With a URL, it adds a full-screen ImageView on top of view and lets the Glide listener
     * continue the flow. Without one, it goes straight to verification or action.
     */
    private fun showStartInfo(
        initActivity: EventActivity,
        view: ViewGroup,
        isBiometricPrompt: Boolean = true,
        startInfo: StartInfo,
        action: (() -> Unit)? = null
    ) {
        if (startInfo.url.isNotEmpty()) {
            val imageV = ImageView(initActivity)
            // Placeholder colour shown until the image loads; the configured backgroundColor
            // replaces it only on success.
            imageV.setBackgroundColor(
                initActivity.getColorSafety(
                    R.color.bg_l3_default
                )
            )
            imageV.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            imageV.glideA9File(
                startInfo.url,
                loadListener = object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Proceeds only while the overlay is still attached, so callbacks that
                        // arrive after it was removed do nothing. A failure continues with no
                        // delay.
                        if (view.indexOfChild(imageV) != -1) {
                            imageView(initActivity, view, imageV, false, isBiometricPrompt, action)
                        }
                        // Returning false lets Glide go on to handle the result on the target as
                        // usual.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        if (view.indexOfChild(imageV) != -1) {
                            imageView(initActivity, view, imageV, true, isBiometricPrompt, action)
                            // runOnUiThread makes the colour change happen on the main thread.
                            initActivity.runOnUiThread {
                                imageV.setBackgroundColor(startInfo.backgroundColor.parseColor())
                            }
                        }
                        return false
                    }
                },
                modelFillType = startInfo.option
            )
            view.addView(imageV)
        } else {
            if (isBiometricPrompt == true) {
                setBiometricPrompt(initActivity) {
                    action?.invoke()
                }
            } else {
                action?.invoke()
            }
        }
    }

    /**
     * Waits time ms after a successful load, or no time after a failure, on the main dispatcher.
     * It then verifies if requested, calls action and removes the overlay if it is still attached.
     * In both branches action runs before the removal.
     */
    fun imageView(
        initActivity: EventActivity,
        view: ViewGroup,
        imageV: ImageView,
        isSeccess: Boolean,
        isBiometricPrompt: Boolean,
        action: (() -> Unit)? = null
    ) {
        delay(if (isSeccess) time else 0, Dispatchers.Main) {
            if (isBiometricPrompt == true) {
                setBiometricPrompt(initActivity, action = {
                    action?.invoke()
                    if (view.indexOfChild(imageV) != -1) {
                        view.removeView(imageV)
                    }
                })
            } else {
                action?.invoke()
                if (view.indexOfChild(imageV) != -1) {
                    view.removeView(imageV)
                }
            }
        }

    }

    /**
     * Runs a two-step async chain on the main thread. The first step offers biometric login and
     * passes on whether it succeeded; the second falls back to a gesture dialog when it did not.
     * Values given to resolver.next move the chain forward to observe, while resolver.error goes
     * to catch.
     */
    private fun setBiometricPrompt(initActivity: EventActivity, action: () -> Unit) {
        FlowAble.createAsync(Dispatchers.Main, true) { resolver: Resolver<Boolean> ->
            val activity = initActivity
            // Fingerprint login off, or an activity that is finishing or destroyed, counts as not
            // verified and moves on to the gesture step.
            if (currentUser?.finger?.login != true || activity.isFinishing || activity.isDestroyed) {
                resolver.next(false)
            } else {
                val biometric = BiometricPromptManager.with(activity)
                val bgInfo = BiometricPromptManager.BgInfo(
                    { imageView ->
                        imageView.loadHeadById(currentUser?.id ?: "")
                    },
                    currentUser?.i18nName ?: "",
                    activity.resources.getString(R.string.biometric_dialog_verify_hint),
                    bt1 = if (currentUser?.gesture?.password.isNullOrBlank() || currentUser?.gesture?.login != true) null else BtnInfo(
                        activity.resources.getString(R.string.gesture_login),
                        activity.getColorSafety(R.color.gray_99)
                    ) {
                        // This gesture-login button is only offered when a gesture password exists
                        // and gesture login is on. Choosing it passes false, so the next step
                        // shows the gesture dialog.
                        it.dismiss()
                        resolver.next(false)
                    },
                    bt2 = BtnInfo(
                        activity.resources.getString(R.string.account_login),
                        activity.getColorSafety(R.color.gray_99)
                    ) {
                        // Choosing account login raises an error, which the catch block turns into
                        // toLoginActivity.
                        it.dismiss()
                        resolver.error(Exception())
                    }
                )
                val bp = biometric.showWithFullScreenBg(bgInfo)
                // A successful authentication passes true, so the gesture step is skipped.
                bp.authenticate {
                    it?.dismiss()
                    resolver.next(true)
                }
            }
        }.nextAsync(Dispatchers.Main) { success: Boolean, resolver: Resolver<Unit> ->
            if (!success) {
                val password = currentUser?.gesture?.password
                // With no gesture password, gesture login off, or a finishing or destroyed
                // activity, the chain completes and action runs without a gesture check.
                if (password.isNullOrBlank() || currentUser?.gesture?.login != true || initActivity.isFinishing || initActivity.isDestroyed) {
                    resolver.next(Unit)
                } else {
                    // "Forget gesture" stores FORGET as the password and saves the user before the
                    // error leads to the login screen. The hint's callback clears the password
                    // instead. Other-account and onFailed also raise errors, and a correct gesture
                    // passes Unit so action runs.
                    GestureVerifyDialog(
                        initActivity,
                        currentUser?.gesture?.password ?: "",
                        urlLoader = {
                            it.loadHeadById(currentUser?.id ?: "")
                        },
                        currentUser?.i18nName ?: "",
                        currentUser?.finger?.login == true,
                        showPath = currentUser?.gesture?.gesturePath == true,
                        info = BtnInfo(
                            initActivity.resources.getString(R.string.forget_gesture_code),
                            action = {
                                it.dismiss()
                                currentUser?.gesture?.password = "FORGET"
                                currentUser?.save()
                                resolver.error(Exception())
                            }),
                        otherAccountInfo = BtnInfo(
                            initActivity.resources.getString(R.string.use_other_account_login),
                            action = {
                                it.dismiss()
                                resolver.error(Exception())
                            }),
                        hint = GestureErrorHint(
                            initActivity.resources.getString(R.string.verify_invalid),
                            initActivity.resources.getString(R.string.verify_invalid_content),
                            initActivity.resources.getString(R.string.verify_re_login), {
                                currentUser?.gesture?.password = ""
                                currentUser?.save()
                            }
                        ),
                        onFailed = { resolver.error(Exception()) },
                    ) {
                        // Dismisses the dialog before completing, so it is gone when action runs.
                        dismiss()
                        resolver.next(Unit)
                    }.show()
                }
            } else {
                resolver.next(Unit)
            }
        }.catch {
            // Any error raised in either step lands here and sends the user to the login activity.
            initActivity.toLoginActivity()
        }.observe {
            // Runs when the chain completes normally: after biometric success, a correct gesture,
            // or a skipped check.
            action.invoke()
        }
    }


    /**
     * 检查网络连接是否可用。
     * 此方法通过获取系统的连接服务并查询活动网络信息来确定网络是否可用。
     * 它确保网络不仅处于连接状态，而且还可用于发送和接收数据。
     *
     * @param context 上下文对象，用于获取系统服务。
     * @return 如果网络连接可用，则返回true；否则返回false。
     */
    private fun isNetworkConnected(context: Context?): Boolean {
        // A null context leaves result false.
        var result = false
        context?.let {
            val manager = it.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // activeNetworkInfo is deprecated on newer Android versions; the suppression only
            // silences that warning. A null value, meaning no active network, keeps the result
            // false.
            @Suppress("DEPRECATION")
            val info = manager.activeNetworkInfo
            if (info != null) {
                if (info.isConnected && info.isAvailable) {
                    result = true
                }
            }

        }
        return result
    }
}
