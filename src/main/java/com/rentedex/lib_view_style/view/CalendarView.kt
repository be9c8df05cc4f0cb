/*
 * Draws a month calendar that the user can swipe between months and tap to pick a day, with an
 * optional "unlimited" toggle that reports no date at all. setTime seeds the selected and shown
 * dates, then setData rebuilds a 3×42 grid of Day cells for the previous, shown and next month.
 * onDraw paints the title, arrows, week row, highlights and day numbers; drawDecorateDate also
 * stores each cell's clickRect, which the tap handler reads. Drags move offsetX, and animaTo
 * slides it to a full page or back to zero. When the slide ends, showCalendar moves one month and
 * setData rebuilds the grid; setData also reports changes through the callback.
 */
package com.rentedex.lib_view_style.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.getDrawableSafety
import com.rentedex.common.android.getFilteredDrawable
import com.rentedex.common.android.getString
import com.rentedex.common.android.getTopActivity
import com.rentedex.common.android.toBitmap
import com.rentedex.common.utils.formatDate
import com.rentedex.lib_view_style.R
import java.util.Calendar
import java.util.Date

/**
 * The three pages sit side by side horizontally, each mWith wide; offsetX shifts all of them
 * together.
 */
class CalendarView : View {
    private var animator: ValueAnimator? = null
    private var callBack: ((Long?) -> Unit)? = null
    /**
     * Changing this or minDate does not rebuild the grid; it takes effect at the next setData
     * call, for example through setTime or a month swipe.
     */
    var maxDate: Long? = null       //最大可选日期的时间戳，默认没有限制
    var minDate: Long? = null       //最小可选日期的时间戳，默认没有限制

    /**
     * Written by measureWidth. It is also the page width used for swipe distances, the swipe
     * thresholds (half of it) and the cell columns.
     */
    var mWith = 0                   //控件宽度
    var mHeight = 0                 //控件高度

    /**
     * unlimitedRectF only gets bounds in drawIcon while this is true, so until then the unlimited
     * tap area is empty and cannot be hit.
     */
    var showUnlimited = false       //显示日期选择，不限制功能
    /**
     * While true, selectCalendar points at a date no cell matches, the selection highlight is
     * hidden and the callback receives null.
     */
    private var selectUnlimited = false     //不限制选项是否选中
    /**
     * Recomputed for each month in setData as DAY_OF_WEEK of the 1st minus 1, so it is the number
     * of leading cells taken from the previous month; a month starting on Wednesday (4) gives 3.
     */
    private var offsetDate = 0      //当前显示月日历开始日，0：周日；1：周一
    /**
     * Only its year and month matter: setData works on a copy moved to day 1.
     */
    private val showCalendar = Calendar.getInstance()   //当前显示日历
    private val selectCalendar = Calendar.getInstance() //当前选中日期
    /**
     * Horizontal drag offset in pixels. 0 centres the shown month, +mWith shows the previous month
     * fully, and -mWith shows the next month.
     */
    private var offsetX = 0f                //当前偏移量
    /**
     * Last timestamp sent to the callback. setTime resets it to 0 so that the next tap reports
     * even a date equal to the old one.
     */
    private var oldSelectTime = 0L
    private val titlePaint by lazy { Paint() }    //日历月份标题
    private val iconPaint by lazy { Paint() }     //日历切换按钮
    private val datePaint by lazy { Paint() }     //日历日期
    private val selectPaint by lazy { Paint() }     //选中高亮
    /**
     * White dot drawn on a cell that is both today and selected, so it stays visible on the
     * highlight fill.
     */
    private val pointPaint by lazy {
        Paint().apply {
            isAntiAlias = true
            color = Color.WHITE
        }
    }

