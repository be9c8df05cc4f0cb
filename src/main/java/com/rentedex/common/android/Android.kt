package com.rentedex.common.android

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.rentedex.common.R
import com.rentedex.common.ext.findActivity
import com.rentedex.common.ext.findFragment
import com.rentedex.common.img.MyGlideUrl
import com.rentedex.common.utils.FlowAble
import kotlinx.coroutines.Dispatchers
import java.io.File
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.internal.Ref

// ---------------------------------------------------------------- app values

/** Debug mode: set by the app at start and by the debug helper screen. */
var debugTag = false

@JvmName("debugTagValue")
fun getDebugTag() = debugTag

/** The app's id as the app sets it at start; the package name until then. */
var applicationId: String = ""
    get() = field.ifBlank { appCtx.packageName }

@JvmName("applicationIdValue")
fun getApplicationId() = applicationId

val appCtx: Context
    get() = BaseApplication.instance.applicationContext

fun ctp_app(): Context = appCtx

/**
 * Standard builds (flavor "s" in the BuildConfig beside the app class) use the unified login
 * portal; others the independent login page.
 */
fun isStandard(): Boolean = runCatching {
    Class.forName("${BaseApplication.instance.javaClass.`package`?.name}.BuildConfig").getField("FLAVOR").get(null) == "s"
}.getOrDefault(false)

fun isHUAWEI() = Build.MANUFACTURER.equals("HUAWEI", true) || Build.BRAND.equals("HUAWEI", true)

fun isRTL() = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL

/** Tablets are large or extra-large screens. */
@get:JvmName("isPadValue")
val Context.isPad: Boolean
    get() = (resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE

fun Context.isPad() = isPad

@JvmName("isPadOf")
fun isPad(context: Context) = context.isPad

fun Context.getMetaValue(key: String): String? = runCatching {
    packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData?.get(key)?.toString()
}.getOrNull()

@JvmName("getMetaValueOf")
fun getMetaValue(context: Context, key: String) = context.getMetaValue(key)

fun Context.appInstalled(packageName: String) = runCatching { packageManager.getPackageInfo(packageName, 0) }.isSuccess

@JvmName("appInstalledOf")
fun appInstalled(context: Context, packageName: String) = context.appInstalled(packageName)

/** The external cache when storage is mounted, else the internal one. */
fun Context.getSuitCacheDir(): File =
    (if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) externalCacheDir else null) ?: cacheDir

@get:JvmName("suitCacheDirValue")
val Context.suitCacheDir: File
    get() = getSuitCacheDir()

@JvmName("getSuitCacheDirOf")
fun getSuitCacheDir(context: Context) = context.getSuitCacheDir()

// ---------------------------------------------------------------- activity stack and app state

private val activityStack = CopyOnWriteArrayList<Activity>()
private val startedActivities = CopyOnWriteArrayList<Activity>()
private var lifeCycleInited = false

/** True while no activity of the app is started. */
var appBackGround = true
    private set

/** Each is called with the new appBackGround value when it changes. */
val backgroundListeners = CopyOnWriteArrayList<(Boolean) -> Unit>()

/** Set when a permission was refused without a handler: the next resumed activity gets permissionResumeAction. */
var permissionResume = false
var permissionResumeAction: ((Activity) -> Unit)? = null

/** True while a permission request is on screen. */
var isPermissionResume = false
    private set

val topActivity: Activity?
    get() = activityStack.lastOrNull()

@JvmName("topActivityValue")
fun getTopActivity() = topActivity

/** The activity index places below the top one, or null. */
fun activityBehindTop(index: Int): Activity? = activityStack.getOrNull(activityStack.size - 1 - index)

fun firstInStackOrNull(predicate: (Activity) -> Boolean): Activity? = activityStack.firstOrNull(predicate)

fun clearActivityStack() {
    activityStack.forEach { if (!it.isFinishing) it.finish() }
    activityStack.clear()
}

fun exitApp() = clearActivityStack()

/**
 * Tracks the app's activities from here on; initActivity, created before this call, joins the stack
 * first. Later calls do nothing.
 */
