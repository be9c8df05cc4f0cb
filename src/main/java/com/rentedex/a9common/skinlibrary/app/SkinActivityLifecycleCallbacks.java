/*
 * Gives each created activity its own SkinFactory, installed into the activity's LayoutInflater
 * and registered as an observer of SkinManager. The map ties each activity to its factory so that
 * onActivityDestroyed can unregister the same instance. Every other lifecycle callback does
 * nothing.
 */
package com.rentedex.a9common.skinlibrary.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.core.view.LayoutInflaterCompat;

import com.rentedex.a9common.skinlibrary.SkinFactory;
import com.rentedex.a9common.skinlibrary.SkinManager;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * 利用ActivityLifecycleCallback监听Activity的创建
 * 即替换LayoutInflaterFactory 实现换肤功能
 */

public class SkinActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private HashMap<Activity, SkinFactory> mLayoutFactoryMap = new HashMap<>();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        //在调用setContentView之前hook住LayoutInflaterFactory，实现换肤功能
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        SkinFactory layoutFactory = new SkinFactory();
        try {
            // Reflection writes the inflater's private factory fields directly. If any field
            // lookup fails, the exception is printed and installation stops partway, yet the
            // factory is still registered with SkinManager below.
            Field field_mFactorSet = LayoutInflaterCompat.class.getDeclaredField("sCheckedField");
            field_mFactorSet.setAccessible(true);
            field_mFactorSet.setBoolean(layoutInflater, false);

            Field field_mFactory = LayoutInflater.class.getDeclaredField("mFactory");
            field_mFactory.setAccessible(true);

            Field field_mFactory2 = LayoutInflater.class.getDeclaredField("mFactory2");
            field_mFactory2.setAccessible(true);

            // The same instance fills both factory slots, so inflation through either path reaches
            // it.
            field_mFactory2.set(layoutInflater, layoutFactory);
            field_mFactory.set(layoutInflater, layoutFactory);
        } catch (IllegalAccessException | NoSuchFieldException e) {
            e.printStackTrace();
        }

        //添加到SkinManager的被观察者集合
        SkinManager.getInstance().addObserver(layoutFactory);
        mLayoutFactoryMap.put(activity, layoutFactory);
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
        // Dropping both the map entry and the observer stops a destroyed activity from receiving
        // skin changes and from being held by the map.
        SkinFactory layoutFactory = mLayoutFactoryMap.remove(activity);
        SkinManager.getInstance().deleteObserver(layoutFactory);
    }

}
