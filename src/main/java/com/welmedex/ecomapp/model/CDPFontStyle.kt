/*
 * Holds a font file name and a numeric size, defaulting to 12.
 */
package com.welmedex.ecomapp.model

class CDPFontStyle(var type: String = "GT-Walsheim-Regular.otf", var size: Float = 12f)
