/*
 * Runs short property animations on a view: a scale-and-fade that hides or reveals it, and two
 * slides that carry it off one side and back in from the other. Each public entry point posts its
 * player to the view's message queue, so width and pivots are read later on the UI thread rather
 * than during the caller's own call. The hide and slide players take a callback that runs when
 * their AnimatorSet ends. The reveal player takes none.
 */
package com.rentedex.im.util

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import com.rentedex.common.android.dpToPx

object AnimateUtils {
    /**
     * 向右移入
     */
    private fun playLoginInSlide(target: View, action: () -> Unit) {
        val set = AnimatorSet()
        // Two 125 ms halves run in order: the view moves right by its full width, then jumps to
        // minus its width and slides back to 0. For a 300 px view that is 0→300, then -300→0, 250
        // ms in all.
        val animatorA = ObjectAnimator.ofFloat(target, "translationX", 0f, target.width.toFloat())
        animatorA.duration = 125
        val animatorB = ObjectAnimator.ofFloat(target, "translationX", -target.width.toFloat(), 0f)
        animatorB.duration = 125
        set.playSequentially(animatorA, animatorB)
        // An interpolator set on the AnimatorSet is applied to every child animator, so both
        // halves move at constant speed.
        set.interpolator = LinearInterpolator()
        set.start()
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) { }

            // The caller's action runs only after both halves finish, when translationX is back at
            // 0.
            override fun onAnimationEnd(p0: Animator) {
                action.invoke()
                set.cancel()
            }

            override fun onAnimationCancel(p0: Animator) { }

            override fun onAnimationRepeat(p0: Animator) { }
        })
    }

    /**
     * 动画：缩小 淡出
     */
    private fun playScaleOut(target: View, action: () -> Unit) {
        //缩小淡出
        val set = AnimatorSet()
        // The pivot sits on the top edge, 132 dp from the left, so the view shrinks toward that
        // point. playScaleIn uses the same pivot, so hiding and revealing mirror each other.
        target.pivotX = dpToPx(132).toFloat()
        target.pivotY = 0f
        val animatorAlpha = ObjectAnimator.ofFloat(target, "alpha", 1f, 0f)
        // Alpha and both scales share 60 ms, so the view becomes invisible and zero-sized at the
        // same moment.
        animatorAlpha.duration = 60
        val animatorScaleX = ObjectAnimator.ofFloat(target, "scaleX", 1f, 0f)
        animatorScaleX.duration = 60
        val animatorScaleY = ObjectAnimator.ofFloat(target, "scaleY", 1f, 0f)
        animatorScaleY.duration = 60
        set.playTogether(animatorAlpha, animatorScaleX, animatorScaleY)
        set.interpolator = LinearInterpolator()
        set.start()
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {
            }

            // The action runs once the view is hidden. Alpha and scale stay at 0 afterwards, and
            // playScaleIn starts them from 0 again.
            override fun onAnimationEnd(p0: Animator) {
                action.invoke()
            }

            override fun onAnimationCancel(p0: Animator) {
            }

            override fun onAnimationRepeat(p0: Animator) {
            }

        })
    }

    /**
     * 动画：扩大淡入
     */
    private fun playScaleIn(target: View) {
        //扩大淡入
        val set = AnimatorSet()
        target.pivotX = dpToPx(132).toFloat()
        target.pivotY = 0f
        val animatorAlpha = ObjectAnimator.ofFloat(target, "alpha", 0f, 1f)
        // Alpha reaches 1 at 40 ms while scaling lasts 120 ms, so the view is fully opaque when
        // only a third grown.
        animatorAlpha.duration = 40
        val animatorScaleX = ObjectAnimator.ofFloat(target, "scaleX", 0f, 1f)
        animatorScaleX.duration = 120
        val animatorScaleY = ObjectAnimator.ofFloat(target, "scaleY", 0f, 1f)
        animatorScaleY.duration = 120
        set.playTogether(animatorAlpha, animatorScaleX, animatorScaleY)
        set.interpolator = LinearInterpolator()
        set.start()
    }

    /**
     * 退出登录时 向左滑动
     */
    private fun playLoginOutSlide(target: View, action: () -> Unit) {
        val set = AnimatorSet()
        // Mirrors playLoginInSlide: out to the left by the width, then in from the right, 250 ms
        // in total.
        val animatorA = ObjectAnimator.ofFloat(target, "translationX", 0f, -target.width.toFloat())
        animatorA.duration = 125
        val animatorB = ObjectAnimator.ofFloat(target, "translationX", target.width.toFloat(), 0f)
        animatorB.duration = 125
        set.playSequentially(animatorA, animatorB)
        set.interpolator = LinearInterpolator()
        set.start()
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) { }

            override fun onAnimationEnd(p0: Animator) {
                action.invoke()
                set.cancel()
            }

            override fun onAnimationCancel(p0: Animator) { }

            override fun onAnimationRepeat(p0: Animator) { }
        })
    }

    /**
     * Posting defers the work to a later turn of the view's message queue, so the width and pivot
     * used are those current at that time.
     */
    fun animateIn(view: View) {
        val t = view
        t.post {
            playScaleIn(t)
        }
    }

    fun animateOut(view: View, action: () -> Unit) {
        val t = view
        view.post {
            playScaleOut(t, action)
        }
    }

    fun animateLoginIn(view: View, action: () -> Unit) {
        val t = view
        view.post {
            playLoginInSlide(t, action)
        }
    }

    fun animateLoginOut(view: View, action: () -> Unit) {
        val t = view
        view.post {
            playLoginOutSlide(t, action)
        }
    }
}
