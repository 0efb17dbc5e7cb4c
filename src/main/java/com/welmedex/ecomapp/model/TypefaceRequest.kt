package com.welmedex.ecomapp.model

import android.view.View
import androidx.annotation.FontRes

/**
 * A view and the font resource to apply to it.
 */
data class TypefaceRequest(val view: View, @FontRes val fontRes: Int)