    /**
     * Index 0 is the previous month, 1 the shown month and 2 the next. Each page is row-major:
     * cell index = week row × 7 + column, for 6 rows.
     */
    private val dates: Array<Array<Day>> = Array(3) { Array(6 * 7) { Day(0, 0, 0, 0, RectF()) } }// 三个月的日期：last, current, next
    private var titlePadding = dpToPx(18)// 日历周标题距离月份标题距离
    var unlimitedText = ""
    /**
     * rightRectF, leftRectF and unlimitedRectF get their bounds in drawIcon and are read by the
     * tap handler, so they stay empty until the first draw.
     */
    val rightRectF = RectF()
    val leftRectF = RectF()
    val unlimitedRectF = RectF()
    /**
     * onDown returns true so that the detector keeps receiving the rest of each gesture.
     */
    private val gestureDetector by lazy {
        GestureDetector(context, object : GestureDetector.OnGestureListener {
            override fun onShowPress(e: MotionEvent) {}
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                // Only the shown page is hit-tested. Its clickRects hold unshifted positions,
                // which match the screen when offsetX is 0.
                dates[1].forEach {
                    if (it.clickable && it.clickRect.contains(e.x, e.y)) {
                        selectCalendar.set(it.year, it.month, it.day)
                        // A clickable cell always belongs to the shown month, so moving
                        // showCalendar here keeps the same month on screen.
                        showCalendar.set(it.year, it.month, it.day)
                        selectUnlimited = false
                        // Rebuilds the grid so the highlight moves, and reports the new timestamp
                        // if it differs from oldSelectTime.
                        setData(true)
                        postInvalidate()
                        return true
                    }
                }
                // The arrows only work when the target month has at least one selectable day.
                // Animating to a full page makes onAnimationEnd change the month.
                if (leftRectF.contains(e.x, e.y) && hasClick(dates[0])) {
                    animaTo(mWith.toFloat())
                    return true
                }
                if (rightRectF.contains(e.x, e.y) && hasClick(dates[2])) {
                    animaTo(-mWith.toFloat())
                    return true
                }
                if (unlimitedRectF.contains(e.x, e.y)) {
                    // Toggling on parks the selection at a date far from any shown month. Toggling
                    // off selects the current moment.
                    selectUnlimited = !selectUnlimited
                    if (selectUnlimited) {
                        selectCalendar.set(0, 0, 0)
                    } else {
                        selectCalendar.timeInMillis = System.currentTimeMillis()
                    }
                    setData(true)
                    postInvalidate()
                    return true
                }
                return false
            }

            override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                // distanceX is the previous position minus the current one, so subtracting makes
                // the pages follow the finger. The value is not clamped.
                offsetX -= distanceX
                postInvalidate()
                return true
            }

            override fun onLongPress(e: MotionEvent) {}

            override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                // A rightward fling (positive velocity) goes to the previous month, a leftward one
                // to the next. If that month has no selectable day, the pages snap back to 0.
                if (velocityX > 0 && hasClick(dates[0])) {
                    animaTo(mWith.toFloat())
                    return true
                } else if (velocityX < 0 && hasClick(dates[2])) {
                    animaTo(-mWith.toFloat())
                    return true
                }
                animaTo(0f)
                return true
            }

