/*
 * A vertical LinearLayout that inflates a title bar (fake status bar, back/close controls, title,
 * left and right slots) and inserts it as child 0, ahead of any content children. Changes to
 * visibility, title position or right-side items end in dealTitlePaddingVisible, which waits until
 * layout has finished and then sets the title container's margins from the measured widths of the
 * side views. bringTitleToFloat and unBringTitleToFloat move the bar into a wrapping
 * RelativeLayout above the content and back again. In landscape on non-pad devices, vertical drags
 * collapse or expand the bar through showTitleBar. The float, paused and anim flags,
 * titleBarOriginHeight and the default colors are shared by these paths.
 */
package com.rentedex.lib_titlebar

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewTreeLifecycleOwner

import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.dp
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.isPad
import com.rentedex.common.android.isRTL
import com.rentedex.common.android.safetyAddView
import com.rentedex.common.log.logD
import com.rentedex.common.utils.LinearGradientColorUtils

import org.json.JSONArray

import kotlin.math.abs
import kotlin.math.max

/**
 * Adds the inflated bar as child 0, so content declared inside this layout in XML follows it
 * vertically. Every other child gets childMargin as its horizontal margins.
 */
class TitledLinearLayout : LinearLayout {
    val fakeStatusBar: FakeStatusHolder
    val titleBar: RelativeLayout
    val backTv: TextView
    val backLL: LinearLayout//左侧返回tv和ll
    val closeLL: LinearLayout
    val orientationLL: LinearLayout//横竖屏切换
    val closeIv: ImageView
    val closeTv: TextView
    val backIv: ImageView//返回按钮
    private var meHead: FrameLayout//添加头像用的container，如添加头像请调用addTopHead
    val titleContainer: RelativeLayout //title的container层
    val leftLL: LinearLayout//左侧自定义布局
    val rightLL: LinearLayout//右侧自定义布局
    val divider: View
    val actionContent: LinearLayout//和titleContainer同级的中间内容布局
    /**
     * Inflated without attaching, so init can add it at index 0. In float mode it becomes a
     * sibling of this view inside a wrapper instead.
     */
    private var root: LinearLayout =
        LayoutInflater.from(context).inflate(R.layout.layout_title_bar, this, false) as LinearLayout
    /**
     * Y of the last ACTION_DOWN. It is not updated on moves, so each move is measured from the
     * touch-down point.
     */
    private var lastY = -1f
    /**
     * Created on first read and inserted at index 0 of rightLL, ahead of items already there.
     * Margins are then recomputed because rightLL has grown. After reset sets it to null, the next
     * read creates a new view.
     */
    var rightDefaultTv: TextView? = null
        get() {
            if (field == null) {
                field = getRightTvInstance()
                rightLL.addView(field, 0)
                dealTitlePaddingVisible()
            }
            return field
        }
    /**
     * True only while the TranslateAnimation in showTitleBar runs. It stops a new collapse or
     * expand from starting mid-animation.
     */
    private var anim = false
    /**
     * Built lazily in the same way as rightDefaultTv. Whichever default is read last sits at index
     * 0 of rightLL.
     */
    var rightDefaultIv: ImageView? = null
        get() {
            if (field == null) {
                field = getRightIvInstance()
                rightLL.addView(field, 0)
                dealTitlePaddingVisible()
            }
            return field
        }
    /**
     * While floating, hides the detached bar when the lifecycle pauses and shows it again on
     * resume. It is registered only in bringTitleToFloat and removed in unBringTitleToFloat.
     */
    private val floatObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun onPause() {
            if (float) {
                root.visibility = GONE
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResume() {
            if (float) {
                root.visibility = VISIBLE
            }
        }
    }
    /**
     * Setting the current value again does nothing. Values other than MIDDLE and Start change no
     * rules and only trigger a margin recompute.
     */
    var titlePosition = MIDDLE
        set(value) {
            if (field == value) return
            field = value
            when (field) {
                MIDDLE -> {
                    backLL.visibility = VISIBLE
                    val titleParams = (titleContainer.layoutParams as RelativeLayout.LayoutParams)
                    // The two layout rules are swapped by hand. Leaving ALIGN_PARENT_START in
                    // place while adding CENTER_IN_PARENT would keep the title pinned to the start
                    // edge.
                    titleParams.removeRule(RelativeLayout.ALIGN_PARENT_START)
                    (titleContainer.layoutParams as RelativeLayout.LayoutParams).addRule(
                        RelativeLayout.CENTER_IN_PARENT,
                        RelativeLayout.TRUE
                    )
                    titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                }
                Start -> {
                    // Start mode hides the back control, so the title alone takes the start edge,
                    // at the larger leftTitleTvDefSize.
                    backLL.visibility = GONE
                    val titleParams = (titleContainer.layoutParams as RelativeLayout.LayoutParams)
                    titleParams.removeRule(RelativeLayout.CENTER_IN_PARENT)
                    (titleContainer.layoutParams as RelativeLayout.LayoutParams).addRule(
                        RelativeLayout.ALIGN_PARENT_START,
                        RelativeLayout.TRUE
                    )
                    titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, leftTitleTvDefSize)
                }
            }
            // Centering depends on both sides' widths, so margins are recalculated after every
            // position change.
            dealTitlePaddingVisible()
        }
    /**
     * Public but normally changed through bringTitleToFloat and unBringTitleToFloat. Setting it
     * directly moves no views.
     */
    var float = false
    /**
     * When false, dispatchTouchEvent ignores drags, so the bar cannot be collapsed by sliding.
     */
    var slideShowWhenHide = true
    /**
     * The expanded height in px. It is the target of every show, and also the drag distance that
     * triggers one.
     */
    private var titleBarOriginHeight = dpToPx(45)
    /**
     * Looked up on every access rather than cached.
     */
    val titleTv: TextView get() = titleContainer.findViewById(R.id.title_tv)
    /**
     * Only stored here, and cleared to null by reset.
     */
    var rightButtons: JSONArray? = null
    var leftButtons: JSONArray? = null

