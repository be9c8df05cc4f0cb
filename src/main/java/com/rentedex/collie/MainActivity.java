/*
 * Runs the main screen: it reuses the application's preloaded WebView for the main page, pairs it
 * with a bottom input box, and puts a side pane of user info and paged chat history behind a
 * sliding layout. onCreate wires the views, loads the page, and starts the user, config and
 * history requests; the user and history callbacks update views through runOnUiThread. History
 * pages come from getHistoryChatData, with currentPage, isLastPage and isLoading shared by
 * refresh, load-more and the scroll listener. Public methods let other code drive the input box,
 * pane and backgrounds, mostly by posting to the UI thread.
 */
package com.rentedex.collie;

import com.rentedex.collie.ui.BaseAudioActivity;
import dagger.hilt.android.AndroidEntryPoint;
import android.animation.ArgbEvaluator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.example.lib_hms_scan.HmsScanManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.rentedex.collie.adapter.HistoryChatAdapter;
import com.rentedex.collie.bean.LoginResult;
import com.rentedex.collie.bean.QuickCommandBean;
import com.rentedex.collie.dialog.CommonDialog;
import com.rentedex.collie.dialog.GotPhoneFailedDialog;
import com.rentedex.collie.enums.PermissionTypeEnum;
import com.rentedex.collie.fragment.ChatOptionsBottomSheet;
import com.rentedex.collie.layout.CustomSlidingPaneLayout;
import com.rentedex.collie.model.LoginModel;
import com.rentedex.collie.plugins.SpeechPlugin;
import com.rentedex.collie.service.FloatCallService;
import com.rentedex.collie.ui.main.InputWebActivity;
import com.rentedex.collie.util.CallerIdUtil;
import com.rentedex.collie.util.DPUtil;
import com.rentedex.collie.util.HistoryChatUtil;
import com.rentedex.collie.util.M5Util;
import com.rentedex.collie.util.PermissionUtil;
import com.rentedex.collie.util.SPUtil;
import com.rentedex.collie.util.SystemUtil;
import com.rentedex.collie.view.view.RoundedOverlayView;
import com.rentedex.collie.view.view.RoundedTextView;
import com.rentedex.comi.common.AndroidBug5497Workaround;
import com.rentedex.comi.common.listener.HistoryChatActionListener;
import com.rentedex.comi.common.utils.JetpackSecurityUtil;
import com.rentedex.comi.common.view.LoadingUtil;
import com.rentedex.comi.common.view.ToastUtil;
import com.rentedex.comi.common.viewmodel.HistoryChatViewModel;
import com.rentedex.comi.common.viewmodel.bean.HistoryChatBean;
import com.rentedex.comi.common.viewmodel.bean.HistoryChatItem;
import com.rentedex.comi.http.TokenManager;
import com.rentedex.comi.http.url.ServerInfo;
import com.rentedex.comi.http.url.ServerInfoManager;
import com.rentedex.comi.http.url.UrlConfigManager;
import com.rentedex.comi.http.util.OkHttpUtil;
import com.rentedex.comi.jsbridge.SystemWebView;
import com.rentedex.comi.jsbridge.WebDataEmitter;
import com.rentedex.comi.jsbridge.plugin.core.JSBridge;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hilt generates Hilt_MainActivity as a subclass of BaseAudioActivity, and this class extends that
 * generated base, so injection runs inside super.onCreate.
 */
@AndroidEntryPoint(BaseAudioActivity.class)
public class MainActivity extends Hilt_MainActivity {
    private CardView cardView;
    private ImageView ivAvatar;
    private TextView nickName;
    private RoundedTextView tvAvatar;
    private View menu;
    private RoundedOverlayView overlayView;
    /**
     * Starts true and is set true again by resumeInput. While it is true, the first slide past
     * 0.85 locks and closes the pane instead of opening it, then clears the flag.
     */
    private boolean isInitSlidingPane = true;
    private FrameLayout webViewLL;
    private BottomInputBox inputBox;
    private RelativeLayout layoutMain;
    private SystemWebView webView;
    /**
     * Written only by the sliding layout's touch listener: the down position and time, and whether
     * the finger has stayed within 10 px of that position. The listener uses them to tell a tap
     * from a drag.
     */
    private float startX;
    private float startY;
    private long pressStartTime;
    private boolean stayedWithinClickDistance;
    private static final String TAG = "MainActivity";
    // 下拉刷新
    private SwipeRefreshLayout swipeRefreshLayout;
    // 历史对话内容
    private RecyclerView historyChatRecyclerView;
    private HistoryChatAdapter historyChatAdapter;
    // 是否正在加载
    private boolean isLoading = false;
    // 是否有更多数据
    private boolean isLastPage = false;
    /**
     * Paging state: currentPage is the last 1-based page loaded, isLoading stops the scroll
     * listener from starting a second request, and isLastPage is set once a later page comes back
     * empty. Every request asks for pageSize (20) rows.
     */
    private int currentPage = 1;
    private final int pageSize = 20;
    private HistoryChatViewModel historyChatViewModel;
    private GotPhoneFailedDialog gotPhoneFailedDialog;
    /**
     * Created in a field initializer with this as argument, so it exists before onCreate runs;
     * later used for the bottom menu and for resolving the avatar path.
     */
    private LoginModel model = new LoginModel(this);

    private LinearLayout historyChat;

    private LinearLayout llNoChat;

    private LinearLayout llSearch;

    private TextView btnCancel;
    private CheckBox cbSelectAll;
    private TextView btnDelete;
    private LinearLayout selectBottomBar;

    private CustomSlidingPaneLayout slidingPaneLayout;

    private LinearLayout llList;

    private TextView tvDelete;

    /**
     * Set from the tourist value inside the user's extra JSON in getCurrentUser; true only when
     * that value is 1.
     */
    private boolean isTourist;

    /**
     * Held so onDestroy can unregister the same receiver instance from LocalBroadcastManager.
     */
    private BroadcastReceiver gosReceiver;

    // 获取 Gson 实例
    private static Gson gson = new Gson();

    /**
     * Built in onCreate from intent extras, shown at most once by noticeTouristMode, which empties
     * it after showing.
     */
    private String touristTips = "";

    // 登录成功后清理预加载的WebView并切换到默认服务地址
    private Function1<LoginResult, Unit> loginSuccessAction = new Function1<LoginResult, Unit>() {
        @Override
        public Unit invoke(LoginResult loginResult) {
            BaseApplication.me.getPreloadedWebView().clearHistory();
            BaseApplication.me.getPreloadedWebView().clearCache(true);
            ServerInfo defaultServerInfo = ServerInfoManager.getDefaultServerInfo();
            // Without default server info the base URL is left as it was. The function returns
            // null rather than Unit.INSTANCE.
            if (defaultServerInfo != null) {
                UrlConfigManager.INSTANCE.setBaseUrl(defaultServerInfo.getFullUrl());
            }
            return null;
        }
    };

