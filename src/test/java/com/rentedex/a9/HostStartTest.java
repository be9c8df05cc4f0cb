/*
 * Resolves the app's launcher activity through the package manager, starts it with Robolectric and
 * advances the main looper until a dialog is showing. It then draws the activity's decor view, a
 * translucent black wash and the dialog's decor view onto one bitmap. The recursive collectTexts
 * gathers visible, non-empty TextView texts from both view trees. The last assertion passes only
 * if the agree string is among those texts.
 */
package com.rentedex.a9;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app in its host: Robolectric creates the manifest's application and launches its launcher activity,
 * then writes what the screen shows on a first start, the splash with the privacy notice over it, to
 * target/start/screen.png and its visible texts to target/start/screen.txt.
 * README: mvn -q test -Dtest=HostStartTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = App.class)
public class HostStartTest {

    @Test
    public void startsLauncherActivity() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        File out = new File("target/start");
        out.mkdirs();
        // setPackage limits the match to this app's own activities, so launcher activities of
        // other installed packages are never picked.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        assertFalse("no launcher activity in the build", found.isEmpty());
        // Only the first match is started; if several activities carry the launcher category, the
        // order the package manager returns decides which one.
        Class<? extends Activity> cls = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, so its decor view
        // is laid out before it is measured below.
        Activity activity = Robolectric.buildActivity(cls, main).setup().get();
        Dialog notice = ShadowDialog.getLatestDialog();
        // At most 500 steps of 20 ms, about 10 s of looper time; it stops as soon as the latest
        // dialog exists and is showing.
        for (int i = 0; i < 500 && (notice == null || !notice.isShowing()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            notice = ShadowDialog.getLatestDialog();
        }
        assertNotNull("no privacy notice on the first start", notice);
        View root = activity.getWindow().getDecorView();
        View dialog = notice.getWindow().getDecorView();
        // A decor view with zero width or height would make createBitmap throw, so each side is at
        // least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // the notice's window, centred over the dimmed splash
        canvas.drawColor(0x99000000);
        // For example, a 720-pixel-wide decor view and a 600-pixel-wide dialog shift the dialog
        // right by 60 pixels; the height is centred the same way.
        canvas.translate((root.getWidth() - dialog.getWidth()) / 2f, (root.getHeight() - dialog.getHeight()) / 2f);
        dialog.draw(canvas);
        try (FileOutputStream png = new FileOutputStream(new File(out, "screen.png"))) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        // The activity's texts come first, then the dialog's; each text becomes one line of the
        // file.
        collectTexts(dialog, texts);
        // Files.write with a list writes UTF-8 text by default.
        Files.write(new File(out, "screen.txt").toPath(), texts);
        System.out.println(cls.getName() + " shows: " + texts);
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.agree)));
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first, in child order, so the texts follow the layout's order.
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }
}
