/*
 * Implements a press-and-hold voice input control: pressing starts speech recognition, dragging
 * onto the left or right half switches to cancel or to convert-to-text, and releasing sends,
 * cancels or opens an edit mode with three buttons. onTouchEvent drives a State machine, and each
 * transition calls changeState to show or hide the sibling views et, iv and vBottom, assigns
 * currentState and posts a message code to mHandler. handleMessage then starts, stops or cancels
 * SpeechManager and reports to OnVoiceInputListener. Recognizer callbacks build the text in
 * sBuffer and mirror it into the EditText, and volume callbacks animate iv and enforce maxTime.
 * onSizeChanged computes the hit rectangles, onDraw paints the arc, icons and labels for the
 * current state, and onMeasure shrinks the view to initSize when idle.
 */
package io.rong.imkit.widget

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout

import androidx.core.app.ActivityCompat
import androidx.core.graphics.drawable.toBitmap

import com.baidu.aip.asrwakeup3.core.recog.RecogResult
import com.baidu.aip.asrwakeup3.core.recog.listener.IRecogListener
import com.rentedex.a9common.WebViewActivity
import com.rentedex.common.android.dp
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.requirePermission
import com.rentedex.common.ext.findActivity
import com.rentedex.common.log.logD
import com.rentedex.common.utils.ViewStyleUtil
import com.rentedex.lib_view_style.view.toast.toast
import com.rentedex.speech.SpeechManager

import io.rong.imkit.R
import io.rong.imkit.manager.AudioRecordManager

import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sqrt

/**
 * The view is its own Handler.Callback, so every event posted during a touch runs in handleMessage
 * on the main thread after onTouchEvent has returned.
 */