    /**
     * Static, so its value is shared by every MainActivity instance. Set true by any touch that
     * moves more than 10 px, and cleared only by a short tap; onPanelSlide reads it to decide
     * whether passing 0.85 opens the pane or snaps it shut.
     */
    private static boolean slidingMove = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The generated base must run first; setContentView must precede every findViewById below,
        // which would otherwise return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comi_main);

        // This loading indicator is dismissed only in getCurrentUser's success, failure and
        // exception callbacks.
        LoadingUtil.getInstance().showLoading(MainActivity.this, "加载中");

        // 修复底部状态栏被软键盘顶起的问题
        AndroidBug5497Workaround.assistActivity(this);

        // 控件
        webViewLL = findViewById(R.id.web_webview_ll);
        inputBox = findViewById(R.id.btb_input);
        layoutMain = findViewById(R.id.rl_main);
        nickName = findViewById(R.id.user_name);
        ivAvatar = findViewById(R.id.user_avatar);
        tvAvatar = findViewById(R.id.user_avatar_default);
        cardView = findViewById(R.id.cardViewContainer);
        historyChatRecyclerView = findViewById(R.id.recyclerView);
        llSearch = findViewById(R.id.ll_search);
        tvDelete = findViewById(R.id.btnDelete);

        // 底部选中工具
        selectBottomBar = findViewById(R.id.bottomSelectionBar);
        btnCancel = findViewById(R.id.btnCancel);
        cbSelectAll = findViewById(R.id.cbSelectAll);
        btnDelete = findViewById(R.id.btnDelete);

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        llNoChat = findViewById(R.id.no_chat);
        historyChat = findViewById(R.id.history_chat);
        llList = findViewById(R.id.llList);

        // Scoped to this activity, so the history data survives configuration changes while the
        // activity is not finishing.
        historyChatViewModel = new ViewModelProvider(this).get(HistoryChatViewModel.class);

        // 初始化滑动布局
        slidingPaneLayout = findViewById(R.id.sliding_pane_layout);

        // 设置空白处没有黑色遮罩
        slidingPaneLayout.setSliderFadeColor(1);
        // The color int 1 passed to setSliderFadeColor just above has a zero alpha byte, so the
        // uncovered area gets no visible dim.
        slidingPaneLayout.setLayoutMode(ViewGroup.LAYOUT_MODE_CLIP_BOUNDS);

        // 初始隐藏侧滑菜单
        slidingPaneLayout.post(new Runnable() {
            @Override
            public void run() {
                // Posted, so it runs after the layout is attached and measured; the pane is forced
                // shut and the whole layout then fades to full opacity over 1200 ms.
                layoutMain.setTranslationX(0);
                slidingPaneLayout.closePane();

                slidingPaneLayout.animate().alpha(1f).setDuration(1200).start();
            }
        });