fun initLifeCycle(app: Application, initActivity: Activity? = null) {
    if (lifeCycleInited) return
    lifeCycleInited = true
    initActivity?.let {
        activityStack.add(it)
        if ((it as? LifecycleOwner)?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.STARTED) == true) {
            startedActivities.add(it)
            changeBackGround(false)
        }
    }
    app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            if (!activityStack.contains(activity)) activityStack.add(activity)
        }

        override fun onActivityStarted(activity: Activity) {
            startedActivities.addIfAbsent(activity)
            changeBackGround(false)
        }

        override fun onActivityResumed(activity: Activity) {
            if (permissionResume) permissionResumeAction?.invoke(activity)
        }

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {
            startedActivities.remove(activity)
            if (startedActivities.isEmpty()) changeBackGround(true)
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {
            activityStack.remove(activity)
            startedActivities.remove(activity)
        }
    })
}

private fun changeBackGround(background: Boolean) {
    if (appBackGround == background) return
    appBackGround = background
    backgroundListeners.forEach { it(background) }
}

/** action gets each change of appBackGround until owner is destroyed. */
fun doOnBackGroundStateChange(owner: LifecycleOwner, action: (Boolean) -> Unit) {
    backgroundListeners.add(action)
    owner.lifecycle.addObserver(BackgroundStateObserver(action))
}

// ---------------------------------------------------------------- lifecycle hooks

private fun Context.doOnEvent(event: Lifecycle.Event, doOnce: Boolean, action: () -> Unit) {
    val lifecycle = (findActivity() as? LifecycleOwner)?.lifecycle ?: return
    lifecycle.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, e: Lifecycle.Event) {
            if (e == Lifecycle.Event.ON_DESTROY) source.lifecycle.removeObserver(this)
            if (e != event) return
            if (doOnce) source.lifecycle.removeObserver(this)
            action()
        }
    })
}

fun Context.doOnDestroy(action: () -> Unit) = doOnEvent(Lifecycle.Event.ON_DESTROY, true, action)

fun Context.doOnPause(doOnce: Boolean = false, action: () -> Unit) = doOnEvent(Lifecycle.Event.ON_PAUSE, doOnce, action)

/** An activity that is already resumed runs the action at once. */
fun Context.doOnResume(doOnce: Boolean = false, action: () -> Unit) = doOnEvent(Lifecycle.Event.ON_RESUME, doOnce, action)

val Activity.isResumed: Boolean
    get() = (this as? LifecycleOwner)?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.RESUMED) == true

/** Starts the intent from the view's EventFragment, or else its EventActivity. */
fun View.startForActivityResult(intent: Intent, callBack: (resultCode: Int, data: Intent?) -> Unit) {
    (findFragment() as? EventFragment)?.startForActivityResult(intent, callBack)
        ?: (findActivity() as? EventActivity)?.startForActivityResult(intent, callBack)
}

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/** Runs now on the main thread, else posts there. */
fun runOnUiThread(action: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) action() else mainHandler.post(action)
}

fun Fragment.runOnUiThread(action: () -> Unit) = com.rentedex.common.android.runOnUiThread(action)

// ---------------------------------------------------------------- web fragment listeners

/** Called after a silent relogin so that web pages reload. */
val fragmentWebChangeListeners = CopyOnWriteArrayList<() -> Unit>()

/** Called when the main tabs are rebuilt so that tab pages add their top head again. */
val fragmentWebTopHeadListeners = CopyOnWriteArrayList<() -> Unit>()

private fun CopyOnWriteArrayList<() -> Unit>.addUntilDestroy(owner: LifecycleOwner, action: () -> Unit) {
    add(action)
    owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) remove(action)
    })
}

fun addFragmentWebListener(owner: LifecycleOwner, action: () -> Unit) = fragmentWebChangeListeners.addUntilDestroy(owner, action)

fun LifecycleOwner.addFragmentWebTopHeadListener(action: () -> Unit) = fragmentWebTopHeadListeners.addUntilDestroy(this, action)

