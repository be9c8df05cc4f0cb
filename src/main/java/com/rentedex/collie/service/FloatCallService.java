/*
 * A foreground service that keeps one overlay card over other apps, fills it with a caller's name
 * and post fetched by phone number, and offers a button to save that number as a contact. onCreate
 * attaches the card hidden and then starts the foreground notification. onStartCommand reads the
 * "action" extra: "show_address_book" starts an async lookup whose success posts showFloat to the
 * main thread, "hide" hides the card, and "STOP_SERVICE" ends the service. The same view is reused
 * for every call and only toggled between GONE and VISIBLE; onDestroy detaches it.
 */
package com.rentedex.collie.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rentedex.collie.R;
import com.rentedex.collie.util.AddressBookUtil;
import com.rentedex.collie.util.CallerIdUtil;
import com.rentedex.collie.util.DPUtil;
import com.rentedex.comi.http.url.UrlConfigManager;
import com.rentedex.comi.http.util.OkHttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatCallService extends Service {

    private WindowManager windowManager;
    /**
     * Created once in createFloatView and kept attached until onDestroy; each lookup rebinds its
     * texts instead of adding a new window.
     */
    private View floatView;

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        createFloatView();

        // Runs after the overlay is attached; removeServiceNotification later drops this
        // notification through stopForeground(true).
        startForeground(2, buildNotification());
    }

    private Notification buildNotification() {
        return CallerIdUtil.INSTANCE.buildNotification(
                FloatCallService.this,
                "notification_caller_id",
                R.layout.notification_caller_id);
    }

    /**
     * Sizes the card to the screen width minus 5dp on each side, places it 135dp below the top,
     * and attaches it hidden.
     */
    private void createFloatView() {
        //动态加载xml布局
        floatView = LayoutInflater.from(this).inflate(R.layout.layout_float_call, null);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // From API 26 overlays use TYPE_APPLICATION_OVERLAY; older releases use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // TRANSLUCENT lets transparent parts of the layout show the screen beneath.
        params.format = PixelFormat.TRANSLUCENT;

        // With NOT_TOUCH_MODAL and NOT_FOCUSABLE, touches outside the card reach the windows below
        // and the card never takes key focus.
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN  //如果该选项被设置了,窗口会计算在屏幕之外,也就是会超出屏幕显示,所以必须加上
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS  //如果layout尺寸发生变化,窗口应该扩展去适应屏幕
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL  //将整个屏幕当做窗体，外部的事件将传给窗体外的屏幕
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        // These values are overwritten below; the width that takes effect is the one computed from
        // the display.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        //左右边距设置为 5dp
        int left = DPUtil.dip2px(5);
        int right = DPUtil.dip2px(5);

        //顶部margin
        int topMargin = DPUtil.dip2px(135);

        //对应Gravity.TOP | Gravity.LEFT
        params.gravity = Gravity.TOP | Gravity.LEFT;  //悬浮框居上显示
        //间隔偏移(DO:px)
        params.x = left;
        params.y = topMargin;

        // If dip2px(5) gives 15 px on a 1080 px wide display, the width is 1080 - 15 - 15 = 1050
        // px, and with x = 15 the gaps on both sides match. The width is measured once here and
        // not updated afterwards.
        params.width = Resources.getSystem().getDisplayMetrics().widthPixels - left - right;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // Stays hidden until a lookup succeeds.
        floatView.setVisibility(View.GONE);

        // A horizontal drag of more than 50dp from the touch-down point hides the card; vertical
        // movement is not compared. Raw screen coordinates are used so the distance is measured on
        // the screen.
        floatView.setOnTouchListener(new View.OnTouchListener() {
            private float startX = 0;
            private float startY = 0;
            private final float threshold = DPUtil.dip2px(50);

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getRawX();
                        startY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (Math.abs(event.getRawX() - startX) > threshold) {
                            hideFloat();
                        }
                        break;
                }
                // Consuming ACTION_DOWN keeps the following MOVE events coming to this listener.
                return true;
            }
        });

        windowManager.addView(floatView, params);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * A null intent, as on a sticky restart, or an unknown action does nothing. An empty or
     * missing number skips the lookup.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent != null ? intent.getStringExtra("action") : null;

        if (action != null && "show_address_book".equals(action)) {
            String number = intent.getStringExtra("number");
            if (!TextUtils.isEmpty(number)) {
                getUserByPhone(number);
            }
        } else if (action != null && "hide".equals(action)) {
            hideFloat();
        } else if (action != null && "STOP_SERVICE".equals(action)) {
            removeServiceNotification();
        }

        // START_STICKY asks the system to recreate the service after it is killed; that restart
        // passes a null intent, which is handled above.
        return START_STICKY;
    }

    /**
     * The number replaces "replaceParam" in the configured URL template and is also passed as
     * "telephoneNumber". The reply must be a JSON object with "name" and "orgPostName"; if either
     * key is missing, a JSONException is logged and the card stays as it was.
     */
    private void getUserByPhone(String number) {
        //封装数据，格式为键值对
        Map<String, String> params = new HashMap<>();
        params.put("telephoneNumber", number);

        //异步查询号码对应的用户并解析结果
        OkHttpUtil.getAsync(
                UrlConfigManager.INSTANCE.getFullUrl("getUserByPhoneNumber", this).replace("replaceParam", number),
                null,
                params,
                String.class,
                new OkHttpUtil.OkHttpCallback<String>() {

                    @Override
                    public void onSuccess(String info) {
                        try {
                            JSONObject jsonObject = new JSONObject(info);
                            final String nickname = jsonObject.getString("name");
                            final String orgPostName = jsonObject.getString("orgPostName");

                            // Views may only be changed on the UI thread, so the update is posted
                            // to the main looper.
                            Handler mainHandler = new Handler(Looper.getMainLooper());
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    //showFloat ui 调用并执行
                                    showFloat(nickname + "  " + orgPostName, nickname, number);
                                }
                            });

                        } catch (JSONException e) {
                            Log.i("通讯录识别结果异常", "JSONException", e);
                        }
                    }

                    // On a failure or exception the lookup is only logged and the card is not
                    // shown.
                    @Override
                    public void onFailure(String error) {
                        Log.i("通讯录识别结果异常", error);
                    }

                    @Override
                    public void onException() {
                        Log.i("通讯录识别结果异常", "Exception");
                    }
                }
        );
    }


    /**
     * name is the label shown on the card and title is the contact name to save. Each call resets
     * the save button to enabled, full opacity and its default text, and replaces its click
     * listener, so a "saved" state from an earlier call does not carry over.
     */
    private void showFloat(String name, String title, String number) {
        //悬浮窗中显示来电人姓名与职位
        final TextView tvNumber = floatView.findViewById(R.id.tv_user_name);
        tvNumber.setText(name);

        final TextView tvSaveAddressBook = floatView.findViewById(R.id.save_address_book);
        tvSaveAddressBook.setText(getString(R.string.save_address_book));
        tvSaveAddressBook.setAlpha(1f);
        tvSaveAddressBook.setClickable(true);

        tvSaveAddressBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View v) {

                // If the number is already a contact, the tap does nothing and the button stays
                // enabled.
                if (AddressBookUtil.INSTANCE.contactExists(FloatCallService.this, number)) {
                    return;
                }
                AddressBookUtil.INSTANCE.insertContact(FloatCallService.this, title, number);

                // The button is then disabled and dimmed to 0.65 alpha, so repeated taps on this
                // card insert nothing more.
                tvSaveAddressBook.setText(getString(R.string.save_success));
                tvSaveAddressBook.setClickable(false);
                tvSaveAddressBook.setAlpha(0.65f);
            }
        });

        // The card is made visible only after its texts and listener are bound.
        floatView.setVisibility(View.VISIBLE);
    }

    /**
     * Only hides the card; it stays attached so showFloat can reuse it.
     */
    private void hideFloat() {
        floatView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the overlay so the window does not outlive the service.
        if (floatView != null) {
            windowManager.removeView(floatView);
        }
    }

    /**
     * Reached through the "STOP_SERVICE" action. stopSelf leads to onDestroy, which detaches the
     * overlay.
     */
    public void removeServiceNotification() {
        stopForeground(true);
        stopSelf();  // 停止 Service
    }
}
