/*
 * Singleton object that builds ButterService from the shared RestSingleton adapter on each call.
 * It then requests a slot's content asynchronously, with a preview flag.
 */
package com.welmedex.ecomapp.model.rest

import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.model.ButterCMSDataObject
import com.welmedex.ecomapp.model.DataResult
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response
import retrofit.http.GET
import retrofit.http.Path
import retrofit.http.Query

/**
 * Fetches the CMS items of a content slot; each reply is posted on App.bus as a
 * ButterCMSDataObject.
 */
object CMSHelper {

    interface ButterService {
        /**
         * The slot fills the path, and preview is always sent as a query flag, for example GET
         * /v2/cms/home?preview=true.
         */
        @GET("/v2/cms/{Slot}")
        fun getButterContent(@Path("Slot") slot: String, @Query("preview") preview: Boolean,
                             callback: Callback<DataResult<ButterCMSDataObject>>)
    }

    fun getButterContent(slot: String, preview: Boolean) {
        RestSingleton.getInstance().getRestAdapter().create(ButterService::class.java)
            .getButterContent(slot, preview, object : Callback<DataResult<ButterCMSDataObject>> {
                override fun success(result: DataResult<ButterCMSDataObject>?, response: Response?) {
                    // Only a non-null reply with a non-null result reaches the bus; otherwise
                    // nothing is posted.
                    result?.result?.let { App.bus.post(it) }
                }

                // Failures are dropped, so subscribers receive no event at all when the request
                // fails.
                override fun failure(error: RetrofitError?) {}
            })
    }
}
