/*
 * Turns a socket JSON message into a MessagingEventNotification and handles it by saving the whole
 * batch of content events under the dialog id of the first event. Only after the save reports
 * success does it walk the events, and for chat-state events from anyone other than the dialog's
 * target it sends a local typing broadcast and notifies the events proxy. The controller passed in
 * supplies the subscription manager, the dialog store, the originator lookup and the events proxy.
 * extractLinks is a separate text helper that handle does not call.
 */
package com.evdedex.messaging.network.socket

import android.os.Bundle
import android.webkit.URLUtil
import com.evdedex.api.response.events.ContentEventNotification
import com.evdedex.api.response.events.MessagingEventNotification
import com.evdedex.api.response.model.Event
import com.evdedex.infra.ICallback
import com.evdedex.infra.log.LPMobileLog
import com.evdedex.infra.model.types.ChatState
import com.evdedex.infra.network.socket.BaseResponseHandler
import com.evdedex.infra.network.socket.BaseSocketRequest
import com.evdedex.infra.utils.LocalBroadcast
import com.evdedex.messaging.Messaging
import com.evdedex.messaging.model.Dialog
import org.json.JSONException
import org.json.JSONObject

/**
 * mController is the single source for every collaborator used in handle and its save callback.
 */
class MessagingEventNotificationHandler(internal var mController: Messaging) : BaseResponseHandler<MessagingEventNotification?, BaseSocketRequest<*, *>?>() {
    companion object {
        private val TAG: String = MessagingEventNotificationHandler::class.java.simpleName
        /**
         * Action name and extra keys of the local typing broadcast; other code can read them but
         * only this class can reassign them.
         */
        var AGENT_TYPING_ACTION = "agent_typing"
            private set
        var AGENT_TYPING_ACTION_IS_TYPING_EXTRA = "is_typing"
            private set
        var ORIGINATOR_ID_EXTRA = "originator_id"
            private set
    }

    val TAG = "MessagingEvent"

    /**
     * Returns null when the constructor throws JSONException, after logging the message.
     */
    override fun parse(jsonObject: JSONObject): MessagingEventNotification? {
        var messagingEventNotification: MessagingEventNotification? = null
        try {
            messagingEventNotification = MessagingEventNotification(jsonObject)
        } catch (e: JSONException) {
            LPMobileLog.e(TAG, e.message)
        }
        return messagingEventNotification
    }

    // Returns the whitespace-separated words of the text that are valid URLs
    fun extractLinks(text: String): Array<String> {
        val links: MutableList<String> = ArrayList()
        val words: List<String> = text.split(Regex("\\s+"))
        // Strips empty strings from the end only, e.g. " a b " splits to ["", "a", "b", ""] and
        // becomes ["", "a", "b"].
        val potentialUrls = words.asReversed().dropWhile { it.isEmpty() }.dropWhile { it.isEmpty() }.reversed().toTypedArray()
        for (potentialUrl in potentialUrls) {
            if (URLUtil.isValidUrl(potentialUrl)) {
                links.add(potentialUrl)
            }
        }
        return links.toTypedArray()
    }
    override fun handle(event: MessagingEventNotification): Boolean {
        // An empty body saves nothing and still counts as handled.
        if (event.body.isEmpty()) {
            return true
        }
        // The whole body is saved under the first element's dialog id, and the cast throws if that
        // element is not a ContentEventNotification.
        val dialogId: String = (event.body[0] as ContentEventNotification).dialogId
        // Both flags are read before the save starts and passed into it unchanged.
        val onReceivedEvent: Boolean = mController.messagingEventSubscriptionManager.onReceivedEvent(dialogId)
        val shouldUpdateUI: Boolean = mController.messagingEventSubscriptionManager.shouldUpdateUI(dialogId)

        // Typing broadcasts are sent only from onSuccess, so no broadcast follows a failed save.
        mController.amsDialogs.saveMessagesResult(
            dialogId,
            event.body,
            onReceivedEvent,
            shouldUpdateUI,
            object : ICallback<Dialog, Exception?> {
            override fun onSuccess(dialog: Dialog?) {
                // The not-null assertion throws if success is reported with a null dialog; agentId
                // is what the controller maps the dialog's target id to.
                val agentId: String? = mController.getOriginatorId(dialog!!.targetId)

                for (contentEvent in event.body) {
                    LPMobileLog.d(TAG, "saving message in dialog $dialogId")
                    contentEvent.event.type?.let { type ->
                        val originatorId: String? = contentEvent.originatorId
                        when (type) {
                            // Only chat-state events whose originator differs from agentId
                            // broadcast, and other event types are ignored. COMPOSING gives
                            // isTyping true, while any other state or a null state gives false.
                            Event.Types.ChatStateEvent -> if (originatorId != agentId) {
                                val isTyping: Boolean = contentEvent.event.chatState?.let { chatState ->
                                    when (chatState) {
                                        ChatState.COMPOSING -> true
                                        else -> false
                                    }
                                } ?: false
                                val bundle = Bundle()
                                bundle.putBoolean(AGENT_TYPING_ACTION_IS_TYPING_EXTRA, isTyping)
                                bundle.putString(ORIGINATOR_ID_EXTRA, originatorId)
                                // The same flag goes both to local broadcast listeners and to the
                                // events proxy.
                                LocalBroadcast.sendBroadcast(AGENT_TYPING_ACTION, bundle)
                                mController.mEventsProxy.onAgentTyping(isTyping)
                            }
                            else -> {
                            }
                        }
                        return@let
                    }
                }
            }

            override fun onError(throwable: Exception?) {

            }
        })

        // Returns true whatever the save's outcome.
        return true
    }

    /**
     * Response type key that this handler is registered for.
     */
    override fun getAPIResponseType(): String {
        return "ms.MessagingEventNotification"
    }
}
