/*
 * An image view that shows one of three fingerprint states and switches between them through
 * setState. Each change asks getDrawable for a resource chosen from the old and new state. It
 * loads that resource as an animated vector when animation is wanted, or as a static vector
 * otherwise or on failure, and starts it if it can animate. The view is tinted only in the ON
 * state. The new state is stored last, so getDrawable always sees the state being left.
 */
package com.rentedex.biometric;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;
import android.graphics.drawable.Drawable;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

/**
 * 一个自定义的 ImageView，可以通过使用状态机在缺省（关闭），ON 和错误状态之间切换。
 */
class FingerprintIconView extends AppCompatImageView {

    public enum State {OFF, ON, ERROR}

    /**
     * Holds the last state applied; setState compares a request against it.
     */
    private State state;

    public void setState(State state) {
        setState(state, true);
    }

    public FingerprintIconView(Context context) {
        this(context, null);
    }

    public FingerprintIconView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // 初始化一次状态，而不运行动画
        setState(state = State.OFF, false /* animate */);
    }

    /**
     * 切换到下一个状态
     *
     * @param state   状态
     * @param animate 切换到下一个状态是否需要动画
     */
    public void setState(State state, boolean animate) {
        // Asking again for the current state does nothing, so a running animation is not restarted
        // or replaced.
        if (state == this.state) {
            return;
        }

        int drawableResource = getDrawable(this.state, state, animate);
        Drawable drawable = null;
        // A zero id means there is no image, which getDrawable returns for OFF when no transition
        // animation applies, so the view is cleared.
        if (drawableResource == 0) {
            setImageDrawable(null);
        } else {
            //需要动画时优先使用动画矢量图，否则或创建失败时使用静态矢量图。
            if (animate) {
                // AnimatedVectorDrawableCompat.create returns null when the resource cannot be
                // loaded as an animated vector; the static branch below then loads it instead.
                drawable = AnimatedVectorDrawableCompat.create(getContext(), drawableResource);
            }
            if (drawable == null) {
                drawable = VectorDrawableCompat.create(getResources(), drawableResource, getContext().getTheme());
            }

            setImageDrawable(drawable);
            // Static vectors are not Animatable, so only transition animations get started.
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).start();
            }
        }
        //视状态而定，设置带有适当颜色的 ColorFilter
        if (state == State.ON) {
            setColorFilter(getContext().getResources().getColor(R.color.interactive_primary));
        } else {
            clearColorFilter();
        }
        // Saved only after the drawable is chosen, because getDrawable needs the previous state to
        // pick a transition.
        this.state = state;
    }

    /**
     * 返回可绘制的标识符
     */
    private static int getDrawable(State oldState, State newState, boolean animate) {
        // A transition animation is chosen only when animate is set and the old state has a
        // matching case; otherwise the result is the new state's static image. Example: ERROR to
        // ON with animate gives the error-to-fingerprint animation, and ON without animate gives
        // the plain fingerprint image.
        switch (newState) {
            case OFF: {
                if (animate) {
                    if (oldState == State.ON) {
                        return R.drawable.fingerprint_draw_off_animation;
                    } else if (oldState == State.ERROR) {
                        return R.drawable.fingerprint_error_off_animation;
                    }
                }
                // OFF has no static image, so a change to OFF without animation returns 0.
                return 0;//默认值
            }
            case ON: {
                if (animate) {
                    if (oldState == State.OFF) {
                        return R.drawable.fingerprint_draw_on_animation;
                    } else if (oldState == State.ERROR) {
                        return R.drawable.fingerprint_error_state_to_fp_animation;
                    }
                }
                return R.drawable.fingerprint_fingerprint;
            }
            case ERROR: {
                if (animate) {
                    if (oldState == State.ON) {
                        return R.drawable.fingerprint_fp_to_error_state_animation;
                    } else if (oldState == State.OFF) {
                        return R.drawable.fingerprint_error_on_animation;
                    }
                }
                return R.drawable.fingerprint_error;
            }
            default:
                // Reached only by an enum constant that has no case above.
                throw new IllegalArgumentException("Unknown state: " + newState);
        }
    }
}
