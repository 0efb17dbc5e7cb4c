/*
 * Gathers Android helpers for unit conversion against display metrics, tinted and themed
 * drawables, asset text, and email and device checks. It also holds height animations that reveal
 * or hide a view. Methods without a Context parameter read resources through App.context. expand
 * measures the view's natural height and animates layoutParams.height from 1 px up to it, ending
 * on WRAP_CONTENT. collapse animates down from the last measured height and then sets GONE.
 */
package com.welmedex.ecomapp.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.location.LocationManager
import android.os.Build
import android.util.Patterns
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.welmedex.ecomapp.application.App

/**
 * Small Android helpers: units, tinted drawables, assets, device and theme checks.
 */
object AndroidUtils {

    @JvmStatic
    fun getTintedDrawable(drawableRes: Int, colorRes: Int): Drawable? =
        getTintedDrawable(App.context.resources, drawableRes, colorRes)

    @JvmStatic
    fun getTintedDrawable(resources: Resources, drawableRes: Int, colorRes: Int): Drawable? {
        val drawable = ResourcesCompat.getDrawable(resources, drawableRes, null) ?: return null
        // mutate() gives this drawable its own state, so the tint does not reach other drawables
        // loaded from the same resource; wrap lets DrawableCompat tint it on every API level.
        val wrapped = DrawableCompat.wrap(drawable.mutate())
        DrawableCompat.setTint(wrapped, ResourcesCompat.getColor(resources, colorRes, null))
        return wrapped
    }

    @JvmStatic
    fun convertDpToPixel(dp: Float, context: Context?): Int {
        // A null context falls back to system resources. applyDimension multiplies by density and
        // toInt truncates, so 10.5 dp at density 1.5 is 15.75, returned as 15.
        val metrics = (context?.resources ?: Resources.getSystem()).displayMetrics
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics).toInt()
    }

    @JvmStatic
    fun convertPixelsToDp(px: Float, context: Context?): Float {
        val metrics = (context?.resources ?: Resources.getSystem()).displayMetrics
        return px / metrics.density
    }

    @JvmStatic
    fun convertSpToPixel(sp: Float, context: Context?): Float {
        val metrics = (context?.resources ?: Resources.getSystem()).displayMetrics
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics)
    }

    /** The text of a file in the app's assets, or null when it cannot be read. */
    @JvmStatic
    fun getStringFromAsset(fileName: String): String? = try {
        // use closes the reader even when readText throws; any failure, including a missing file,
        // is logged and gives null.
        App.context.assets.open(fileName).bufferedReader().use { it.readText() }
    } catch (e: Exception) {
        MMLogger.logError("AndroidUtils", "Cannot read asset $fileName", e)
        null
    }

    @JvmStatic
    fun getPackageName(): String = App.context.packageName

    @JvmStatic
    fun isEmailValid(email: CharSequence?): Boolean =
        !email.isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()

    @JvmStatic
    fun isLocationEnabled(context: Context?): Boolean {
        // A null context or missing service gives false; GPS or network being on counts as
        // enabled.
        val manager = context?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    @JvmStatic
    fun isEmulator(): Boolean =
        Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown") ||
                Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for x86") ||
                Build.PRODUCT.contains("sdk") || Build.HARDWARE.contains("goldfish") ||
                Build.HARDWARE.contains("ranchu")

    /**
     * MATCH_DEFAULT_ONLY counts just activities declaring the default category, the ones an
     * implicit startActivity can reach.
     */
    @JvmStatic
    fun isIntentAvailable(context: Context, action: String): Boolean =
        context.packageManager.queryIntentActivities(Intent(action), PackageManager.MATCH_DEFAULT_ONLY).isNotEmpty()

    @JvmStatic
    fun isDarkTheme(context: Context): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    @JvmStatic
    fun getDrawableFromTheme(context: Context, attr: Int): Drawable? {
        val typedArray = context.obtainStyledAttributes(intArrayOf(attr))
        val drawable = typedArray.getDrawable(0)
        // The drawable is read before recycle, because a recycled TypedArray throws when read.
        typedArray.recycle()
        return drawable
    }

    /** Grows the view from nothing to its wrapped height, then shows it. */
    @JvmStatic
    fun expand(view: View) {
        // Measures against the parent's width as an exact bound with no height limit, giving the
        // wrapped height; a parent that is not a View gives width 0.
        view.measure(
            View.MeasureSpec.makeMeasureSpec((view.parent as? View)?.width ?: 0, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val targetHeight = view.measuredHeight
        view.layoutParams.height = 1
        view.visibility = View.VISIBLE
        val animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
                // The last frame switches to WRAP_CONTENT so the view still resizes if its content
                // changes later.
                view.layoutParams.height = if (interpolatedTime == 1f) ViewGroup.LayoutParams.WRAP_CONTENT
                else (targetHeight * interpolatedTime).toInt()
                view.requestLayout()
            }

            override fun willChangeBounds() = true
        }
        // One millisecond per dp of height: 300 px at density 2.0 runs 150 ms.
        animation.duration = (targetHeight / view.context.resources.displayMetrics.density).toLong()
        view.startAnimation(animation)
    }

    /** Shrinks the view to nothing, then hides it. */
    @JvmStatic
    fun collapse(view: View) {
        val initialHeight = view.measuredHeight
        val animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
                if (interpolatedTime == 1f) {
                    view.visibility = View.GONE
                } else {
                    // On the last frame the view turns GONE and layoutParams.height keeps its last
                    // stepped value; expand overwrites it before growing.
                    view.layoutParams.height = initialHeight - (initialHeight * interpolatedTime).toInt()
                    view.requestLayout()
                }
            }

            override fun willChangeBounds() = true
        }
        animation.duration = (initialHeight / view.context.resources.displayMetrics.density).toLong()
        view.startAnimation(animation)
    }
}
