/*
 * Supplies the Braintree SDK with its client token, taken from the CMS content entry keyed
 * MOBILEAPP_BRAINTREE_TOKENIZATION_KEY. A reply already in App.cmsCache is returned immediately.
 * Otherwise the content is requested over REST, and the callback receives either the content or an
 * exception.
 */
package com.welmedex.ecomapp.utils

import com.braintreepayments.api.ClientTokenCallback
import com.braintreepayments.api.ClientTokenProvider
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.constants.ContentKey
import com.welmedex.ecomapp.events.CmsContentRetrievedEvent
import com.welmedex.ecomapp.model.ContentReply
import com.welmedex.ecomapp.model.Error
import com.welmedex.ecomapp.model.Message
import com.welmedex.ecomapp.model.rest.RestClient
import com.welmedex.ecomapp.model.rest.RestCmsCallback

class BraintreeClientTokenProvider : ClientTokenProvider {
	override fun getClientToken(clientTokenCallback: ClientTokenCallback) {
		val contentKey = ContentKey.MOBILEAPP_BRAINTREE_TOKENIZATION_KEY.toString()

		// Token already exists in the cache, use it.
		if (App.cmsCache.containsKey(contentKey)) {
			// The cached value is cast to ContentReply; an entry of another type throws
			// ClassCastException.
			val contentReply = App.cmsCache[contentKey] as ContentReply
			clientTokenCallback.onSuccess(contentReply.content)
		} else { // Have to make a rest call to retrieve the token
			RestClient.getInstance().getCmsContentWithCallback(contentKey, object : RestCmsCallback {
				override fun success(result: CmsContentRetrievedEvent) {
					// A successful call without a content reply is routed to failure, so the SDK
					// still gets a failure callback.
					if (result.contentReply != null) {
						clientTokenCallback.onSuccess(result.contentReply!!.content)
					} else {
						failure("Cant retrieve client token", null, null)
					}
				}

				override fun failure(failureMessage: String, result: List<Message>?, error: Error?) {
					// Only the message reaches the SDK; the message list and error object are
					// dropped.
					val failure = Exception(failureMessage)
					clientTokenCallback.onFailure(failure)
				}
			})
		}
	}
}
