/*
 * Runs the back camera's preview inside this layout with a view finder drawn over it. startCamera
 * opens the camera and adds the views; the surface callbacks then start or stop the preview as the
 * surface comes and goes, and stopCamera undoes it all. Focus and flash choices are kept in fields
 * and pushed to the camera whenever it is open. getFramingRectInPreview maps the finder's rect
 * into frame coordinates for subclasses that decode frames.
 */
package com.ui;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ui.core.ViewFinderView;

import java.io.IOException;
import java.util.List;

/**
 * Camera preview with a view finder on top. startCamera opens the back camera; while the preview runs,
 * frames arrive one at a time in onPreviewFrame (each frame is asked for with setOneShotPreviewCallback).
 */
@SuppressWarnings("deprecation")
public abstract class BarcodeScannerView extends FrameLayout implements Camera.PreviewCallback, SurfaceHolder.Callback {
    protected IViewFinder mViewFinderView;
    private Camera mCamera;
    private SurfaceView mPreview;
    private boolean mSurfaceReady;
    private boolean mPreviewing;
    private boolean mAutoFocus = true;
    private boolean mFlash;
    private int mDisplayOrientation;

    public BarcodeScannerView(Context context) {
        this(context, null);
    }

    public BarcodeScannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mViewFinderView = createViewFinderView(context);
    }

    /**
     * Subclasses can return their own finder; it must also be a View, since startCamera adds it as
     * one.
     */
    protected IViewFinder createViewFinderView(Context context) {
        return new ViewFinderView(context);
    }

    public void startCamera() {
        // A second call while the camera is open does nothing.
        if (mCamera != null) return;
        int id = backCameraId();
        try {
            mCamera = Camera.open(id);
        } catch (RuntimeException e) {
            mCamera = null;
        }
        if (mCamera == null) return;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);
        int rotation = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        int degrees = rotation == Surface.ROTATION_90 ? 90 : rotation == Surface.ROTATION_180 ? 180 : rotation == Surface.ROTATION_270 ? 270 : 0;
        // Sets the sensor's angle against the screen's: a sensor at 90 gives 90 with the screen
        // unturned and 0 with it turned 90. Adding 360 keeps the result in 0 to 359.
        mDisplayOrientation = (info.orientation - degrees + 360) % 360;
        removeAllViews();
        mPreview = new SurfaceView(getContext());
        // The preview is started from surfaceCreated, once the surface exists.
        mPreview.getHolder().addCallback(this);
        addView(mPreview);
        // Added after the preview so it draws on top.
        addView((View) mViewFinderView);
    }

    public void stopCamera() {
        if (mCamera == null) return;
        // The preview is stopped before release, and the surface flag cleared since the views are
        // removed with it.
        stopCameraPreview();
        mCamera.release();
        mCamera = null;
        mSurfaceReady = false;
        removeAllViews();
    }

    public void stopCameraPreview() {
        if (mCamera == null || !mPreviewing) return;
        // The flag drops before the calls, so a failed stop still counts as stopped.
        mPreviewing = false;
        try {
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
        } catch (RuntimeException ignored) {
        }
    }

    public void resumeCameraPreview() {
        // Runs only with an open camera, a ready surface and no preview running, so a second call
        // does nothing.
        if (mCamera == null || !mSurfaceReady || mPreviewing) return;
        try {
            mCamera.setPreviewDisplay(mPreview.getHolder());
            mCamera.setDisplayOrientation(mDisplayOrientation);
            // Focus and flash chosen while the preview was off are applied here.
            applyParameters();
            mCamera.setOneShotPreviewCallback(this);
            mCamera.startPreview();
            // Any failure above leaves mPreviewing false, so a later call tries again.
            mPreviewing = true;
        } catch (IOException | RuntimeException ignored) {
        }
    }

    public void setAutoFocus(boolean autoFocus) {
        mAutoFocus = autoFocus;
        // Without an open camera only the field changes; it reaches the camera on the next
        // resumeCameraPreview.
        applyParameters();
    }

    public boolean getFlash() {
        return mFlash;
    }

    public void setFlash(boolean flash) {
        mFlash = flash;
        applyParameters();
    }

    /**
     * The view finder's framing rect in preview-frame pixels. Frames keep the sensor's orientation, so
     * when the display is turned against it the rect's axes are swapped. Null before the view is laid out.
     */
    public Rect getFramingRectInPreview(int previewWidth, int previewHeight) {
        Rect f = mViewFinderView.getFramingRect();
        int vw = mViewFinderView.getWidth();
        int vh = mViewFinderView.getHeight();
        if (f == null || vw == 0 || vh == 0) return null;
        // With the display at 0 or 180 from the sensor the axes match and each side is scaled: a
        // view 1080 wide, left 140 and a frame 1920 wide give 140*1920/1080 = 248 after integer
        // division.
        if (mDisplayOrientation % 180 == 0) {
            return new Rect(f.left * previewWidth / vw, f.top * previewHeight / vh,
                    f.right * previewWidth / vw, f.bottom * previewHeight / vh);
        }
        // At 90 or 270 the finder's vertical runs along the frame's width: a 1080x1920 view, rect
        // 140,560,940,1360 and a 1920x1080 frame give 560,140,1360,940.
        return new Rect(f.top * previewWidth / vh, f.left * previewHeight / vw,
                f.bottom * previewWidth / vh, f.right * previewHeight / vw);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Marks the surface usable first, since resumeCameraPreview requires it.
        mSurfaceReady = true;
        resumeCameraPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared first so no resume starts on a surface that is going away.
        mSurfaceReady = false;
        stopCameraPreview();
    }

    private void applyParameters() {
        if (mCamera == null) return;
        try {
            Camera.Parameters p = mCamera.getParameters();
            List<String> focus = p.getSupportedFocusModes();
            // Continuous picture focus when auto focus is on, fixed focus otherwise; a mode the
            // camera does not list leaves the focus as it was.
            String focusMode = mAutoFocus ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE : Camera.Parameters.FOCUS_MODE_FIXED;
            if (focus != null && focus.contains(focusMode)) p.setFocusMode(focusMode);
            List<String> flash = p.getSupportedFlashModes();
            // Flash is switched only on cameras that offer torch mode.
            if (flash != null && flash.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                p.setFlashMode(mFlash ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            }
            // Errors while reading or writing parameters are swallowed, leaving the camera's
            // previous settings.
            mCamera.setParameters(p);
        } catch (RuntimeException ignored) {
        }
    }

    private static int backCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Returns the first back-facing camera, or 0 when none is found.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) return i;
        }
        return 0;
    }
}
