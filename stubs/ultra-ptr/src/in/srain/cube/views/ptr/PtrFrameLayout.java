// Stand-in for in.srain.cube.views.ptr.PtrFrameLayout of the load-more variant of ultra-ptr, which no
// registry serves (the served 1.0.11 has no footer or load-more). Own code with the members the app calls.
package in.srain.cube.views.ptr;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Holds a content view with a header above it and a footer below it. Pulling the content down at
 * its top past 1.2 header heights starts a refresh; pulling it up at its end past 1.2 footer heights
 * starts a load-more (when the handler is a PtrHandler2). refreshComplete() ends either one.
 */
public class PtrFrameLayout extends ViewGroup {
    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;
    private static final float RESISTANCE = 1.7f;
    private static final float RATIO_OF_OFFSET_TO_REFRESH = 1.2f;

    private View mHeaderView;
    private View mFooterView;
    private View mContent;
    private PtrHandler mPtrHandler;
    private final List<PtrUIHandler> mUIHandlers = new ArrayList<>();
    private final PtrIndicator mIndicator = new PtrIndicator();
    private byte mStatus = PTR_STATUS_INIT;
    private final int mTouchSlop;
    private float mDownY;
    private float mLastY;
    private boolean mUnderTouch;
    private boolean mDragging;
    private ValueAnimator mScroller;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        // The attribute set goes only to ViewGroup. The library's own ptr_ layout attributes
        // (resistance, refresh ratio, close durations, pull-to-refresh) are not read here, so the
        // fixed 1.7 and 1.2 always hold.
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(View header) {
        if (mHeaderView != null) removeView(mHeaderView);
        mHeaderView = header;
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setFooterView(View footer) {
        if (mFooterView != null) removeView(mFooterView);
        mFooterView = footer;
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        if (!mUIHandlers.contains(handler)) mUIHandlers.add(handler);
    }

    public void removePtrUIHandler(PtrUIHandler handler) {
        mUIHandlers.remove(handler);
    }

    public void setPtrHandler(PtrHandler handler) {
        mPtrHandler = handler;
    }

    /** False: a refresh starts when the pull is released past the offset, not while pulling. */
    public boolean isPullToRefresh() {
        return false;
    }

    public int getOffsetToRefresh() {
        View v = mIndicator.isHeader() || mFooterView == null ? mHeaderView : mFooterView;
        return v == null ? 0 : (int) (v.getMeasuredHeight() * RATIO_OF_OFFSET_TO_REFRESH);
    }

    /** Takes the child that is neither header nor footer as the content again, after it was swapped. */
    public void reFreshContent() {
        mContent = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView && child != mFooterView) mContent = child;
        }
        requestLayout();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        reFreshContent();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mContent) {
                child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
            } else {
                // Header and footer are measured even while gone, so the offset to refresh is known.
                measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int pos = mIndicator.getCurrentPosY();
        int shift = mIndicator.isHeader() ? pos : -pos;
        int left = getPaddingLeft();
        int top = getPaddingTop() + shift;
        if (mContent != null) {
            mContent.layout(left, top, left + mContent.getMeasuredWidth(), top + mContent.getMeasuredHeight());
        }
        if (mHeaderView != null) {
            mHeaderView.layout(left, top - mHeaderView.getMeasuredHeight(), left + mHeaderView.getMeasuredWidth(), top);
        }
        if (mFooterView != null) {
            int bottom = getMeasuredHeight() - getPaddingBottom() + shift;
            mFooterView.layout(left, bottom, left + mFooterView.getMeasuredWidth(), bottom + mFooterView.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mContent == null || mPtrHandler == null) return super.dispatchTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mUnderTouch = true;
                mDragging = false;
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mLastY;
                mLastY = ev.getY();
                if (!mDragging) {
                    if (!startDrag(ev.getY() - mDownY)) return super.dispatchTouchEvent(ev);
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                movePos(mIndicator.getCurrentPosY() + (mIndicator.isHeader() ? dy : -dy) / RESISTANCE);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mUnderTouch = false;
                if (mDragging) {
                    mDragging = false;
                    onRelease();
                    return true;
                }
                return super.dispatchTouchEvent(ev);
            default:
                return super.dispatchTouchEvent(ev);
        }
    }

    /** Starts a drag of the header (pull down) or footer (pull up) once the pull passes the touch slop. */
    private boolean startDrag(float pulled) {
        if (Math.abs(pulled) < mTouchSlop || mStatus != PTR_STATUS_INIT) return false;
        if (pulled > 0 && mHeaderView != null && mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView)) {
            mIndicator.setHeader(true);
        } else if (pulled < 0 && mFooterView != null && mPtrHandler instanceof PtrHandler2
                && ((PtrHandler2) mPtrHandler).checkCanDoLoadMore(this, mContent, mFooterView)) {
            mIndicator.setHeader(false);
        } else {
            return false;
        }
        mDragging = true;
        return true;
    }

    private void movePos(float to) {
        int pos = Math.max(0, (int) to);
        if (pos > 0 && mStatus == PTR_STATUS_INIT) {
            mStatus = PTR_STATUS_PREPARE;
            for (PtrUIHandler h : new ArrayList<>(mUIHandlers)) h.onUIRefreshPrepare(this, mIndicator.isHeader());
        }
        mIndicator.setCurrentPos(pos);
        for (PtrUIHandler h : new ArrayList<>(mUIHandlers)) h.onUIPositionChange(this, mUnderTouch, mStatus, mIndicator);
        requestLayout();
    }

    private void onRelease() {
        if (mStatus == PTR_STATUS_PREPARE && mIndicator.getCurrentPosY() >= getOffsetToRefresh()) {
            startLoading();
        } else if (mStatus == PTR_STATUS_PREPARE) {
            scrollTo(0, true);
        }
    }

    private void startLoading() {
        boolean header = mIndicator.isHeader();
        mStatus = PTR_STATUS_LOADING;
        View v = header ? mHeaderView : mFooterView;
        scrollTo(v.getMeasuredHeight(), false);
        for (PtrUIHandler h : new ArrayList<>(mUIHandlers)) h.onUIRefreshBegin(this, header);
        if (header) {
            mPtrHandler.onRefreshBegin(this);
        } else {
            ((PtrHandler2) mPtrHandler).onLoadMoreBegin(this);
        }
    }

    /** Shows the header and starts a refresh as if it had been pulled; does nothing while busy. */
    public void autoRefresh() {
        if (mStatus != PTR_STATUS_INIT || mPtrHandler == null || mHeaderView == null) return;
        mIndicator.setHeader(true);
        movePos(mHeaderView.getMeasuredHeight());
        startLoading();
    }

    /** Ends a refresh or load-more and slides the content back; does nothing when neither runs. */
    public void refreshComplete() {
        if (mStatus != PTR_STATUS_LOADING) return;
        mStatus = PTR_STATUS_COMPLETE;
        for (PtrUIHandler h : new ArrayList<>(mUIHandlers)) h.onUIRefreshComplete(this, mIndicator.isHeader());
        scrollTo(0, true);
    }

    private void scrollTo(int to, final boolean resetAtEnd) {
        if (mScroller != null) mScroller.cancel();
        mScroller = ValueAnimator.ofInt(mIndicator.getCurrentPosY(), to).setDuration(200);
        mScroller.addUpdateListener(a -> movePos((Integer) a.getAnimatedValue()));
        mScroller.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (resetAtEnd && !cancelled) {
                    mStatus = PTR_STATUS_INIT;
                    for (PtrUIHandler h : new ArrayList<>(mUIHandlers)) h.onUIReset(PtrFrameLayout.this, mIndicator.isHeader());
                }
            }
        });
        mScroller.start();
    }
}
