/*
 * Shows a small popup above a long-pressed custom emoji, with a preview image, a pin-to-top action
 * and a two-step delete action, and reports the chosen action through the listener given to the
 * constructor. The caller first calls showImage to record the emoji and load its preview, then
 * showAtLocation. That method resets the popup to its normal state, shifts it sideways by the
 * item's column in a five-wide grid and moves the triangle to point at the item. The first tap on
 * delete only switches the popup to a confirm state; a second tap reports the deletion and
 * dismisses.
 */
package com.rentedex.lib_emoji;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentedex.common.android.AndroidKt;
import com.rentedex.lib_db.manager.CustomEmojiManager;

public class CustomEmojiPop extends PopupWindow {


    private Context mContext;

    private LayoutInflater mInflater; // LayoutInflater对象

    private View mContentView;        // 屏幕视图View

    public OnCustomPopListener onCustomPopListener;

    private ImageView ivTriangle;
    private ImageView imageView;
    private LinearLayout ll_setting;
    private TextView tvTop;
    private TextView tvDeleted;
    /**
     * Emoji set by the latest showImage call. Both action listeners pass it on, so it is null
     * until showImage has run.
     */
    private CustomEmojiManager.CustomEmojiInfo emoji;


    /**
     * 类的构造函数，传入上下文和监听器
     */
    public CustomEmojiPop(Context context, OnCustomPopListener listener) {
        super(context);
        // 获得上下文
        this.mContext = context;

        // 获得Layout导入器
        this.mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // 初始化PopupWindow的View
        this.mContentView = mInflater.inflate(R.layout.pup_custom_emoji, null);

        imageView = mContentView.findViewById(R.id.iv_top);
        ivTriangle = mContentView.findViewById(R.id.iv_triangle);
        ll_setting = mContentView.findViewById(R.id.ll_setting);
        tvTop = mContentView.findViewById(R.id.tv_top);
        tvDeleted = mContentView.findViewById(R.id.tv_deleted);

        LinearLayout ll_room = mContentView.findViewById(R.id.ll_room);
        AndroidKt.setRound(ll_room, 8.0F);

        // 设置PopupWindow的View
        this.setContentView(this.mContentView);

        // 设置PopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置PopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置PopupWindow弹出窗体可点击
        this.setBackgroundDrawable(null);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setTouchable(true);


        // Returning true consumes ACTION_OUTSIDE events here instead of letting them reach the
        // popup's normal touch handling; every other event returns false and passes through.
        this.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }
                return false;
            }
        });

        tvTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(listener!=null){
                    listener.onTop(emoji);
                }

                dismiss();
            }
        });

        tvDeleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A hidden pin option means the confirm state from an earlier tap is showing, so
                // this tap completes the delete; otherwise this first tap only switches into that
                // state.
                if(tvTop.getVisibility() == View.GONE){

                    if(listener!=null){
                        listener.onDeleted(emoji);
                    }

                    dismiss();
                }else{
                    upView(false);
                }

            }
        });
    }

    /**
     * Stores the emoji for the action callbacks and loads its local file into the preview, passing
     * the default image drawable to the loader.
     */
    public void showImage(CustomEmojiManager.CustomEmojiInfo path){
        emoji = path;
        AndroidKt.glide(imageView,path.getLocalPath(), AndroidKt.getDrawableSafety(AndroidKt.getAppCtx(),R.drawable.ic_image_def),null,null);
    }

    /**
     * true gives the normal state: pin visible, white panel, dark delete text. false gives the
     * delete-confirm state: pin hidden, panel and triangle in the error color, delete text white.
     * The triangle tint follows the panel color so the two stay matched.
     */
    private void upView(boolean isSelect){

        tvTop.setVisibility(isSelect?View.VISIBLE:View.GONE);
        ll_setting.setBackgroundColor(mContext.getResources().getColor(isSelect? R.color.white :R.color.text_error));
        tvDeleted.setTextColor(mContext.getResources().getColor(isSelect? R.color.text_ultrastrong : R.color.white));
        ivTriangle.setColorFilter(mContext.getResources().getColor(isSelect? R.color.white :R.color.text_error));
    }


    /**
     * location is the item's window position and is changed in place; width is the item width in
     * pixels; index is its position, whose remainder by 5 picks the column. Widths below assume
     * density 1, so 138dp is 138px.
     */
    public void showAtLocation(View parent, int[] location, int width,int index){

        upView(true);

        int pupWidth = AndroidKt.dpToPx(138.0F);
        int imageWidth = AndroidKt.dpToPx(128.0F);

        LinearLayout.LayoutParams triangleLayout = (LinearLayout.LayoutParams) ivTriangle.getLayoutParams();

        if((index % 5) == 4){
            // An item wider than the popup centers it at x + (width - 138) / 2 in every column,
            // with the triangle at the image's middle.
            if(width > pupWidth){
                location[0] = location[0]+(width -pupWidth)/2;
                triangleLayout.leftMargin = (imageWidth/2) -AndroidKt.dpToPx(6);
            }else{
                // Last column, narrow item: the popup shifts left so it ends near the item's right
                // edge. Width 60 gives x - 78 + 5 = x - 73, and triangle margin 128 - 30 - 6 = 92.
                location[0] = location[0]-(pupWidth -width)+AndroidKt.dpToPx(5);
                triangleLayout.leftMargin = imageWidth - (width/2) -AndroidKt.dpToPx(6);
            }
        }else if((index % 5) == 0){
            if(width > pupWidth){
                location[0] = location[0]+(width -pupWidth)/2;
                triangleLayout.leftMargin = (imageWidth/2) -AndroidKt.dpToPx(6);
            }else{
                // First column, narrow item: the popup starts 5dp left of the item, and the
                // triangle margin follows the item center, 60 / 2 - 6 = 24 for width 60.
                location[0] =location[0]-AndroidKt.dpToPx(5);
                triangleLayout.leftMargin = (width/2) -AndroidKt.dpToPx(6);
            }
        }else{
            // Middle columns center the popup on the item: width 60 gives x - (138 - 60) / 2 = x -
            // 39, with the triangle at 128 / 2 - 6 = 58.
            if(width > pupWidth) {
                location[0] = location[0] + (width - pupWidth) / 2;
            }else{
                location[0] = location[0] - (pupWidth - width) / 2;
            }
            triangleLayout.leftMargin = (imageWidth/2) -AndroidKt.dpToPx(6);
        }
        ivTriangle.setLayoutParams(triangleLayout);
        // The popup's top is placed 180dp above the given y coordinate.
        this.showAtLocation(parent, Gravity.NO_GRAVITY, location[0],location[1] - AndroidKt.dpToPx(180.0F));
    }

    public interface OnCustomPopListener{

        void onTop(CustomEmojiManager.CustomEmojiInfo path);

        void onDeleted(CustomEmojiManager.CustomEmojiInfo path);
    }
}
