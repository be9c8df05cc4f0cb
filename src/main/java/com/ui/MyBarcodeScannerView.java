/*
 * Decodes barcodes from camera preview frames and reports them, along with frame brightness, to
 * listeners on the main thread. Each frame arrives through a one-shot preview callback that is
 * re-armed after every frame and throttled to one decode per 20 ms. The frame is then handed to a
 * small thread pool, where the area around the framing rectangle is decoded with a shared
 * MultiFormatReader. Non-QR results must repeat before they are accepted. An accepted result is
 * posted to the main looper, which stops the preview and calls the ResultHandler. While the view
 * is attached, an accelerometer listener keeps a coarse screen rotation.
 */
package com.ui;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.ui.camera.decode.RGBLuminanceSource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("deprecation")
public class MyBarcodeScannerView extends BarcodeScannerView {

    private static final String TAG = "ZXingScannerView";

    // time of the last handled frame; frames closer than 20 ms are skipped
    long last = 0;
    // 0 90 180 270, screen rotation degrees taken from the accelerometer
    int screenRotation;
    /**
     * Selects the flash mode that each decode task writes into its copy of the camera parameters.
     */
    private boolean openLight = false;

    /**
     * Receives an accepted result on the main looper, after the handler field has been cleared and
     * the preview stopped.
     */
    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    /**
     * Chooses the extra decode attempt for a frame whose plain decode failed: 1 modulo 3 retries
     * with RGBLuminanceSource.extrame, 2 modulo 3 retries with the inverted source, and 0 adds
     * nothing; resumeCameraPreview(ResultHandler) resets it to 0.
     */
    long count = 0;
    /**
     * POSSIBLE_FORMATS hint used whenever mFormats is null.
     */
    public static final List<BarcodeFormat> ALL_FORMATS = new ArrayList<BarcodeFormat>();

    static {
        ALL_FORMATS.add(BarcodeFormat.CODABAR);
        ALL_FORMATS.add(BarcodeFormat.CODE_39);
        ALL_FORMATS.add(BarcodeFormat.CODE_93);
        ALL_FORMATS.add(BarcodeFormat.CODE_128);
        ALL_FORMATS.add(BarcodeFormat.EAN_8);
        ALL_FORMATS.add(BarcodeFormat.EAN_13);
        ALL_FORMATS.add(BarcodeFormat.ITF);
        ALL_FORMATS.add(BarcodeFormat.QR_CODE);
        ALL_FORMATS.add(BarcodeFormat.RSS_14);
        ALL_FORMATS.add(BarcodeFormat.RSS_EXPANDED);
        ALL_FORMATS.add(BarcodeFormat.UPC_A);
        ALL_FORMATS.add(BarcodeFormat.UPC_E);
        ALL_FORMATS.add(BarcodeFormat.UPC_EAN_EXTENSION);
    }

    /**
     * Shared by every decode task; tasks lock on it because decodeWithState and reset mutate its
     * state. setFormats replaces it with a new instance.
     */
    private MultiFormatReader mMultiFormatReader;
    private List<BarcodeFormat> mFormats;
    private ResultHandler mResultHandler;


    private LightChange lightChange;
    /**
     * Set after a result is posted; queued tasks then return at once and onPreviewFrame stops
     * re-arming the callback until resumeCameraPreview(ResultHandler) clears it.
     */
    private AtomicBoolean found = new AtomicBoolean(false);
    /**
     * Main-looper handler that carries results and brightness values off the pool threads.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    //thread pool
    private ExecutorService THREAD_POOL;

    /**
     * Texts of recent non-QR reads, capped at 10 by dropping the oldest; a read is accepted once
     * its text already appears 3 times here.
     */
    private ArrayList<String> results = new ArrayList<>();

    public MyBarcodeScannerView(Context context) {
        super(context);
        initMultiFormatReader();
    }

