/*
 * Shows one media file named by the launching intent, either by playing it at once or by
 * downloading it first and playing the local copy. onCreate calls initView to find the download
 * overlay inside the player, then initData. initData reads the intent extras, sets the thumbnail
 * and chooses one of three paths: play directly, play a copy already downloaded, or start a
 * download whose listener updates the overlay and calls startPlay when it ends. The downloading
 * flag is shared by that listener, the cancel button and onDestroy. Subclasses supply the player
 * view, the default image and the MIME type.
 */
package com.rentedex.lib_a9basebiz.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZDataSource;
import cn.jzvd.custom.CustomCircularProgressBar;
import cn.jzvd.custom.MediaPlayerActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.rentedex.a9common.entity.ServerAppInfoManager;
import com.rentedex.a9common.utils.FilePathUtils;
import com.rentedex.common.android.AndroidKt;
import com.rentedex.common.log.LogUtils;
import com.rentedex.common.utils.FileUtils;
import com.rentedex.lib_a9basebiz.R;
import com.rentedex.lib_db.entity.LoginUserKt;
import com.rentedex.lib_downloadmanager.ActionInfo;
import com.rentedex.lib_downloadmanager.DownLoadManager;
import com.rentedex.lib_downloadmanager.DownloadListener;
import com.rentedex.lib_downloadmanager.DownloadedFileInfoManager;
import com.rentedex.lib_downloadmanager.Status;
import com.rentedex.lib_http.HttpRequest;
import com.rentedex.lib_view_style.view.dialog.OptionDialog;
import com.rentedex.lib_view_style.view.toast.StyleToastKt;
import com.rentedex.lib_view_style.view.toast.WarnType;
import com.rentedex.share.CollectResult;
import com.rentedex.share.MediaUtil;
import com.rentedex.share.ShareHelper;
import com.rentedex.share.ShareUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public abstract class A9BaseMediaPlayerActivity extends MediaPlayerActivity {
    private static final String TAG = "CMPBaseMediaPlayerActivity";
    // ---------播放模式－通用属性start------------
    public static String PARAMS_TITLE = "title";
    /**
     * Keys of the intent extras that initData reads.
     */
    public static String PARAMS_IMAGEURL = "imageUrl";
    public static String PARAMS_FILEID = "fileId";
    public static String PARAMS_FILENAME = "fileName";
    public static String PARAMS_URI = "uri";
    public static String PARAMS_HTTPURI = "httpUri";
    public static String PARAMS_HEADERS = "headers";
    public static String PARAMS_ORIGIN = "origin";
    public static String PARAMS_ONLINEPLAY = "onlinePlay";
    public static String PARAMS_FROM = "from";
    public static String PARAMS_LASTMODIFY = "lastModify";
    public static String PARAMS_FILESIZE = "fileSize";
    public static String PARAMS_SHARE = "share";
    public static String PARAMS_COLLECT = "collect";
    public static String PARAMS_SAVE = "save";
    public static String PARAMS_SHOW_OPTIONS = "showOptions";
    public static String PARAMS_AUTOSAVE = "autoSave";
    // ---------播放模式－通用属性end------------

    protected Uri uri, httpUri;
    /**
     * Name given to the downloaded copy. When the intent has none, it falls back to the current
     * time in milliseconds, written as digits.
     */
    private String fileName;
    /**
     * Protected so a subclass can turn off the save option before the long-press menu is built.
     */
    protected boolean canSave;
    private boolean canShare;
    private boolean canCollect;
    /**
     * Defaults to false, so long-press does nothing unless the intent turns this on.
     */
    private boolean showOptions;
    /**
     * Set by startPlay for local files; handleLongClick tries this path first.
     */
    private String localPath;

    public abstract int getDefaultImageResourceId();
    public abstract String getMineType();

    /**
     * True only while a download started in initData runs. It gates progress updates, the
     * cancel button and the cancel on leaving the screen.
     */
    AtomicBoolean downloading = new AtomicBoolean(false);
    /**
     * Handle returned by startDownload; onDestroy uses it to detach the listener and cancel the
     * download.
     */
    private Status downloadStatus;
    private DownloadListener downloadListener;
    /**
     * Overlay views found by initView inside the player's layout.
     */
    RelativeLayout downloadArea;
    CustomCircularProgressBar downloadProgressBar;
    TextView downloadText;
    private ImageView downloadCancel;
    private boolean onlinePlay;

    /**
     * Picks the file in this order: localPath, then the copy the download manager recorded for
     * httpUri, then the path of uri itself. Returns false, leaving the long-press unconsumed, when
     * options are off, no candidate exists on disk, or no option is allowed.
     */
    public boolean handleLongClick() {
        if (!showOptions) return false;
        File targetFile = null;
        if (localPath != null) targetFile = new File(localPath);
        else {
            String downloadPath = null;
            if (httpUri != null) downloadPath = DownloadedFileInfoManager.INSTANCE.getDownloadedFile(httpUri.toString());
            if (downloadPath != null) targetFile = new File(downloadPath);
        }
        // Last fallback: uri's path is checked as a local file, even when uri is http.
        if (targetFile == null || !targetFile.exists()) targetFile = new File(uri.getPath());
        if (!targetFile.exists()) return false;
        // Final copy that the option lambdas capture.
        final File selectedFile = targetFile;
        ArrayList<OptionDialog.Option> options = new ArrayList<>();
        if (canShare)
            options.add(new OptionDialog.Option(getString(R.string.common_share), null, null, () -> {
                ShareUtils.ShareInfo shareInfo = new ShareUtils.ShareInfo();
                shareInfo.setType("file");
                shareInfo.setPath(CollectionsKt.arrayListOf(new String[]{selectedFile.getAbsolutePath()}));
                // A local file opened without httpUri is shared by its path alone.
                if (httpUri != null) shareInfo.setPathUrls(CollectionsKt.arrayListOf(new String[]{httpUri.toString()}));
                // Share targets arrive through a callback; startShare runs only inside it, after
                // they are set on shareInfo.
                ShareHelper.INSTANCE.getFilePendingShareItems(this, shareInfo).observe(null, new Function1<ArrayList<ShareUtils.CustomerLogo>, Unit>() {
                    @Override
                    public Unit invoke(ArrayList<ShareUtils.CustomerLogo> customerLogos) {
                        shareInfo.setPendingShareItems(customerLogos);
                        ShareUtils.INSTANCE.startShare(A9BaseMediaPlayerActivity.this, shareInfo);
                        return null;
                    }
                });
                return null;

            }));
        // Collect is offered only when the server app info grants the "doc" app key. It passes the
        // local file URI, plus the http URL when known, and toasts the result, using a default
        // success text when none comes back.
        if (canCollect && ServerAppInfoManager.hasPermissionsByAppKey("doc"))
            options.add(new OptionDialog.Option(getString(R.string.share_collect), null, null, () -> {
                ShareHelper.INSTANCE.collect(CollectionsKt.arrayListOf(new Uri[]{Uri.fromFile(selectedFile)}), httpUri == null ? null : CollectionsKt.arrayListOf(new String[]{httpUri.toString()}), new CollectResult() {
                    @Override
                    public void onError(String s) {
                        StyleToastKt.toast(s);
                    }

                    @Override
                    public void onSuccess(String s) {
                        StyleToastKt.toast(s == null ? getString(R.string.collect_success) : s);
                    }
                });
                return null;
            }));
        // Save hands the file's absolute path to MediaUtil.saveVideoToGallery.
        if (canSave) options.add(new OptionDialog.Option(getString(R.string.common_save), null, null, () -> {
            MediaUtil.INSTANCE.saveVideoToGallery(this, selectedFile.getAbsolutePath(), null);
            return null;
        }));
        // With no allowed option there is no dialog, and the long-press is not consumed.
        if (options.isEmpty()) return false;

        new OptionDialog(this, options, null, true, false).show();
        return true;
    }

    @SuppressLint("CheckResult")
    public void initData(Intent intent) {
        uri = intent.getParcelableExtra(PARAMS_URI);
        httpUri = intent.getParcelableExtra(PARAMS_HTTPURI);
        mPlayer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return handleLongClick();
            }
        });
        // Share, collect and save default to on; online play and the option menu default to off.
        canShare = intent.getBooleanExtra(PARAMS_SHARE, true);
        canCollect = intent.getBooleanExtra(PARAMS_COLLECT, true);
        canSave = intent.getBooleanExtra(PARAMS_SAVE, true);
        onlinePlay = intent.getBooleanExtra(PARAMS_ONLINEPLAY, false);
        showOptions = intent.getBooleanExtra(PARAMS_SHOW_OPTIONS, false);

        fileName = intent.getStringExtra(PARAMS_FILENAME);
        if (TextUtils.isEmpty(fileName)) fileName = System.currentTimeMillis() + "";
        String fileId = intent.getStringExtra(PARAMS_FILEID);
        // Without a file ID, the full URI string becomes the download request ID.
        if (fileId == null) fileId = uri.toString();
        String lastModify = intent.getStringExtra(PARAMS_LASTMODIFY);
        if (lastModify == null) lastModify = "";
        String origin = intent.getStringExtra(PARAMS_ORIGIN);
        String title = intent.getStringExtra(PARAMS_TITLE);
        String from = intent.getStringExtra(PARAMS_FROM);
        long fileSize = intent.getLongExtra(PARAMS_FILESIZE, 0);
        String thumbImageUrl = intent.getStringExtra(PARAMS_IMAGEURL);

        // An empty or missing thumbnail URL shows the subclass's default image instead.
        if (!TextUtils.isEmpty(thumbImageUrl)) {
            Glide.with(this).load(thumbImageUrl).apply(RequestOptions.fitCenterTransform()).into(mPlayer.thumbImageView);
        } else {
            mPlayer.thumbImageView.setImageResource(getDefaultImageResourceId());
        }
        HashMap<String, String> headers = (HashMap<String, String>) intent.getSerializableExtra(PARAMS_HEADERS);
        // startsWith("http") also matches https. Only these URIs get default request headers built
        // by HttpRequest.defHeader from the intent's headers; local URIs keep the intent's
        // headers, which may be null.
        if (uri.toString().startsWith("http"))
            headers = (HashMap<String, String>) HttpRequest.INSTANCE.defHeader(uri.toString(), headers);

        // Plays directly when onlinePlay is set or the URI is not http; otherwise the file is
        // downloaded first unless a copy already exists.
        if (onlinePlay || !uri.toString().startsWith("http")) {
            startPlay(title, headers, uri);
            downloadArea.setVisibility(View.GONE);
        } else {
            boolean autoSave = intent.getBooleanExtra(PARAMS_AUTOSAVE, false);
            ActionInfo<String> actionInfo = new ActionInfo<>();
            actionInfo.setVisibleToUser(autoSave);
            actionInfo.setUrl(uri.toString());
            actionInfo.setFilename(fileName);
            // The download target is fileName inside the current user's attachment folder.
            File buildPath = FilePathUtils.INSTANCE.getAttachment(LoginUserKt.getCurrentUser());
            actionInfo.setTarget(new File(buildPath, fileName));
            actionInfo.setRequestId(fileId);
            actionInfo.setLastModified(lastModify);
            actionInfo.setFileSize(fileSize);
            actionInfo.setVisibleToUser(autoSave);
            // A matching earlier download is played from disk with no new download.
            boolean exists = DownloadedFileInfoManager.INSTANCE.isFileDownloaded(actionInfo);
            if (exists) {
                String downloadedFile = DownloadedFileInfoManager.INSTANCE.getDownloadedFile(actionInfo, false);
                startPlay(title, headers, Uri.fromFile(new File(downloadedFile)));
            } else {
                // headers is reassigned above, so it cannot be captured; the listener captures
                // this final copy.
                final HashMap<String, String> finalHeaders = headers;
                // Both the status and the listener are kept so onDestroy can detach the listener
                // and cancel the download.
                downloadStatus = DownLoadManager.INSTANCE.startDownload(actionInfo, downloadListener = new DownloadListener() {
                    @Override
                    public void onError(Exception ex) {
                        LogUtils.d("huohuo", "onError: " + ex);
                        // Any download error shows a toast, clears the flag and closes the screen.
                        StyleToastKt.toast(R.string.download_fail, WarnType.COMMON, 1);
                        downloading.set(false);
                        finish();
                    }

                    @Override
                    public void onFinish(String path) {
                        LogUtils.d(TAG, "onFinish: path = " + path);
                        // The flag is cleared first, so later progress updates are dropped and
                        // onDestroy does not cancel. Playback starts 500 ms later on the main
                        // thread, after the overlay is hidden.
                        downloading.set(false);
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                downloadArea.setVisibility(View.GONE);
                                startPlay(title, finalHeaders, Uri.fromFile(new File(path)));
                            }
                        }, 500);

                    }

                    @Override
                    public void onProgressChanged(int progress, long bytesReceived, long contentLength) {
                        LogUtils.d("huo", "downloading , progress = " + progress);
                        // Views change only on the UI thread and only while the flag is still
                        // true, so updates that land after finish or cancel are ignored.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (downloading.get()) {
                                    downloadProgressBar.setProgress(progress);
                                    // Shows received and total sizes, each formatted by
                                    // FileUtils.formatFileSize.
                                    downloadText.setText(getString(R.string.download_progress, FileUtils.formatFileSize(bytesReceived), FileUtils.formatFileSize(contentLength)));
                                }
                            }
                        });
                    }
                }, true);
                // While downloading, the overlay shows and the player controls are set with only
                // the fifth argument VISIBLE.
                downloadArea.setVisibility(View.VISIBLE);
                mPlayer.setAllControlsVisiblity(View.INVISIBLE,
                        View.INVISIBLE,
                        View.INVISIBLE,
                        View.INVISIBLE,
                        View.VISIBLE,
                        View.INVISIBLE,
                        View.INVISIBLE);
                downloading.set(true);
                downloadCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancels by request ID and closes the screen; once the flag is cleared by
                        // finish or error, taps do nothing.
                        if (downloading.get()) {
                            DownLoadManager.INSTANCE.cancel(actionInfo.getRequestId());
                            finish();
                        }
                    }
                });
            }
        }
    }

    /**
     * Looks the overlay views up inside mPlayer's own layout, so mPlayer must already exist.
     */
    public void initView() {
        downloadArea = mPlayer.findViewById(R.id.download_area);
        // An empty click listener makes the overlay consume taps, so they do not reach the player
        // underneath.
        downloadArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        downloadProgressBar = mPlayer.findViewById(R.id.download_progress);
        downloadText = mPlayer.findViewById(R.id.download_text);
        downloadCancel = mPlayer.findViewById(R.id.download_cancel);
        downloadCancel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs before initData because initData uses the overlay views it finds.
        initView();
        initData(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving while the download runs cancels it, as the cancel button does. This screen's
        // listener is dropped too, since a file already being written still calls it when done.
        if (downloading.get() && downloadStatus != null) {
            downloadStatus.getListeners().remove(downloadListener);
            DownLoadManager.INSTANCE.cancel(downloadStatus);
        }
    }

    /**
     * An http URI plays through the proxy URL from getProxyUrl, stored under an empty key in a
     * one-entry map. Any other URI is resolved to a file path and recorded in localPath for
     * long-press. If that file is missing, a toast shows and the screen closes without playing.
     */
    public void startPlay(String title, HashMap<String, String> headers, Uri uri) {
        if (title == null) title = "";
        JZDataSource jzDataSource;
        if (uri.toString().startsWith("http")) {
            LinkedHashMap<String, String> linkedMap = new LinkedHashMap<>();
            linkedMap.put("", getProxyUrl(uri.toString(), headers));
            jzDataSource = new JZDataSource(linkedMap, title);
        } else {
            String path = AndroidKt.getFileTruePath(uri);
            LogUtils.d(TAG, "play local media, path = " + path);
            localPath = path;
            File file = new File(path);
            if (!file.exists()) {
                Toast.makeText(this, getString(R.string.file_not_exist), Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            jzDataSource = new JZDataSource(path, title);
        }
        // Non-null headers are attached to the data source on both the streaming and the local
        // path.
        if (headers != null) jzDataSource.headerMap = headers;
        // 1 in landscape, 0 otherwise
        int screenOrientation = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
        mPlayer.setUp(jzDataSource, screenOrientation);
        mPlayer.startVideo();
    }

}