            override fun onDown(e: MotionEvent): Boolean {
                return true
            }

        })
    }
    private var fontColor = 0
    private var fontGrayColor = 0
    private var mainColor = 0
    private var selectDrawable: Drawable? = null
    private var unSelectDrawable: Drawable? = null
    private var titleHeight = 0
    private var fontSize = 0


    constructor(context: Context) : this(context, null, 0, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)

    /**
     * Every shorter constructor lands here. A null context makes the elvis below throw
     * IllegalStateException; otherwise the typed array is recycled in finally even if reading
     * fails.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        context?.obtainStyledAttributes(attrs, R.styleable.calendar)?.apply {
            try {
                fontColor = getColor(R.styleable.calendar_fontColor, getColorSafety(this@CalendarView, R.color.text_strong))
                fontGrayColor = getColor(R.styleable.calendar_fontGreyColor, getColorSafety(this@CalendarView, R.color.text_medium))
                val titleColor = getColor(R.styleable.calendar_titleColor, getColorSafety(this@CalendarView, R.color.text_strong))
                mainColor = getColor(R.styleable.calendar_mainColor, getColorSafety(this@CalendarView, R.color.interactive_action))
                selectDrawable = getDrawable(R.styleable.calendar_selectDrawable)
                        ?: getDrawableSafety(this@CalendarView, R.drawable.cb_select_s)
                // The chosen or default selected drawable is passed through getFilteredDrawable
                // with the brand1_6 colour resource.
                selectDrawable = getFilteredDrawable(BaseApplication.instance.applicationContext, selectDrawable, R.color.brand1_6)
                unSelectDrawable = getDrawable(R.styleable.calendar_unselectDrawable)
                        ?: getDrawableSafety(this@CalendarView, R.drawable.cb_select_un_false_s)
                unlimitedText = getString(this@CalendarView, R.string.unlimited)
                // titleHeight is both the title text size and a vertical layout unit: the title is
                // centred at 1.5 × titleHeight, and the grid rows start below titleHeight +
                // titlePadding.
                titleHeight = getDimensionPixelSize(R.styleable.calendar_titleSize, dpToPx(16))
                val tSize = titleHeight.toFloat()
                fontSize = getDimensionPixelSize(R.styleable.calendar_fontSize, dpToPx(14))
                titlePaint.apply {
                    isAntiAlias = true
                    textSize = tSize
                    color = titleColor
                    textAlign = Paint.Align.CENTER
                    typeface = Typeface.DEFAULT_BOLD
                    strokeWidth = dpToPx(1).toFloat()
                }
                iconPaint.apply {
                    isAntiAlias = true
                    textSize = tSize
                    color = titleColor
                    textAlign = Paint.Align.CENTER
                    typeface = Typeface.DEFAULT_BOLD
                    strokeWidth = dpToPx(1).toFloat()
                    style = Paint.Style.STROKE
                }
                datePaint.apply {
                    isAntiAlias = true
                    textSize = fontSize.toFloat()
                    color = fontColor
                    textAlign = Paint.Align.CENTER
                }
                selectPaint.apply {
                    isAntiAlias = true
                    color = mainColor
                    textAlign = Paint.Align.CENTER
                }
            } finally {
                recycle()
            }
        } ?: throw IllegalStateException("can't obtain styledAttributes")
        // Builds the first grid for today so that the first draw and the first tap have data.
        setTime(System.currentTimeMillis())
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Kotlin evaluates arguments left to right, so measureWidth sets mWith before
        // measureHeight derives the height from it.
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec))
    }

    private fun measureWidth(measureSpec: Int): Int {
        val specMode = View.MeasureSpec.getMode(measureSpec)
        val specSize = View.MeasureSpec.getSize(measureSpec)
        // With no top activity, screenPoint stays (0, 0), so UNSPECIFIED and AT_MOST give width 0.
        val display = getTopActivity()?.windowManager?.defaultDisplay
        val screenPoint = Point()
        display?.getRealSize(screenPoint)
        val configuration = getTopActivity()?.resources?.configuration
        val isPortrait = configuration?.orientation == Configuration.ORIENTATION_PORTRAIT
        // getRealSize reports the current orientation, so picking x in portrait and y otherwise
        // both yield the shorter side: 1080×2400 portrait and 2400×1080 landscape both give 1080.
        val screenWidth = if (isPortrait) screenPoint.x else screenPoint.y
        // Other modes take the real screen width, picked by orientation, capped by the parent's
        // limit under AT_MOST.
        val result = when (specMode) {
            View.MeasureSpec.EXACTLY -> specSize
            View.MeasureSpec.AT_MOST -> minOf(screenWidth, specSize)
            else -> screenWidth
        }
        mWith = result
        return result
    }

    private fun measureHeight(measureSpec: Int): Int {
        val specMode = View.MeasureSpec.getMode(measureSpec)
        val specSize = View.MeasureSpec.getSize(measureSpec)
        // Fixed 320:375 aspect with integer division: a width of 1080 gives 345600 / 375 = 921.
        // AT_MOST uses this value without checking the parent's limit.
        val height: Int = mWith * 320 / 375
        val result = when (specMode) {
            View.MeasureSpec.EXACTLY -> specSize
            else -> height
        }
        mHeight = result
        return result
    }

    /**
    设置日期选择回调
     */
    fun setOnDateSelectChange(action: (Long?) -> Unit) {
        // The action receives null when "unlimited" is chosen; otherwise it receives the selected
        // timestamp in milliseconds.
        callBack = action
    }

    /**
     * 设置默认选中的时间
     * time 日期的时间戳
     */
    fun setTime(time: Long?) {
        val timeValue = time ?: System.currentTimeMillis()
        // A null time with showUnlimited selects "unlimited" (epoch as the placeholder date). A
        // null time without it selects now. Either way, the shown month is the month of timeValue.
        if (showUnlimited && time == null) {
            selectUnlimited = true
            selectCalendar.time = Date(0L)
        } else {
            selectUnlimited = false
            selectCalendar.time = Date(timeValue)
        }
        showCalendar.time = Date(timeValue)
        oldSelectTime = 0L
        // Runs without callback = true, but setData still invokes the callback when
        // selectUnlimited is true.
        setData()
        postInvalidate()
    }

    /**
     * 生成三个月的日期数据
     */
    private fun setData(callback: Boolean = false) {
        val todayCal = Calendar.getInstance()
        val todayDay = todayCal.get(Calendar.DAY_OF_MONTH)
        val todayMonth = todayCal.get(Calendar.MONTH)
        val todayYear = todayCal.get(Calendar.YEAR)

        val selectDay = selectCalendar.get(Calendar.DAY_OF_MONTH)
        val selectYear = selectCalendar.get(Calendar.YEAR)
        val selectMonth = selectCalendar.get(Calendar.MONTH)

        val dayCal = Calendar.getInstance()
        for (monthIndex in 0..2) {
            // Each month starts from showCalendar again. Adding the month offset before setting
            // day 1 is safe because Calendar clamps the day (Jan 31 + 1 month becomes Feb 28 or
            // 29).
            dayCal.time = showCalendar.time
            //设置月份
            dayCal.add(Calendar.MONTH, monthIndex - 1)
            //设置成1号
            dayCal.set(Calendar.DAY_OF_MONTH, 1)

            val year = dayCal.get(Calendar.YEAR)     //当年
            val month = dayCal.get(Calendar.MONTH)    //当前月
            val firstWeek = dayCal.get(Calendar.DAY_OF_WEEK)  //第一天是一周的第几天
            val monthTotal = dayCal.getActualMaximum(Calendar.DAY_OF_MONTH)    //当月总天数

            // Length of the month before, used to number the leading grey cells.
            val lastMonthCal = Calendar.getInstance()
            lastMonthCal.time = dayCal.time
            lastMonthCal.add(Calendar.MONTH, -1)
            val lastMonthTotal = lastMonthCal.getActualMaximum(Calendar.DAY_OF_MONTH) //上个月总天数
            offsetDate = firstWeek - 1


            for (i in 0..41) {
                //某个月中的某一天
                var day: Int //日期
                var monthType = 0//0当前月，1下个月，-1上个月
                when {
                    // Worked example for a 31-day month starting Wednesday (offsetDate 3) after a
                    // 28-day month: i=0→26, i=2→28, i=3→1, i=33→31, i=34→next month's 1, i=41→8.
                    i >= offsetDate + monthTotal -> {//下月
                        day = i - offsetDate - monthTotal + 1
                        monthType = 1
                    }
                    i < offsetDate -> {//上月
                        day = lastMonthTotal - offsetDate + i + 1
                        monthType = -1
                    }
                    else -> {//本月
                        day = i - offsetDate + 1
                    }
                }
                var color: Int//日期颜色
                var clickable = false//可点击
                //是选中日期
                if (day == selectDay && year == selectYear && month + monthType == selectMonth) {
                    clickable = monthType == 0
                    color = Color.WHITE
                } else if (i in offsetDate until offsetDate + monthTotal && inDate(year, month + monthType, day)) {//本月
                    clickable = true
                    color = fontColor
                } else {
                    color = fontGrayColor
                }
                // A fresh RectF is stored for each cell; drawDecorateDate fills it on the next
                // draw, so tap targets lag until a redraw.
                dates[monthIndex][i] = Day(day, month + monthType, year, color, RectF(), day == todayDay && month + monthType == todayMonth && year == todayYear, day == selectDay && year == selectYear && month + monthType == selectMonth, clickable)
            }
        }
        // Since && binds tighter than ||, this reads (callback && changed) || selectUnlimited:
        // while unlimited is selected, every rebuild, including month swipes, sends null.
        if (callback && oldSelectTime != selectCalendar.timeInMillis || selectUnlimited) {
            oldSelectTime = selectCalendar.timeInMillis
            callBack?.invoke(if (selectUnlimited) null else oldSelectTime)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The detector returns false on an up that was neither a tap nor a fling. The offset rule
        // then decides: with mWith 1080, a slow drag to offsetX 600 (> 540) goes to the previous
        // month.
        if (!gestureDetector.onTouchEvent(event)) {
            when (event.action) {
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (offsetX > mWith / 2 && hasClick(dates[0])) {
                        animaTo(mWith.toFloat())
                    } else if (offsetX < -mWith / 2 && hasClick(dates[2])) {
                        animaTo(-mWith.toFloat())
                    } else {
                        animaTo(0.0F)
                    }
                }
            }
            return false
        }
        return true
    }

    /**
     * 判断是否在日期范围内
     */
    private fun inDate(year: Int, month: Int, day: Int): Boolean {
        // Day-level inclusive check. The bound is moved to hour 1 and the candidate set to
        // 02:01:01, so the minDate day itself passes and earlier days fail.
        minDate?.let {
            val min = Calendar.getInstance().apply {
                timeInMillis = it
                set(Calendar.HOUR_OF_DAY, 1)
            }
            val current = Calendar.getInstance().apply { set(year, month, day, 2, 1, 1) }
            if (current.timeInMillis < min.timeInMillis) {
                return false
            }
        }

        // Mirror of the min check. The bound is at hour 2 and the candidate at 01:01:01, so the
        // maxDate day passes and later days fail.
        maxDate?.let {
            val max = Calendar.getInstance().apply {
                timeInMillis = it
                set(Calendar.HOUR_OF_DAY, 2)
            }
            val current = Calendar.getInstance().apply { set(year, month, day, 1, 1, 1) }
            if (current.timeInMillis > max.timeInMillis) {
                return false
            }
        }
        return true
    }

    /**
     * 设置动画到指定点
     */
    private fun animaTo(end: Float) {
        // Cancelling a running ValueAnimator also delivers onAnimationEnd. An interrupted slide
        // therefore commits or resets first, and the new animation starts from the resulting
        // offsetX.
        cancelAnim()
        animator = ValueAnimator.ofFloat(offsetX, end)
        animator?.addUpdateListener {
            offsetX = it.animatedValue as Float
            postInvalidate()
        }
        animator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // After a full slide to ±mWith, the neighbour page becomes the shown one. offsetX
                // is reset right after, so the rebuilt dates[1], which holds the same month,
                // appears in the same place.
                if (offsetX > mWith / 2) {//上个月
                    showCalendar.add(Calendar.MONTH, -1)
                    setData()
                } else if (offsetX < -mWith / 2) {//下个月
                    showCalendar.add(Calendar.MONTH, 1)
                    setData()
                }
                offsetX = 0f
                postInvalidate()
            }
        })
        animator?.setDuration(300)?.start()
    }

    /**
     * 是否有可点的地方
     */
    private fun hasClick(arr: Array<Day>): Boolean {
        // Used to block moving to months where minDate/maxDate leave no day selectable; it also
        // hides the matching arrow.
        arr.forEach {
            if (it.clickable) return true
        }
        return false
    }

    private fun cancelAnim() {
        if (animator?.isRunning == true) {
            animator?.cancel()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawTitle(canvas)
        drawIcon(canvas)
        drawWeek(canvas)
        // Must run before drawDate, because it fills the clickRects that drawDate and the tap
        // handler read.
        drawDecorateDate(canvas)
        drawDate(canvas)
    }

    /**
     * 绘制月份标题
     */
    private fun drawTitle(canvas: Canvas?) {
        canvas?.let {
            //绘制标题
            val centerY: Float = titleHeight + titleHeight / 2f
            // Subtracting half of (leading + ascent + descent) shifts the baseline so the text is
            // vertically centred on centerY, since ascent is negative.
            val baseLine = centerY - (titlePaint.fontMetrics.leading + titlePaint.fontMetrics.ascent + titlePaint.fontMetrics.descent) / 2
            // With the unlimited option shown, the title moves left: for mWith 1080 and a
            // 102-pixel dpToPx(34), x = (540 + 102) / 2 = 321.
            val titleX = if (showUnlimited) {
                ((mWith / 2f + dpToPx(34)) / 2f)
            } else {
                (mWith / 2f)
            }
            canvas.drawText(formatDate(showCalendar.timeInMillis, context.getString(R.string.format_year_month)), titleX, baseLine, titlePaint)
        }
    }

    /**
     * 绘制月份前进后退按钮和不限制选项及选中
     */
    private fun drawIcon(canvas: Canvas?) {
        canvas?.let {
            val centerY: Float = titleHeight + titleHeight / 2f
            val baseLine = centerY - (titlePaint.fontMetrics.leading + titlePaint.fontMetrics.ascent + titlePaint.fontMetrics.descent) / 2
            val rectWith = dpToPx(68).toFloat()
            val rectHeight = dpToPx(20).toFloat()
            //右边的可点击区域
            if (showUnlimited) {
                // With "unlimited" shown, the right arrow's area moves to the middle of the width
                // and the right edge holds the toggle.
                unlimitedRectF.set(mWith - rectWith, centerY - rectHeight / 2, mWith.toFloat() - dpToPx(16), centerY + rectHeight / 2)
                rightRectF.set(mWith / 2 - rectWith / 2, centerY - rectHeight / 2, mWith / 2 + rectWith / 2, centerY + rectHeight / 2)
            } else {
                rightRectF.set(mWith - rectWith, centerY - rectHeight / 2, mWith.toFloat(), centerY + rectHeight / 2)
            }
            //左边的可点击区域
            leftRectF.set(0f, centerY - rectHeight / 2, rectWith, centerY + rectHeight / 2)
            val iconWidth = dpToPx(30).toFloat()
            val iconPadding = dpToPx(4).toFloat()
            val iconStrokeWidth = dpToPx(2).toFloat()
            // Each arrow is a stroked chevron inside a 68dp area. On the left, the arms sit at
            // 68−30−2 = 36dp and the tip at 30dp, so it points left. The right chevron mirrors
            // this, with arms at left + 32dp and tip at right − 30dp.
            if (hasClick(dates[0])) {
                val path = Path()
                path.moveTo(leftRectF.right - iconWidth - iconStrokeWidth, leftRectF.top + iconPadding)
                path.lineTo(iconWidth, leftRectF.centerY())
                path.lineTo(leftRectF.right - iconWidth - iconStrokeWidth, leftRectF.bottom - iconPadding)
                canvas.drawPath(path, iconPaint)
            }
            if (hasClick(dates[2])) {
                val path = Path()
                path.moveTo(rightRectF.left + iconWidth + iconStrokeWidth, rightRectF.top + iconPadding)
                path.lineTo(rightRectF.right - iconWidth, rightRectF.centerY())
                path.lineTo(rightRectF.left + iconWidth + iconStrokeWidth, rightRectF.bottom - iconPadding)
                canvas.drawPath(path, iconPaint)
            }
            if (showUnlimited) {
                // titlePaint is shared with the month title, so its typeface is switched to normal
                // for this label and restored to bold afterwards.
                titlePaint.typeface = Typeface.DEFAULT
                canvas.drawText(unlimitedText,
                        unlimitedRectF.centerX() + dpToPx(10),
                        baseLine,
                        titlePaint)
                // The elvis binds inside the else branch: unselected uses unSelectDrawable,
                // falling back to selectDrawable if that is null.
                titlePaint.typeface = Typeface.DEFAULT_BOLD
                (if (selectUnlimited) selectDrawable else unSelectDrawable
                        ?: selectDrawable)?.run {
                    canvas.drawBitmap(toBitmap(),
                            unlimitedRectF.left - dpToPx(10),
                            unlimitedRectF.centerY() - intrinsicHeight / 2,
                            titlePaint)
                }
            }
        }
    }

    /**
     * 绘制日历星期栏
     */
    private fun drawWeek(canvas: Canvas?) {
        val weekArray = resources.getStringArray(R.array.week)
        // The width is split into 8 units, and cells are centred at units 1 to 7, which leaves
        // half a unit of margin on each side.
        val itemWidth: Float = mWith / 8f
        // The height below the title is split into 8 rows: the week names, six date rows and spare
        // space.
        val itemHeight: Float = (mHeight - titleHeight - titlePadding) / 8f
        canvas?.let {
            for (i in 0..6) {
                // The colour is reset on each pass because drawDate changes datePaint.color for
                // each cell.
                datePaint.color = fontColor
                val centerX = itemWidth * i + itemWidth
                // Column 0 matches the grid's first column, whose weekday follows DAY_OF_WEEK = 1
                // through offsetDate.
                it.drawText(weekArray[i], centerX, itemHeight + titlePadding + titleHeight, datePaint)
            }
        }
    }

    //绘制日期圆形背景和圆点
    fun drawDecorateDate(canvas: Canvas?) {
        val itemWidth: Float = mWith / 8f
        val itemHeight: Float = (mHeight - titleHeight - titlePadding) / 8f
        val baseLine = (datePaint.fontMetrics.leading + datePaint.fontMetrics.ascent + datePaint.fontMetrics.descent)
        canvas?.let {
            for (offX in 0..2) {
                // Pages are laid out at offsetX − mWith, offsetX and offsetX + mWith, so swiping
                // shows the neighbours sliding in.
                val x = offsetX + (offX - 1) * mWith
                for (j in 1..7) {
                    for (ij in 1..6) {
                        val day = dates[offX][(ij - 1) * 7 + j - 1]
                        val centerX = j * itemWidth
                        val centerY = ij * itemHeight + titlePadding + itemHeight + titleHeight
                        // The stored rect is unshifted; drawing uses a shifted copy so the
                        // hit-test coordinates stay fixed.
                        day.clickRect.set(centerX - itemWidth / 2, centerY - itemHeight / 2, centerX + itemWidth / 2, centerY + itemHeight / 2)
                        if (day.isSelect && day.isToday) {
                            //选中日期设置颜色
                            if (!selectUnlimited) {
                                RectF(day.clickRect).run {
                                    offset(x, 0f)
                                    // Using the height as corner radius gives the highlight fully
                                    // rounded ends.
                                    canvas.drawRoundRect(this, height(), height(), selectPaint)
                                    canvas.drawCircle(centerX(), centerY() - baseLine, dpToPx(2).toFloat(), pointPaint)
                                }
                            }
                        } else if (day.isSelect) {
                            //选中日期设置颜色
                            if (!selectUnlimited) {
                                RectF(day.clickRect).run {
                                    offset(x, 0f)
                                    canvas.drawRoundRect(this, height(), height(), selectPaint)
                                }
                            }
                        } else if (day.isToday) {
                            //今天日期添加底部圆点
                            RectF(day.clickRect).run {
                                offset(x, 0f)
                                // baseLine here is the full (negative) metric sum, so centerY() −
                                // baseLine puts the dot below the day number.
                                canvas.drawCircle(centerX(), centerY() - baseLine, dpToPx(2).toFloat(), selectPaint)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 绘制日历日期
     */
    private fun drawDate(canvas: Canvas?) {
        val baseLine = (datePaint.fontMetrics.leading + datePaint.fontMetrics.ascent + datePaint.fontMetrics.descent)
        canvas?.let {
            for (offX in 0..2) {
                val x = offsetX + (offX - 1) * mWith
                for (j in 1..7) {
                    for (ij in 1..6) {
                        val day = dates[offX][(ij - 1) * 7 + j - 1]
                        RectF(day.clickRect).run {
                            offset(x, 0f)
                            datePaint.color = day.color
                            // Subtracting half of the metric sum centres the number vertically in
                            // its cell, as the title does.
                            canvas.drawText(day.day.toString(), centerX(), centerY() - baseLine / 2, datePaint)
                        }
                    }
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops offset updates after detach. Because cancel still delivers onAnimationEnd, a
        // half-finished slide may still change the month.
        cancelAnim()
    }
}