    public MyBarcodeScannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initMultiFormatReader();
    }

    /**
     * Rebuilds the reader so the new hint takes effect; passing null falls back to ALL_FORMATS.
     */
    public void setFormats(List<BarcodeFormat> formats) {
        mFormats = formats;
        initMultiFormatReader();
    }

    public void setLightChange(LightChange lightChange) {
        this.lightChange = lightChange;
    }

    public void setResultHandler(ResultHandler resultHandler) {
        mResultHandler = resultHandler;
    }

    @Override
    public void stopCameraPreview() {
        // shutdown lets tasks already queued finish, but nulling the field stops onPreviewFrame
        // from submitting more, and initThreadPool creates a fresh pool on the next resume.
        super.stopCameraPreview();
        mViewFinderView.stopScan();
        if (THREAD_POOL != null) {
            THREAD_POOL.shutdown();
            THREAD_POOL = null;
        }
    }


    @Override
    public void resumeCameraPreview() {
        super.resumeCameraPreview();
        initThreadPool();

    }


    /**
     * Starts a new scan: clearing found lets tasks decode again, and resumeCameraPreview()
     * recreates the pool.
     */
    public void resumeCameraPreview(ResultHandler resultHandler) {
        mResultHandler = resultHandler;
        found.set(false);
        mViewFinderView.startScan();
        resumeCameraPreview();
        count = 0;
    }

    /**
     * Runs from both constructors, so the pool and the reader exist before the first frame
     * arrives.
     */
    private void initMultiFormatReader() {
        initThreadPool();
        EnumMap<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, getFormats());
        mMultiFormatReader = new MultiFormatReader();
        mMultiFormatReader.setHints(hints);
    }

    private void initThreadPool() {
        if (THREAD_POOL == null || THREAD_POOL.isShutdown()) {
            //thread pool size
            THREAD_POOL = new ThreadPoolExecutor(2, 4, 2, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(2), Executors.defaultThreadFactory(), new ThreadPoolExecutor.DiscardOldestPolicy());
        }
    }

    /**
     * Crops the luminance source to the framing rectangle, widened by a margin on every side. For
     * example, a rect at (100, 60) of size 400x300 gives margin 30 and a crop from (70, 30) of
     * size 460x360. Returns null when there is no rect or when the constructor rejects a crop that
     * runs past the frame.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview(width, height);
        if (rect == null) return null;
        PlanarYUVLuminanceSource source = null;
        try {
            // Taking half the smaller of left and top keeps the crop origin at or above zero on
            // both axes.
            int margin = Math.min(rect.left / 2, rect.top / 2);
            source = new PlanarYUVLuminanceSource(data, width, height, rect.left - margin, rect.top - margin,
                    rect.width() + margin * 2, rect.height() + margin * 2, false);
        } catch (Exception e) {
        }
        return source;
    }


    public Collection<BarcodeFormat> getFormats() {
        if (mFormats == null) {
            return ALL_FORMATS;
        }
        return mFormats;
    }


    public LightChange getLightChange() {
        return lightChange;
    }


    SensorManager manager;
    SensorEventListener listener;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers once per attach; onDetachedFromWindow unregisters and nulls manager so the
        // next attach registers again.
        if (manager == null) {
            manager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
            listener = new SensorEventListener() {
                @Override
                public void onSensorChanged(SensorEvent sensorEvent) {
                    if (Sensor.TYPE_ACCELEROMETER != sensorEvent.sensor.getType()) {
                        return;
                    }
                    float x = sensorEvent.values[0];
                    float y = sensorEvent.values[1];

                    // An axis counts as vertical when its gravity component is at least 4.5 and
                    // the other axis lies within ±4.5. For example, x=0.3, y=9.7 gives 0, and
                    // x=9.6, y=0.5 gives 90. Flat or diagonal readings keep the previous value.
                    if (x < 4.5 && x >= -4.5 && y >= 4.5) {
                        screenRotation = 0;
                    } else if (x < 4.5 && x >= -4.5 && y <= -4.5) {
                        screenRotation = 180;
                    } else if (x >= 4.5 && y < 4.5 && y >= -4.5) {
                        screenRotation = 90;
                    } else if (x <= -4.5 && y < 4.5 && y >= -4.5) {
                        screenRotation = 270;
                    }
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {

                }
            };
            if (manager != null) {
                manager.registerListener(listener, manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (manager != null) {
            manager.unregisterListener(listener);
            manager = null;
        }
    }


    /**
     * Most recent camera passed to onPreviewFrame.
     */
    Camera camera;

    /**
     * Decodes preview frames on the thread pool, at most one frame every 20 ms, and reports the average brightness.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames inside the 20 ms window are dropped, but the one-shot callback is re-armed so the
        // next frame still arrives.
        if (System.currentTimeMillis() - last < 20) {
            camera.setOneShotPreviewCallback(this);
            return;
        }
        last = System.currentTimeMillis();
        // Returns without re-arming, so this callback chain ends while no handler is set.
        if (mResultHandler == null) return;
        this.camera = camera;
        if (THREAD_POOL != null && !THREAD_POOL.isShutdown()) {
            THREAD_POOL.execute(new Runnable() {
                @Override
                public void run() {
                    // Frames that were queued before a result was accepted are skipped.
                    if (found.get()) return;
                    try {
                        Camera.Parameters parameters = camera.getParameters();
                        parameters.setFlashMode(openLight ? Camera.Parameters.FLASH_MODE_ON : Camera.Parameters.FLASH_MODE_OFF);
                        Camera.Size size = parameters.getPreviewSize();
                        int width = size.width;
                        int height = size.height;
                        final PlanarYUVLuminanceSource source = buildLuminanceSource(data, width, height);
                        Result rawResult = null;
                        // The local copy keeps the lock and the decode on the same instance even
                        // if setFormats swaps the field meanwhile.
                        final MultiFormatReader reader = mMultiFormatReader;
                        if (source != null) synchronized (reader) {
                            HybridBinarizer hybridBinarizer = new HybridBinarizer(source);
                            BinaryBitmap binaryBitmap = new BinaryBitmap(hybridBinarizer);
                            try {
                                rawResult = reader.decodeWithState(binaryBitmap);
                            } catch (Exception e) {
                            } finally {
                                // Reset runs after every attempt, success or failure, so state
                                // left by one attempt does not affect the next.
                                reader.reset();
                            }
                            if (rawResult == null && count % 3 == 1) {
                                HybridBinarizer extre = new HybridBinarizer(RGBLuminanceSource.extrame(source));
                                BinaryBitmap bmap = new BinaryBitmap(extre);
                                try {
                                    rawResult = reader.decodeWithState(bmap);
                                } catch (Exception e) {
                                } finally {
                                    reader.reset();
                                }
                            }
                            if (rawResult == null && count % 3 == 2) {
                                HybridBinarizer extre = new HybridBinarizer(source.invert());
                                BinaryBitmap bmap = new BinaryBitmap(extre);
                                try {
                                    rawResult = reader.decodeWithState(bmap);
                                } catch (Exception e) {
                                } finally {
                                    reader.reset();
                                }
                            }
                        }
                        if (rawResult != null) {
                            // QR codes are accepted at once, other formats only after repeated reads
                            boolean tag = false;
                            // QR codes skip the repeat check below.
                            if (rawResult.getBarcodeFormat() == BarcodeFormat.QR_CODE) {
                                tag = true;
                            }
                            if (!tag) {
                                int num = 0;
                                for (String result : results) {
                                    if (result.equals(rawResult.getText())) {
                                        num++;
                                        if (num > 2) {
                                            tag = true;
                                            break;
                                        }
                                    }
                                }
                                if (!tag) {
                                    results.add(rawResult.getText());
                                    if (results.size() > 10) results.remove(0);
                                }
                            }
                            // Rechecks found so a task finishing after another task's accepted
                            // result posts nothing; found is set only after posting.
                            if (tag && !found.get()) {
                                results.clear();
                                final Result result = rawResult;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Runs on the main looper, where the handler field is
                                        // read, cleared and acted on without racing the pool
                                        // threads.
                                        ResultHandler tmpResultHandler = mResultHandler;
                                        // Clear the result handler so that later onPreviewFrame calls are ignored.
                                        mResultHandler = null;
                                        stopCameraPreview();
                                        if (tmpResultHandler != null) {
                                            tmpResultHandler.handleResult(result);
                                        }
                                    }
                                });
                                found.set(true);
                            }
                        }
                        // Brightness is computed only when the frame is exactly 1.5 bytes per
                        // pixel, a layout whose first width*height bytes are luma. It averages
                        // every tenth luma byte: at 640x480, 30720 samples are summed and divided
                        // by 30720.
                        int length = width * height;
                        if (Math.abs(data.length - length * 1.5f) < 0.00001f) {
                            long p = 0;
                            for (int i = 0; i < length; i = i + 10) {
                                p += (0xFF & data[i]);
                            }
                            p = (p / (length / 10));
                            long finalP = p;
                            handler.post(() -> {
                                if (getLightChange() != null) {
                                    lightChange.OnLightChange(finalP);
                                }
                            });
                        }
                    } catch (RuntimeException re) {
                    }
                }
            });

        }
        // Re-arming stops once a result is accepted; failures here, such as from a released
        // camera, are swallowed.
        if (!found.get()) {
            try {
                camera.setOneShotPreviewCallback(this);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Receives the sampled average luma, roughly 0 to 255, on the main looper.
     */
    public interface LightChange {
        void OnLightChange(long i);
    }

}
