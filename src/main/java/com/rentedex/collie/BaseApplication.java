/*
 * Holds application-wide state on top of BaseLibraryContext. onCreate publishes the instance
 * through static fields, starts tracking activities and warms up a WebView. It then initialises
 * the HTTP, toast and server-info helpers, sets the base URL from the default server and
 * subscribes to logout events. A list kept up to date by lifecycle callbacks backs the
 * top-activity lookup and the bulk finishing methods, and the static newestActivity is read by
 * finishBackActivities and the guest-mode dialog. It also keeps the user's profile fields and an
 * audio-recording flag.
 */
package com.rentedex.collie;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;

import com.rentedex.collie.dialog.BindCooperationDialog;
import com.rentedex.comi.common.android.BaseLibraryContext;
import com.rentedex.comi.common.view.BlackToast;
import com.rentedex.comi.common.view.ToastUtil;
import com.rentedex.comi.common.viewmodel.LogoutLiveData;
import com.rentedex.comi.http.url.ServerInfo;
import com.rentedex.comi.http.url.ServerInfoManager;
import com.rentedex.comi.http.url.UrlConfigManager;
import com.rentedex.comi.http.util.OkHttpUtil;
import com.rentedex.comi.jsbridge.SystemWebView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BaseApplication extends BaseLibraryContext {

  //提前加载webview
  private SystemWebView proloadWebView;
  private String userId, userName;
  private String pushId;
  public static BaseApplication me; // 返回我们这个Context，不需要每个类里面去声名了
  private static BaseApplication instance;

  private BindCooperationDialog bindCooperationDialog; //绑定企业弹窗

  /**
   * Usable only after onCreate has stored instance; before that it dereferences null.
   */
  public static Context getInstance() {
    return instance.getCtx();
  }

  public BaseApplication(Context context) {
    super(context);
  }

  @Override
  public void onCreate() {

    Log.e("#####", "程序启动");

    super.onCreate();
    // Set before the helpers below, since each of them takes its context from getInstance().
    instance = this;
    me = this;
    trackActivityStack();
    preInitWebView("");

    OkHttpUtil.init(getInstance());
    BlackToast.init(getInstance());
    ServerInfoManager.init(getInstance());
    // Without a default server the base URL is left as it was.
    ServerInfo serverInfo = ServerInfoManager.getDefaultServerInfo();
    if (serverInfo != null) {
      UrlConfigManager.INSTANCE.setBaseUrl(serverInfo.getFullUrl());
    }

    // 监听登出事件，做退出登录后动作
    observeLogoutEvent();

  }

  private void trackActivityStack() {
    Context appContext = getCtx().getApplicationContext();
    // Callbacks can only be registered on an Application; otherwise the activity list stays empty
    // and the lookups below find nothing.
    if (!(appContext instanceof Application)) {
      return;
    }
    ((Application) appContext).registerActivityLifecycleCallbacks(
        new Application.ActivityLifecycleCallbacks() {
          @Override
          public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Activities are added in creation order, so the end of the list is the newest.
            activityStack.add(activity);
          }

          @Override
          public void onActivityStarted(Activity activity) {
          }

          @Override
          public void onActivityResumed(Activity activity) {
          }

          @Override
          public void onActivityPaused(Activity activity) {
          }

          @Override
          public void onActivityStopped(Activity activity) {
          }

          @Override
          public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
          }

          @Override
          public void onActivityDestroyed(Activity activity) {
            // Removing destroyed activities keeps the list from holding on to finished screens.
            activityStack.remove(activity);
          }
        });
  }

  private void preInitWebView(String url) {
    proloadWebView = SystemWebView.Companion.obtain(getInstance());
    //初始化
    WebSettings webSettings = proloadWebView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    webSettings.setDomStorageEnabled(true);
    webSettings.setSavePassword(false);
    webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
    // An empty url loads about:blank, so the WebView is created and set up before any page needs
    // it.
    if (!TextUtils.isEmpty(url)) {
      proloadWebView.loadUrl(url);
    } else {
      proloadWebView.loadUrl("about:blank");
    }
    Log.e("webview初始化", "webview提前初始化");
  }

  public SystemWebView getPreloadedWebView() {
    return proloadWebView;
  }


  //  获取最顶部的activity
  public Activity getTopActivity() {
    // Walks back from the newest entry, skipping destroyed activities; returns null when the list
    // is empty or every entry is destroyed.
    for (int i = activityStack.size() - 1; i >= 0; i--) {
      Activity activity = activityStack.get(i);
      if (!activity.isDestroyed()) {
        return activity;
      }
    }
    return null;
  }

  public void finishActivities(int count) {
    if (activityStack.size() > count) {
      // Finishes the newest count activities, but only when more than count are tracked, so at
      // least one is left. Example: with five tracked and count 2, indices 4 and 3 are finished;
      // with count 0 or less, nothing is finished.
      for (int i = activityStack.size() - 1; i >= activityStack.size() - count; i--) {
        activityStack.get(i).finish();
      }
    }
  }

  // 结束WEB页面
  public void finishWebActivity() {
    // CopyOnWriteArrayList iterates over a snapshot, so finishing activities inside the loop
    // cannot throw ConcurrentModificationException.
    for (Activity activity : activityStack) {
      if (activity instanceof PurityWebActivity) {
        activity.finish();
      }
    }
  }

  public List<Activity> getAllActivity() {
    // Returns a subList view over the whole backing list rather than a separate copy.
    return activityStack.subList(0, activityStack.size());
  }

  // 结束首页和最新页面以外的页面
  public void finishBackActivities() {
    for (Activity activity : activityStack) {
      // Keeps the newest activity and every MainActivity and finishes all the others.
      if (activity != newestActivity && !(activity instanceof MainActivity)) {
        activity.finish();
      }
    }
  }

  /**
   * 监听登出事件
   */
  private void observeLogoutEvent() {
    LogoutLiveData.INSTANCE.getLogoutLiveData()
        .observeForever(messageEvent -> {
          if (messageEvent != null) {
            switch (messageEvent.getType()) {
              case LOGOUT:
                // A logout resets the recording flag.
                isAudioRecording = false;
                break;
              case MESSAGE:
                ToastUtil.showToast(messageEvent.getMessage());
                break;
              case GUEST_MODE_OUT:
                // Built on newestActivity, so the dialog appears over the most recently started
                // activity.
                BindCooperationDialog bindCooperationDialog = new BindCooperationDialog(newestActivity);
                bindCooperationDialog.show();
                break;
              default:
                break;
            }
          }
        });
  }

  public String getHeadIcon() {
    return headIcon;
  }

  public void setHeadIcon(String headIcon) {
    this.headIcon = headIcon;
  }

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public String getUserName() {
    return userName;
  }



  public String getPushId() {
    return pushId;
  }


  private String job;

  public String getJob() {
    return job;
  }

  public void setJob(String job) {
    this.job = job;
  }

  public void clearUserInfo(){
    // Clears only the profile fields; userId, userName and pushId are kept.
    headIcon = null;
    name = null;
    job = null;
  }

  public void setNeedQuickLoginAuto(boolean need) {
    this.needQuickLoginAuto = need;
  }

  @Override
  public void onTerminate() {
    super.onTerminate();
    // Resets the recording flag, as a logout does.
    isAudioRecording = false;
  }


  /**
   * Each add or remove copies the backing array, while iteration reads a fixed snapshot, so the
   * lifecycle callbacks and the loops above can run together.
   */
  private CopyOnWriteArrayList<Activity> activityStack = new CopyOnWriteArrayList<>();

  /**
   * 刚刚启动的activity
   */
  public static Activity newestActivity;

  private String headIcon;
  private String name;

  /**
   * 是否正在录音，登出或程序终止时复位
   */
  public boolean isAudioRecording = false;

  public boolean containsMainActivity() {
    for (Activity activity : activityStack) {
      if (activity instanceof MainActivity) {
        return true;
      }
    }
    return false;
  }

  private boolean needQuickLoginAuto = false;

}
