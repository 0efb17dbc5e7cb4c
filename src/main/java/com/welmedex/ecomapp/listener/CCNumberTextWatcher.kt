package com.welmedex.ecomapp.listener

import android.app.Activity
import android.text.Editable
import android.text.InputFilter
import android.text.Selection
import android.text.TextWatcher
import android.widget.ImageView
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.utils.StringUtils
import com.google.android.material.textfield.TextInputEditText

/**
 * The watcher keeps the card number spaced by card type, updates the card image from the leading
 * digits, and limits length. Subclasses add behaviour through additionalAfterTextChanged.
 */
abstract class CCNumberTextWatcher(var activity: Activity, var editText: TextInputEditText, var creditCardImage: ImageView) : TextWatcher {
    private var mDeletingBackward: Boolean = false
    private var mDeletingSpace: Boolean = false
    private var mSpaceStart: Int = 0
    private var mFormatting: Boolean = false
    private var ccAfterDelete: String? = null

    val STANDARD_CC_MAX_LENGTH_NO_FORMATTING = 16
    val STANDARD_CC_MAX_LENGTH_WITH_FORMATTING = 19
    val AMEX_MAX_LENGTH_NO_FORMATTING = 15
    val AMEX_MAX_LENGTH_WITH_FORMATTING = 17

