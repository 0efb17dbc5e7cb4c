package com.welmedex.ecomapp.wear;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmedex.ecomapp.wear.events.NoNodesEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The watch app's start command (see README): starts the manifest's launcher activity, hands it what the host
 * would where Play services' client can't connect here (the data layer finds no phone: NoNodesEvent, as the app's
 * SendToDataLayerThread posts it), saves the first screen as a PNG (target/start/first-screen.png) and prints its
 * visible texts. Not a test: run with -Dtest=WearStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w227dp-h227dp-round-watch-hdpi")
public class WearStart {

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        // The data layer finds no phone here, so the event its send thread would post is posted
        // directly, after launch.
        App.busAnyThread.post(new NoNodesEvent());
        // Runs the main-thread work the event queued, so the screen reflects it before drawing.
        ShadowLooper.idleMainLooper();
        // The "screenshot" system property overrides the output path.
        File png = new File(System.getProperty("screenshot", "target/start/first-screen.png"));
        screenshot(activity, png);
        System.out.println("First screen: " + png.getAbsolutePath());
        for (String text : visibleTexts(activity.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }

    /** Starts the activity of the manifest's launcher intent. */
    @SuppressWarnings("unchecked")
    static Activity launch() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Throws if the manifest declares no launcher activity. setup() takes it through create,
        // start, resume and visible.
        Activity activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName()), launcher)
                .setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static void screenshot(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView().getRootView();
        // Needs a laid-out root: a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path needs a parent directory; a bare file name gives null here.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static java.util.List<String> visibleTexts(View view) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        // isShown() also checks every ancestor. Empty texts are skipped, and results come in
        // depth-first order.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