@JvmName("addFragmentWebTopHeadListenerOf")
fun addFragmentWebTopHeadListener(owner: LifecycleOwner, action: () -> Unit) = owner.addFragmentWebTopHeadListener(action)

// ---------------------------------------------------------------- permissions

/**
 * Runs yes once every permission is granted, asking through the activity for the missing ones.
 * no gets the refused ones; without it the next resume shows permissionResumeAction.
 */
fun Context.requirePermission(permissions: Array<String>, no: ((MutableList<String>) -> Unit)? = null, yes: () -> Unit) {
    val missing = permissions.filter { ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED }
    if (missing.isEmpty()) return yes()
    val activity = (findActivity() ?: topActivity) as? ComponentActivity
    if (activity == null) {
        no?.invoke(missing.toMutableList())
        return
    }
    var launcher: ActivityResultLauncher<Array<String>>? = null
    launcher = activity.activityResultRegistry.register(
        "requirePermission${System.nanoTime()}", ActivityResultContracts.RequestMultiplePermissions()
    ) { result ->
        launcher?.unregister()
        isPermissionResume = false
        val refused = missing.filter { result[it] != true }.toMutableList()
        when {
            refused.isEmpty() -> yes()
            no != null -> no(refused)
            else -> permissionResume = true
        }
    }
    isPermissionResume = true
    launcher.launch(missing.toTypedArray())
}

@JvmName("requirePermissionOf")
fun requirePermission(context: Context, permissions: Array<String>, no: ((MutableList<String>) -> Unit)? = null, yes: () -> Unit) =
    context.requirePermission(permissions, no, yes)

@JvmName("requirePermissionVararg")
fun Context.requirePermission(vararg permissions: String, doOnDenied: ((MutableList<String>) -> Unit)? = null, doOnGranted: () -> Unit) =
    requirePermission(arrayOf(*permissions), doOnDenied, doOnGranted)

fun Context.requirePermission(vararg permissions: String, agree: () -> Unit, deny: (() -> Unit)? = null) =
    requirePermission(arrayOf(*permissions), deny?.let { { _: MutableList<String> -> it() } }, agree)

// ---------------------------------------------------------------- resources

/** The context behind a Context, View or Fragment; the app's otherwise. */
private fun contextOf(source: Any?): Context = when (source) {
    is Context -> source
    is View -> source.context
    is Fragment -> source.context ?: appCtx
    else -> appCtx
}

/** 0 when the colour is missing. */
fun Context.getColorSafety(@ColorRes id: Int): Int = runCatching { ContextCompat.getColor(this, id) }.getOrDefault(0)
fun View.getColorSafety(@ColorRes id: Int) = context.getColorSafety(id)
fun Fragment.getColorSafety(@ColorRes id: Int) = contextOf(this).getColorSafety(id)
fun getColorSafety(source: Any?, @ColorRes id: Int) = contextOf(source).getColorSafety(id)
fun getColorSafety(@ColorRes id: Int) = appCtx.getColorSafety(id)

/** null when the drawable is missing. */
infix fun Context.getDrawableSafety(@DrawableRes id: Int): Drawable? = runCatching { ContextCompat.getDrawable(this, id) }.getOrNull()
fun View.getDrawableSafety(@DrawableRes id: Int) = context.getDrawableSafety(id)
fun Fragment.getDrawableSafety(@DrawableRes id: Int) = contextOf(this).getDrawableSafety(id)
fun getDrawableSafety(source: Any?, @DrawableRes id: Int) = contextOf(source).getDrawableSafety(id)
fun getDrawableSafety(@DrawableRes id: Int) = appCtx.getDrawableSafety(id)

fun Context.getColorList(@ColorRes id: Int): ColorStateList? = ContextCompat.getColorStateList(this, id)
fun View.getColorList(@ColorRes id: Int) = context.getColorList(id)
fun getColorList(source: Any?, @ColorRes id: Int) = contextOf(source).getColorList(id)
fun getColorList(@ColorRes id: Int) = appCtx.getColorList(id)