    val DISCOVER_MAX_LENGTH_NO_FORMATTING = 14
    val DISCOVER_MAX_LENGTH_WITH_FORMATTING = 16
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // Edits made by this watcher are not treated as user deletions, so they cannot set
        // mDeletingSpace.
        if (!mFormatting) {
            val selectionStart = Selection.getSelectionStart(s)
            val selectionEnd = Selection.getSelectionEnd(s)
            // check to see if they're deleting the space instead of the number
            if (s.length > 1 // Can delete another character
                    && count == 1 // Deleting only one character
                    && after == 0 // Result will be less than before
                    && s[start] == ' ' // Deleting the space based on the start index
                    && selectionStart == selectionEnd) {
                // Set the flag to true so afterTextChanged knows to do something
                // special.
                mDeletingSpace = true
                // Get the position of the space
                mSpaceStart = start
                // If the cursor is at the end of the space we're deleting
                mDeletingBackward = selectionStart == start + 1
            } else {
                // The flag is cleared for any change that is not a single-character deletion of a
                // space with no selection.
                mDeletingSpace = false
            }
        }
    }

    override fun onTextChanged(tex: CharSequence, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(editable: Editable) {
        if (!mFormatting) {
            additionalAfterTextChanged(editable)
            // The flag goes up before any edit here because delete and setText fire
            // afterTextChanged again; while it is set, those nested calls do nothing, so the
            // method never recurses on its own edits.
            mFormatting = true
            // if a space was deleted, delete the adjacent digit instead
            if (mDeletingSpace && mSpaceStart > 0) {
                // Figure out whether they were deleting forward or backward
                if (mDeletingBackward) {
                    // The text may already be shorter than the remembered index, so the delete
                    // runs only when the index is still inside it.
                    if (mSpaceStart - 1 < editable.length) {
                        // Delete the preceding character (the number)
                        editable.delete(mSpaceStart - 1, mSpaceStart)
                    }
                } else {
                    if (mSpaceStart < editable.length) {
                        // Delete the following character (the number)
                        editable.delete(mSpaceStart, mSpaceStart + 1)
                    }
                }
            }
            // The cursor is read after any digit removal above, so reformatting places it relative
            // to the current text.
            var selectionIndex = editText.selectionEnd
            val ccString = editable.toString()

            // restore the remembered number if the current text isn't its formatted form
            if (StringUtils.isNotBlank(ccAfterDelete) && editable.toString() != ccAfterDelete) {
                // The formatter is chosen by the same 37 and 34 prefixes that select the American
                // Express branch below.
                val formattedCCString = if (!ccAfterDelete!!.startsWith("37") && !ccAfterDelete!!.startsWith("34")) {
                    getFormattedStandardCC(ccAfterDelete!!)
                } else {
                    getFormattedAmericanExpressCC(ccAfterDelete!!)
                }
                if (formattedCCString != editable.toString()) {
                    editText.setText(ccAfterDelete)
                    selectionIndex = --selectionIndex
                    if (ccAfterDelete!![selectionIndex - 1] == ' ') {
                        --selectionIndex
                    }
                    editText.setSelection(selectionIndex)
                    ccAfterDelete = null
                    mFormatting = false
                    return

                }
            }
            val cardNumber = ccString.replace(" ", "") // remove all white space

            // A prefix check on the spaced text matches one on the bare digits, because the first
            // space never comes before index 4.
            if (ccString.startsWith("37") || ccString.startsWith("34")) {

                // american express are special because they're 15 digits long and format thus: XXXX XXXXXX XXXXX
                creditCardImage.setImageDrawable(activity.resources.getDrawable(R.drawable.amex))
                formatAmericanExpressCC(selectionIndex, cardNumber)
                val editTextValue = editText.text.toString().replace(" ".toRegex(), "")
                // The digit count can still exceed 15 after formatting when the text already
                // matched, so chop removes one trailing character each pass.
                if (editTextValue.length > AMEX_MAX_LENGTH_NO_FORMATTING) {
                    editText.setText(StringUtils.chop(editText.text.toString()))
                    editText.setSelection(editText.text.toString().length)
                }
                // The length filter is set after formatting and counts spaces, so it caps typed
                // input at 17 characters.
                editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(AMEX_MAX_LENGTH_WITH_FORMATTING)) // 15 length and 2 spaces with formatting

            } else if (ccString.startsWith("36")) {
                // discover are special because they're 14 digits long and format thus: XXXX XXXXXX XXXX
                creditCardImage.setImageDrawable(activity.resources.getDrawable(R.drawable.discover))
                formatDiscoverCC(selectionIndex, cardNumber)
                val editTextValue = editText.text.toString().replace(" ".toRegex(), "")

                // The same one-character trim applies when more than 14 digits remain.
                if (editTextValue.length > DISCOVER_MAX_LENGTH_NO_FORMATTING) {
                    editText.setText(StringUtils.chop(editText.text.toString()))
                    editText.setSelection(editText.text.toString().length)
                }
                editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(DISCOVER_MAX_LENGTH_WITH_FORMATTING)) // 14 length and 2 spaces with formatting
            } else {
                // regular credit cards formatted thus: 4 numbers and then spaces
                if (ccString.startsWith("4")) {
                    creditCardImage.setImageDrawable(activity.resources.getDrawable(R.drawable.visa))
                } else if (ccString.startsWith("51")
                        || ccString.startsWith("52")
                        || ccString.startsWith("53")
                        || ccString.startsWith("54")
                        || ccString.startsWith("55")) {
                    creditCardImage.setImageDrawable(activity.resources.getDrawable(R.drawable.mastercard))
                } else {
                    creditCardImage.setImageDrawable(activity.resources.getDrawable(R.drawable.unknown_card))
                }

                // This branch applies no digit truncation; only the 19-character filter limits
                // length. It is set before formatting, so a shorter American Express or Discover
                // filter does not cut the reformatted text.
                editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(STANDARD_CC_MAX_LENGTH_WITH_FORMATTING)) // 16 length and 3 spaces with formatting
                formatStandardCC(selectionIndex, cardNumber)

            }

            // This is cleared only after all formatting edits, so the next user keystroke is
            // handled again.
            mFormatting = false
        }

    }

    private fun formatStandardCC(selectionIndex: Int, cleanCCString: String) {
        // put the formatted string in the edit text
        val formattedCCString = getFormattedStandardCC(cleanCCString)
        if (editText.text.toString() != formattedCCString) {
            editText.setText(formattedCCString)
            var newSelectionIndex = selectionIndex
            // The old cursor can point past the new, shorter text, so it is clamped to the end.
            if (newSelectionIndex > formattedCCString.length) {
                newSelectionIndex = formattedCCString.length
            }
            // When the cursor would land just before an inserted space, it moves past it, so
            // typing continues after the separator.
            if (newSelectionIndex < formattedCCString.length
                    && formattedCCString[newSelectionIndex] == ' ') {
                ++newSelectionIndex
            }
            editText.setSelection(newSelectionIndex)
        }
    }

    private fun formatAmericanExpressCC(selectionIndex: Int, cleanCCString: String) {
        var newSelectionIndex = selectionIndex
        var cleanCCString = cleanCCString
        // Pasted input can hold more digits than the card allows, so the extra digits are dropped
        // before spaces are added.
        if (cleanCCString.length > AMEX_MAX_LENGTH_NO_FORMATTING) {
            cleanCCString = cleanCCString.substring(0, AMEX_MAX_LENGTH_NO_FORMATTING)
        }
        // put the formatted string in the edit text
        val formattedCCString = getFormattedAmericanExpressCC(cleanCCString)
        if (editText.text.toString() != formattedCCString) {
            editText.setText(formattedCCString)

            if (newSelectionIndex > formattedCCString.length) {
                newSelectionIndex = formattedCCString.length
            }

            if (newSelectionIndex < formattedCCString.length
                    && formattedCCString[newSelectionIndex] == ' ') {
                ++newSelectionIndex
            }

            editText.setSelection(newSelectionIndex)
        }
    }

    private fun formatDiscoverCC(selectionIndex: Int, cleanCCString: String) {
        var newSelectionIndex = selectionIndex
        var cleanCCString = cleanCCString
        if (cleanCCString.length > DISCOVER_MAX_LENGTH_NO_FORMATTING) {
            cleanCCString = cleanCCString.substring(0, DISCOVER_MAX_LENGTH_NO_FORMATTING)
        }
        // put the formatted string in the edit text
        val formattedCCString = getFormattedDiscoverCC(cleanCCString)
        if (editText.text.toString() != formattedCCString) {
            editText.setText(formattedCCString)

            if (newSelectionIndex > formattedCCString.length) {
                newSelectionIndex = formattedCCString.length
            }

            if (newSelectionIndex < formattedCCString.length
                    && formattedCCString[newSelectionIndex] == ' ') {
                ++newSelectionIndex
            }

            editText.setSelection(newSelectionIndex)
        }
    }

    fun getFormattedStandardCC(cardNumber: String): String {
        var formattedString = ""
        var index = 0
        for (c in cardNumber) {
            formattedString += c
            // The pre-increment makes index the count of digits so far, so a space follows every
            // fourth digit but never the sixteenth. For example, "4111111111111111" becomes "4111
            // 1111 1111 1111", which is 19 characters and matches
            // STANDARD_CC_MAX_LENGTH_WITH_FORMATTING. Input with more than 16 digits gets no
            // further spaces.
            if ((++index % 4 == 0
                            && index < STANDARD_CC_MAX_LENGTH_NO_FORMATTING)) {
                formattedString += " "
            }
        }
        return formattedString
    }

    fun getFormattedAmericanExpressCC(cardNumber: String): String {
        var formattedString = ""
        // Spaces follow the 4th and 10th digits, giving groups of 4, 6 and 5. Fifteen digits
        // become 17 characters, for example "3782 822463 10005".
        cardNumber.indices
                .map { cardNumber[it] }
                .forEachIndexed { index, c ->
                    formattedString += c

                    // add space at index 3 (4th digit) and 9 (10th digit)
                    if (index == 3 || index == 9) {
                        formattedString += " "
                    }
                }
        return formattedString
    }

    /**
     * The grouping is the same as for American Express, so 14 digits become "XXXX XXXXXX XXXX",
     * which is 16 characters. An empty string returns an empty string.
     */
    fun getFormattedDiscoverCC(cardNumber: String): String {
        var formattedString = ""
        cardNumber.indices
                .map { cardNumber[it] }
                .forEachIndexed { index, c ->
                    formattedString += c

                    // add space at index 3 (4th digit) and 9 (10th digit)
                    if (index == 3 || index == 9) {
                        formattedString += " "
                    }
                }
        return formattedString
    }

    /**
     * This runs on every user edit, before any formatting, and sees the text as the user left it.
     */
    abstract fun additionalAfterTextChanged(editable: Editable)
}