        menu = findViewById(R.id.comi_menu);
        overlayView = findViewById(R.id.overlayView);
        ViewGroup.LayoutParams layoutParams = menu.getLayoutParams();
        // The menu takes 85 percent of the system display width; on a 1080 px wide screen that is
        // 918 px.
        layoutParams.width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.85f);
        menu.setLayoutParams(layoutParams);
        Log.i("检查宽度", "宽度" + menu.getLayoutParams().width);

        LinearLayout infoLayout = findViewById(R.id.user_info_layout);
        LinearLayout agentLayout = findViewById(R.id.ll_agents);

        LinearLayout ll_above = findViewById(R.id.ll_above);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) ll_above.getLayoutParams();
        // The status bar height is passed through dip2px, so the top margin is that value
        // converted to pixels.
        marginLayoutParams.topMargin = DPUtil.dip2px(SystemUtil.INSTANCE.getSystemStatusBarHeight());
        // A left margin of 14.4 percent of the display width: 1080 px gives 155.52, truncated to
        // 155.
        marginLayoutParams.leftMargin = (int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.144f);
        ll_above.setLayoutParams(marginLayoutParams);

        infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, MineActivity.class);
                startActivity(intent);
                // Closing after startActivity means the pane is already shut when the user
                // returns.
                slidingPaneLayout.closePane();
            }
        });

        agentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                slidingPaneLayout.closePane();
                Intent intent = new Intent(MainActivity.this, PurityWebActivity.class);
                intent.putExtra("url", UrlConfigManager.INSTANCE.getFullUrl("agents",getApplicationContext()));
                startActivity(intent);
            }
        });

        layoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleDetailPane();
            }
        });

        // 初始化侧滑布局
        initSlidingView();

        // 把BottomInputBox子控件对象向Activity父类转化，方便调用父类的做一些操作
        inputBox.setActivityCallBack(MainActivity.this);

        // 将webview从缓存添加到页面
        webView = BaseApplication.me.getPreloadedWebView();
        // The preloaded WebView may still be attached to a previous container; a View can have
        // only one parent, so addView later would throw IllegalStateException without this
        // removal.
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }

        // 先获取地址，然后判断本地存储地址是否变化，更新缓存信息
        SharedPreferences preferences = getSharedPreferences("server", 0);
        String mainUrl = UrlConfigManager.INSTANCE.getFullUrl("main", this);
        // Holds the main URL saved after the last load. The cache is cleared only when the current
        // main URL differs from it, so a server change never serves pages cached from the old
        // address.
        String oldServer = preferences.getString("server", "");
        if (!mainUrl.equals(oldServer)) {
            webView.clearCache(true);
        }

        // The bridge and chrome client are attached before loadUrl, so they are in place for the
        // first page load; the chrome client here only delegates to the default behaviour.
        webView.initBridge(this);
        // 设置JsBridge桥接JS
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                super.onProgressChanged(webView, progress);
            }
        });

        // 加载地址
        Log.e("webview初始化", "webview开始加载");
        webView.loadUrl(mainUrl);
        // Saved right after loading, so the next launch compares against this URL.
        preferences.edit().putString("server", mainUrl).apply();

        // 将web显示到webViewLL容器
        webViewLL.addView(webView);

        // 监听webview是否被触摸，触摸的话，收起软键盘
        webView.setOnTouchListener(
                new View.OnTouchListener() {
                    // Called for every touch event on the page (down, move and up), not only taps.
                    public boolean onTouch(View v, MotionEvent event) {
                        inputBox.resumeInput();
                        // Returning false leaves the event unconsumed, so the WebView still
                        // scrolls and receives clicks.
                        return false;
                    }
                });

        Log.e("webview初始化", "webview开始添加到页面");

        // 获取登录用户信息
        getCurrentUser();
        // 获取后台配置信息
        getConfig();

        // 往上移动，但需要web页面的margin做一定的调整。上边距是WEB的，下边距是INPUT的
        SystemUtil.INSTANCE.setBottomMarginForNavigation(inputBox, 2);
        // Both the input box and the WebView get the same bottom margin adjustment, keeping them
        // aligned above the navigation bar.
        SystemUtil.INSTANCE.setBottomMarginForNavigation(webView, 2);

        // Must run before the button listeners below, because they all dereference
        // historyChatAdapter; it also starts the first history load.
        initHistoryChat();

        // 取消
        btnCancel.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        restoryChat();
                    }
                });

        cbSelectAll.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Acts as a toggle: when every item is already selected it clears the
                        // selection, otherwise it selects all; the delete button count is
                        // refreshed in both branches.
                        if (historyChatAdapter.isAllSelected()) {
                            historyChatAdapter.clearSelection();
                            updateDelBtnNum();
                        } else {
                            historyChatAdapter.selectAll();
                            updateDelBtnNum();
                        }
                    }
                });

        // 删除
        btnDelete.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only opens a confirmation dialog; the deletion request, list refresh and
                        // page notification happen later in its callbacks. The count update here
                        // reflects the selection as it stands now.
                        deletChatItem(historyChatAdapter.getSelectedMessageIds());
                        updateDelBtnNum();
                    }
                });

        // 通过广播打开来源
        IntentFilter filter = new IntentFilter();
        // A local broadcast with action GOS opens the input box's Gos panel.
        filter.addAction("GOS");

        // Registered with the local broadcast manager, so only broadcasts sent through the same
        // manager in this process reach it.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(
                        gosReceiver = new BroadcastReceiver() {
                            @Override
                            public void onReceive(Context context, Intent intent) {
                                inputBox.openCloseGos(true);
                            }
                        },
                        filter);

        // 游客模式提示相关
        int experienceTimes = getIntent().getIntExtra("experienceTimes", -1);
        // Both extras default to -1 when absent.
        int totalExperienceTimes = getIntent().getIntExtra("totalExperienceTimes", -1);
        // A count of -1 or 0 leaves touristTips empty. With 5 remaining of 5 total the first-time
        // message is used; with 3 of 5 the remaining-count message is used. If the total is
        // missing, any positive count is at least -1 and takes the first branch.
        if (experienceTimes != -1 && experienceTimes != 0) {
            if (experienceTimes >= totalExperienceTimes) {
                touristTips = "进入体验模式，恭喜您获得" + experienceTimes + "次问答机会";
            } else {
                touristTips = "您还剩" + experienceTimes + "次体验问答机会";
            }
        }

        // 获取底部菜单
        model.getBottomMenu(configEntities -> {
            // The callback returns null to satisfy the Kotlin function type.
            inputBox.setBottomMenu(configEntities);
            return null;
        });

        // 满足条件，启动无障碍服务
        startServiceNotification();
    }

    /**
     * 注册输入框的回调
     */
    public void registerInputCallback(JSBridge.CallbackContext inputCallback) {
        // inputBox is assigned only in onCreate, so calls made before that are skipped.
        if (inputBox != null) {
            inputBox.setInputCallback(inputCallback);
        }
    }

    /**
     * Every listener set here uses slidingPaneLayout, overlayView, menu, cardView, webViewLL and
     * inputBox, so this must run after onCreate has looked them up.
     */
    private void initSlidingView() {
        // 获取当前屏幕宽度
        int screenWidthPx = (int) (Resources.getSystem().getDisplayMetrics().widthPixels * 1.0F);
        // 监听滑动过程中的滑动状态
        slidingPaneLayout.setPanelSlideListener(
                new SlidingPaneLayout.PanelSlideListener() {
                    @Override
                    public void onPanelSlide(View panel, float slideOffset) {
                        // slideOffset is 0 when closed, 1 when fully open.
                        Log.i("移动到", "" + slideOffset);

                        // Each time the offset reaches 0 during a slide, multi-select mode in the
                        // history list is left.
                        if (slideOffset == 0) {
                            restoryChat();
                        }

                        // 设置ALAVBOX遮罩
                        if (slideOffset > 0 && overlayView.getVisibility() != View.VISIBLE) {
                            // The keyboard is hidden and the overlay shown only on the first
                            // callback with a positive offset while the overlay is hidden; the
                            // overlay is hidden again when the offset returns to 0.
                            MainActivity.this.toggleKeyboard(MainActivity.this, inputBox);
                            overlayView.setVisibility(View.VISIBLE);
                        } else if (slideOffset == 0) {
                            overlayView.setVisibility(View.GONE);
                        }

                        int startColor = Color.parseColor("#00000000");
                        int endColor = Color.parseColor("#73000000");
                        // Dim goes from transparent to 0x73 alpha black (115/255, about 45%). At
                        // slideOffset = 0.5 the alpha is about 57.
                        int colorAlpha = (Integer) new ArgbEvaluator().evaluate(slideOffset, startColor, endColor);

                        // 30 dp is converted with the current density and scaled by the offset: at
                        // density 3 that is 90 px, so half open gives a 45 px corner radius on
                        // both the card and the overlay.
                        int radiusDP = 30;
                        float radiusPixels = TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                radiusDP,
                                getResources().getDisplayMetrics()
                        );

                        float cornerRadius = radiusPixels * slideOffset;

                        GradientDrawable drawable = new GradientDrawable();
                        drawable.setColor(colorAlpha);
                        drawable.setCornerRadius(cornerRadius);
                        // 超过阈值时，根据是否为拖动决定展开还是收起
                        if (slideOffset > 0.85f) {
                            // Past 0.85 there are three cases: the initial state always locks and
                            // closes; a non-drag (slidingMove false) also locks and closes; a drag
                            // clamps the offset used for fading to 0.85 and opens the pane
                            // unlocked. The lock stays until a later callback with offset at or
                            // below 0.85 reaches the unlock branch.
                            if (isInitSlidingPane) {
                                slidingPaneLayout.setLocked(true);
                                slidingPaneLayout.closePane();
                                isInitSlidingPane = false;
                            } else {
                                if (!slidingMove) {
                                    slidingPaneLayout.setLocked(true);
                                    slidingPaneLayout.closePane();
                                    isInitSlidingPane = false;
                                } else {
                                    // Overwriting slideOffset affects only the fades and translation
                                    // below. The corner radius and overlay drawable were already
                                    // computed from the real offset.
                                    slideOffset = 0.85f;
                                    slidingPaneLayout.setLocked(false);
                                    slidingPaneLayout.openPane();
                                }
                            }
                        } else {
                            // Any offset at or below the threshold unlocks the layout, which also
                            // overrides a lock set through setSlidingLayoutLock.
                            slidingPaneLayout.setLocked(false);
                        }
                        // Page and input fade as the pane opens; with the 0.85 clamp they never
                        // drop below alpha 0.15 while dragging open.
                        webViewLL.setAlpha((1 - slideOffset));
                        inputBox.setAlpha((1 - slideOffset));
                        // At offset 0 the menu sits one full screen width to the left (-1080 px on
                        // a 1080 px screen); at 0.85 it is at -162 px, and at 1 it is at 0.
                        menu.setTranslationX((slideOffset - 1) * screenWidthPx);
                        cardView.setRadius(cornerRadius);
                        overlayView.setBackground(drawable);
                    }

                    @Override
                    public void onPanelOpened(View panel) {
                        // Each time the pane finishes opening, the history list is reloaded from
                        // page 1.
                        runOnUiThread(() -> refreshData());
                    }

                    @Override
                    public void onPanelClosed(View panel) {
                        // Hides the overlay even when the close happens without a final slide
                        // callback at 0.
                        overlayView.setVisibility(View.GONE);
                    }
                });
        // 添加触摸监听来跟踪手指移动
        slidingPaneLayout.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Tracks drag versus tap for onPanelSlide: a move beyond 10 px on either
                        // axis marks a drag, and only a release within 200 ms that never passed 10
                        // px clears it. A drag ending normally leaves slidingMove true.
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                pressStartTime = System.currentTimeMillis();
                                stayedWithinClickDistance = true;
                                startX = event.getX();
                                startY = event.getY();
                                break;
                            case MotionEvent.ACTION_MOVE:
                                float moveDistanceX = Math.abs(event.getX() - startX);
                                float moveDistanceY = Math.abs(event.getY() - startY);
                                if (moveDistanceX > 10 || moveDistanceY > 10) {
                                    slidingMove = true;
                                    stayedWithinClickDistance = false;
                                }
                                break;
                            case MotionEvent.ACTION_UP:
                                if ((System.currentTimeMillis() - pressStartTime < 200) && stayedWithinClickDistance) {
                                    slidingMove = false;
                                }
                                break;
                        }
                        // Returning false lets the sliding layout still process the same events
                        // for its own dragging.
                        return false;
                    }
                });

        // An optional showMessage extra is shown once as a toast when the pane is set up.
        String showMessage = getIntent().getStringExtra("showMessage");
        if (showMessage != null) {
            ToastUtil.INSTANCE.showToast(showMessage);
        }
    }

    /**
     * Called from the delete response callback. The first block unchecks select-all, reloads page
     * 1 and clears the selection on the UI thread.
     */
    private void onDeleteSuccess(List<String> ids) {
        runOnUiThread(() -> {
            ToastUtil.INSTANCE.showToast(R.string.history_chat_delete_success);

            if (cbSelectAll.isChecked()) {
                cbSelectAll.setChecked(false);
            }

            refreshData();

            historyChatAdapter.clearSelection();
            updateDelBtnNum();
        });
        // Collected from the adapter's list as it stands when this method runs, keeping only chat
        // rows whose id was deleted; the refresh posted above replaces that list only after its
        // network reply arrives.
        List<HistoryChatBean> beans = historyChatAdapter.getCurrentList().stream()
                .filter((data) -> data instanceof HistoryChatItem.ChatItem)
                .map((data) -> (HistoryChatItem.ChatItem)data)
                .map((data) -> data.getBean())
                .filter((data) -> ids.contains(data.getId()))
                .map((data) -> HistoryChatBean.Companion.from(data))
                .collect(Collectors.toList());
        // Each deleted row is sent to the page with action delete, one sendHistoryItemData event
        // per row.
        runOnUiThread(() -> {
            for (HistoryChatBean historyChatBean : beans) {
                historyChatBean.setAction("delete");
                BaseApplication.me.getPreloadedWebView().jsEvent("sendHistoryItemData", gson.toJson(historyChatBean), null);
            }
        });
    }

    /**
     * Posted to the WebView's queue. dx, in pixels, is converted to dp and used as the vertical
     * scroll amount of the first element with class scroll-content; if no element has that class,
     * the script fails inside the page and nothing scrolls.
     */
    public void webScroll(int dx) {
        webView.post(
                new Runnable() {
                    @Override
                    public void run() {
                        String js = String.format("document.getElementsByClassName(\"scroll-content\")[0].scrollBy(0,%d);", DPUtil.px2dp(dx));
                        webView.evaluateJavascript(js, null);
                    }
                });
    }

    private void editChatTitle(String id, String title) {
        List<HistoryChatBean> beans = historyChatAdapter.getCurrentList().stream()
                .filter((data) -> data instanceof HistoryChatItem.ChatItem)
                .map((data) -> (HistoryChatItem.ChatItem) data)
                .map((data) -> {
                    if (data.getBean().getId().equals(id)) {
                        HistoryChatBean bean = HistoryChatBean.Companion.from(data.getBean());
                        bean.setName(title);
                        return bean;
                    }
                    return data.getBean();
                }).collect(Collectors.toList());
        // A successful response reloads page 1 and shows the saved toast on the UI thread.
        OkHttpUtil.OkHttpCallback<String> callBack = new OkHttpUtil.OkHttpCallback<String>() {
            @Override
            public void onSuccess(String response) {
                runOnUiThread(() -> {
                    refreshData();
                    ToastUtil.INSTANCE.showToast(R.string.history_chat_save_success);
                });
            }
            @Override
            public void onFailure(String errorMsg) {
            }
            @Override
            public void onException() {
            }
        };
        // Request body is {"name": title, "sessionId": id}, with the id also passed separately to
        // updateHistoryChat.
        Map<String, String> params = new HashMap<>();
        params.put("name", title);
        params.put("sessionId", id);
        HistoryChatUtil.INSTANCE.updateHistoryChat(this, id, String.class, gson.toJson(params), callBack);
    }

    /**
     * Finds the row by id among chat rows only, skipping headers; an unknown id returns without
     * opening the sheet.
     */
    private void editChatItem(String id) {
        HistoryChatBean item = historyChatAdapter.getCurrentList().stream()
                .filter((data) -> data instanceof HistoryChatItem.ChatItem)
                .map((data) -> (HistoryChatItem.ChatItem)data)
                .map((data) -> data.getBean())
                .filter((data) -> data.getId().equals(id))
                .findFirst().orElse(null);
        if (item == null) {
            return;
        }
        // The sheet starts with the current name, and a confirmed title goes straight to
        // editChatTitle.
        ChatOptionsBottomSheet.showDialog(item.getName(), this, new Function1<String, Unit>() {
            @Override
            public Unit invoke(String title) {
                editChatTitle(id, title);
                return Unit.INSTANCE;
            }
        }).show();
    }

    private void deletChatItem(List<String> ids) {
        OkHttpUtil.OkHttpCallback<String> deleteCallBack = new OkHttpUtil.OkHttpCallback<String>() {
            @Override
            public void onSuccess(String json) {
                JsonObject jsonObject = gson.fromJson(json, JsonObject.class);
                String code = jsonObject.get("code").getAsString();
                // Only a code of "0" counts as success; any other code leaves the list and
                // selection unchanged.
                if ("0".equals(code)) {
                    MainActivity.this.onDeleteSuccess(ids);
                }
            }
            @Override
            public void onFailure(String errorMsg) {
            }
            @Override
            public void onException() {
            }
        };
        String dialogMessage;
        // The confirmation text is formatted with the number of ids.
        dialogMessage = getString(R.string.chat_delete_toast, String.valueOf(ids.size()));
        HistoryChatUtil.INSTANCE.showDialog(this, dialogMessage, getString(R.string.history_chat_delete), new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean isCancel) {
                // One id uses the single-delete call with the raw id; any other count, including
                // zero, sends the ids as a JSON array to the batch call.
                if (ids.size() == 1) {
                    HistoryChatUtil.INSTANCE.deleteHistoryChat(MainActivity.this, ids.get(0), String.class, deleteCallBack);
                } else {
                    HistoryChatUtil.INSTANCE.deleteHistoryChats(MainActivity.this, gson.toJson(ids), String.class, deleteCallBack);
                }
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Starts over from page 1 and sets isLoading so the scroll listener cannot add a load-more at
     * the same time.
     */
    private void refreshData() {
        // 刷新逻辑
        swipeRefreshLayout.setRefreshing(true);
        currentPage = 1;
        isLastPage = false;
        isLoading = true;
        int limit = pageSize;
        getHistoryChatData(limit, 1, beans -> {
            // The callback runs on the UI thread; an empty first page swaps the list for the
            // empty-state view.
            if (beans.size() == 0) {
                llNoChat.setVisibility(View.VISIBLE);
                historyChat.setVisibility(View.GONE);
            } else {
                llNoChat.setVisibility(View.GONE);
                historyChat.setVisibility(View.VISIBLE);
            }

            // The spinner stays for 1500 ms after the data arrives, even when the reply is fast.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }, 1500);

            runOnUiThread(() -> {
                historyChatViewModel.updateData(beans);
            });
            // Cleared only after the UI update is queued, so load-more stays blocked until then.
            isLoading = false;

            runOnUiThread(() -> {
                // Re-applies the highlight to the session id cached under historySessionId; an
                // empty or missing id highlights nothing.
                String id = getCache("historySessionId");
                if (!TextUtils.isEmpty(id)) {
                    historyChatViewModel.highlightById(id);
                }
            });
        });
    }



    /**
     * Requests the page after currentPage. After a refresh currentPage is 1, so the first
     * load-more asks for page 2, and a non-empty reply moves currentPage to 2. isLoading is set
     * true by the scroll listener before this is called.
     */
    private void loadMoreData() {
        historyChatViewModel.showLoadingFooter(true);

        getHistoryChatData(pageSize, currentPage + 1, beans -> {
            runOnUiThread(() -> {
                historyChatViewModel.showLoadingFooter(false);
            });
            // An empty page marks the end, and the scroll listener stops requesting.
            if (beans.isEmpty()) {
                isLastPage = true;
            } else {
                currentPage = currentPage + 1;
                runOnUiThread(() -> {
                    historyChatViewModel.addData(beans);
                    // While select-all is checked, newly loaded rows are selected too, so the
                    // selection still covers the whole list.
                    if (cbSelectAll.isChecked()) {
                        historyChatAdapter.selectAddList(beans);
                        updateDelBtnNum();
                    }
                    highlightById();
                });
            }
            isLoading = false;
        });
    }

    /**
     * Invoked on the UI thread, and only after a page was parsed successfully.
     */
    interface DataCallback {
        void onDataLoaded(List<HistoryChatBean> data);
    }

    /**
     * The parameters shadow the paging fields of the same names. The body sent is {"pageInfo":
     * {"pageNumber": n, "pageSize": s}, "params": {"name": ""}}.
     */
    private void getHistoryChatData(int pageSize, int currentPage, DataCallback callback) {
        OkHttpUtil.OkHttpCallback<String> callBack = new OkHttpUtil.OkHttpCallback<String>() {
            @Override
            public void onSuccess(String json) {
                try {
                    // Expects {"data": {"content": [ ...beans ]}}. A missing key throws
                    // JSONException, which ends the load without data.
                    JSONObject jsonObject = new JSONObject(json);
                    String data = jsonObject.getString("data");
                    JSONObject jsonObject2 = new JSONObject(data);
                    String data2 = jsonObject2.getString("content");
                    Type type = new TypeToken<List<HistoryChatBean>>() {
                    }.getType();
                    // Gson reads the content string as a list of HistoryChatBean through the
                    // TypeToken, which keeps the generic element type.
                    List<HistoryChatBean> bean = gson.fromJson(data2, type);
                    runOnUiThread(() -> {
                        callback.onDataLoaded(bean);
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    onHistoryLoadFailed();
                }
            }
            @Override
            public void onFailure(String errorMsg) {
                onHistoryLoadFailed();
            }

            @Override
            public void onException() {
                onHistoryLoadFailed();
            }
        };
        // Failure, exception and JSON errors all go to onHistoryLoadFailed, which leaves
        // currentPage unchanged, so the next scroll retries the same page.
        Map<String, Object> pageInfo = new HashMap<>();
        pageInfo.put("pageNumber", currentPage);
        pageInfo.put("pageSize", pageSize);
        Map<String, Object> params = new HashMap<>();
        params.put("name", "");
        Map<String, Object> bodyParams = new HashMap<>();
        bodyParams.put("pageInfo", pageInfo);
        bodyParams.put("params", params);
        HistoryChatUtil.INSTANCE.getHistoryChat(this, gson.toJson(bodyParams), String.class, callBack);
    }

    /**
     * Clears all three loading indicators on the UI thread while keeping the current list and page
     * number.
     */
    private void onHistoryLoadFailed() {
        runOnUiThread(() -> {
            isLoading = false;
            swipeRefreshLayout.setRefreshing(false);
            historyChatViewModel.showLoadingFooter(false);
        });
    }

    /**
     * The bottom bar's visibility serves as the multi-select flag: onSelectAll shows it,
     * restoryChat hides it, and onClickItem checks it.
     */
    private void initHistoryChat(){
        historyChatAdapter = new HistoryChatAdapter(new HistoryChatActionListener() {
            @Override
            public void onSelectAll() {
                selectBottomBar.setVisibility(View.VISIBLE);
                updateDelBtnNum();
                // 刷新列表
                historyChatAdapter.enableMultiSelect(true);
            }
            @Override
            public void onClickItem(HistoryChatBean historyChatBean) {
                // 点击内容
                if (historyChatBean == null) {
                    return;
                }
                // In multi-select mode a tap toggles the row's selection and syncs the count and
                // select-all box instead of opening the chat.
                if (selectBottomBar.getVisibility() == View.VISIBLE) {
                    historyChatAdapter.toggleSelection(historyChatBean.getId());
                    updateDelBtnNum();
                    // 同步全选状态
                    checkSelectAll();
                } else {
                    // Rows with superFlag "1" are opened inside the current page via
                    // sendHistoryItemData with action open; all others clear the page state and
                    // open a separate InputWebActivity.
                    if ("1".equals(historyChatBean.getSuperFlag())){
                        historyChatBean.setAction("open");
                        BaseApplication.me.getPreloadedWebView().jsEvent("sendHistoryItemData", gson.toJson(historyChatBean), null);
                        slidingPaneLayout.closePane();
                    } else {
                        BaseApplication.me.getPreloadedWebView().jsEvent("clearComi", gson.toJson(historyChatBean), null);
                        // 启动相应的 Activity 并传递参数
                        Intent intent = new Intent(MainActivity.this, InputWebActivity.class);
                        String openUrl = UrlConfigManager.INSTANCE.getFullUrl("main", MainActivity.this);
                        // Query values are concatenated as they are, for example main URL +
                        // "?assistantId=a1&historySessionId=s9&isSingle=0&isNewView=1&fromHistory=true&openType=input&newBackground=1".
                        String url = openUrl + "?assistantId=" + historyChatBean.getAssistantId() + "&historySessionId=" + historyChatBean.getId()
                                + "&isSingle=" +  historyChatBean.getSuperFlag() + "&isNewView=1&fromHistory=true&openType=input&newBackground=1";
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                }
            }
            @Override
            public void onEditTitle(String id) {
                editChatItem(id);
            }

            @Override
            public void onCancelLongClick(String id) {
                // Starting and cancelling a long press both call the same view model method with
                // the row id.
                historyChatViewModel.longClicklightById(id);
            }

            @Override
            public void onLongClick(String id) {
                // 长按内容
                historyChatViewModel.longClicklightById(id);
            }

            @Override
            public void onDeletItem(String id) {
                // 删除内容
                List<String> ids = new ArrayList<>();
                // Single-row delete reuses the same confirmation and request path as the bottom
                // bar.
                ids.add(id);
                deletChatItem(ids);
                updateDelBtnNum();
            }

            @Override
            public void onDeletItems(List<String> ids) {
            }
        });

        // Checking a row's box keeps the delete count and the select-all box in step with the
        // adapter.
        historyChatAdapter.setItemCheckedListener(new HistoryChatAdapter.OnChatItemCheckedListener() {
            @Override
            public void onItemChecked(String id) {
                updateDelBtnNum();
                checkSelectAll();
            }
        });
        historyChatRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        historyChatRecyclerView.setAdapter(historyChatAdapter);

        // With no item animator, list updates are applied without the default change animations.
        historyChatRecyclerView.setItemAnimator(null);
        // 下拉刷新监听
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // 刷新逻辑
            refreshData();
        });

        // 滚动加载更多
        historyChatRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 只在向下滚动时检测
                if (dy <= 0) return;
                // Checked only on downward scrolls (positive dy).
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // 检查是否需要加载更多
                if (!isLoading && !isLastPage && !historyChatRecyclerView.canScrollVertically(1)) {
                    // 检查是否接近底部
                    int visibleItemCount = layoutManager.getChildCount();
                    // Loads more only when not loading, not at the end, and unable to scroll
                    // further down.
                    int totalItemCount = layoutManager.getItemCount();
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                    // Example: 20 items, first visible index 12, 6 visible gives 18 >= 18, so the
                    // next page is requested. isLoading is set before the call so further scroll
                    // events do not start another request.
                    if ((visibleItemCount + firstVisibleItem) >= totalItemCount - 2) {
                        Log.e(TAG, "加载更多");
                        isLoading = true;
                        loadMoreData();
                    }
                }
            }
        });
        // The first page is requested before the observer is registered; LiveData still delivers
        // the latest value to an observer that subscribes later.
        refreshData();
        // The adapter receives the view model's combined list of headers and chat rows.
        historyChatViewModel.getUiList().observe(this, data -> {
            for (HistoryChatItem historyChatItem : data) {
                if (historyChatItem instanceof HistoryChatItem.Header) {
                    HistoryChatItem.Header header = (HistoryChatItem.Header) historyChatItem;
                } else if (historyChatItem instanceof HistoryChatItem.ChatItem) {
                    HistoryChatItem.ChatItem chatItem = (HistoryChatItem.ChatItem) historyChatItem;
                }
            }

            // 更新数据
            historyChatAdapter.submitList(data);
        });

        // Whenever the base class's cached data changes, the highlight is re-applied from the
        // cached historySessionId.
        activitySelfViewModel.getCacheData().observe(MainActivity.this, map -> {
            highlightById();
        });

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                historyChatViewModel.deleteSelected();
            }
        });

        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Same highlight rule as in refreshData, but run on the calling thread.
     */
    private void highlightById() {
        String id = getCache("historySessionId");
        if (!TextUtils.isEmpty(id)) {
            historyChatViewModel.highlightById(id);
        }
    }



    /**
     * Starts FloatCallService only when the caller-id setting is on and every needed permission is
     * held.
     */
    private void startServiceNotification() {
        Boolean isSettingOn = CallerIdUtil.INSTANCE.isCallerIdEnabled(this);
        Boolean isHasPermission = CallerIdUtil.INSTANCE.hasAllPermissions(this);
        // The Boolean results are unboxed here.
        if (isSettingOn && isHasPermission) {
            Intent service = new Intent(this, FloatCallService.class);
            // ContextCompat.startForegroundService uses startForegroundService on Android 8.0 and
            // later, which requires the service to call startForeground shortly after it starts.
            ContextCompat.startForegroundService(this, service);
        }
    }

    // 切换侧边栏
    private void toggleDetailPane() {
        // Flips the pane's current state; opening still goes through the threshold logic in
        // onPanelSlide.
        if (slidingPaneLayout.isOpen()) {
            // 关闭右侧面板
            slidingPaneLayout.closePane();
        } else {
            // 打开右侧面板
            slidingPaneLayout.openPane();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Package-private so DoubleBackResetRunnable can set it back to false.
     */
    boolean doubleBackToExitPressedOnce = false;

    /**
     * Re-arms isInitSlidingPane, so the next slide past 0.85 snaps shut, and posts the input box
     * reset to the main looper so callers may be on any thread.
     */
    public void resumeInput() {
        Handler handler = new Handler(Looper.getMainLooper());
        isInitSlidingPane = true;
        handler.post(
                new Runnable() {
                    public void run() {
                        inputBox.resumeInput(false);
                    }
                });
    }

    public void displayInput() {
        // runOnUiThread runs the block at once when already on the UI thread, and posts it
        // otherwise.
        runOnUiThread(() -> {
            inputBox.disableInput();
        });
    }

    public void setInputState(String state) {
        runOnUiThread(() -> {
            inputBox.updateInputState(state);
        });
    }

    public void initInput() {
        runOnUiThread(
                new Runnable() {
                    public void run() {
                        inputBox.closeAudioInput();
                    }
                });
    }

    public void displayInput(boolean display) {
        Handler handler = new Handler(Looper.getMainLooper());
        // Handler.post always queues, even when called on the main thread, unlike the
        // runOnUiThread methods nearby.
        handler.post(
                new Runnable() {
                    public void run() {
                        if (display) {
                            inputBox.setVisibility(View.VISIBLE);

                        } else {
                            inputBox.setVisibility(View.GONE);

                        }
                    }
                });
    }

    public void clearInputInfo(boolean everything) {
        // Posted to the UI thread; everything is passed through unchanged to the input box.
        runOnUiThread(
                new Runnable() {
                    public void run() {
                        inputBox.clearInputInfo(everything);
                    }
                });
    }

    /**
     * 用来接收快捷操作指令的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on result codes, not request codes. 10001 carries a quick command as JSON;
        // 10002 carries a session id for a finished call.
        if (resultCode == 10001) {
            // 获取返回的数据
            String resultData = data.getStringExtra("result_data_key");
            if (!TextUtils.isEmpty(resultData)) {
                // The input box's current assistant, if any, replaces the one in the command, and
                // its introduce text is emptied before the command is sent to the page as
                // quickOptClickItem.
                QuickCommandBean chatBean = gson.fromJson(resultData, QuickCommandBean.class);
                if (inputBox.getAssistBean() != null) {
                    chatBean.setAssist(inputBox.getAssistBean());
                }
                if (chatBean != null && chatBean.getAssist() != null) {
                    chatBean.getAssist().setIntroduce("");
                }
                String s = gson.toJson(chatBean);
                BaseApplication.me.getPreloadedWebView().jsEvent("quickOptClickItem", s, null);
            }
        } else if (resultCode == 10002) {
            // The session id is wrapped as {"sessionId": id} for onCallEnded; the input box is
            // fully cleared even when no id was returned.
            String resultData = data.getStringExtra("result_data_key");
            if (!TextUtils.isEmpty(resultData)) {
                Map<String, String> map = new HashMap<>();
                map.put("sessionId", resultData);
                BaseApplication.me.getPreloadedWebView().jsEvent("onCallEnded", gson.toJson(map), null);
            }
            inputBox.clearInputInfo(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On every return to this screen the cover and Gos panel are closed and the page gets
        // pageReappear with an empty payload.
        inputBox.displayCover(false);
        inputBox.openCloseGos(false);
        // 通知页面重新显示
        webView.jsEvent("pageReappear", "", null);
    }

    @Override
    protected void onPause() {
        // webView and the application's preloaded WebView are the same object after onCreate, so
        // this event reaches the same page as pageReappear.
        super.onPause();
        // 通知页面进入后台
        BaseApplication.me.getPreloadedWebView().jsEvent("appResignActive", "", null);
    }

    public void setMainBg(int resId, String color) {
        runOnUiThread(
                new Runnable() {
                    public void run() {
                        // A resId of -1 keeps the current page background.
                        if (-1 != resId) {
                            webViewLL.setBackgroundResource(resId);
                        }

                        // An empty color keeps the current background; any other value goes to
                        // Color.parseColor, which throws IllegalArgumentException for strings it
                        // cannot parse.
                        if (!TextUtils.isEmpty(color)) {
                            layoutMain.setBackgroundColor(Color.parseColor(color));
                        }
                    }
                });
    }

    /**
     * Opening the pane also closes SpeechPlugin's report.
     */
    public void openSlidingPane() {
        slidingPaneLayout.openPane();
        SpeechPlugin.Companion.closeReport();
    }

    /**
     * onPanelSlide sets the lock itself on every callback, so a lock set here holds only until the
     * next slide.
     */
    public void setSlidingLayoutLock(boolean locked) {
        slidingPaneLayout.setLocked(locked);
    }

    /**
     * 获取当前用户
     */

    private void getCurrentUser() {
        JetpackSecurityUtil.Companion.getInstance(this, "").getData("accessToken");
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        // GET request; the reply must contain data with id, username, nickname and avatarUrl,
        // since getString throws JSONException for a missing key and the catch below then clears
        // user info.
        OkHttpUtil.getAsync(UrlConfigManager.INSTANCE.getFullUrl("currentUser", this), headers, null, String.class, new OkHttpUtil.OkHttpCallback<String>() {
            @Override
            public void onSuccess(String response) {
                LoadingUtil.getInstance().dismissLoading();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String data = jsonObject.getString("data");
                    JSONObject data2 = new JSONObject(data);
                    String memberId = data2.getString("id");
                    String pushId = BaseApplication.me.getPushId();
                    String username = data2.getString("username");
                    String name = data2.getString("nickname");
                    // optString returns an empty string for missing keys, so a missing extra or
                    // postName does not throw.
                    String extra = data2.optString("extra");
                    String job = data2.optString("postName");
                    String headIcon = data2.getString("avatarUrl");

                    // 解析是否是游客模式
                    if (extra != null && !extra.isEmpty()) {
                        JSONObject extraObject = new JSONObject(extra);
                        // The extra string is parsed as its own JSON object; a missing tourist
                        // value reads as 0, meaning not a tourist.
                        int extraTourist = extraObject.optInt("tourist");
                        isTourist = extraTourist == 1;
                    } else {
                        isTourist = false;
                    }
                    // 用户是否游客，存储到偏好
                    SPUtil spUtil = new SPUtil(MainActivity.this);
                    // The guest flag is also kept in preferences under isGuestMode.
                    spUtil.put("isGuestMode", isTourist);

                    JetpackSecurityUtil instance = JetpackSecurityUtil.Companion.getInstance(MainActivity.this, "");
                    instance.saveData("userId", data2.getString("id"));

                    // UI and application user fields are set on the UI thread.
                    runOnUiThread(() -> {
                        inputBox.showGuestMode(isTourist);
                        nickName.setText(name);

                        if (headIcon != null && !headIcon.isEmpty()) {
                            String avatar = UrlConfigManager.INSTANCE.getBaseUrl() + headIcon;
                            BaseApplication.me.setHeadIcon(avatar);
                        }

                        BaseApplication.me.setName(name);
                        BaseApplication.me.setUserName(username);
                        BaseApplication.me.setJob(job);
                        BaseApplication.me.setUserId(memberId);

                        // Replaces the raw nickname set just above, so the label and stored name
                        // end up as M5Util.getRealName(name).
                        nickName.setText(M5Util.INSTANCE.getRealName(name));
                        BaseApplication.me.setName(M5Util.INSTANCE.getRealName(name));

                        if (headIcon != null && !headIcon.isEmpty()) {
                            // The base URL plus path stored above is replaced by the path this
                            // callback returns, which Glide then loads with the session cookie
                            // header and crops to a circle.
                            model.getV8HeadICON(headIcon, new Function1<String, Unit>() {
                                @Override
                                public Unit invoke(String iconPath) {
                                    Log.e("#####", "头像地址：" + iconPath);
                                    // 处理返回的图标路径
                                    BaseApplication.me.setHeadIcon(iconPath);

                                    LazyHeaders.Builder builder = new LazyHeaders.Builder();
                                    builder.addHeader("cookie", TokenManager.INSTANCE.assembleCookie());

                                    GlideUrl glideUrl = new GlideUrl(iconPath, builder.build());
                                    Glide.with(MainActivity.this)
                                            .load(glideUrl)
                                            .transform(new CircleCrop())
                                            .into(ivAvatar);
                                    return null;
                                }
                            });
                        } else {
                            // Without an avatar URL, a text avatar is shown, with text from the
                            // name and a background chosen from memberId.
                            ivAvatar.setVisibility(View.GONE);
                            tvAvatar.setVisibility(View.VISIBLE);
                            tvAvatar.setText(M5Util.INSTANCE.getAvatarText(name));
                            tvAvatar.setBgColor(M5Util.INSTANCE.getAvatarBg(memberId));
                        }
                    });
                } catch (JSONException e1) {
                    // Any missing required field clears the stored user info and shows an error
                    // toast.
                    e1.printStackTrace();
                    BaseApplication.me.clearUserInfo();
                    runOnUiThread(() -> {
                        ToastUtil.INSTANCE.showToast("user info error");
                    });
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // Both failure paths clear user info and dismiss the loading started in onCreate.
                LoadingUtil.getInstance().dismissLoading();
                BaseApplication.me.clearUserInfo();
            }

            @Override
            public void onException() {
                BaseApplication.me.clearUserInfo();
                LoadingUtil.getInstance().dismissLoading();
            }

        });
    }

    /**
     * 获取后台语音播报配置
     */
    private void getConfig() {
        // POSTs an empty body; on success the data string is saved securely as speechConfig before
        // initAsrSDK runs, so speech setup only starts once the config is stored.
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        OkHttpUtil.postJsonAsync(UrlConfigManager.INSTANCE.getFullUrl("getConfig", this), headers, "", new OkHttpUtil.OkHttpCallback<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String data = jsonObject.getString("data");

                    JetpackSecurityUtil instance = JetpackSecurityUtil.Companion.getInstance(MainActivity.this, "");
                    instance.saveData("speechConfig", data);

                    initAsrSDK();
                } catch (Exception e) {
                    Log.i("MainActivity", e.getMessage());
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                Log.i("MainActivity", "后台获取配置错误" + errorMsg);
            }

            @Override
            public void onException() {
                Log.i("MainActivity", "后台获取配置错误。");
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Granted 1001 chains a second request: images on Android 13 and later, storage below
        // that. Granted 1003 or 1004 starts a scan with request code 1. Denials do nothing.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.INSTANCE.onRequestPermissionsResult(MainActivity.this, requestCode, permissions, grantResults, new PermissionUtil.PermissionResultCallback() {
            @Override
            public void onPermissionsGranted(@NonNull List<String> granted) {
                if (requestCode == 1001) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        PermissionUtil.requestPermission(MainActivity.this, PermissionTypeEnum.IMAGES);
                    } else {
                        PermissionUtil.requestPermission(MainActivity.this, PermissionTypeEnum.STORAGE);
                    }
                } else if (requestCode == 1003 || requestCode == 1004) {
                    HmsScanManager.doScan(MainActivity.this, 1);
                }
            }

            @Override
            public void onPermissionsDenied(@NonNull List<String> denied) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Speech is released before super.onDestroy; the input box task and the GOS receiver are
        // stopped after it.
        if (SpeechPlugin.Companion.getSpeech() != null) {
            SpeechPlugin.Companion.getSpeech().release();
        }
        super.onDestroy();
        // 取消定时刷新
        inputBox.stopRepeatingTask();
        // Uses the receiver saved in onCreate, which is the same instance that was registered.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(gosReceiver);
    }

    public void toggleKeyboard(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only hides: nothing happens when the input method is not currently accepting text.
        if (inputMethodManager != null && inputMethodManager.isAcceptingText()) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Leaves multi-select mode: hides the bar, clears and disables selection, unchecks select-all
     * and resets the delete button. Called by the cancel button and whenever the pane slides back
     * to 0.
     */
    private void restoryChat() {
        selectBottomBar.setVisibility(View.GONE);
        historyChatAdapter.clearSelection();
        historyChatAdapter.enableMultiSelect(false);

        cbSelectAll.setSelected(false);
        cbSelectAll.setChecked(false);

        updateDelBtnNum();
    }

    private void updateDelBtnNum() {
        // 更新删除按钮上的数字
        int count = historyChatAdapter.getSelectedMessageIds().size();
        String num = "";
        // With 3 selected the button reads "删除 (3)", enabled at full alpha; with none it reads
        // "删除", disabled at half alpha.
        if (count > 0) {
            num = String.valueOf(count + "");
        } else {
            num = "";
        }

        if (TextUtils.isEmpty(num)) {
            btnDelete.setText("删除");

            btnDelete.setEnabled(false);
            btnDelete.setAlpha(0.5f);
        } else {
            btnDelete.setEnabled(true);
            btnDelete.setAlpha(1f);
            btnDelete.setText("删除 (" + num + ")");
        }
    }

    public int getWindowMarginBottom() {
        return inputBox.getBottomMargin();
    }

    private void checkSelectAll() {
        if (historyChatAdapter.isAllSelected()) {
            // setChecked does not fire the box's OnClickListener, so syncing here never triggers
            // the select-all toggle.
            if (!cbSelectAll.isChecked()) {
                cbSelectAll.setChecked(true);
            }
        } else {
            cbSelectAll.setChecked(false);
        }
    }

    public void stopSpeech() {
        if (SpeechPlugin.Companion.getSpeech() != null) {
            SpeechPlugin.Companion.getSpeech().stopSpeaking();
        }
    }

    public void enableAnimation(boolean isEnable) {
        inputBox.setShowVoiceAnimation(isEnable);
    }

    // 注册WebView
    public void registerWebView(String name) {
        // Registers this activity's WebView under the given name and closes any audio input.
        WebDataEmitter.Companion.registerWebView(name, webView);
        inputBox.closeAudioInput();
    }

    /**
     * 弹出游客模式提示
     */
    public void noticeTouristMode() {
        // Shows the tip once, then empties it so later calls do nothing.
        if (!touristTips.isEmpty()) {
            ToastUtil.INSTANCE.showToast(touristTips);
            touristTips = "";
        }
    }

    public void noticeUserOpenPushToggle() {
        boolean isSettingOn = NotificationManagerCompat.from(MainActivity.this).areNotificationsEnabled();
        // With notifications off, the dialog decides: cancelling shows the tourist tip, going to
        // settings does not. With notifications on, the tip is shown at once.
        if (!isSettingOn) {
            showNotificationPermissionDialog();
        } else {
            noticeTouristMode();
        }
    }

    /**
     * 弹出通知权限提示
     */
    private void showNotificationPermissionDialog() {
        CommonDialog commonDialog = new CommonDialog(MainActivity.this, "开启通知权限", "您需要开启通知权限才能收到消息通知");
        commonDialog.setLeftText("取消")
                .setLeftClick(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        noticeTouristMode();

                        return null;
                    }
                }).setRightText("去开启")
                .setRightClick(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        goToNotificationSettings();
                        return null;
                    }
                });

        commonDialog.show();
    }

    /**
     * 跳转到系统的通知设置
     */
    private void goToNotificationSettings() {
        // 调起系统设置界面
        final int REQUEST_CODE = 4097;
        // Both branches use the app notification settings action. Android 8.0 and later identify
        // the app with EXTRA_APP_PACKAGE; older versions get the app_package and app_uid extras.
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            // Android 8.0及以上通过包名指定应用
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        } else {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            // Android 8.0以下通过包名和uid指定应用
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
        }
        // Started with request code 4097.
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void startAudioInput() {
        inputBox.setInputType(0);
    }

    @Override
    public void closeAudioInput() {
        // Runs the base class's behaviour first, then closes audio input on the input box.
        super.closeAudioInput();
        inputBox.closeAudioInput();
    }
}
