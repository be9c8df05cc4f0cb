/*
 * Hosts a bridged WebView page and configures it from intent extras: URL, orientation, background
 * drawable or colour, and whether a title bar is shown. Back presses go to the page as a
 * "nativeBack" event while insteadNativeBack is set; otherwise they step back through WebView
 * history and finish the activity when there is none. When the title-bar branch installs its
 * chrome client, a page file input stores its callback and params and calls showFileChooser. That
 * builds a system chooser, adding a camera capture intent when image types are accepted.
 * onActivityResult hands the chosen URIs to the stored callback and clears the temporary state. A
 * missing camera permission is requested first, and the permission result either re-enters
 * showFileChooser or falls back to a chooser without the camera.
 */
package com.rentedex.collie;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.window.OnBackInvokedDispatcher;

import androidx.core.view.WindowCompat;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.Insets;

import com.google.gson.Gson;
import com.rentedex.collie.util.DPUtil;
import com.rentedex.collie.util.PermissionUtil;
import com.rentedex.collie.util.SystemUtil;
import com.rentedex.collie.view.view.WebTitleBar;
import com.rentedex.comi.common.AndroidBug5497Workaround;
import com.rentedex.comi.common.BaseActivity;
import com.rentedex.comi.common.view.ToastUtil;
import com.rentedex.comi.http.url.UrlConfigManager;
import com.rentedex.comi.jsbridge.SystemWebView;
import com.rentedex.comi.jsbridge.WebDataEmitter;
import com.rentedex.model.network.MarginBean;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PurityWebActivity extends BaseActivity {

    // 匹配一个或多个连续的中文字符（Unicode 范围 \u4e00-\u9fa5）
    private static final Pattern chinesePattern = Pattern.compile("[\\u4e00-\\u9fa5]+");
    public static String localStorageData;
    private static final int PERMISSION_REQUEST_CODE = 1003;
    private SystemWebView webView;
    private RelativeLayout layoutMain;
    private Parcelable pushData;
    /**
     * When true, both the system back press and the title-bar back button forward a "nativeBack"
     * event to the page instead of navigating. Each "shouldOverrideUrlLoading" message resets it
     * to false, so the page has to set it again after every navigation.
     */
    private boolean insteadNativeBack = false;
    private static final int REQUEST_SELECT_FILE = 4097;
    /**
     * Pending WebView upload callback, held from onShowFileChooser until onActivityResult delivers
     * URIs or null, then cleared by cleanupTempVariables.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Content URI handed to the camera app as EXTRA_OUTPUT; onActivityResult falls back to it when
     * the picker returns no data.
     */
    private Uri cameraImageUri;
    private File cameraImageFile;
    /**
     * Kept so the chooser can be rebuilt with the same accept types and mode after a
     * camera-permission round trip.
     */
    WebChromeClient.FileChooserParams mFileChooserParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 在super.onCreate()之前调用
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web);
        AndroidBug5497Workaround.assistActivity(this);
        String url = getIntent().getStringExtra("url");
        String screenOrientation = getIntent().getStringExtra("screenOrientation");
        // Only the exact strings "landscape" and "portrait" change the orientation; any other
        // value, or none, keeps the manifest default.
        if ("landscape".equals(screenOrientation)) {
            //横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if ("portrait".equals(screenOrientation)) {
            //竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        webView = findViewById(R.id.web_webview);
        webView.initBridge(this);
        layoutMain = findViewById(R.id.purity_layout_main);
        String webviewBg = getIntent().getStringExtra("webviewBg");
        // Only "webviewDark" and "webviewLight" pick a drawable; "webviewBgRgb" is applied later
        // to the outer layout.
        if ("webviewDark".equals(webviewBg)) {
            webView.setBackgroundResource(R.drawable.webview_bg_dark);
        } else if ("webviewLight".equals(webviewBg)) {
            webView.setBackgroundResource(R.drawable.webview_bg_light);
        }
        String webviewBgRgb = getIntent().getStringExtra("webviewBgRgb");
        // The title bar and its custom chrome client, which also handles file inputs, are set up
        // only when showTitle is "true" or the URL contains the push-message URL.
        if ("true".equals(getIntent().getStringExtra("showTitle")) || (url != null && url.contains(UrlConfigManager.INSTANCE.getPushMessageUrl()))) {
            WebTitleBar titleBar = findViewById(R.id.titleBar);
            titleBar.setVisibility(View.VISIBLE);
            TextView titleText = titleBar.findViewById(R.id.titleText);
            final TextView btnBack = titleBar.findViewById(R.id.btnBack);

            // 设置沉浸式状态栏
            Window window = getWindow();
            // Switches from a translucent status bar to one drawn by the app, so the white colour
            // set below takes effect while the layout still extends under it.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(flags);
            window.setStatusBarColor(Color.WHITE);

            DPUtil.dip2px(SystemUtil.INSTANCE.getSystemStatusBarHeight());
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    Matcher matcher = chinesePattern.matcher(title);
                    boolean find = matcher.find();
                    if (find && !title.contains("/")) {
                        titleText.setText(title);
                    }
                }

                // 处理文件选择
                @Override
                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                    PurityWebActivity.this.filePathCallback = filePathCallback;
                    PurityWebActivity.this.mFileChooserParams = fileChooserParams;
                    showFileChooser();
                    // Returning true takes ownership of the callback, so it must later receive a
                    // value in onActivityResult, even null, or the page's input stays blocked.
                    return true;
                }

            });
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same three-way decision as onBackPressed, so the title-bar button and the
                    // system back press behave identically.
                    if (insteadNativeBack) {
                        webView.jsEvent("nativeBack", "back", null);
                    } else {
                        if (webView.canGoBack()) {
                            //h5返回
                            webView.goBack();
                        } else {
                            //原生返回
                            finish();
                        }
                    }
                }
            });


        }

        // Color.parseColor throws IllegalArgumentException for strings such as "#GG0000" or
        // "red1"; the error is logged and the default background stays.
        if (!TextUtils.isEmpty(webviewBgRgb)) {
            try {
                setMainBg(-1, webviewBgRgb);
            } catch (IllegalArgumentException e) {
                Log.e("webview", "webviewBgRgb not parsed:" + webviewBgRgb);
            }
        }

        if (url != null) {
            Log.e("webview", "loadUrl:" + url);
            webView.loadUrl(url);
        }
        SystemUtil.INSTANCE.setBottomMarginForNavigation(webView, 2);
    }

    @Override
    public void onBackPressed() {
        // Order matters: page-side handling wins over WebView history, and the activity finishes
        // only when there is no history left.
        if (insteadNativeBack) {
            webView.jsEvent("nativeBack", "back", null);
        } else {
            if (webView.canGoBack()) {
                //h5返回
                webView.goBack();
            } else {
                //原生返回
                finish();
            }
        }
    }

    @NonNull
    @Override
    public OnBackInvokedDispatcher getOnBackInvokedDispatcher() {
        // Sets a fade transition each time the back dispatcher is fetched, then returns the normal
        // dispatcher.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        return super.getOnBackInvokedDispatcher();
    }

    public void setMainBg(int drawableId, String bgColor) {
        // -1 means "keep the WebView background", and an empty colour leaves the outer layout
        // untouched, so either part can be applied alone.
        if (-1 != drawableId) {
            webView.setBackgroundResource(drawableId);
        }
        if (!TextUtils.isEmpty(bgColor)) {
            layoutMain.setBackgroundColor(Color.parseColor(bgColor));
        }
    }

    @Override
    protected void onSystemUIChanged(Insets insets) {
        super.onSystemUIChanged(insets);
        // layoutMain is assigned in onCreate only after setContentView, so inset callbacks that
        // arrive before that are ignored.
        if (layoutMain != null) {
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // In landscape only the side insets become padding and top and bottom are zeroed;
                // in portrait the existing padding is left as it is.
                layoutMain.setPadding(insets.left, 0, insets.right, 0);
            }
        }
    }

    @Override
    public boolean onMessage(String action, Object obj) {
        if (action != null) {
            switch (action) {
                case "shouldOverrideUrlLoading":
                    // Any new page navigation returns back handling to native behaviour.
                    insteadNativeBack = false;
                    if (obj instanceof String) {
                        Log.e("WEB_HISTORY", obj.toString());
                        if (obj.toString().contains("m3/apps/v5/meeting")) {
                            WebSettings settings = webView.getSettings();
                            String userAgent = settings.getUserAgentString();
                            Log.e("WEB_HISTORY", "UA:" + userAgent);
                        }
                    }
                    break;
                case "onPageFinished":
                    int orientation = getResources().getConfiguration().orientation;
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        MarginBean marginBean = new MarginBean(SystemUtil.INSTANCE.getSystemStatusBarHeight(), 0, 0, SystemUtil.INSTANCE.getSystemStatusBarHeight());

                        new Gson().toJson(marginBean);
                    }
                    break;
            }
        }
        // Cases here only observe the message; the result always comes from the superclass.
        return super.onMessage(action, obj);
    }

    // 文件选择器实现
    private void showFileChooser() {
        // 检查相机权限
        boolean needCamera = shouldShowCameraOption(mFileChooserParams);
        // With camera types wanted but no permission, the method stops here with filePathCallback
        // still pending and resumes from onRequestPermissionsResult.
        if (needCamera && !checkCameraPermission()) {
            requestCameraPermissions();
            return;
        }

        // 清除之前的临时文件
        cleanupPreviousTempFiles();

        // 创建多个选择选项
        List<Intent> intents = new ArrayList<>();

        // 如果支持相机，添加拍摄照片选项
        if (shouldShowCameraOption(mFileChooserParams)) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraImageFile = createImageFile();
            if (cameraImageFile != null) {
                // The authority must match a FileProvider declared as packageName +
                // ".fileprovider", or getUriForFile throws.
                cameraImageUri = FileProvider.getUriForFile(this,
                        getPackageName() + ".fileprovider",
                        cameraImageFile);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                // The camera app needs write access to the URI to save the photo into
                // cameraImageFile.
                cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intents.add(cameraIntent);
            }
        }

        // 添加文件选择选项
        Intent contentIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

        // 设置文件类型
        String acceptTypes = "*/*";
        if (mFileChooserParams != null && mFileChooserParams.getAcceptTypes() != null && mFileChooserParams.getAcceptTypes().length > 0 && !mFileChooserParams.getAcceptTypes()[0].isEmpty()) {
            acceptTypes = mFileChooserParams.getAcceptTypes()[0];
        }
        contentIntent.setType(acceptTypes);

        // 支持多选
        if (mFileChooserParams != null) {
            if (mFileChooserParams.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE) {
                contentIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
        }
        Intent intent5 = new Intent(Intent.ACTION_CHOOSER);
        intent5.putExtra(Intent.EXTRA_INTENT, contentIntent);
        intent5.putExtra(Intent.EXTRA_TITLE, "选择文件");

        // 如果有相机选项，作为额外选项加入选择器
        if (!intents.isEmpty()) {
            Intent[] initialIntentsArray = new Intent[intents.size()];
            intents.toArray(initialIntentsArray);
            intent5.putExtra(Intent.EXTRA_INITIAL_INTENTS, initialIntentsArray);
        }
        startActivityForResult(intent5, REQUEST_SELECT_FILE);
    }

    // 清理之前的临时文件
    private void cleanupPreviousTempFiles() {
        // Deletes the file left by an earlier capture that was not used, before a new one is
        // created.
        if (cameraImageFile != null && cameraImageFile.exists()) {
            cameraImageFile.delete();
        }
        cameraImageFile = null;
        cameraImageUri = null;
    }

    // 判断是否应该显示相机选项
    private boolean shouldShowCameraOption(WebChromeClient.FileChooserParams params) {
        if (params == null) return true;

        String[] acceptTypes = params.getAcceptTypes();
        if (acceptTypes == null || acceptTypes.length == 0) return true;

        for (String type : acceptTypes) {
            if (type.contains("image") || type.contains("photo")) {
                return true;
            }
        }
        return false;
    }

    private File createImageFile() {
        try {
            // createTempFile also appends random characters after the prefix, so two captures in
            // the same second get distinct names.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            String imageFileName = "JPEG_" + timeStamp + "_";
            // If external storage is unavailable this is null, and createTempFile then uses the
            // default temp directory.
            File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            File imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
            return imageFile;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    // 文件选择结果处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("FileChooser", "onActivityResult called: requestCode=" + requestCode + ", resultCode=" + resultCode + ", data=" + (data != null ? "not null" : "null"));

        if (requestCode == REQUEST_SELECT_FILE) {
            Uri[] results = null;

            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Log.d("FileChooser", "data.getData()=" + data.getData());
                    Log.d("FileChooser", "data.getClipData()=" + (data.getClipData() != null ? "count:" + data.getClipData().getItemCount() : "null"));
                }
                Log.d("FileChooser", "cameraImageUri=" + cameraImageUri + ", cameraImageFile exists=" + (cameraImageFile != null && cameraImageFile.exists()));

                if (data != null) {
                    // 处理多文件选择
                    if (data.getClipData() != null) {
                        // Multi-select results come through ClipData, which takes priority over
                        // getData.
                        int count = data.getClipData().getItemCount();
                        results = new Uri[count];
                        for (int i = 0; i < count; i++) {
                            results[i] = data.getClipData().getItemAt(i).getUri();
                        }
                        Log.d("FileChooser", "处理多文件选择，数量: " + count);
                    }
                    // 处理单文件选择
                    else if (data.getData() != null) {
                        results = new Uri[]{data.getData()};
                        Log.d("FileChooser", "处理单个文件选择: " + data.getData());
                    }
                }

                // 如果是通过相机拍摄的
                if ((results == null || results.length == 0) && cameraImageUri != null && cameraImageFile != null && cameraImageFile.exists()) {
                    results = new Uri[]{cameraImageUri};
                    Log.d("FileChooser", "使用相机拍摄的文件");
                }

                Log.d("FileChooser", "最终返回结果数量: " + (results != null ? results.length : 0));
                if (filePathCallback != null) {
                    // results can still be null here with RESULT_OK, which the WebView receives as
                    // no selection.
                    filePathCallback.onReceiveValue(results);
                }
            } else {
                Log.d("FileChooser", "用户取消选择或出现错误");
                if (filePathCallback != null) {
                    // Cancelling still answers the callback with null so the page can open its
                    // file input again.
                    filePathCallback.onReceiveValue(null);
                }
            }

            // 清理资源
            cleanupTempVariables();
        }
    }

    // 不使用相机时的回退
    private void showFileChooserWithoutCamera() {
        // Same accept-type and multi-select rules as showFileChooser, without a camera entry; used
        // after camera permission is denied.
        Intent contentIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

        String acceptTypes = "*/*";
        if (mFileChooserParams != null && mFileChooserParams.getAcceptTypes() != null && mFileChooserParams.getAcceptTypes().length > 0 && !mFileChooserParams.getAcceptTypes()[0].isEmpty()) {
            acceptTypes = mFileChooserParams.getAcceptTypes()[0];
        }
        contentIntent.setType(acceptTypes);

        if (mFileChooserParams != null) {
            if (mFileChooserParams.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE) {
                contentIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
        }

        Intent intent = Intent.createChooser(contentIntent, "选择文件");
        startActivityForResult(intent, REQUEST_SELECT_FILE);
    }

    // 清理资源
    private void cleanupTempVariables() {
        filePathCallback = null;
        cameraImageUri = null;
        cameraImageFile = null;
    }

    //检查相机权限
    private boolean checkCameraPermission() {
        return ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    //请求相机权限
    private void requestCameraPermissions() {
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
    }

    //处理权限请求结果
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PERMISSION_REQUEST_CODE) {
            // An empty grantResults, from an interrupted request, counts as denied and leads to
            // the fallback chooser.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showFileChooser();// 权限已授予，重新显示文件选择器
            } else {
                // 权限被拒绝，显示不带相机的选项
                ToastUtil.showToast("没有相机权限，无法拍照");
                showFileChooserWithoutCamera();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Tells the page the app is going to the background.
        webView.jsEvent("appResignActive", "", null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears cache and history before destroy, because the WebView cannot be used after
        // destroy.
        webView.clearCache(true);
        webView.clearHistory();
        webView.destroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults, int mDeviceId) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults, mDeviceId);
        // The device-aware overload passes results to PermissionUtil with empty grant and deny
        // handlers.
        PermissionUtil.INSTANCE.onRequestPermissionsResult(this, requestCode, permissions, grantResults, new PermissionUtil.PermissionResultCallback() {
            @Override
            public void onPermissionsGranted(@NonNull List<String> granted) {
            }

            @Override
            public void onPermissionsDenied(@NonNull List<String> denied) {

            }
        });
    }

    /**
     * Sets page-driven back handling; the next navigation message resets it.
     */
    public void setInsteadNativeBack(boolean back) {
        insteadNativeBack = back;
    }

    public void registerWebView(String back) {
        // Registers this WebView with WebDataEmitter under the given key so data can be emitted to
        // it.
        WebDataEmitter.Companion.registerWebView(back, webView);
    }
}
