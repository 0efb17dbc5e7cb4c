/*
 * Static view helpers that set fonts from a font resource id, colour or underline the first match
 * of a substring with spans, and strip or validate phone numbers. Font requests go through
 * applyTypeface, which reports unsupported view types as an AdminError posted on the app bus
 * instead of throwing. The span helpers edit only the first occurrence and leave the view unstyled
 * when the substring is missing. Colour arguments are resource ids resolved through ContextCompat.
 */
package com.welmedex.ecomapp.utils

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.model.AdminError
import com.welmedex.ecomapp.model.TypefaceRequest
import com.google.android.material.button.MaterialButton

open class TextHelper {
    companion object {
        fun applyTypefaceToView(context: Context, typefaceRequest: TypefaceRequest) {
            applyTypeface(context, typefaceRequest.view, typefaceRequest.fontRes)
        }

        /**
         * Applies the requests in list order, and an empty list does nothing.
         */
        fun applyTypefaceToView(context: Context, typefaceRequests: List<TypefaceRequest>) {
            if (typefaceRequests.isNotEmpty()) {
                typefaceRequests.forEach {
                    applyTypeface(context, it.view, it.fontRes)
                }
            }
        }

        fun applyTypeface(context: Context, view: View, fontRes: Int) {
            val font = ResourcesCompat.getFont(context, fontRes)

            val button = view as? Button
            if (button != null) {
                button.typeface = font
                return
            }

            val materialButton = view as? MaterialButton
            if (materialButton != null) {
                materialButton.typeface = font
                return
            }

            val textView = view as? TextView
            if (textView != null) {
                textView.typeface = font
                return
            }

            // If this is logged, check for the view type and add it above
            App.bus.post(
                AdminError(
                    "Typeface Error",
                    "View type not supported for view: ${view::class.java.simpleName}"
                )
            )
        }

        fun colorizeSubString(
            context: Context,
            textView: TextView,
            text: String,
            subString: String,
            colorInt: Int
        ) {
            // Blank text or substring sets the text with no span. colorInt is a colour resource
            // id, not a colour value. For example, text "Pay now" with "now" colours the range 4
            // to 7.
            if (StringUtils.isNotBlank(text) && StringUtils.isNotBlank(subString)) {
                val start = text.indexOf(subString)
                if (start < 0) {
                    textView.text = text
                    return
                }
                val end = start + subString.length

                val spannable = SpannableStringBuilder(text)
                // EXCLUSIVE_EXCLUSIVE means text later inserted at either edge of the range is not
                // coloured.
                spannable.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(context, colorInt)),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                textView.text = spannable
            } else {
                textView.text = text
            }
        }

        /**
         * Builds on the view's current text, so any spans already on it are kept. With onClick,
         * the underlined words also become a link that runs it.
         */
        fun underlineText(searchText: String?, textView: TextView, onClick: (() -> Unit)? = null) {
            val spannable = SpannableStringBuilder(textView.text)
            val text = textView.text.toString()
            // A null or blank searchText underlines the view's whole current text.
            val texctToBeUnderlined = if (searchText == null || searchText.isBlank()) text else searchText
            // Not found leaves the view untouched, and no onClick is attached.
            val start = spannable.toString().indexOf(texctToBeUnderlined)
            if (start < 0) {
                return
            }
            val end = start + texctToBeUnderlined.length
            spannable.setSpan(UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (onClick != null) {
                spannable.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) = onClick()
                    // Skipping super keeps the text's own colour instead of the link colour that
                    // ClickableSpan applies by default.
                    override fun updateDrawState(ds: android.text.TextPaint) {
                        ds.isUnderlineText = true
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // Without LinkMovementMethod, taps on the ClickableSpan are not delivered.
                textView.movementMethod = LinkMovementMethod.getInstance()
            }
            textView.text = spannable
        }

        /** Digits only, e.g. "(555) 123-4567" gives "5551234567". */
        fun getCleanPhoneNumber(phoneNumber: String?): String =
            phoneNumber?.filter { it.isDigit() } ?: ""

        /** 10 digits, or 11 starting with 1, once brackets, dashes and spaces are removed. */
        fun isPhoneNumberValid(phoneNumber: String?): Boolean {
            // Null returns false, and only brackets, dashes and spaces are removed. For example,
            // "1 (555) 123-4567" becomes "15551234567", which is 11 digits led by 1 and so valid,
            // while "+1 555 123 4567" fails on '+'.
            val number = phoneNumber?.replace("(", "")?.replace(")", "")?.replace("-", "")
                ?.replace(" ", "") ?: return false
            // The ASCII range rejects digits from other scripts that isDigit would accept.
            if (number.any { it !in '0'..'9' }) return false
            return number.length == 10 || (number.length == 11 && number[0] == '1')
        }
    }
}
