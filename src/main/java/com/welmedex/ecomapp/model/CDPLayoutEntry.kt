/*
 * Pairs an optional view template string with an optional Android View.
 */
package com.welmedex.ecomapp.model

import android.view.View

class CDPLayoutEntry(var viewTemplate: String? = null, var layout: View? = null)