    /**
     * 头部是否暂停
     */
    var paused = false

    /**
     * 间距，用来适配
     */
    private var childMargin = 0f

    /**
     * 背景色
     */
    private var defBgColor = context?.getColorSafety(R.color.bg_l1_default) ?: 0

    /**
     * 背景渐变
     */
    var defBgDrawable: Drawable =
        LinearGradientColorUtils.analysisColor("linear-gradient(0deg, rgba(255, 255, 255, 0.00) 0%, rgba(244, 240, 251, 0.62) 62.28%, #EFFDFF 100%)")
        set(value) {
            field = value
            root.background = field
            titleBar.setBackgroundColor(context?.getColorSafety(R.color.liner_fill_otherfold_start) ?: 0)
            fakeStatusBar.setStatusColor(context?.getColorSafety(R.color.liner_fill_otherfold_start) ?: 0)
        }

    /**
     * 显示的字体色
     */
    private var defTextColor = context?.getColorSafety(titleDefColorRes) ?: 0

    /**
     * MIDDLE and Start are the values titlePosition understands. topHeadImage is a single factory
     * shared by every instance, and addTopHead draws nothing while it is null.
     */
    companion object {
        const val MIDDLE = 0
        const val Start = 1
        val titleDefColorRes = R.color.text_ultrastrong
        const val leftTitleTvDefSize = 22f

        /**
         * 自动为标题栏生成头像，请为这个变量赋值
         */
        var topHeadImage: ((appId: String) -> AppCompatImageView)? = null
    }

    /**
     * Skips initAttrs, so the XML-driven defaults (no divider, zero childMargin) apply.
     */
    constructor(context: Context) : super(context)

    /**
     * Property initializers and init run before this body, so initAttrs can rely on every view
     * being bound.
     */
    constructor(context: Context, set: AttributeSet?) : super(context, set) {
        initAttrs(set)
    }

    constructor(context: Context, set: AttributeSet?, def: Int) : super(context, set, def) {
        initAttrs(set)
    }

    constructor(context: Context, set: AttributeSet, def: Int, defRes: Int) : super(
        context,
        set,
        def,
        defRes
    ) {
        initAttrs(set)
    }

