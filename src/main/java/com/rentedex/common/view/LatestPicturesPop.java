/*
 * Pops up a small preview of the image at localPath and reports touches back through
 * OnImageListener. Tapping the preview passes the path to onClick and closes the popup. The touch
 * interceptor swallows ACTION_OUTSIDE events, and for other events left of or above the content it
 * calls onTouch before letting normal handling run.
 */
package com.rentedex.common.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.rentedex.common.R;
import com.rentedex.common.android.AndroidKt;
import com.rentedex.common.utils.BitmapCompressUtil;

public class LatestPicturesPop extends PopupWindow {
    private Context mContext;
    private LayoutInflater mInflater;
    private View mContentView;
    private ImageView imageView;

    public LatestPicturesPop(Context context, String localPath,
                             OnImageListener onImageListener) {
        super(context);
        this.mContext = context;
        this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContentView = mInflater.inflate(R.layout.pup_latest_pictures, null);
        this.imageView = mContentView.findViewById(R.id.iv_top);
        LinearLayout linearLayout = mContentView.findViewById(R.id.ll_room);
        AndroidKt.setRound(linearLayout, 5f);
        AndroidKt.setRound(imageView, 2f);

        // The bitmap comes from BitmapCompressUtil for a 60dp by 60dp area of the file.
        imageView.setImageBitmap(BitmapCompressUtil.INSTANCE.bitmapCenterArea(localPath, AndroidKt.dpToPx(60), AndroidKt.dpToPx(60)));


        setContentView(mContentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(null);
        // 设置可聚焦
        setFocusable(true);
        // 外面可点击
        setOutsideTouchable(true);
        setTouchable(true);
        //设置外部不可点击消失

        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes outside touches so the popup's default handling never
                // sees them.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                } else {
                    if (event.getX() < 0 || event.getY() < 0) {
                        if (onImageListener != null) {
                            onImageListener.onTouch();
                        }
                    }
                    // False lets the popup's own touch handling continue after onTouch.
                    return false;
                }
            }
        });


        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onImageListener != null) {
                    onImageListener.onClick(localPath);
                }
                dismiss();
            }
        });
    }


    /**
     * location holds x then y; the popup is placed 20dp left of and 122dp above it. Example at a
     * density of 2: location (300, 800) gives offsets (260, 556).
     */
    public void showAtLocation(View parent, int location[]) {
        showAtLocation(parent, Gravity.TOP, location[0] - AndroidKt.dpToPx(20), location[1] - AndroidKt.dpToPx(122));
    }


    public interface OnImageListener {
        void onClick(String localPath);

        void onTouch();
    }
}
