/*
 * Draws a footer strip for the pull-to-refresh frame: a stroked ring followed by one line of
 * status text, centred as a group across the parent's width and vertically within a fixed 50dp
 * height. The frame calls the PtrUIHandler callbacks, which swap the text resource, show or hide
 * the view and start or cancel two repeating animators. Those animators write circleWidth and
 * circleRedius through setters that invalidate, and onDraw reads the fields. Layout positions are
 * computed in initPaint, which runs on every measure and configuration change, so drawing relies
 * on a measure pass having run first.
 */
package com.rentedex.lib_refreshrecycler;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

public class LoadMoreUiHandler extends View implements PtrUIHandler {

	/**
	 * Status string drawn beside the ring; initPaint also measures it to centre the group, so the
	 * text held at the last measure fixes where drawing starts.
	 */
	private String text;

	//圆Paid
	private Paint circlePaint;

	//文字Paid
	private Paint textPaint;

	//圆圈圆形的宽高
	private RectF ringRect;

	//文字和圆形正常状态的宽度
	private float defaultWidth;

	//文字和圆形正常状态的半径
	private float defaultRedius;

	//圆圈的半径
	private float circleRedius;

	//圆圈的宽度
	private float circleWidth;

	//圆圈绘制的X坐标
	private float circleX;
	//圆圈绘制的Y坐标
	private float circleY;

	//文字绘制的起始X坐标
	private float textStartX;

	//文字绘制的起始Y坐标
	private float textStartY;

	//文字和圆圈的颜色值
	private int circleColor, textColor;

	//文字的大小，像素
	private float textSize;

	/**
	 * Fixed view height, 50dp in pixels; onMeasure forces it, and circleY and textStartY are
	 * derived from half of it.
	 */
	private float totalHeight;

	private Context context;

	/**
	 * Found by the property name "circleWidth", so it drives setCircleWidth; renaming that setter
	 * breaks the animation.
	 */
	private ObjectAnimator widthAnimator;

	private ObjectAnimator rediusAnimator;

	public float getCircleWidth(){
		return circleWidth;
	}

	/**
	 * Sets the width of the ring.
	 */
	public void setCircleWidth(float circleWidth) {
		this.circleWidth = circleWidth;
		// Invalidating on every set makes each animator frame redraw the ring.
		this.invalidate();
	}

	/**
	 * Gets the radius of the ring.
	 */

	public float getCircleRedius(){
		return circleRedius;
	}

	/**
	 * Sets the radius of the ring.
	 */
	public void setCircleRedius(float circleRedius) {
		this.circleRedius = circleRedius;
		this.invalidate();
	}

	public int getCircleColor(){
		return circleColor;
	}

	/**
	 * Only stored; the paints read colours and text size inside initPaint, so these setters take
	 * effect at the next measure or configuration change.
	 */
	public void setCircleColor(int color){
		this.circleColor = color;
	}

	public float getTextSize(){
		return textSize;
	}

	public void setTextSize(float size){
		this.textSize = size;
	}

	public int getTextColor(){
		return textColor;
	}

	public void setTextColor(int color){
		this.textColor = color;
	}

	@Override
	public ViewGroup.LayoutParams getLayoutParams() {
		return super.getLayoutParams();
	}



