/*
 * Keeps a branding configuration received as a JSON string, a hash of it and the parsed
 * "engagement" object, and builds from them a font taken from the app's assets plus logo and
 * loading images fetched from URLs. The fields are read through
 * BrandingHandler.getFieldStrFromJson with dotted paths. Only the string, hash and constant fields
 * are serialized. The JSON, bitmaps and font are transient: writeObject saves the images as PNG
 * files in the app's private "data" directory, and readObject reads them back, downloading any
 * that are missing. Downloads started by init and readObject run on background threads, so the
 * image getters can return null until those threads finish.
 */
package com.evdedex.mobile.android.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.service.ApplicationLifecycleHandler;
import com.evdedex.mobile.android.service.ServiceHelper;
import com.evdedex.mobile.android.service.chat.BrandingHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Branding implements Serializable {
    /**
     * The first three are the JSON key and the dotted paths looked up in the branding data; the
     * two file names are the fixed names the images are stored under, so each new write replaces
     * the previous file.
     */
    final String ENGAGEMENT_KEY = "engagement";
    final String LOGO_JSON_PATH = "logo.image.url";
    final String LOADING_IMG_JSON_PATH = "loading_screen.image.url";
    final String LOGO_IMG_FILE_NAME = "logoImg";
    final String LOADING_IMG_FILE_NAME = "loadingImg";
    public static final String FONT_JSON_PATH = "font.family";

    /**
     * Stays empty unless construction gets past parsing and init; equals and hashCode depend on
     * it.
     */
    String brandingHash = "";
    String brandingStr = "";
    /**
     * These transient fields are rebuilt from brandingStr rather than serialized.
     */
    transient JSONObject engagementJson = null;
    transient Bitmap logoImage;
    transient Bitmap loadingImage;
    /**
     * Kept as SANS_SERIF when no font name is configured or the asset cannot be loaded during
     * construction.
     */
    transient Typeface font = Typeface.SANS_SERIF;

    public Branding() {

    }

    /**
     * Empty content leaves every default in place. If the content has no "engagement" object,
     * getJSONObject throws, and the method returns with brandingStr set but the hash still empty
     * and engagementJson null. The hash is set only after init, so an object whose parse failed
     * never carries a hash.
     */
    public Branding(String content) {
        if (!ServiceHelper.isEmpty(content)) {
            this.brandingStr = content;
            try {
                JSONObject json = new JSONObject(content);
                engagementJson = json.getJSONObject(ENGAGEMENT_KEY);
                init();
            } catch (JSONException e) {
                LPMobileLog.d("Failed to build branding obj from string");
                LPMobileLog.d(e);
                return;
            }
            this.brandingHash = ServiceHelper.md5(content);
        }
    }

    /**
     * Works like the string constructor, but the hash comes from the caller instead of being
     * computed, and brandingStr is the JSON re-serialized by toString.
     */
    public Branding(String hash, JSONObject json) {
        if (json != null) {

            brandingStr = json.toString();

            try {
                engagementJson = json.getJSONObject(ENGAGEMENT_KEY);
                init();
            } catch (JSONException e) {
                LPMobileLog.d("Failed to build branding obj from string");
                LPMobileLog.d(e);
                return;
            }
            this.brandingHash = hash;
        }
    }

    /**
     * init the Branding obj and download all external resources such as logo
     * img.
     */
    private void init() {
        // A font name such as "Arial" maps to the asset "fonts/Arial.ttf". Any failure is caught
        // as Throwable and the default font stays, including a missing file or a null foreground
        // activity.
        String fontName = BrandingHandler.getFieldStrFromJson(FONT_JSON_PATH,
                this);

        if (!ServiceHelper.isEmpty(fontName)) {
            final Activity activity = ApplicationLifecycleHandler
                    .getCurrentForeGroundActivity();
            try {
                font = Typeface.createFromAsset(activity.getAssets(), "fonts/"
                        + fontName + ".ttf");
            } catch (Throwable e) {
                LPMobileLog
                        .e("Failed to find the requested branding font file in the assets/fonts folder - using default font");
                LPMobileLog.e(e);
            }

        }

        final String logoUrl = BrandingHandler.getFieldStrFromJson(
                LOGO_JSON_PATH, this);
        final String loadingUrl = BrandingHandler.getFieldStrFromJson(
                LOADING_IMG_JSON_PATH, this);

        // Downloads start only when at least one URL is non-empty. The outer thread just starts an
        // inner thread, which fetches the logo and then the loading image in turn and assigns them
        // when each arrives.
        if (!ServiceHelper.isEmpty(logoUrl) || !ServiceHelper.isEmpty(loadingUrl)) {
            Runnable httpRunnable = new Runnable() {
                @Override
                public void run() {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (!ServiceHelper.isEmpty(logoUrl))
                                logoImage = ServiceHelper.getBitmapFromURL(logoUrl);
                            if (!ServiceHelper.isEmpty(loadingUrl))
                                loadingImage = ServiceHelper.getBitmapFromURL(loadingUrl);
                        }
                    }).start();
                }
            };
            new Thread(httpRunnable).start();

        }

        LPMobileLog.d("<Branding.init> fontName: " + fontName + ", logoUrl: "
                + logoUrl + ", loadingUrl: " + loadingUrl);
    }
    
    public String getBrandingHash() {
        return brandingHash;
    }
    
    /**
     * Re-parses brandingStr when the parsed object is missing, for example after a failed
     * constructor parse. On failure it returns null and tries again on the next call.
     */
    public JSONObject getEngagementJson() {
        if (engagementJson == null) {
            try {
                engagementJson = new JSONObject(brandingStr).getJSONObject(ENGAGEMENT_KEY);
            } catch (JSONException e) {
                LPMobileLog.d("Failed to build branding obj from string");
                LPMobileLog.d(e);
            }
        }
        
        return engagementJson;
    }
    
    public String getBrandingStr() {
        return brandingStr;
    }

    /**
     * defaultWriteObject stores the non-transient fields. Then, for each configured URL, a missing
     * bitmap is downloaded on the serializing thread itself and saved to its file. A failed
     * download is only logged, so serialization still succeeds without that image file.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();

        String logoUrl = BrandingHandler.getFieldStrFromJson(
                LOGO_JSON_PATH, this);
        if (!ServiceHelper.isEmpty(logoUrl)) {

            LPMobileLog
                    .d("<Branding.writeObject> Write the logo image to local storage, logoUrl: "
                            + logoUrl);
            if (logoImage == null) {
                this.logoImage = ServiceHelper.getBitmapFromURL(logoUrl);
            }

            if (logoImage != null)
                writeImageToLocalStorage(logoImage, LOGO_IMG_FILE_NAME, logoUrl);
            else
                LPMobileLog
                        .d("<Branding.writeObject>Show Default logo image, Failed to get Bitmap From URL "
                                + logoUrl);
        }

        String loadingImgUrl = BrandingHandler.getFieldStrFromJson(
                LOADING_IMG_JSON_PATH, this);
        if (!ServiceHelper.isEmpty(loadingImgUrl)) {

            if (loadingImage == null) {
                this.loadingImage = ServiceHelper.getBitmapFromURL(loadingImgUrl);
            }

            if (loadingImage != null)

                writeImageToLocalStorage(loadingImage, LOADING_IMG_FILE_NAME,
                        loadingImgUrl);
            else
                LPMobileLog
                        .d("<Branding.writeObject>Show Default loading image, Failed to get Bitmap From URL "
                                + loadingImgUrl);

        }

    }

    /**
     * The file goes into the "data" directory of the current foreground activity with
     * MODE_PRIVATE, under the fixed name passed in. Errors while opening or compressing are logged
     * and swallowed, but an IOException from flush or close reaches the caller. PNG is lossless,
     * so the quality value of 100 does not change the output.
     */
    private void writeImageToLocalStorage(Bitmap imageToWrite, String dstName,
            String logoUrl) throws IOException {
        Activity activity = ApplicationLifecycleHandler.
                getCurrentForeGroundActivity();
        File logoImgFile = new File(activity.getDir("data",
                Context.MODE_PRIVATE), dstName);

        FileOutputStream fileOut = null;

        try {
            fileOut = new FileOutputStream(logoImgFile);
            imageToWrite.compress(Bitmap.CompressFormat.PNG, 100,
                    fileOut);

        } catch (Exception e) {
            LPMobileLog.d("<Branding.writeObject> Failed to write the"
                    + dstName + " image to local storage, URL: " + logoUrl);
            LPMobileLog.e(e);
        } finally {
            if (fileOut != null) {
                fileOut.flush();
                fileOut.close();
            }
        }

    }

    private void readObject(ObjectInputStream in) throws IOException,
            ClassNotFoundException {
        // Only non-transient fields come back here. The bitmaps, JSON and font are not restored
        // and get values only from the steps below, so an early return leaves them unset.
        in.defaultReadObject();

        try {
            JSONObject json = new JSONObject(brandingStr);
            engagementJson = json.getJSONObject(ENGAGEMENT_KEY);
        } catch (JSONException e) {
            LPMobileLog
                    .d("<Branding.readObject> Failed to read the branding json from local storage");
            LPMobileLog.d(e);
            // When brandingStr cannot be parsed, nothing else is rebuilt: no images and no font.
            return;
        }

        // Without an activity in the foreground the images stay null and the default font stays.
        Activity foregroundActivity = ApplicationLifecycleHandler.getCurrentForeGroundActivity();
        if (foregroundActivity == null) {
            LPMobileLog
                    .d("<Branding.readObject> No foreground activity, images and font not loaded");
            return;
        }
        // The application context opens the same private "data" directory that
        // writeImageToLocalStorage writes to, and it is used for the font assets as well.
        Context context = foregroundActivity.getApplicationContext();

        final String logoUrl = BrandingHandler.getFieldStrFromJson(
                LOGO_JSON_PATH, this);
        if (!ServiceHelper.isEmpty(logoUrl)) {

            LPMobileLog
                    .d("<Branding.readObject> Read the logo image from local storage, logoUrl: "
                            + logoUrl);

            File logoImgFile = new File(context.getDir("data", Context.MODE_PRIVATE),
                    LOGO_IMG_FILE_NAME);
            // decodeFile gives null when the file is absent or cannot be decoded, which triggers
            // the download fallback below.
            logoImage = BitmapFactory.decodeFile(logoImgFile.getPath());

            if (logoImage == null) {
                // The fallback downloads on a second thread started from a first one, then writes
                // the bitmap back to its file so the next deserialization finds it locally. The
                // write uses whichever activity is in the foreground when the download completes.
                Runnable httpRunnable = new Runnable() {
                    @Override
                    public void run() {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                LPMobileLog
                                        .d("<Branding.readObject> Failed to read the logo image from local storage, get the logo image from Url: "
                                                + logoUrl);
                                logoImage = ServiceHelper
                                        .getBitmapFromURL(logoUrl);
                                if (logoImage != null) {
                                    try {
                                        writeImageToLocalStorage(logoImage,
                                                LOGO_IMG_FILE_NAME,
                                                logoUrl);
                                    } catch (IOException e) {
                                        LPMobileLog
                                                .d("<Branding.readObject> Failed to write the logo image to local storage");
                                        LPMobileLog.d(e);
                                    }
                                }
                            }
                        }).start();
                    }
                };
                new Thread(httpRunnable).start();
            }

        }

        final String loadingUrl = BrandingHandler.getFieldStrFromJson(
                LOADING_IMG_JSON_PATH, this);
        if (!ServiceHelper.isEmpty(loadingUrl)) {

            LPMobileLog.d("<Branding.readObject> Read the loading image from local storage, loadingUrl: "
                    + loadingUrl);

            File loadingImgFile = new File(context.getDir("data",
                    Context.MODE_PRIVATE), LOADING_IMG_FILE_NAME);
            // Follows the same file-then-download path as the logo, using the loading image's own
            // file name and URL.
            loadingImage = BitmapFactory.decodeFile(loadingImgFile
                    .getPath());

            if (loadingImage == null) {
                Runnable httpRunnable = new Runnable() {
                    @Override
                    public void run() {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                LPMobileLog
                                        .d("<Branding.readObject> Failed to read the loading image from local storage, get the loading image from Url: "
                                                + loadingUrl);
                                loadingImage = ServiceHelper
                                        .getBitmapFromURL(loadingUrl);
                                if (loadingImage != null) {
                                    try {
                                        writeImageToLocalStorage(loadingImage,
                                                LOADING_IMG_FILE_NAME,
                                                loadingUrl);
                                    } catch (IOException e) {
                                        LPMobileLog
                                                .d("<Branding.readObject> Failed to write the loading image to local storage");
                                        LPMobileLog.d(e);
                                    }
                                }
                            }
                        }).start();
                    }
                };
                new Thread(httpRunnable).start();
            }

        }

        // The font is loaded last, from the application context's assets. If loading fails, the
        // field is left unchanged.
        String fontName = BrandingHandler.getFieldStrFromJson(FONT_JSON_PATH,
                this);
        if (!ServiceHelper.isEmpty(fontName)) {
            try {
                LPMobileLog.d("<Branding.readObject> Read font " + fontName
                        + " from assets/fonts");
                font = Typeface.createFromAsset(context.getAssets(), "fonts/"
                        + fontName + ".ttf");
            } catch (Throwable e) {
                LPMobileLog
                        .e("<Branding.readObject> Failed to find the requested branding font file in the assets/fonts folder - using default font");
                LPMobileLog.e(e);
            }

        }
    }

    /**
     * Compares the branding hash and the engagement json; the branding string
     * is not compared.
     */
    @Override
    public boolean equals(Object o) {
        boolean b = true;
        if (this != o) {
            if (!(o instanceof Branding))
                b = false;
            else {
                Branding branding = (Branding) o;
                // A null hash equals only another null hash. The engagement JSON is compared only
                // when the hashes match.
                if (!(brandingHash != null ? brandingHash.equals(branding.brandingHash) :
                        branding.brandingHash == null)) {
                    b = false;
                } else if (engagementJson != null ? !engagementJson.equals(branding.engagementJson) :
                        branding.engagementJson != null) {
                    b = false;
                }
            }
        }
        return b;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so objects that equals treats as equal hash alike.
        int result = brandingHash != null ? brandingHash.hashCode() : 0;
        result = 31 * result + (engagementJson != null ? engagementJson.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Branding{" +
                "brandingHash='" + brandingHash + '\'' +
                ", brandingStr='" + brandingStr + '\'' +
                '}';
    }

    /**
     * A fixed version id keeps previously stored instances readable for as long as it stays
     * unchanged.
     */
    private static final long serialVersionUID = 12121213l;

    /**
     * May return null while a background download is still running or after it failed.
     */
    public Bitmap getLogoImage() {
        return logoImage;
    }

    public Bitmap getLoadingImage() {
        return loadingImage;
    }

    public Typeface getFont() {
        return font;
    }
}
