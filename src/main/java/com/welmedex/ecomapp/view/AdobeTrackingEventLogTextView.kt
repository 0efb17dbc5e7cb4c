/*
 * Inflates a layout of two text views into this LinearLayout and offers setters for a key text and
 * a value text.
 */
package com.welmedex.ecomapp.view

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.welmedex.ecomapp.R

class AdobeTrackingEventLogTextView : LinearLayout {
    private lateinit var mKeyTextView: TextView
    private lateinit var mValueTextView: TextView

    /**
     * This is the only constructor, so the view cannot be inflated from XML; both text view fields
     * are set before it returns.
     */
    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.adobe_tracking_event_log_text_view, this)
        mKeyTextView = findViewById(R.id.tracking_log_key_text_view)
        mValueTextView = findViewById(R.id.tracking_log_value_text_view)
    }

    /**
     * Calling with no argument clears the text.
     */
    fun setKeyText(keyText: String = "") {
        mKeyTextView.text = keyText
    }

    fun setValueText(valueText: String = "") {
        mValueTextView.text = valueText
    }
}