fun View.getString(@StringRes id: Int): String = context.getString(id)
fun getString(source: Any?, @StringRes id: Int): String = contextOf(source).getString(id)
fun getString(@StringRes id: Int): String = appCtx.getString(id)

/** A copy of the drawable drawn in colour (a colour int); null colour leaves it as is. */
fun Context.getFilteredColorDrawable(@DrawableRes id: Int, @ColorInt color: Int?): Drawable? =
    getDrawableSafety(id)?.mutate()?.apply { if (color != null) colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN) }

@JvmName("getFilteredColorDrawableOf")
fun getFilteredColorDrawable(context: Context, @DrawableRes id: Int, @ColorInt color: Int?) = context.getFilteredColorDrawable(id, color)

fun Context.getIntFilteredDrawable(@DrawableRes id: Int, @ColorInt color: Int?) = getFilteredColorDrawable(id, color)

/** A copy of the drawable drawn in the colour resource. */
fun Context.getFilteredDrawable(@DrawableRes id: Int, @ColorRes color: Int) = getFilteredColorDrawable(id, getColorSafety(color))
fun getFilteredDrawable(@DrawableRes id: Int, @ColorRes color: Int) = appCtx.getFilteredDrawable(id, color)
fun getFilteredDrawable(context: Context, drawable: Drawable?, @ColorRes color: Int): Drawable? =
    drawable?.mutate()?.apply { colorFilter = PorterDuffColorFilter(context.getColorSafety(color), PorterDuff.Mode.SRC_IN) }

fun ImageView.setColorFilterSafety(@ColorRes color: Int) = setColorFilter(getColorSafety(color))

/** The drawable drawn at its own size, or its bounds' size, at least 1 px. */
fun Drawable.toBitmap(): Bitmap {
    if (this is BitmapDrawable && bitmap != null) return bitmap
    val width = intrinsicWidth.takeIf { it > 0 } ?: bounds.width().coerceAtLeast(1)
    val height = intrinsicHeight.takeIf { it > 0 } ?: bounds.height().coerceAtLeast(1)
    return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also {
        val old = copyBounds()
        setBounds(0, 0, width, height)
        draw(Canvas(it))
        bounds = old
    }
}

// ---------------------------------------------------------------- sizes

private fun Number.dpToPxInt() = (toFloat() * Resources.getSystem().displayMetrics.density + if (toFloat() < 0) -0.5f else 0.5f).toInt()

val Int.dp get() = dpToPxInt()
val Float.dp get() = dpToPxInt()
fun Int.dp() = dpToPxInt()
fun Float.dp() = dpToPxInt()
fun dp(value: Number) = value.dpToPxInt()

fun Int.dpToPx() = dpToPxInt()
fun Float.dpToPx() = dpToPxInt()
fun dpToPx(value: Number) = value.dpToPxInt()

fun TextView.setTextSp(size: Float) = setTextSize(TypedValue.COMPLEX_UNIT_SP, size)

@JvmName("setTextSpOf")
fun setTextSp(view: TextView, size: Float) = view.setTextSp(size)

var TextView.textSp: Float
    get() = textSize / resources.displayMetrics.scaledDensity
    @JvmName("setTextSpValue") set(value) = setTextSp(value)

/** Margins in px: one value for all sides, two for horizontal and vertical, or all four. */
fun ViewGroup.MarginLayoutParams.margin(left: Int, top: Int = left, right: Int = left, bottom: Int = top) =
    setMargins(left, top, right, bottom)

fun View.margin(left: Int, top: Int = left, right: Int = left, bottom: Int = top) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.margin(left, top, right, bottom)
        layoutParams = it
    }
}

@JvmName("marginOf")
fun margin(view: View, left: Int, top: Int = left, right: Int = left, bottom: Int = top) = view.margin(left, top, right, bottom)

/** Padding in px: one value for all sides, two for horizontal and vertical, or all four. */
fun View.padding(left: Int, top: Int = left, right: Int = left, bottom: Int = top) = setPadding(left, top, right, bottom)

// ---------------------------------------------------------------- view helpers

