/*
 * Compose helpers: each FontFamily factory wraps one bundled font file, and the Int getters turn a
 * resource id into a color, dimension or string. Being @Composable, those getters can only be read
 * from composable code. conditional adds a modifier chain only when its flag is true.
 */
package com.welmedex.ecomapp.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Dp

import com.welmedex.ecomapp.R

fun FontFamily.Companion.walsheimRegular():FontFamily{
    return  FontFamily(
        Font(R.font.gt_walsheim_regular)
    )
}
fun FontFamily.Companion.walsheimMeduim():FontFamily{
    return  FontFamily(
        Font(R.font.gt_walsheim_medium)
    )
}

fun FontFamily.Companion.walsheimBold():FontFamily{
    return  FontFamily(
        Font(R.font.gt_walsheim_bold)
    )
}

val Int.COLOR: Color
    @Composable
    get() {
        return colorResource(id = this)
    }

val Int.DP: Dp
    @Composable
    get() {
        return dimensionResource(this)
    }

val Int.STRING: String
    @Composable
    get() {
        return stringResource(this)
    }

fun Modifier.conditional(condition: Boolean, modifier: Modifier.() -> Modifier):Modifier{
    return if (condition){
        // The block is applied to a fresh Modifier and then chained after this, so the receiver's
        // own elements keep their place ahead of it.
        then(modifier(Modifier))
    }else{
        this
    }
}
