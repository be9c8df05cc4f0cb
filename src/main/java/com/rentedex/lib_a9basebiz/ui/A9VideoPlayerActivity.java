/*
 * Plays video through the shared media screen, supplying the MyJzvdStd player, the video default
 * image and the video/mp4 type. It adds automatic fullscreen from the accelerometer through a
 * JZAutoFullscreenListener. The listener is registered in onResume and unregistered in onPause, so
 * the sensor is read only while the screen is in the foreground.
 */
package com.rentedex.lib_a9basebiz.ui;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;
import cn.jzvd.custom.CustomJzvd.MyJzvdStd;

import com.rentedex.lib_a9basebiz.R;

public class A9VideoPlayerActivity extends A9BaseMediaPlayerActivity {

    private SensorManager sensorManager;
    private Jzvd.JZAutoFullscreenListener sensorEventListener;

    @Override
    public JzvdStd getPlayer() {
        return new MyJzvdStd(this);
    }

    @Override
    public int getDefaultImageResourceId() {
        return R.drawable.jz_video_default;
    }

    @Override
    public String getMineType() {
        return "video/mp4";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both are created in onCreate, which runs before onResume, so they exist when the
        // listener is first registered.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensorEventListener = new Jzvd.JZAutoFullscreenListener();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so each resume leaves exactly one registration.
        sensorManager.unregisterListener(sensorEventListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Accelerometer drives automatic fullscreen switching while visible
        Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(sensorEventListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }
}