	static public float getBaseline(Paint p) {

		Paint.FontMetrics fontMetrics = p.getFontMetrics();
		// Offset from the vertical centre to the baseline: with ascent -10 and descent 4 it is
		// (4+10)/2-4 = 3, so adding it to a centre line centres the glyph box there.
		float result = (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent;
		return result;

	}


	public LoadMoreUiHandler(Context context) {
		this(context,null);
	}
	public LoadMoreUiHandler(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	/**
	 * Both shorter constructors funnel here; initView sets defaults and animators, but paints and
	 * ringRect do not exist until onMeasure calls initPaint.
	 */
	public LoadMoreUiHandler(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.initView(context);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		PtrLocalDisplay.init(getContext());
		this.initPaint();
	}

	private void initPaint() {
		circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		circlePaint.setColor(circleColor);
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setStrokeWidth(defaultWidth);

		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(textColor);
		textPaint.setTextSize(textSize);//A size in physical pixel units that the text should be.
        /*
		* 获取屏幕宽高
		* */
		float width = PtrLocalDisplay.SCREEN_WIDTH_PIXELS;
		// The parent's width is preferred; while the parent has not been measured it reads 0 and
		// the screen width from PtrLocalDisplay is used instead.
		if(getParent()!=null&&((ViewGroup)getParent()).getMeasuredWidth()!=0){
			width = ((ViewGroup) getParent()).getMeasuredWidth();
		}

		/*
		* 计算总共宽度
		* */
		float distance = PtrLocalDisplay.dp2px(6);
		// Worked example: if dp2px gives 24 for 8dp, 9 for 3dp and 18 for 6dp, and the text
		// measures 200, totalWidth is (24+9)*2+18+200 = 284; on a 1080 parent circleX = 398+33 =
		// 431 and textStartX = 431+24+9+18 = 482, so the group spans 398 to 682.
		float totalWidth = (defaultRedius+defaultWidth)*2+distance+textPaint.measureText(text);

		circleX = (width-totalWidth)/2+defaultWidth+defaultRedius;

		circleY = totalHeight/2;

		textStartX = circleX + defaultRedius + defaultWidth + distance;

		textStartY = totalHeight/2 + getBaseline(textPaint);


		// onDraw fills this rectangle each frame from the current radius.
		ringRect = new RectF();
	}

	private void initView(Context context) {
		PtrLocalDisplay.init(getContext());
		text = context.getString(R.string.cube_ptr_pull_up_to_load);

		//圆的半径和宽度
		defaultRedius = circleRedius = PtrLocalDisplay.dp2px(8);
		defaultWidth = circleWidth = PtrLocalDisplay.dp2px(3);

		// 12sp converted to pixels plus 0.5, e.g. 36.5 when scaledDensity is 3.
		textSize = 0.5f + 12 * context.getResources().getDisplayMetrics().scaledDensity;
		textColor = context.getResources().getColor(R.color.cmp_refresh_text_color);

		circleColor = context.getResources().getColor(R.color.cmp_refresh_ring_color);

		totalHeight = PtrLocalDisplay.dp2px(50);

        /*
		* 下拉宽度动画
		* */
		widthAnimator = ObjectAnimator.ofFloat(this,"circleWidth",PtrLocalDisplay.dp2px(3),PtrLocalDisplay.dp2px(5));
		// REVERSE with INFINITE repeats makes the width swing 3dp to 5dp and back every 800ms
		// until cancel.
		widthAnimator.setRepeatMode(ValueAnimator.REVERSE);
		widthAnimator.setRepeatCount(ValueAnimator.INFINITE);
		widthAnimator.setDuration(400);

		/*
		* 下拉半径动画
		* */
		rediusAnimator = ObjectAnimator.ofFloat(this,"circleRedius",PtrLocalDisplay.dp2px(8),PtrLocalDisplay.dp2px(4));
		rediusAnimator.setRepeatMode(ValueAnimator.REVERSE);
		rediusAnimator.setRepeatCount(ValueAnimator.INFINITE);
		rediusAnimator.setDuration(400);

	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The rectangle is rebuilt around the fixed circleX and circleY using the animated radius,
		// so the ring pulses in place while the text stays put.
		ringRect.left = circleX - circleRedius;
		ringRect.right = circleX + circleRedius;

		ringRect.top = circleY - circleRedius;
		ringRect.bottom = circleY + circleRedius;

		// Set per frame from the animated value, overriding the defaultWidth set in initPaint.
		circlePaint.setStrokeWidth(circleWidth);

		canvas.drawArc(ringRect , 0, 360 , false, circlePaint);
		canvas.drawText(text , textStartX, textStartY , textPaint);
	}



	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width spec passes through, but the height is forced to exactly totalHeight whatever
		// the parent asks; positions are then recomputed for the current parent width.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int)totalHeight, MeasureSpec.EXACTLY));

		this.initPaint();

	}



	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

	}

	//正常状态
	@Override
	public void onUIReset(PtrFrameLayout frame, boolean isUnderTouch) {
		// Every callback except onUIPositionChange returns early while a finger is down.
		if(isUnderTouch) return;
		text = context.getString(R.string.cube_ptr_pull_up_to_load);
		// Fields are written directly rather than through the setters so that one invalidate
		// covers both; the view then stays GONE until onUIRefreshPrepare makes it visible.
		circleWidth = defaultWidth;
		circleRedius = defaultRedius;
		this.invalidate();
		setVisibility(GONE);

	}

	//已经准备好下拉,这时手指放上去就能拉动
	@Override
	public void onUIRefreshPrepare(PtrFrameLayout frame, boolean isUnderTouch) {
		if(isUnderTouch) return;
		setVisibility(VISIBLE);
		widthAnimator.start();
		rediusAnimator.start();
	}

	//正在刷新数据
	@Override
	public void onUIRefreshBegin(PtrFrameLayout frame, boolean isUnderTouch) {
		if(isUnderTouch) return;
		// Html.fromHtml parses the resource as HTML, so any entities or tags in it become plain
		// text before drawing.
		text = Html.fromHtml(context.getString(R.string.cube_ptr_loading)).toString();
		widthAnimator.start();
		rediusAnimator.start();
		this.invalidate();
	}

	//刷新结束
	@Override
	public void onUIRefreshComplete(PtrFrameLayout frame, boolean isUnderTouch) {
		if(isUnderTouch) return;
		text = context.getString(R.string.cube_ptr_load_complete);
		widthAnimator.cancel();
		rediusAnimator.cancel();
		// cancel leaves both properties at the last animated value, so the defaults are restored
		// by hand.
		circleWidth = defaultWidth;
		circleRedius = defaultRedius;
		invalidate();
	}


	@Override
	public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
		// A header pull hides the footer; the threshold checks below still run.
		if(ptrIndicator.isHeader()){
			setVisibility(GONE);
		}
		final int mOffsetToRefresh = frame.getOffsetToRefresh();
		final int currentPos = ptrIndicator.getCurrentPosY();
		final int lastPos = ptrIndicator.getLastPosY();
		// A branch fires only on the move that crosses getOffsetToRefresh: with an offset of 120,
		// a move from 125 to 118 takes this branch, 118 to 125 takes the next, and moves staying
		// on one side change nothing.
		if (currentPos < mOffsetToRefresh&&lastPos>=mOffsetToRefresh) {//上拉
			if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
				text = context.getString(R.string.cube_ptr_pull_up_to_load);
				this.invalidate();
			}
		} else if (currentPos > mOffsetToRefresh&&lastPos<=mOffsetToRefresh) {//下拉
			// The release text is set only when frame.isPullToRefresh() is false.
			if (isUnderTouch&&status==PtrFrameLayout.PTR_STATUS_PREPARE&&!frame.isPullToRefresh()) {
				text = context.getString(R.string.cube_ptr_release_to_load);
				this.invalidate();
			}
		}
	}
}
