/*
 * Inflates a voice-to-text panel once, pins it to the bottom of the given parent and forwards
 * touches, state and visibility to its VoiceInputLayout. The same content view is reused across
 * repeated bindView calls. bindView must run before getText or onTouch, because both read the
 * lateinit view directly. getCurrentState and getVisibility fall back to NONE and GONE while
 * nothing is bound.
 */
package io.rong.imkit.widget.adapter

import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import io.rong.imkit.R
import io.rong.imkit.widget.VoiceInputLayout

class VoiceInputAdapter(val listener: VoiceInputLayout.OnVoiceInputListener) {

    private var content: View? = null
    private lateinit var voiceInputView: VoiceInputLayout

    fun bindView(root: ViewGroup) {
        if (content == null) {
            content =
                LayoutInflater.from(root.context)
                    .inflate(R.layout.rc_ext_voice_input_to_text, root, false)
                    .apply {
                        layoutParams =
                            FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                                gravity = Gravity.BOTTOM
                            }
                        voiceInputView = findViewById(R.id.vil)
                        voiceInputView.setOnVoiceInputListener(listener)
                    }
        }

        // Adding a view that already has a parent throws, so the cached view is added only while
        // detached; if it is still attached to another root, it stays there.
        if (content?.parent == null) {
            root.addView(content)
        }
    }

    fun getCurrentState(): VoiceInputLayout.State =
        if (::voiceInputView.isInitialized) voiceInputView.currentState
        else VoiceInputLayout.State.NONE

    fun getText(): String = voiceInputView.getText()

    fun getVisibility(): Int = content?.visibility ?: View.GONE

    fun onTouch(event: MotionEvent?): Boolean {
        // Cancelled gestures are forwarded so the voice view can leave its pressed state.
        if (event?.action == MotionEvent.ACTION_CANCEL) {
            voiceInputView.onTouchEvent(event)
            // A cancelled gesture is reported as not consumed, whatever the voice view returns.
            return false
        }
        return voiceInputView.onTouchEvent(event)
    }

    fun setVisibility(i: Int) {
        content?.visibility = i
    }
}
