package com.welmedex.ecomapp.model.rest

import com.welmedex.ecomapp.events.CmsContentRetrievedEvent
import com.welmedex.ecomapp.model.Error
import com.welmedex.ecomapp.model.Message

/**
 * Answer of RestClient.getCmsContentWithCallback: the content, or why there is none.
 */
interface RestCmsCallback {
    fun success(result: CmsContentRetrievedEvent)

    /**
     * RestClient passes only the message, with the list and the error both null.
     */
    fun failure(failureMessage: String, result: List<Message>?, error: Error?)
}