/** Clips the view to rounded corners of radius px; a negative radius clips to an oval. */
private class RoundOutline(val radius: Float) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        if (radius < 0) outline.setOval(0, 0, view.width, view.height)
        else outline.setRoundRect(0, 0, view.width, view.height, radius)
    }
}

var View.round: Float
    get() = (outlineProvider as? RoundOutline)?.radius ?: 0f
    set(value) {
        outlineProvider = RoundOutline(value)
        clipToOutline = true
    }

fun View.setRound(radius: Number) {
    round = radius.toFloat()
}

@JvmName("setRoundOf")
fun setRound(view: View, radius: Number) = view.setRound(radius)

fun View.setOval() {
    round = -1f
}

@JvmName("setOvalOf")
fun setOval(view: View) = view.setOval()

/** Ignores clicks within interval ms of the last accepted one. */
@JvmOverloads
fun <T : View> T?.throttleFirstClick(interval: Long = 400, action: (T) -> Unit) {
    this?.setOnClickListener(ThrottleFirstListener(interval, action))
}

fun View.safetyRemoveFromParent() {
    (parent as? ViewGroup)?.removeView(this)
}

/** Moves child here from any other parent. */
fun ViewGroup.safetyAddView(child: View, index: Int = -1) {
    if (child.parent == this) return
    child.safetyRemoveFromParent()
    addView(child, index)
}

/** Shows the dialog unless its activity is finishing or gone. */
fun Dialog.safetyShow() {
    val activity = context.findActivity()
    if (activity == null || !(activity.isFinishing || activity.isDestroyed)) show()
}

/** Keeps the window's content above a navigation bar that it is drawn behind. */
private fun Window.handleBottomSafety() {
    decorView.findViewById<View>(android.R.id.content)?.setOnApplyWindowInsetsListener { v, insets ->
        v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, insets.systemWindowInsetBottom)
        insets
    }
}

fun Activity.handleBottomSafety() = window.handleBottomSafety()
fun Dialog.handleBottomSafety() {
    window?.handleBottomSafety()
}

@JvmName("handleBottomSafetyOf")
fun handleBottomSafety(dialog: Dialog) = dialog.handleBottomSafety()

/** Colours each occurrence of key (any case) in the view's text. */
fun highLightRes(view: TextView, key: String?, @ColorRes color: Int) {
    val text = view.text?.toString() ?: return
    if (key.isNullOrEmpty()) return
    val span = SpannableString(text)
    val colorInt = view.getColorSafety(color)
    var start = text.indexOf(key, ignoreCase = true)
    while (start >= 0) {
        span.setSpan(ForegroundColorSpan(colorInt), start, start + key.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        start = text.indexOf(key, start + key.length, true)
    }
    view.text = span
}

/** The first count characters, with "..." when cut. */
fun String.subChar(count: Int) = if (length > count) take(count) + "..." else this

/**
 * Runs action with the flow's value only while the view's FLOW_TAG is still tag, so a reused view
 * drops results meant for an earlier item.
 */
fun <T> View.flowIfTagNotChange(flow: FlowAble<T>, tag: Any?, action: (T) -> Unit) {
    setTag(R.id.FLOW_TAG, tag)
    flow.observe(Dispatchers.Main) { if (getTag(R.id.FLOW_TAG) == tag) action(it) }
}

@JvmName("flowIfTagNotChangeOf")
fun <T> flowIfTagNotChange(view: View, flow: FlowAble<T>, tag: Any?, action: (T) -> Unit) = view.flowIfTagNotChange(flow, tag, action)

// ---------------------------------------------------------------- keyboard

private val Context.inputManager get() = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager

fun View.hideKeyboard() {
    context.inputManager?.hideSoftInputFromWindow(windowToken, 0)
}

@JvmName("hideKeyboardOf")
fun hideKeyboard(view: View) = view.hideKeyboard()

fun EditText.focusAndShowInput() {
    requestFocus()
    post { context.inputManager?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT) }
}

@JvmName("focusAndShowInputOf")
fun focusAndShowInput(editText: EditText) = editText.focusAndShowInput()

// ---------------------------------------------------------------- glide

