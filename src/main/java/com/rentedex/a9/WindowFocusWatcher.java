/*
 * Reports app foreground and background changes to a Callback by watching the lifecycle of each
 * activity created after registration. Started and resumed activities are counted.
 * onActivityStarted reports foreground when the app was in background, and onActivityStopped
 * reports background when the started count reaches zero. A window focus listener on each
 * activity's decor view can report background earlier, when the only started activity loses focus
 * with nothing resumed, and it reports foreground when a window gains focus. The shared
 * isInBackground flag guards every report, so foreground and background calls alternate, and
 * per-activity listeners stay in two maps until the decor view detaches or the activity is
 * destroyed.
 */
package com.rentedex.a9;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.HashMap;
import java.util.Map;

/**
 * 判断应用是否退到后台
 */
public class WindowFocusWatcher implements Application.ActivityLifecycleCallbacks {
    /**
     * Starts true, so the first started activity or gained focus reports foreground.
     */
    private boolean isInBackground = true;
    /**
     * Counts activities between onStart and onStop; onActivityStopped never lets it stay below
     * zero.
     */
    private int startedCount = 0;
    /**
     * Counts activities between onResume and onPause. A resumed activity that loses focus is still
     * in front: a dialog of the app or the notification shade is over it.
     */
    private int resumedCount = 0;

    /**
     * Keeps the exact listener instances so removeListeners can detach them later; there is one
     * entry per activity.
     */
    private final Map<Activity, ViewTreeObserver.OnWindowFocusChangeListener> focusListenerMap
            = new HashMap<>();
    private final Map<Activity, View.OnAttachStateChangeListener> attachListenerMap
            = new HashMap<>();

    /**
     * May be null; every report checks it first.
     */
    private final Callback callback;

    public WindowFocusWatcher(Application application, Callback callback) {
        this.callback = callback;
        // Registration happens here, so activities already running when the watcher is built are
        // not counted.
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Captured so the detach listener removes the listeners from this same view.
        final View decorView = activity.getWindow().getDecorView();

        final ViewTreeObserver.OnWindowFocusChangeListener focusListener =
                hasFocus -> {
                    // Losing focus reports background only while exactly one activity is started
                    // and none is resumed. This can happen before its onStop. With two or more
                    // started, focus moving between them reports nothing.
                    if (!hasFocus && startedCount == 1 && resumedCount == 0 && !isInBackground) {
                        isInBackground = true;
                        if (callback != null)
                            callback.onAppBackground();

                    } else if (hasFocus && isInBackground) {
                        // Example: background was reported on focus loss while the activity stayed
                        // started; regaining focus is then the only event that reports foreground,
                        // because onActivityStarted does not run again.
                        isInBackground = false;
                        if (callback != null)
                            callback.onAppForeground();
                    }
                };

        final View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Once this runs the map entries are gone, so the later onActivityDestroyed call
                // finds nothing to remove.
                removeListeners(activity, decorView);
            }
        };


        focusListenerMap.put(activity, focusListener);
        attachListenerMap.put(activity, attachListener);
        decorView.getViewTreeObserver().addOnWindowFocusChangeListener(focusListener);
        decorView.addOnAttachStateChangeListener(attachListener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        // Example: in background, the first activity starts and the count goes from 0 to 1, so
        // foreground is reported once; a second starting activity finds the flag already false.
        if (isInBackground && startedCount > 0) {
            isInBackground = false;
            if (callback != null)
                callback.onAppForeground();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedCount++;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        resumedCount--;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        // Example: with two started activities, one stops (2 to 1) and nothing is reported; the
        // other stops (1 to 0) and background is reported unless the focus listener already did.
        if (startedCount <= 0) {
            startedCount = 0;

            if (!isInBackground) {
                isInBackground = true;
                if (callback != null)
                    callback.onAppBackground();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Covers activities whose decor view is still attached when they are destroyed.
        removeListeners(activity, activity.getWindow().getDecorView());
    }


    /**
     * Both lookups tolerate a missing entry, so calling this twice for one activity is harmless.
     */
    private void removeListeners(Activity activity, View decorView) {
        ViewTreeObserver.OnWindowFocusChangeListener focusListener
                = focusListenerMap.remove(activity);

        if (focusListener != null)
            decorView.getViewTreeObserver().removeOnWindowFocusChangeListener(focusListener);

        View.OnAttachStateChangeListener attachListener = attachListenerMap.remove(activity);
        if (attachListener != null)
            decorView.removeOnAttachStateChangeListener(attachListener);
    }

    public interface Callback {
        void onAppForeground();

        void onAppBackground();
    }
}