    /**
     * Also runs before the bodies of the secondary constructors. This is why the views are bound
     * before initAttrs reads attributes.
     */
    init {
        context?.let { setBackgroundColor(it.getColorSafety(R.color.bg_l1_default)) }
        fakeStatusBar = FakeStatusHolder(root.findViewById(R.id.fake_status_bar), defBgColor)
        // Sizes the fake status bar to the platform's status bar height, read through the
        // application's resources.
        fakeStatusBar.view.layoutParams.height =
            BaseApplication.instance.applicationContext.resources.getDimension(
                BaseApplication.instance.applicationContext.resources
                    .getIdentifier("status_bar_height", "dimen", "android")
            ).toInt()
        titleBar = root.findViewById(R.id.title_bar)
        backTv = titleBar.findViewById(R.id.action_back_text)
        backLL = titleBar.findViewById(R.id.action_back_ll)
        closeLL = titleBar.findViewById(R.id.action_close_ll)
        orientationLL = titleBar.findViewById(R.id.action_orientation_ll)
        closeIv = titleBar.findViewById(R.id.action_close_img)
        closeTv = titleBar.findViewById(R.id.action_close_text)
        backIv = titleBar.findViewById(R.id.action_title_back)
        meHead = titleBar.findViewById(R.id.me_head)
        backTv.visibility = GONE
        closeIv.visibility = VISIBLE
        closeTv.visibility = GONE
        meHead.visibility = GONE
        titleContainer = titleBar.findViewById(R.id.action_title_container)
        leftLL = titleBar.findViewById(R.id.action_left)
        rightLL = titleBar.findViewById(R.id.action_right)
        divider = titleBar.findViewById(R.id.divider)
        actionContent = titleBar.findViewById(R.id.action_content_ll)
        // The back arrow image points one way, so it is rotated 180 degrees for right-to-left
        // layouts.
        if (isRTL()) {
            backIv.rotation = 180f
        }
        backTv.setTextColor(defTextColor)
        closeTv.setTextColor(defTextColor)
        backIv.setColorFilter(defTextColor)
        closeIv.setColorFilter(defTextColor)
        anim = false
        // Index 0 makes the overridden addView skip childMargin, so the bar itself gets no side
        // margins.
        addView(root, 0)
        orientation = VERTICAL
        dealTitlePaddingVisible()
    }

    /**
     * Reads every attribute first and recycles the TypedArray, then applies them to the views
     * bound in init.
     */
    private fun initAttrs(attributeSet: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.TitledLinearLayout)
        val leftImgRes = typedArray.getResourceId(R.styleable.TitledLinearLayout_left_img, 0)
        val leftTextRes = typedArray.getResourceId(R.styleable.TitledLinearLayout_left_text, 0)
        val rightTextRes = typedArray.getResourceId(R.styleable.TitledLinearLayout_right_text, 0)
        val titleTextRes = typedArray.getResourceId(R.styleable.TitledLinearLayout_title_text, 0)
        val titleBgRes = typedArray.getResourceId(R.styleable.TitledLinearLayout_title_bg, 0)
        val showDivider = typedArray.getBoolean(R.styleable.TitledLinearLayout_title_divider, false)
        childMargin = typedArray.getDimension(R.styleable.TitledLinearLayout_title_childMargin, 0f)
        typedArray.recycle()

