// Stands in for GlideToVectorYou (com.github.twocoffeesoneteam.glidetovectoryou, not served): loads an SVG image from
// its address on a background thread, draws it with AndroidSVG (served) and puts it into the view on the activity's
// thread.
package com.github.twocoffeesoneteam.glidetovectoryou;

import android.app.Activity;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.caverock.androidsvg.SVG;

import java.io.InputStream;
import java.net.URL;

/**
 * Each load starts a new thread that reads the SVG (http by URL, else via the content resolver)
 * and renders it; the UI thread then sets it or reports failure. No Glide caching.
 */
public class GlideToVectorYou {
    private Activity activity;
    private GlideToVectorYouListener listener;

    public static GlideToVectorYou init() {
        return new GlideToVectorYou();
    }

    public GlideToVectorYou with(Activity activity) {
        this.activity = activity;
        return this;
    }

    public GlideToVectorYou withListener(GlideToVectorYouListener listener) {
        this.listener = listener;
        return this;
    }

    public void load(final Uri uri, final ImageView imageView) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PictureDrawable drawable;
                try (InputStream in = String.valueOf(uri.getScheme()).startsWith("http")
                        ? new URL(uri.toString()).openStream() : activity.getContentResolver().openInputStream(uri)) {
                    drawable = new PictureDrawable(SVG.getFromInputStream(in).renderToPicture());
                } catch (Exception e) {
                    drawable = null;
                }
                final PictureDrawable loaded = drawable;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded == null) {
                            if (listener != null) listener.onLoadFailed();
                            return;
                        }
                        imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        imageView.setImageDrawable(loaded);
                        if (listener != null) listener.onResourceReady();
                    }
                });
            }
        }).start();
    }
}
