/*
 * Serves as the abstract parent for activities. Its onCreate draws content edge to edge under
 * transparent system bars, forwards system bar insets to the overridable onSystemUIChanged,
 * creates a per-activity cache, subscribes to a network monitor that shows a no-network dialog,
 * and builds a file picker. File picks from pickFiles and from the picker returned by getPicker
 * both end in the static callback field, which each of those methods overwrites. Starting and
 * finishing activities through it run without transition animation.
 */
package com.rentedex.comi.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.rentedex.comi.common.fragment.ConfirmDialogFragment;
import com.rentedex.comi.common.utils.FilePickerUtil;
import com.rentedex.comi.common.utils.NetworkMonitor;
import com.rentedex.comi.common.viewmodel.CacheViewModel;
import com.rentedex.comi.lib_common.R;

import java.util.Collections;
import java.util.List;
import java.util.Map;

//管理不同模块的activity,不同模块的activity继承此页面
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * 记录上次网络变化的时间
     */
    private long               lastNetworkChangeTime         = 0;
    private final static long DEBOUNCE_INTERVAL = 10 * 1000; // 10秒
    protected CacheViewModel activitySelfViewModel;
    public OnNetworkDisconnectedListener networkDisconnectedListener;
    ConfirmDialogFragment               networkDialog;
    private static final String TAG = "BaseActivity";//用于打印日志

    public interface OnNetworkDisconnectedListener {
        /**
         * 断网监听
         */
        void onNetworkDisconnected();
    }

    /**
     * Public flag that is true from onResume until onPause or onStop; callers can read it to tell
     * whether this activity is visible in front.
     */
    public boolean isForeGround = false;


    @Override
    protected void onResume() {
        super.onResume();
        this.isForeGround = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.isForeGround = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.isForeGround = false;
    }

    public void setOnNetworkDisconnectedListener(OnNetworkDisconnectedListener networkDisconnectedListener) {
        this.networkDisconnectedListener = networkDisconnectedListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 监听根视图的系统栏 Insets 变化
        ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView().getRootView(), (view, insets) -> {
            Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            onSystemUIChanged(systemInsets);
            return insets;
        });
        // Passing true adds the light status bar flag, so the status bar shows dark icons over the
        // transparent background.
        translucentStatusBar(this, true);
        //创建当前界面的缓存 ViewModel
        activitySelfViewModel = new CacheViewModel();

        //添加对网络状态的观察事件
        initNetworkMonitor();
        initFilePicker();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(0, 0); // 隐藏转场动画
    }


    public static FilePickerUtil picker;

    private FilePickerUtil ownPicker;

    /**
     * Registered during field initialisation because result launchers must be registered before
     * the activity is started. OpenDocument delivers one Uri, or null when the user cancels, and
     * the Uri is wrapped in a one-element list. The static callback has to be set first, which
     * pickFiles does.
     */
    private final ActivityResultLauncher<String[]> pickFilesLauncher = registerForActivityResult(
            new ActivityResultContracts.OpenDocument(), new ActivityResultCallback<Uri>() {
                @Override
                public void onActivityResult(Uri uri) {
                    if (uri != null) {
                        callback.onFilesPicked(Collections.singletonList(uri));
                    }
                }
            }
    );


    /**
     * Static, so it is shared by every BaseActivity instance; the last pickFiles or getPicker call
     * decides where picked files go, both for this launcher and for ownPicker.
     */
    private static FilePickerUtil.FilePickerCallback callback;

    public void pickFiles(FilePickerUtil.FilePickerCallback callback) {
        BaseActivity.callback = callback;
        // These MIME types limit the system document picker to spreadsheets, CSV, Word, text, PDF
        // and Markdown files.
        pickFilesLauncher.launch(new String[]{
                "application/vnd.ms-excel",  // .xls 文件
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",  // .xlsx 文件
                "text/csv",                  // .csv 文件
                "application/csv",           // .csv 文件（替代类型）
                "text/comma-separated-values",  // .csv 文件（替代类型）
                "application/csv",           // .csv 文件（替代类型）
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",  // .docx 文件
                "text/plain",                // .txt 文本文件
                "application/pdf",           // .pdf 文件
                "text/markdown"              // .md mark down
        });
    }

    //添加缓存
    public void putCache(String cacheNumber, String cacheValue) {
        activitySelfViewModel.putCache(cacheNumber, cacheValue);
    }

    //添加多个缓存
    public void putAllCache(Map<String, String> map){
        // Each entry is stored one by one and logged with the activity class name.
        map.forEach((key,value)->{
            activitySelfViewModel.putCache(key,value);
            Log.i("BaseActivity",getClass().getSimpleName()+"界面存入缓存值//"+key+"//"+value);
        });
    }

    //获取缓存
    public String getCache(String cacheNumber) {
        Log.i("BaseActivity",getClass().getSimpleName()+"界面获取缓存值//"+cacheNumber+"//"+activitySelfViewModel.getCache(cacheNumber));
        return activitySelfViewModel.getCache(cacheNumber);
    }

    @Override
    public void finish() {
        super.finish();

        overridePendingTransition(0, 0);
    }

    /**
     * 设置沉浸式状态栏
     */
    protected void translucentStatusBar(Activity activity, boolean hideStatusBarBackground) {
        // Lets the window draw behind transparent status and navigation bars with layout flags
        // that extend content under them; the boolean only chooses whether the light status bar
        // flag is added.
        Window window = activity.getWindow();
        // 添加Flag把状态栏设为可绘制模式
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // 设置状态栏为透明
        window.setStatusBarColor(Color.TRANSPARENT);
        // 设置布局延伸到状态栏和导航栏下
        View decorView = window.getDecorView();
        //设置状态栏字体深浅
        if (hideStatusBarBackground) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        // 设置window的导航栏透明
        window.setNavigationBarColor(Color.TRANSPARENT);

        ViewGroup mContentView = window.findViewById(Window.ID_ANDROID_CONTENT);
        View mContentChild = mContentView.getChildAt(0);
        // The child is null if no content view has been set yet, as when this runs from onCreate
        // before a subclass calls setContentView; the inset reset is then skipped.
        if (mContentChild != null) {
            mContentChild.setFitsSystemWindows(false);
            ViewCompat.requestApplyInsets(mContentChild);
        }
    }

    /**
     * Empty hook; subclasses override it to pad their layout by the system bar insets delivered
     * from onCreate's listener.
     */
    protected void onSystemUIChanged(Insets systemInsets) {

    }


    /**
     * Default message handler that handles nothing and reports false.
     */
    public boolean onMessage(String message, Object data) {
        return false;
    }

    /**
     * Returns the picker built by this activity in its onCreate.
     */
    public FilePickerUtil getPicker(FilePickerUtil.FilePickerCallback callback) {
        BaseActivity.callback = callback;
        return ownPicker;
    }


    private void initNetworkMonitor() {
        NetworkMonitor networkMonitor = new NetworkMonitor(BaseActivity.this);
        // The monitor's flag is double-checked against the active network: the dialog appears only
        // if the monitor reports disconnected and the active network lacks the INTERNET
        // capability. Missing permission or no active network also leave the capability at 0.
        networkMonitor.observe(this, isConnected -> {
            NetworkCapabilities capabilities;
            int hasInternetCapability = 0;
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (ContextCompat.checkSelfPermission(BaseActivity.this, Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED) {
                if (connectivityManager != null) {
                    Network activeNetwork = connectivityManager.getActiveNetwork();
                    if (activeNetwork != null) {
                        capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                        if (capabilities != null)
                            hasInternetCapability = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ? 1 : 0;
                    }
                }
            }
            if (!isConnected && (hasInternetCapability == 0)) {

                if (networkDisconnectedListener != null) {
                    networkDisconnectedListener.onNetworkDisconnected();
                }

                // Each disconnect event shows a new dialog and replaces the stored reference, so
                // only the newest one is dismissed by its confirm button or by reconnection.
                networkDialog = ConfirmDialogFragment.showDialog(getSupportFragmentManager(),
                        "",
                        getString(R.string.no_network),
                        false, "", getString(R.string.dialog_sure));
                networkDialog.setListener(new ConfirmDialogFragment.NewConversationListener() {
                    @Override
                    public void onConfirm(boolean forceRefresh) {
                        networkDialog.dismiss();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            } else {
                // On reconnection, or while internet capability remains, the last shown dialog is
                // closed.
                if (networkDialog != null) {
                    networkDialog.dismiss();
                }
            }
        });
    }

    private void initFilePicker(){
        // The static picker is overwritten by whichever activity ran onCreate most recently, while
        // ownPicker stays with this instance.
        picker = ownPicker = new FilePickerUtil(BaseActivity.this, false, new FilePickerUtil.FilePickerCallback() {
            @Override
            public void onFilesPicked(List<? extends Uri> files) {
                if (callback != null) {
                    callback.onFilesPicked(files);
                }
            }
        });
    }
}