class VoiceInputLayout(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int
) :
    View(context, attrs, defStyleAttr, defStyleRes), Handler.Callback {

    /**
     * Message codes sent through mHandler and dispatched in handleMessage. They are posted by
     * onTouchEvent, by both checkPermission callbacks and by the volume timeout.
     */
    companion object {
        /**
         * Starts a new recognition session and clears the accumulated text.
         */
        @Deprecated("")
        const val MSG_EVENT_PRESSED = 0x101

        /**
         * Notifies onCancel and cancels recognition.
         */
        @Deprecated("")
        const val MSG_EVENT_CANCEL = 0x102

        /**
         * Posted when the finger lifts over the transform area: stops recognition and keeps the
         * text for editing.
         */
        @Deprecated("")
        const val MSG_EVENT_COMPLETE = 0x103

        /**
         * Hands the current EditText content to the listener.
         */
        @Deprecated("")
        const val MSG_EVENT_SEND_TEXT = 0x104

        /**
         * Sends the recorded voice, subject to the duration check in sendVoiceFileMessage.
         */
        @Deprecated("")
        const val MSG_EVENT_SEND_VOICE = 0x105

        /**
         * Only notifies onCancel, because recognition was already stopped by the earlier COMPLETE.
         */
        @Deprecated("")
        const val MSG_EVENT_CANCEL_SEND = 0x106

        /**
         * Stops recognition and sends the voice; used on a normal release and on timeout.
         */
        @Deprecated("")
        const val MSG_EVENT_COMPLETE_SEND = 0x107
    }


    /**
     * Labels come from XML attributes and default to empty, in which case getTextBounds yields an
     * empty rectangle and the text takes no space.
     */
    private var cancelText: String = ""
    private var cancelPressedText: String = ""
    private var transformText: String = ""
    private var transformPressedText: String = ""
    private var sendPressedText: String = ""
    private var sendVoidText: String = ""
    private var cancelSendText: String = ""
    /**
     * Hit rectangles in view coordinates, recomputed in onSizeChanged. Touch tests compare them
     * against event.x paired with event.rawY.
     */
    private val inputArea: Rect = Rect()
    private val cancelArea: Rect = Rect()
    private val transformArea: Rect = Rect()
    private val sureArea: Rect = Rect()
    private val sendVoidArea: Rect = Rect()
    private val cancelSendArea: Rect = Rect()
    /**
     * Readable by callers, but only this class changes the state, always together with a
     * changeState call (except the TIMEOUT-to-NONE resets).
     */
    var currentState: State = State.NONE
        private set
    /**
     * Last point at which a drag recomputed the state, stored as (x, rawY) to match the hit tests;
     * it starts at the origin.
     */
    private var preTouchPoint: PointF = PointF()
    private var statusTextBounds: Rect = Rect()
    /**
     * color_2 tints the voice icon while PRESSED and pressedColor tints it while CANCEL or
     * TRANSFORM; inputColor and inputPressedColor fill the arc.
     */
    private var color_2: Int = Color.LTGRAY
    private var statusColor: Int = Color.LTGRAY
    private var pressedColor: Int = Color.WHITE
    private var inputColor: Int = Color.LTGRAY
    private var inputPressedColor: Int = Color.WHITE
    /**
     * All eight drawables are mandatory; init throws if any attribute is missing.
     */
    private lateinit var voiceIcon: Drawable
    private lateinit var cancelIcon: Drawable
    private lateinit var transformIcon: Drawable
    private lateinit var cancelIconPress: Drawable
    private lateinit var transformIconPress: Drawable
    private lateinit var sureIcon: Drawable
    private lateinit var sendVoidIcon: Drawable
    private lateinit var cancelSendIcon: Drawable
    /**
     * initSize is the square size measured in NONE and TIMEOUT, so the idle view is only a small
     * button.
     */
    private var statusTextSize = 0
    private var initSize = 0
    /**
     * Fixed height of the bottom band measured up from the view's bottom; the arc top and
     * inputArea both start at height - pressedHeight.
     */
    private var pressedHeight = 0
    /**
     * paddingInput is the gap above the sure icon row; paddingInputIcon lifts the voice icon above
     * the bottom edge.
     */
    private var paddingInput = 0
    private var paddingInputIcon = 0
    /**
     * Sibling views looked up from rootView in the posted block in init. They are null before that
     * runs or if the ids are absent, so every use goes through safe calls.
     */
    private var et: EditText? = null
    private var iv: VoiceInputAnimationView? = null
    private var vBottom: View? = null
    private var statusTextPaint: Paint
    private var drawablePaint: Paint
    private var wavePaint: Paint
    /**
     * A drag must move farther than this from preTouchPoint before ACTION_MOVE recomputes the
     * state.
     */
    private val touchSlop =
        ViewConfiguration.get(context).scaledTouchSlop   //触发move的touchSlop距离
    /**
     * Releasing PRESSED no more than this many milliseconds after pressedStart counts as too short
     * and cancels.
     */
    private val SLOP_TIME = 1000L   //pressed开始时间和松开时间的最小时间差
    private val mHandler = Handler(Looper.getMainLooper(), this)
    /**
     * Set once SpeechManager.initSpeech has registered the listener. It is cleared by the
     * WebViewActivity hook so that the next touch initialises again.
     */
    private var initSpeechManager: Boolean = false
    /**
     * Set when the recognizer reports ready, or on ACTION_DOWN in TRANSFORMED; it is the base for
     * the SLOP_TIME and maxTime checks.
     */
    private var pressedStart: Long = 0
    /**
     * When false, onTouchEvent returns false for every event.
     */
    var mEnable: Boolean = true
    private var mVoiceInputListener: OnVoiceInputListener? = null
    /**
     * Read only in drawTransformed: when above zero, the bottom icon row is placed above this
     * height instead of above pressedHeight.
     */
    private var keyBoardHeight: Int = 0
    /**
     * sBuffer holds the concatenated final results of the session, nowString the latest partial
     * result, and the EditText shows sBuffer followed by nowString.
     */
    private var sBuffer: StringBuffer = StringBuffer()
    private var nowString: String = ""
    /**
     * True between onAsrReady and onAsrEnd; volume updates and the timeout check only act while it
     * is set.
     */
    private var isAsrBegin: Boolean = false
    /**
     * smStartRecTime is taken at onAsrBegin, and mDuration becomes whole seconds at onAsrEnd, for
     * example 4500 ms gives 4.
     */
    private var smStartRecTime: Long = 0
    private var mDuration: Int = 0
    /**
     * 60 * 5 * 1000 = 300000 ms, so PRESSED lasting over five minutes times out.
     */
    private var maxTime: Long = 60 * 5 * 1000

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0, 0)

    /**
     * Returns true at once when RECORD_AUDIO is granted. Otherwise it requests the permission from
     * the hosting activity and returns false so the touch is dropped. Both the agree and deny
     * callbacks reset to NONE and post CANCEL, so the user must press again after granting. If
     * findActivity returns null, no request is made and the result is still false.
     */
    private fun checkPermission(): Boolean {
        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            return true
        }
        findActivity()?.requirePermission(Manifest.permission.RECORD_AUDIO, agree = {
            //取消录音
            changeState(currentState, State.NONE)
            currentState = State.NONE
            mHandler.sendEmptyMessage(MSG_EVENT_CANCEL)
            requestLayout()
        }, deny = {
            //取消录音
            changeState(currentState, State.NONE)
            currentState = State.NONE
            mHandler.sendEmptyMessage(MSG_EVENT_CANCEL)
            requestLayout()
        })
        return false
    }

    /**
     * Each missing drawable makes error throw IllegalStateException; the finally block still
     * recycles the TypedArray.
     */
    init {
        context.obtainStyledAttributes(attrs, R.styleable.VoiceInputLayout).apply {
            try {
                voiceIcon =
                    getDrawable(R.styleable.VoiceInputLayout_vVoiceIcon)
                        ?: error("voice icon can't be null,please set voiceIcon attribute")
                cancelIcon =
                    getDrawable(R.styleable.VoiceInputLayout_vCancelIcon)
                        ?: error("voice icon can't be null,please set cancelIcon attribute")
                transformIcon =
                    getDrawable(R.styleable.VoiceInputLayout_vTransformIcon)
                        ?: error("voice icon can't be null,please set transformIcon attribute")
                cancelIconPress =
                    getDrawable(R.styleable.VoiceInputLayout_vCancelIconPress)
                        ?: error("voice icon can't be null,please set cancelIconPress attribute")
                transformIconPress =
                    getDrawable(R.styleable.VoiceInputLayout_vTransformIconPress)
                        ?: error("voice icon can't be null,please set transformIconPress attribute")
                sureIcon =
                    getDrawable(R.styleable.VoiceInputLayout_vSureIcon)
                        ?: error("voice icon can't be null,please set sureIcon attribute")
                sendVoidIcon =
                    getDrawable(R.styleable.VoiceInputLayout_vSendVoidIcon)
                        ?: error("voice icon can't be null,please set sendVoidIcon attribute")
                cancelSendIcon =
                    getDrawable(R.styleable.VoiceInputLayout_vCancelSendIcon)
                        ?: error("voice icon can't be null,please set cancelSendIcon attribute")
                cancelText = getString(R.styleable.VoiceInputLayout_vCancelText) ?: ""
                cancelPressedText = getString(R.styleable.VoiceInputLayout_vCancelPressedText) ?: ""
                transformText = getString(R.styleable.VoiceInputLayout_vTransformText) ?: ""
                transformPressedText =
                    getString(R.styleable.VoiceInputLayout_vTransformPressedText) ?: ""
                sendPressedText = getString(R.styleable.VoiceInputLayout_vSendPressedText) ?: ""
                sendVoidText = getString(R.styleable.VoiceInputLayout_vSendVoidText) ?: ""
                cancelSendText = getString(R.styleable.VoiceInputLayout_vCancelSendText) ?: ""
                color_2 = getColor(R.styleable.VoiceInputLayout_vColor, Color.LTGRAY)
                statusColor = getColor(R.styleable.VoiceInputLayout_vColor, Color.LTGRAY)
                pressedColor = getColor(R.styleable.VoiceInputLayout_vPressedColor, Color.WHITE)
                inputColor = getColor(R.styleable.VoiceInputLayout_vInputColor, Color.LTGRAY)
                inputPressedColor =
                    getColor(R.styleable.VoiceInputLayout_vInputPressedColor, Color.WHITE)
                statusTextSize = getDimensionPixelSize(
                    R.styleable.VoiceInputLayout_vStatusTextSize,
                    dpToPx(12)
                )
                initSize = getDimensionPixelSize(R.styleable.VoiceInputLayout_vInitSize, dpToPx(30))
                // These three sizes are fixed in dp and cannot be set from XML.
                pressedHeight = dpToPx(112)
                paddingInput = dpToPx(12)
                paddingInputIcon = dpToPx(60)
            } finally {
                recycle()
            }
        }
        // This colour is only an initial value; each text-drawing method sets
        // statusTextPaint.color before its drawText call.
        statusTextPaint = Paint().apply {
            isAntiAlias = true
            textSize = statusTextSize.toFloat()
            color = Color.BLUE
        }
        drawablePaint = Paint().apply {
            isAntiAlias = true
        }
        wavePaint = Paint().apply {
            isAntiAlias = true
        }

        // Installs a callback through the WebViewActivity class that releases the recognizer and
        // clears initSpeechManager, so the next touch binds the listener again. A later instance
        // of this view replaces the callback set by an earlier one.
        WebViewActivity.initVoiceInputLayout = {
            initSpeechManager = false
            SpeechManager.releaseSpeech()
        }

        // Posted so rootView already holds the sibling views. It sizes vBottom to pressedHeight +
        // paddingInput + the sure icon's height, and reapplies the current state; for NONE that
        // hides all three siblings.
        post {
            et = rootView.findViewById(R.id.et)
            iv = rootView.findViewById(R.id.iv_animation)
            vBottom = rootView.findViewById(R.id.v_bottom)
            val layoutParams = vBottom?.layoutParams
            layoutParams?.height = pressedHeight + paddingInput + sureIcon.intrinsicHeight
            vBottom?.layoutParams = layoutParams
            vBottom?.requestLayout()

            et?.background = ViewStyleUtil.createShape(getColorSafety(R.color.interactive_primary), dp(12).toFloat())
            changeState(currentState, currentState)
        }

    }

    /**
     * The recognizer is released whenever the view leaves the window.
     */
    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        SpeechManager.releaseSpeech()
    }

    /**
     * The arc is drawn first so that icons and labels paint over it; each draw method checks the
     * state on its own.
     */
    public override fun onDraw(canvas: Canvas) {
        drawBg(canvas)
        drawPressedWave(canvas)
        drawVoiceIcon(canvas)
        drawCancel(canvas)
        drawTransform(canvas)
        drawTransformed(canvas)
        drawStatusText(canvas)
    }

    /**
     * In NONE and TIMEOUT both sides measure to initSize whatever the spec says. Otherwise each
     * side takes the spec size, or the full display size when UNSPECIFIED. Transitions call
     * requestLayout so that this runs again.
     */
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width: Int =
            if (currentState == State.NONE || currentState == State.TIMEOUT) initSize
            else when (MeasureSpec.getMode(widthMeasureSpec)) {
                MeasureSpec.UNSPECIFIED -> {
                    val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    wm.defaultDisplay.width
                }
                else -> {
                    MeasureSpec.getSize(widthMeasureSpec)
                }
            }
        val height: Int =
            if (currentState == State.NONE || currentState == State.TIMEOUT) initSize
            else when (MeasureSpec.getMode(heightMeasureSpec)) {
                MeasureSpec.UNSPECIFIED -> {
                    val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    wm.defaultDisplay.height
                }
                else -> {
                    MeasureSpec.getSize(heightMeasureSpec)
                }

            }
        setMeasuredDimension(width, height)
    }

    /**
     * Example: width 1080, height 2000 and pressedHeight 336 px give an inputArea covering y
     * 1664..2000. cancelArea spans x 0..540, and transformArea x 540..1080, from the top down to
     * 1664 plus the icon height. So each side area overlaps the top of the input band.
     */
    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // This changes vBottom's existing params object without reassigning it, so the new height
        // applies when vBottom next lays out.
        val layoutParams = vBottom?.layoutParams
        layoutParams?.height = pressedHeight + paddingInput + sureIcon.intrinsicHeight
        cancelArea.set(
            0,
            0,
            width / 2,
            height - pressedHeight + cancelIcon.intrinsicHeight
        )
        transformArea.set(
            width / 2,
            0,
            width,
            height - pressedHeight + transformIcon.intrinsicHeight
        )
        inputArea.set(0, height - pressedHeight, w, h)
        // The TRANSFORMED button row is split into thirds: cancelSend left, sendVoid middle, sure
        // right. Integer division rounds first, for example width 1000 gives 333 * 2 = 666 as the
        // sure area's left edge.
        sureArea.set(
            width / 3 * 2,
            height - pressedHeight - sureIcon.intrinsicHeight - paddingInput,
            width,
            height - pressedHeight + sureIcon.intrinsicHeight
        )
        sendVoidArea.set(
            width / 3,
            height - pressedHeight - sureIcon.intrinsicHeight - paddingInput,
            width / 3 * 2,
            height - pressedHeight + dpToPx(66)
        )
        cancelSendArea.set(
            0,
            height - pressedHeight - sureIcon.intrinsicHeight - paddingInput,
            width / 3,
            height - pressedHeight + dpToPx(66)
        )
    }

    /**
     * After the enable and permission gates, the recognizer listener is registered lazily before
     * the action is handled. Every event that passes the gates returns true, so the view keeps
     * receiving the rest of the gesture.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (!mEnable) {
            return false
        }
        if (!checkPermission()) {
            return false
        }
        if (!initSpeechManager) {
            SpeechManager.initSpeech(context, object : IRecogListener {
                override fun onAsrFinishError(
                    errorCode: Int,
                    subErrorCode: Int,
                    descMessage: String?,
                    recogResult: RecogResult?
                ) {
                }

                override fun onAsrOnlineNluResult(nluResult: String?) {
                }

                override fun onAsrFinish(recogResult: RecogResult?) {
                }

                // Readiness, not the touch, starts the clock used by SLOP_TIME and maxTime.
                override fun onAsrReady() {
                    isAsrBegin = true
                    pressedStart = System.currentTimeMillis()
                }

                override fun onAsrBegin() {
                    smStartRecTime = SystemClock.elapsedRealtime()
                }

                override fun onAsrEnd() {
                    isAsrBegin = false
                    mDuration = ((SystemClock.elapsedRealtime() - smStartRecTime) / 1000).toInt()
                }


                // The partial text is shown after the finalized text without being stored; the
                // next partial result replaces it.
                override fun onAsrPartialResult(results: Array<out String>?, recogResult: RecogResult?) {
                    nowString = results?.get(0) ?: ""
                    et?.setText(sBuffer.toString() + nowString)
                }

                override fun onAsrExit() {
                }

                // This is the only place maxTime is checked, so a timeout fires only while the
                // recognizer keeps sending volume updates during PRESSED. It switches to TIMEOUT
                // and posts COMPLETE_SEND while the finger is still down; the next UP or CANCEL
                // returns the state to NONE.
                override fun onAsrVolume(volumePercent: Int, volume: Int) {
                    if (isAsrBegin) {
                        //如果正在识别
                        iv?.setVoice(volumePercent)
                        if (currentState == State.PRESSED && System.currentTimeMillis() - pressedStart > maxTime) {
                            //超时
                            changeState(currentState, State.TIMEOUT)
                            currentState = State.TIMEOUT
                            mHandler.sendEmptyMessage(MSG_EVENT_COMPLETE_SEND)
                            requestLayout()
                        }
                    }
                }

                override fun onAsrAudio(data: ByteArray?, offset: Int, length: Int) {
                }

                override fun onOfflineLoaded() {
                }

                override fun onAsrLongFinish() {
                }

                override fun onOfflineUnLoaded() {
                }

                // Non-empty final results are appended. The partial text is cleared so the
                // EditText shows only finalized text until the next partial arrives.
                override fun onAsrFinalResult(results: Array<out String>?, recogResult: RecogResult?) {
                    val result = results?.get(0)
                    if (result != null && result.isNotEmpty()) {
                        sBuffer.append(result)
                    }
                    nowString = ""
                    et?.setText(sBuffer.toString())
                }
            })
            initSpeechManager = true
        }

        logD { "x--" + event?.x + ",y---" + event?.y }

        // A null event gives a null action, which falls into the empty else branch.
        when (event?.action) {
            // DOWN from NONE starts recording; DOWN in TRANSFORMED only restarts pressedStart;
            // DOWN in other states does nothing.
            MotionEvent.ACTION_DOWN -> {
                if (currentState == State.NONE) {
                    //点击录音
                    changeState(currentState, State.PRESSED)
                    currentState = State.PRESSED
                    mHandler.sendEmptyMessage(MSG_EVENT_PRESSED)
                    requestLayout()
                } else if (currentState == State.TRANSFORMED) {
                    pressedStart = System.currentTimeMillis()
                }
            }
            // MOVE from NONE also starts recording, so a gesture that reaches here without a
            // handled DOWN still begins.
            MotionEvent.ACTION_MOVE -> {
                //滑动
                if (currentState == State.NONE) {
                    //点击录音
                    changeState(currentState, State.PRESSED)
                    currentState = State.PRESSED
                    mHandler.sendEmptyMessage(MSG_EVENT_PRESSED)
                    requestLayout()
                }
                // Distance pairs event.x with event.rawY, the same pair used for the hit tests.
                val dx = abs(preTouchPoint.x - event.x)
                val dy = abs(preTouchPoint.y - event.rawY)
                if (sqrt((dx * dx).toDouble() + dy * dy).toInt() > touchSlop) {  //touchSlop滑动距离：move与down的差距超过
                    // The ordinal range covers PRESSED, CANCEL and TRANSFORM. Transform is tested
                    // before cancel, and both before input, so the side areas win where they
                    // overlap the band. Any other point falls back to PRESSED.
                    if (currentState.ordinal >= State.PRESSED.ordinal && currentState.ordinal <= State.TRANSFORM.ordinal) {   //如果在speaking和transform状态
                        if (transformArea.contains(event.x.toInt(), event.rawY.toInt())) {
                            changeState(currentState, State.TRANSFORM)
                            currentState = State.TRANSFORM
                        } else if (cancelArea.contains(event.x.toInt(), event.rawY.toInt())) {
                            changeState(currentState, State.CANCEL)
                            currentState = State.CANCEL
                        } else if (inputArea.contains(event.x.toInt(), event.rawY.toInt())) {
                            changeState(currentState, State.PRESSED)
                            currentState = State.PRESSED
                        } else {
                            changeState(currentState, State.PRESSED)
                            currentState = State.PRESSED
                        }
                        // The reference point moves only when the state is recomputed, so the next
                        // recompute needs another touchSlop of travel from here.
                        preTouchPoint.set(event.x, event.rawY)
                        postInvalidate()
                    }

                }
            }
            MotionEvent.ACTION_UP -> {
                // This ordinal range covers NONE, PRESSED, CANCEL and TRANSFORM.
                if (currentState.ordinal >= State.NONE.ordinal && currentState.ordinal <= State.TRANSFORM.ordinal) {
                    // Example: with pressedStart at 10000, a release at 10800 gives 800, which is
                    // not above 1000, so the press shows the toast and cancels. A release at 11500
                    // sends.
                    if (currentState == State.PRESSED) {    //最普通的是录音pressed状态
                        //松开按钮
                        if (System.currentTimeMillis() - pressedStart > SLOP_TIME) {
                            //松开发送
                            changeState(currentState, State.NONE)
                            currentState = State.NONE
                            mHandler.sendEmptyMessage(MSG_EVENT_COMPLETE_SEND)
                            requestLayout()
                        } else {
                            //视为取消
                            toast(context.getString(R.string.speaking_time_is_too_short))
                            changeState(currentState, State.NONE)
                            currentState = State.NONE
                            mHandler.sendEmptyMessage(MSG_EVENT_CANCEL)
                            requestLayout()
                        }
                    } else if (currentState == State.TRANSFORM) {  //如果在transform状态
                        //转为输入态
                        changeState(currentState, State.TRANSFORMED)
                        currentState = State.TRANSFORMED
                        mHandler.sendEmptyMessage(MSG_EVENT_COMPLETE)
                        postInvalidate()
                    } else {    //如果在cancel或none状态
                        //取消录音
                        changeState(currentState, State.NONE)
                        currentState = State.NONE
                        mHandler.sendEmptyMessage(MSG_EVENT_CANCEL)
                        requestLayout()
                    }
                } else if (currentState == State.TRANSFORMED) {  //如果在转为输入态时
                    if (sureArea.contains(event.x.toInt(), event.rawY.toInt())) {
                        //点击发送文字
                        mHandler.sendEmptyMessage(MSG_EVENT_SEND_TEXT)
                        changeState(currentState, State.NONE)
                        currentState = State.NONE
                        requestLayout()
                        hideInputKeyBoard()
                    } else if (sendVoidArea.contains(event.x.toInt(), event.rawY.toInt())) {
                        //点击发送语音
                        mHandler.sendEmptyMessage(MSG_EVENT_SEND_VOICE)
                        changeState(currentState, State.NONE)
                        currentState = State.NONE
                        requestLayout()
                        hideInputKeyBoard()
                    } else if (cancelSendArea.contains(event.x.toInt(), event.rawY.toInt())) {
                        //点击取消录音
                        mHandler.sendEmptyMessage(MSG_EVENT_CANCEL_SEND)
                        changeState(currentState, State.NONE)
                        currentState = State.NONE
                        requestLayout()
                        hideInputKeyBoard()
                    }
                } else if (currentState == State.TIMEOUT) {
                    currentState = State.NONE
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                if (currentState == State.TIMEOUT) {
                    currentState = State.NONE
                }
            }
            else -> {

            }

        }
        return true
    }

    /**
     * Each message code maps to exactly one branch, and every message is reported as handled.
     */
    override fun handleMessage(msg: Message): Boolean {

        // Notify, clear the text, then start recognition. Volume callbacks are enabled because iv
        // and the timeout depend on them; long speech is enabled; infile names the microphone
        // input stream to use.
        if (msg.what == MSG_EVENT_PRESSED) {
            mVoiceInputListener?.onPressed()
            resetData()
            val params: LinkedHashMap<String, Any> = LinkedHashMap()
            params["accept-audio-volume"] = true
            params["vad"] = "dnn"
            params["enable.long.speech"] = true
            params["infile"] =
                "#com.baidu.aip.asrwakeup3.core.inputstream.MyMicrophoneInputStream.getInstance()"
            SpeechManager.startSpeech(params)
        } else if (msg.what == MSG_EVENT_COMPLETE) {
            mVoiceInputListener?.onStop()
            SpeechManager.stopSpeech()

        } else if (msg.what == MSG_EVENT_SEND_TEXT) {

            mVoiceInputListener?.sendText(et?.text.toString())

        } else if (msg.what == MSG_EVENT_SEND_VOICE) {

            sendVoiceFileMessage()

        } else if (msg.what == MSG_EVENT_CANCEL_SEND) {

            mVoiceInputListener?.onCancel()

        } else if (msg.what == MSG_EVENT_CANCEL) {

            mVoiceInputListener?.onCancel()
            SpeechManager.cancelSpeech()

        } else if (msg.what == MSG_EVENT_COMPLETE_SEND) {
            mVoiceInputListener?.onStop()
            SpeechManager.stopSpeech()
            sendVoiceFileMessage()
        }

        return true
    }

    /**
     * A duration below 1, as reported by AudioRecordManager, triggers fail and the too-short
     * toast; otherwise sendVoice is called.
     */
    private fun sendVoiceFileMessage() {
        if (AudioRecordManager.getInstance().getDuration() < 1) {
            mVoiceInputListener?.fail()
            toast(context.getString(R.string.speaking_time_is_too_short))
        } else {
            mVoiceInputListener?.sendVoice()
        }
    }

    @SuppressLint("ServiceCast")
    private fun hideInputKeyBoard() {
        // Hides the soft keyboard using the EditText's window token, then drops its focus.
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(et?.windowToken, 0)
        et?.clearFocus()
    }

    /**
     * Only adjusts sibling visibility and iv placement; callers assign currentState and post
     * events themselves. NONE and TIMEOUT hide all three siblings. TRANSFORM and TRANSFORMED show
     * et and vBottom. CANCEL shows iv in cancel mode pinned to the start, and PRESSED shows it
     * centred.
     */
    fun changeState(from: State, to: State) {
        if (to == State.NONE || to == State.TIMEOUT) {
            et?.visibility = View.GONE
            iv?.visibility = View.GONE
            vBottom?.visibility = View.GONE
        } else if (to == State.TRANSFORM || to == State.TRANSFORMED) {
            et?.visibility = View.VISIBLE
            iv?.visibility = View.GONE
            vBottom?.visibility = View.VISIBLE
        } else if (to == State.CANCEL) {
            et?.visibility = View.GONE
            iv?.visibility = View.VISIBLE
            vBottom?.visibility = View.VISIBLE

            iv?.setIsCancel(true)
            val layoutParams = iv?.layoutParams
            if (layoutParams is FrameLayout.LayoutParams) {
                layoutParams.gravity = Gravity.CENTER_VERTICAL or Gravity.START
                iv?.layoutParams = layoutParams
            }
        } else if (to == State.PRESSED) {
            et?.visibility = View.GONE
            iv?.visibility = View.VISIBLE
            iv?.setIsCancel(false)
            val layoutParams = iv?.layoutParams
            if (layoutParams is FrameLayout.LayoutParams) {
                layoutParams.gravity = Gravity.CENTER
                iv?.layoutParams = layoutParams
            }
            vBottom?.visibility = View.VISIBLE
        }
    }

    /**
     * A fresh buffer per recording session, so text from an earlier press never carries over.
     */
    private fun resetData() {
        sBuffer = StringBuffer()
        nowString = ""
        et?.setText("")
    }


    private fun drawBg(canvas: Canvas) {
    }


    /**
     * The voice icon sits horizontally centred, paddingInputIcon above the bottom edge, tinted
     * through the SRC_ATOP filter in drawBitmap.
     */
    private fun drawVoiceIcon(canvas: Canvas) {
        if (currentState.ordinal >= State.PRESSED.ordinal && currentState.ordinal <= State.TRANSFORM.ordinal) {
            drawBitmap(
                (width - voiceIcon.intrinsicWidth) / 2.toFloat(),
                height - voiceIcon.intrinsicHeight - paddingInputIcon.toFloat(),
                if (currentState == State.PRESSED) color_2 else pressedColor,
                voiceIcon,
                canvas
            )
        }
    }

    /**
     * The cancel icon is centred in the left half and raised above the band by 26dp plus the label
     * height; the label is drawn only while CANCEL. Each draw also rewrites iv's side margins.
     */
    private fun drawCancel(canvas: Canvas) {
        if (currentState.ordinal >= State.PRESSED.ordinal && currentState.ordinal <= State.TRANSFORM.ordinal) {
            val statusText = if (currentState == State.CANCEL) cancelPressedText else cancelText
            statusTextPaint.getTextBounds(
                statusText,
                0,
                statusText.length,
                statusTextBounds
            )
            val image = if (currentState == State.CANCEL) cancelIconPress else cancelIcon
            val imageX = (width / 2 - image.intrinsicWidth) / 2.toFloat()
            val imageY =
                height.toFloat() - image.intrinsicHeight - pressedHeight - dpToPx(26) - statusTextBounds.height()
            drawBitmap(
                imageX,
                imageY,
                image,
                canvas
            )
            if (currentState == State.CANCEL) {
                val fontMetrics = statusTextPaint.fontMetrics
                statusTextPaint.color = statusColor
                canvas.drawText(
                    statusText,
                    (width / 2 - statusTextBounds.right + statusTextBounds.left) / 2.toFloat(),
                    -(statusTextBounds.height() - fontMetrics.bottom - fontMetrics.top) / 2 + imageY,
                    statusTextPaint
                )
            }

            // Example: width 1080 and a 120 px icon give (540 - 120) / 2 - 120 = 90 px margins on
            // both sides of iv.
            val marginGap = (width / 2 - image.intrinsicWidth) / 2 - image.intrinsicWidth

            val layoutParams = iv?.layoutParams
            if (layoutParams is FrameLayout.LayoutParams) {
                layoutParams.setMargins(
                    marginGap, 0, marginGap, 0
                )

                postInvalidate()
            }


        }
    }

    /**
     * Mirrors drawCancel on the right half by adding width / 2 to every x. It applies the margins
     * to et instead of iv.
     */
    private fun drawTransform(canvas: Canvas) {
        if (currentState.ordinal >= State.PRESSED.ordinal && currentState.ordinal <= State.TRANSFORM.ordinal) {

            val statusText = if (currentState == State.TRANSFORM) {
                transformPressedText
            } else {
                transformText
            }
            statusTextPaint.getTextBounds(
                statusText,
                0,
                statusText.length,
                statusTextBounds
            )
            val image = if (currentState == State.TRANSFORM) {
                transformIconPress
            } else {
                transformIcon
            }
            val imageX = (width / 2 - image.intrinsicWidth) / 2.toFloat() + (width / 2).toFloat()
            val imageY =
                height.toFloat() - image.intrinsicHeight - pressedHeight - dpToPx(26) - statusTextBounds.height()
            drawBitmap(
                imageX,
                imageY,
                image,
                canvas
            )
            if (currentState == State.TRANSFORM) {
                val fontMetrics = statusTextPaint.fontMetrics
                statusTextPaint.color = statusColor
                canvas.drawText(
                    statusText,
                    (width / 2 - statusTextBounds.right + statusTextBounds.left) / 2.toFloat() + (width / 2).toFloat(),
                    -(statusTextBounds.height() - fontMetrics.bottom - fontMetrics.top) / 2 + imageY,
                    statusTextPaint
                )
            }
            // Example: width 1080 and a 120 px icon give 540 - 210 - 120 = 210 px margins on et.
            val marginGap =
                width / 2 - (width / 2 - image.intrinsicWidth) / 2 - image.intrinsicWidth

            val layoutParams = et?.layoutParams
            if (layoutParams is FrameLayout.LayoutParams) {
                layoutParams.setMargins(marginGap, 0, marginGap, 0)

                postInvalidate()
            }
        }
    }

    /**
     * 松开后转为输入态时的绘制
     */
    private fun drawTransformed(canvas: Canvas) {
        // sendVoiceImageY is the shared centre line of the button row, 30dp plus half the sure
        // icon's height above the keyboard, or above the band when keyBoardHeight is 0. In
        // sureIcon.intrinsicHeight / 2.toFloat() the divisor is a float, so the halving keeps its
        // fraction.
        if (currentState == State.TRANSFORMED) {
            //绘制发送文字icon:sureIcon
            val sendVoiceImageX = (width / 3 - sureIcon.intrinsicWidth) / 2.toFloat() + (width / 3 * 2).toFloat()
            val sendVoiceImageY =
                if (keyBoardHeight > 0)
                    height - sureIcon.intrinsicHeight / 2.toFloat() - dpToPx(30) - keyBoardHeight
                else
                    height - sureIcon.intrinsicHeight / 2.toFloat() - dpToPx(30) - pressedHeight

            // The sure icon is drawn with its centre on the row line and passes colour 0
            // (transparent), which leaves it untinted.
            drawBitmap(
                sendVoiceImageX,
                sendVoiceImageY - sureIcon.intrinsicHeight / 2,
                sureIcon,
                canvas
            )

            //绘制发送语音：sendVoidText
            statusTextPaint.getTextBounds(sendVoidText, 0, sendVoidText.length, statusTextBounds)
            //绘制发送语音icon：sendVoidIcon
            val sendVoidImageX =
                (width / 3 - sendVoidIcon.intrinsicWidth) / 2.toFloat() + (width / 3).toFloat()
            statusTextPaint.getTextBounds(sendVoidText, 0, sendVoidText.length, statusTextBounds)
            val fontMetrics = statusTextPaint.fontMetrics
            // The icon is raised and the label baseline lowered by the same offset, so the pair
            // stacks around the row line. Example: text height 30, metrics bottom 8 and top -32,
            // icon 60 give (30 - 8 + 32 + 60) / 2 = 57.
            val sendVoidOffset =
                (statusTextBounds.height() - fontMetrics.bottom - fontMetrics.top + sendVoidIcon.intrinsicHeight) / 2
            val sendVoidImageY = sendVoiceImageY - sendVoidOffset

            // -1 is Color.WHITE, so this icon is tinted solid white.
            drawBitmap(
                sendVoidImageX,
                sendVoidImageY,
                -1,
                sendVoidIcon,
                canvas
            )
            val sendVoidTextX =
                (width / 3 - statusTextBounds.right + statusTextBounds.left) / 2.toFloat() + (width / 3).toFloat()
            val sendVoidTextY = sendVoidOffset + sendVoiceImageY
            statusTextPaint.color = Color.WHITE
            canvas.drawText(
                sendVoidText,
                sendVoidTextX,
                sendVoidTextY,
                statusTextPaint
            )

            //绘制取消发送语音icon：cancelSendIcon
            statusTextPaint.getTextBounds(cancelSendText, 0, cancelSendText.length, statusTextBounds)
            // Same stacking as the middle button, applied to the left third with cancelSendText
            // and cancelSendIcon.
            val cancelSendImageX = (width / 3 - cancelSendIcon.intrinsicWidth) / 2.toFloat()
            statusTextPaint.getTextBounds(cancelSendText, 0, cancelSendText.length, statusTextBounds)
            val cancelFontMetrics = statusTextPaint.fontMetrics
            val cancelSendOffset =
                (statusTextBounds.height() - cancelFontMetrics.bottom - cancelFontMetrics.top + cancelSendIcon.intrinsicHeight) / 2
            val cancelSendImageY = sendVoiceImageY - cancelSendOffset
            drawBitmap(
                cancelSendImageX,
                cancelSendImageY,
                -1,
                cancelSendIcon,
                canvas
            )
            //绘制取消发送文字：cancelSendText
            val cancelSendTextX =
                (width / 3 - statusTextBounds.right + statusTextBounds.left) / 2.toFloat()
            val cancelSendTextY = sendVoiceImageY + cancelSendOffset
            statusTextPaint.color = Color.WHITE
            canvas.drawText(
                cancelSendText,
                cancelSendTextX,
                cancelSendTextY,
                statusTextPaint
            )
        }
    }

    /**
     * Draws a large circle whose top touches y, so only a shallow arc shows. Example: width 1080
     * gives x = 540 and r = 540 / cos 68.4° ≈ 1467, so the arc meets the side edges about r × (1 -
     * sin 68.4°) ≈ 103 px below its top. Outside PRESSED the arc drops 10dp and takes inputColor.
     */
    private fun drawPressedWave(canvas: Canvas) {
        if (currentState.ordinal >= State.PRESSED.ordinal && currentState.ordinal <= State.TRANSFORM.ordinal) {
            var y = height - pressedHeight.toFloat()
            if (currentState != State.PRESSED)
                y += dpToPx(10)
            val x = width / 2f
            val angle = Math.toRadians(68.4).toFloat()
            val cosA = cos(angle)
            val r = x / cosA
            wavePaint.color = if (currentState == State.PRESSED) inputPressedColor else inputColor
            canvas.drawCircle(x, y + r, r, wavePaint)
        }
    }


    /**
     * The label is centred horizontally and placed 5dp above the arc top, using font metrics to
     * centre it vertically.
     */
    private fun drawStatusText(canvas: Canvas) {
        if (currentState == State.PRESSED) {
            val statusText = sendPressedText
            statusTextPaint.color = statusColor
            statusTextPaint.getTextBounds(statusText, 0, statusText.length, statusTextBounds)
            val fontMetrics = statusTextPaint.fontMetrics
            val x = (width / 2).toFloat() - (statusTextBounds.right + statusTextBounds.left) / 2.toFloat()
            val y =
                height - pressedHeight - dpToPx(5) - (statusTextBounds.height() - fontMetrics.bottom - fontMetrics.top) / 2
            canvas.drawText(
                sendPressedText,
                x,
                y,
                statusTextPaint
            )
        }
    }


    /**
     * Colour 0 is transparent, and a transparent SRC_ATOP source leaves the drawable's pixels
     * unchanged.
     */
    private fun drawBitmap(x: Float, y: Float, drawable: Drawable, canvas: Canvas) {
        drawBitmap(x, y, 0, drawable, canvas)
    }


    /**
     * The drawable is rasterised with toBitmap on every call. The filter paints the colour over
     * the bitmap's pixels while keeping their alpha.
     */
    private fun drawBitmap(x: Float, y: Float, color: Int, drawable: Drawable, canvas: Canvas) {
        drawablePaint.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)

        canvas.drawBitmap(drawable.toBitmap(), x, y, drawablePaint)
    }

    fun setEnable(mEnable: Boolean) {
        this.mEnable = mEnable
    }

    fun setOnVoiceInputListener(onVoiceInputListener: OnVoiceInputListener) {
        mVoiceInputListener = onVoiceInputListener
    }

    /**
     * Returns the EditText content, which the user may have edited in TRANSFORMED. It falls back
     * to the buffer plus the partial text when et was not found.
     */
    fun getText(): String {
        return et?.text?.toString() ?: (sBuffer.toString() + nowString)
    }


    /**
     * Every callback is invoked from handleMessage on the main thread.
     */
    interface OnVoiceInputListener {
        fun onPressed()
        fun onCancel()
        fun onStop()
        fun sendText(text: String?)
        fun sendVoice()
        fun fail()
    }

    /**
     * Declaration order matters: the range checks PRESSED..TRANSFORM and NONE..TRANSFORM compare
     * ordinals, so reordering these constants changes both touch handling and drawing.
     */
    enum class State {
        NONE,
        PRESSED,
        CANCEL,
        TRANSFORM,
        TRANSFORMED,
        TIMEOUT
    }

}
