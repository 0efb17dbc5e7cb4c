/*
 * Listens for incoming SMS broadcasts and pulls the first six-digit run out of the message text. A
 * found code is copied to the clipboard and posted on the app bus as an SmsPinExtractedEvent.
 * Otherwise a short toast says that no code was found.
 */
package com.welmedex.ecomapp.utils

import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.provider.Telephony
import android.telephony.SmsMessage
import android.util.Log
import android.widget.Toast
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.events.SmsPinExtractedEvent

class SmsReceiver : BroadcastReceiver() {

    override fun onReceive(
        context: Context,
        intent: Intent,
    ) {
        Log.d("SMSReceiver", "onRecieve()")
        // Other broadcast actions are ignored entirely, with no toast.
        if (Telephony.Sms.Intents.SMS_RECEIVED_ACTION == intent.action) {
            Log.d("SMSReceiver", "action = SMS_RECEIVED_ACTION")
            val messages: Array<SmsMessage> = Telephony.Sms.Intents.getMessagesFromIntent(intent)
            // Only the first message part is searched, so a code in a later part of a multipart
            // SMS is not seen.
            val messageBody = messages[0].displayMessageBody!!
            val code = extractCode(messageBody)

            code?.let {
                copyToClipboard(context, it)
                App.bus.post(SmsPinExtractedEvent(it))
            }
            if (code == null) {
                Toast.makeText(context, "No 6-digit code found in message.", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun extractCode(message: String): String? {
        // Matches the first six consecutive digits anywhere, so "ref 12345678" yields "123456";
        // five-digit runs never match.
        val pattern = "\\d{6}".toRegex()
        return pattern.find(message)?.value
    }

    private fun copyToClipboard(
        context: Context,
        code: String,
    ) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("1-800 code", code)
        clipboard.setPrimaryClip(clip)
    }
}