/** Models whose local file failed to decode; the file was deleted, so the next load skips the memory cache. */
val blackList: MutableMap<String, Boolean> = ConcurrentHashMap()

/** An http url with headers becomes a MyGlideUrl carrying them. */
private fun Any?.withHeaders(headers: Map<String, String>?): Any? =
    if (headers != null && this is String && startsWith("http")) MyGlideUrl(this, GlideHeaders(headers)) else this

/**
 * Loads model into the view on the main thread. memoryCache, when given, is the [width, height]
 * the image is decoded and cached at. Results reach loadListener only while the view's FLOW_TAG
 * is still tag (the model by default).
 */
@JvmOverloads
fun ImageView.glide(
    model: Any?,
    options: BaseRequestOptions<*>? = null,
    headers: Map<String, String>? = null,
    loadListener: RequestListener<Drawable>? = null,
    memoryCache: Array<Int>? = null,
    tag: Any? = null
) {
    val finalTag = tag ?: model
    setTag(R.id.FLOW_TAG, finalTag)
    var finalOptions = options
    if (memoryCache != null && memoryCache.size >= 2) {
        finalOptions = RequestOptions().apply(finalOptions ?: RequestOptions()).override(memoryCache[0], memoryCache[1])
    }
    if (blackList.remove(model.toString()) == true) {
        finalOptions = RequestOptions().apply(finalOptions ?: RequestOptions()).skipMemoryCache(true)
    }
    runOnUiThread { GlideImageTarget(this, model.withHeaders(headers), finalOptions, finalTag, loadListener)() }
}

@JvmName("glideOf")
fun glide(view: ImageView, model: Any?) = view.glide(model)

/** Shows placeholder while loading and when the load fails. */
@JvmOverloads
fun ImageView.glide(model: Any?, placeholder: Drawable?, headers: Map<String, String>? = null, loadListener: RequestListener<Drawable>? = null) =
    glide(model, RequestOptions.placeholderOf(placeholder).error(placeholder), headers, loadListener)

/** Loads model into this target on the main thread. */
@Suppress("UNCHECKED_CAST")
fun <T> Target<T>.glide(
    context: Context,
    model: Any?,
    options: BaseRequestOptions<*>? = null,
    headers: Map<String, String>? = null,
    loadListener: RequestListener<T>? = null
) {
    val ref = Ref.ObjectRef<Any?>().apply { element = model.withHeaders(headers) }
    runOnUiThread { GlideIntoTarget(context, ref, options, loadListener as RequestListener<Any>?, this as Target<Any>)() }
}

// ---------------------------------------------------------------- files

/** [width, height] of the image file, 0 when unreadable. */
fun getImgSize(path: String): IntArray {
    val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    BitmapFactory.decodeFile(path, options)
    return intArrayOf(options.outWidth.coerceAtLeast(0), options.outHeight.coerceAtLeast(0))
}

/**
 * A file path for the uri: the path of a file uri, the media store's path of a content uri, or
 * else a copy of the content in the cache dir. "" when there is none.
 */
fun Uri?.getFileTruePath(): String {
    val uri = this ?: return ""
    if (uri.scheme == null || uri.scheme == "file") return uri.path ?: ""
    val resolver = appCtx.contentResolver
    runCatching {
        resolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0)?.takeIf { path -> File(path).canRead() }?.let { path -> return path }
        }
    }
    return runCatching {
        val name = resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        } ?: uri.lastPathSegment ?: "${System.currentTimeMillis()}"
        val file = File(appCtx.getSuitCacheDir(), File(name).name)
        resolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        file.absolutePath
    }.getOrDefault("")
}

/** A plain path stays as it is; a uri string is resolved like a Uri. */
fun String?.getFileTruePath(): String = when {
    this == null -> ""
    contains("://") -> Uri.parse(this).getFileTruePath()
    else -> this
}

@JvmName("getFileTruePathOf")
fun getFileTruePath(uri: Uri?) = uri.getFileTruePath()

@JvmName("getFileTruePathOfString")
fun getFileTruePath(path: String?) = path.getFileTruePath()