        if (leftImgRes != 0) {
            backIv.setImageResource(leftImgRes)
        }
        if (leftTextRes != 0) {
            backTv.visibility = VISIBLE
            backTv.text = resources.getString(leftTextRes)
        }
        if (rightTextRes != 0) {
            // Reading rightDefaultTv creates it and inserts it into rightLL if it does not exist
            // yet.
            rightDefaultTv?.visibility = VISIBLE
            rightDefaultTv?.text = resources.getString(rightTextRes)
        }
        if (titleTextRes != 0) {
            titleTv.text = resources.getString(titleTextRes)
        }
        divider.visibility = if (showDivider) VISIBLE else GONE
        // Falls back to bg_l1_default when title_bg is unset. The same color goes to both the bar
        // and the fake status bar, so they match.
        val color = if (titleBgRes == 0) context?.getColorSafety(R.color.bg_l1_default) ?: return else context?.getColorSafety(titleBgRes) ?: return
        titleBar.setBackgroundColor(color)
        fakeStatusBar.view.setBackgroundColor(color)
    }

    /**
     * Returns the bar to its default look. Floating is undone first so root is back inside this
     * layout before its views are changed. closeLL becomes visible only when isTabVisible is true;
     * null and false both hide it.
     */
    fun reset(isTabVisible: Boolean? = null) {
        unBringTitleToFloat()
        leftLL.removeAllViews()
        rightLL.removeAllViews()
        // Nulled so later reads of the defaults create fresh views, since rightLL was just
        // emptied.
        rightDefaultTv = null
        rightDefaultIv = null
        setDefBgColor(context?.getColorSafety(R.color.bg_l1_default) ?: 0)
        setDefTextColor(context?.getColorSafety(titleDefColorRes) ?: 0)
        titleTv.setTextColor(defTextColor)
        titleTv.text = ""
        logD { "visible when reset" }
        // Set after setDefBgColor, which may have hidden the divider.
        divider.visibility = VISIBLE
        titlePosition = MIDDLE
        backLL.visibility = VISIBLE
        closeLL.visibility = if (isTabVisible == true) {
            VISIBLE
        } else {
            GONE
        }
        fakeStatusBar.view.visibility = VISIBLE
        titleBar.visibility = VISIBLE
        titleContainer.visibility = VISIBLE
        root.visibility = VISIBLE
        meHead.visibility = GONE
        rightButtons = null
        leftButtons = null
        slideShowWhenHide = true
        showTitleBarNoAnim(true)
    }

    /**
     * Shorthand for a dark background (black by default) with white text and icons.
     */
    fun setForceDark(color: Int = Color.BLACK) {
        setDefBgColor(color)
        setDefTextColor(Color.WHITE)
    }

    /**
     * Jumps straight to the expanded or collapsed height. On pads a hide request leaves the height
     * unchanged.
     */
    fun showTitleBarNoAnim(show: Boolean) {
        val layoutParams = titleBar.layoutParams
        if (show) {
            layoutParams.height = titleBarOriginHeight
        } else {
            if (!context.isPad) layoutParams.height = 0
        }
        titleBar.layoutParams = layoutParams
    }

    /**
     * Returns early while an animation runs or when the bar is already at the target height.
     * Example with a 135px origin height, showing: fromY=-135 and toY=0. The height animates 0→135
     * while the view slides from -135 to 0. Hiding reverses this: height 135→0 and slide 0→-135.
     */
    private fun showTitleBar(show: Boolean) {
        if (anim) return
        if (show && titleBar.height == titleBarOriginHeight) return
        if (!show && titleBar.height == 0) return
        var fromY = (0 - titleBarOriginHeight).toFloat()
        val toY: Float
        if (show) {
            toY = 0f
        } else {
            toY = fromY
            fromY = 0f
        }

        (ValueAnimator.ofInt(abs(toY).toInt(), abs(fromY).toInt()).apply {
            duration = 300
            interpolator = LinearInterpolator()
            addUpdateListener {
                titleBar.layoutParams = titleBar.layoutParams.apply {
                    height = it.animatedValue as Int
                }
            }
        } to TranslateAnimation(0f, 0f, fromY, toY).apply {
            // Applies the starting translation before the first frame, so the bar does not flash
            // at its final position.
            fillBefore = true
            duration = 300
            interpolator = LinearInterpolator()
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    anim = true
                }

                override fun onAnimationEnd(animation: Animation?) {
                    anim = false
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }

            })
        }).also {
            // The translation and the height animation start together with the same 300ms linear
            // timing, so slide and resize stay in step.
            titleBar.startAnimation(it.second)
            it.first.start()
        }

    }


    /**
     * 添加头像，请在外部调用请赋值topHeadImage
     */
    fun addTopHead(appIdUrl: String) {
        // Only one head is drawn, and only when topHeadImage is set. The visibility below is
        // updated on both paths, so a null result hides the container.
        val addView = topHeadImage?.invoke(appIdUrl)
        addView?.let {
            meHead.safetyAddView(it)
            if (titlePosition == Start) {
                (titleContainer.layoutParams as RelativeLayout.LayoutParams).marginStart = dpToPx(48)
            }
        }
        meHead.visibility = if (addView != null) VISIBLE else GONE
        dealTitlePaddingVisible()
    }

    /**
     * 按钮增加左右间隔
     */
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        // Margins are filled after super.addView by mutating the same params object, so they take
        // effect at the next layout. Only zero margins are replaced. Index 0, the bar's slot, is
        // skipped, while the default index -1 is not.
        super.addView(child, index, params)
        if (index != 0) {
            if (((params as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0) == 0) {
                (params as? ViewGroup.MarginLayoutParams)?.leftMargin = childMargin.toInt()
            }
            if (((params as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0) == 0) {
                (params as? ViewGroup.MarginLayoutParams)?.rightMargin = childMargin.toInt()
            }
        }
    }

    /**
     * Floating: a new RelativeLayout replaces this view in its parent (appended at the end) and
     * receives the fragmentTag. Root then moves into the wrapper above this view, with transparent
     * backgrounds. When paused, only the flag is set and no views move.
     */
    fun bringTitleToFloat() {
        if (float) return
        float = true
        if (paused) return
        val parent = parent as? ViewGroup ?: return
        removeView(root)
        parent.removeView(this)
        val layout = RelativeLayout(context).also {
            it.setTag(com.rentedex.common.R.id.fragmentTag, getTag(com.rentedex.common.R.id.fragmentTag))
        }
        parent.addView(layout)
        layout.addView(this)
        // Root's parent is checked again after removeView(root), in case it was still attached
        // elsewhere.
        root.parent?.let {
            (it as ViewGroup).removeView(root)
        }
        layout.addView(root)
        root.setBackgroundColor(Color.TRANSPARENT)
        root.bringToFront()
        titleBar.setBackgroundColor(Color.TRANSPARENT)
        divider.visibility = GONE
        fakeStatusBar.view.setBackgroundColor(Color.TRANSPARENT)
        parent.requestLayout()
        ViewTreeLifecycleOwner.get(this)?.let {
            it.lifecycle.addObserver(floatObserver)
        }
    }

    /**
     * Undoes bringTitleToFloat only if the current parent is a RelativeLayout that also holds
     * root. Otherwise it just clears the flag. This view is re-added at the end of the outer
     * parent, and root at index 0 of this view.
     */
    fun unBringTitleToFloat() {
        if (!float) return
        float = false
        if (paused) return
        val layout = (parent as? RelativeLayout)?.takeIf { root.parent == it } ?: return
        val parent = layout.parent as? ViewGroup ?: return
        parent.removeView(layout)
        layout.removeView(this)
        layout.removeView(root)
        parent.addView(this)
        this.addView(root, 0)
        parent.requestLayout()
        ViewTreeLifecycleOwner.get(this)?.let {
            it.lifecycle.removeObserver(floatObserver)
        }
    }

    /**
     * Margins depend on measured widths. The fix therefore runs now only when this view is laid
     * out with no layout pending; otherwise a one-shot listener runs it after the next layout.
     * Each deferred call adds its own listener.
     */
    fun dealTitlePaddingVisible() {
        fun realFix() {
            // Any custom left content replaces the title entirely. leftLL is moved to the front
            // with 8dp start margin, or 2dp when a head is shown.
            if (leftLL.childCount > 0) {
                titleContainer.visibility = GONE
                (leftLL.layoutParams as RelativeLayout.LayoutParams).marginStart =
                    if (meHead.visibility == GONE) dpToPx(8) else dpToPx(2)
                leftLL.bringToFront()
            } else {
                titleContainer.visibility = VISIBLE
                // A visible back or close control with zero width is not measured yet, so margins
                // are left as they are rather than computed from a zero.
                if (backLL.visibility != VISIBLE || backLL.width != 0) {
                    if (closeLL.visibility != VISIBLE || closeLL.width != 0) {
                        // Example in MIDDLE: back 40px visible, close gone, rightLL 90px, no
                        // orientation items. marginEnd=90, sideMargin=max(90,40)=90, so both
                        // margins are 90 and the title stays centered.
                        var marginEnd = (if (closeLL.visibility == VISIBLE) closeLL.width else 0) +
                                (if (rightLL.childCount > 0) rightLL.width else 0) +
                                (if (orientationLL.childCount > 0) orientationLL.width else 0)
                        // 非居左时两侧取相同的边距
                        var sideMargin = 0
                        if (titlePosition != Start) {
                            if (titlePosition == MIDDLE) {
                                sideMargin = max(
                                    marginEnd,
                                    (if (backLL.visibility == VISIBLE) backLL.width else 0) + (if (leftLL.childCount > 0) leftLL.width else 0)
                                )
                            } else {
                                sideMargin = max(
                                    marginEnd,
                                    (if (backLL.visibility == VISIBLE) backLL.width else 0)
                                )
                            }
                            marginEnd = sideMargin
                        }
                        // A visible head reserves 48dp at the start. In Start mode without a head,
                        // sideMargin stays 0, so the title sits flush at the start.
                        val marginStart = if (meHead.visibility == VISIBLE) dp(48) else sideMargin
                        (titleContainer.layoutParams as RelativeLayout.LayoutParams).also {
                            it.marginEnd = marginEnd
                            it.marginStart = marginStart
                            titleContainer.layoutParams = it
                        }
                    }
                }
            }
        }
        if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
            realFix()
        } else {
            addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int,
                ) {
                    // Removed before realFix runs, so each registration fires once.
                    v.removeOnLayoutChangeListener(this)
                    realFix()
                }

            })
        }
    }

    /**
     * Returns an unattached view with LinearLayout params, for use in rightLL. Its color is taken
     * from defTextColor at creation; setDefTextColor recolors it later only if it is inside
     * rightLL.
     */
    fun getRightTvInstance(): TextView {
        return TextView(context).apply {
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT).also {
                it.gravity = Gravity.CENTER_VERTICAL
            }
            setPadding(dpToPx(5), 0, dpToPx(5), 0)
            setTextColor(defTextColor)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            gravity = Gravity.CENTER
            typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        }
    }

    /**
     * Fixed at 41dp wide and the full bar height. The padding leaves the icon area inside that
     * box.
     */
    fun getRightIvInstance(): ImageView {
        return ImageView(context).apply {
            layoutParams = LayoutParams(dpToPx(41), LayoutParams.MATCH_PARENT).also {
                it.gravity = Gravity.CENTER_VERTICAL
            }
            //上下10.5dp ， 左右8.5dp
            setPadding(dpToPx(8.5f), dpToPx(10.5f), dpToPx(8.5f), dpToPx(10.5f))
        }

    }

    /**
     * Only in landscape on non-pad devices, and only when not floating. A drag longer than the
     * bar's height shows the bar when moving down and hides it when moving up. Repeated moves are
     * harmless because showTitleBar returns early. Events are always passed on to super and never
     * consumed here.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
            && !context.isPad
        ) {
            if (slideShowWhenHide && !float) {
                when (ev.action) {
                    MotionEvent.ACTION_DOWN -> {
                        lastY = ev.y
                    }
                    MotionEvent.ACTION_MOVE -> {
                        if (abs(ev.y - lastY) > titleBarOriginHeight) {
                            showTitleBar(ev.y > lastY)
                        }
                    }
                }
            }
            return super.dispatchTouchEvent(ev)
        } else {
            return super.dispatchTouchEvent(ev)
        }

    }

    /**
     * Leaving landscape restores the full height, so a bar collapsed by dragging comes back. A
     * null configuration is only passed to super.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        newConfig?.orientation?.let {
            if (it != Configuration.ORIENTATION_LANDSCAPE) {
                showTitleBarNoAnim(true)
            }
        } ?: run {
            super.onConfigurationChanged(newConfig)
            return
        }
        super.onConfigurationChanged(newConfig)

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    fun getDefTextColor(): Int = defTextColor

    /**
     * 设置字体和图片颜色
     */
    fun setDefTextColor(defTextColor: Int) {
        // Recolors the back/close text and icons, the title, and every TextView or ImageView
        // directly in rightLL. The fake status bar gets the bitwise inverse, which also flips
        // alpha: white 0xFFFFFFFF becomes 0x00000000.
        this.defTextColor = defTextColor
        backTv.setTextColor(defTextColor)
        closeTv.setTextColor(defTextColor)
        backIv.setColorFilter(defTextColor)
        closeIv.setColorFilter(defTextColor)
        titleTv.setTextColor(defTextColor)
        fakeStatusBar.setStatusTextStyleByColor(defTextColor.inv())
        rightLL.children.forEach {
            (it as? TextView)?.setTextColor(defTextColor)
            (it as? ImageView)?.setColorFilter(defTextColor)
        }
    }

    /**
     * The last color passed to setDefBgColor, or bg_l1_default.
     */
    fun getDefBgColor(): Int = defBgColor

    /**
     * Any color other than bg_l1_default hides the divider. Returning to that color does not show
     * it again; reset does.
     */
    fun setDefBgColor(defBgColor: Int) {
        this.defBgColor = defBgColor
        titleBar.setBackgroundColor(defBgColor)
        fakeStatusBar.setStatusColor(defBgColor)
        //只有这个颜色，才能有分割线
        if (defBgColor != context?.getColorSafety(R.color.bg_l1_default)) {
            divider.visibility = GONE
        }

    }

    /**
     * Close width is part of the title's end margin, so margins are recomputed.
     */
    fun setCloseVisible(visible: Int) {
        closeLL.visibility = visible
        dealTitlePaddingVisible()
    }

}
