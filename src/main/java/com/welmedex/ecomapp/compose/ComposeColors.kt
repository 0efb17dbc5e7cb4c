/*
 * Exposes app color resources as composable Color.Companion properties and builds a Material 3
 * light ColorScheme from them. Each property calls colorResource, so the properties and
 * LightColors work only inside a composition.
 */
package com.welmedex.ecomapp.compose

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.welmedex.ecomapp.R

/**
 * Each access runs colorResource again, so no Color is stored and the value comes from the current
 * composition's resources.
 */
val Color.Companion.PrimaryOrange @Composable get() = colorResource(id = R.color.primary_orange)
val Color.Companion.Indigo  @Composable get() = colorResource(id = R.color.indigo)
val Color.Companion.LightBlue  @Composable get() = colorResource(id = R.color.light_blue)

val Color.Companion.RedButtonBackground @Composable get() = colorResource(id = R.color.red_button_background)

@Composable
fun LightColors(): ColorScheme {
    // Primary, secondary and tertiary roles and their containers all use Indigo with White
    // content, so every accent role looks the same.
    return lightColorScheme(
        primary = Color.Indigo,
        onPrimary = Color.White,
        primaryContainer = Color.Indigo,
        onPrimaryContainer = Color.White,
        secondary = Color.Indigo,
        onSecondary = Color.White,
        secondaryContainer = Color.Indigo,
        onSecondaryContainer = Color.White,
        tertiary = Color.Indigo,
        onTertiary = Color.White,
        tertiaryContainer = Color.Indigo,
        onTertiaryContainer = Color.White,
        background = Color.LightBlue,
        onBackground = Color.Indigo,
        error = Color.RedButtonBackground,
        onError = Color.White,
        errorContainer = Color.White,
        onErrorContainer = Color.White
    )
}
