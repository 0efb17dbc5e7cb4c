/*
 * Wraps the server's calls so that screens receive results as bus events instead of callbacks.
 * Each public method gets the Retrofit proxy from api(), which reuses one built from
 * RestSingleton's adapter until RestSingleton.API_URL changes. It passes a callback from call(),
 * which unwraps the DataResult and sends it to either a success lambda or a failure lambda. Most
 * lambdas hand their event to post(), which drops nulls, so a call with a null result and no
 * fallback posts nothing. Some calls also write shared state: App.orderHistoryItems,
 * App.expressExamEligibilityRules, App.afterpayConfiguration and AfterpayUtils.AFTERPAY_AUTH_KEY.
 * Payment listing and deletion, coupon updates and address saving go through RestSingleton
 * instead.
 */
package com.welmedex.ecomapp.model.rest

import android.app.Activity
import android.content.Context
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.events.AccountPinCreated
import com.welmedex.ecomapp.events.AlternateProductResultEvent
import com.welmedex.ecomapp.events.ApplySSNInsuranceResult
import com.welmedex.ecomapp.events.BrandDetailsAvailable
import com.welmedex.ecomapp.events.CmsContentRetrievedEvent
import com.welmedex.ecomapp.events.CouponCodeCreatedEvent
import com.welmedex.ecomapp.events.CreateOrUpdateShippingAddressEvent
import com.welmedex.ecomapp.events.CreatePhoneInformationEvent
import com.welmedex.ecomapp.events.DeleteAccountEligibilityEvent
import com.welmedex.ecomapp.events.GetAppPersonalContentEvent
import com.welmedex.ecomapp.events.GetDynamicLandingPageContentEvent
import com.welmedex.ecomapp.events.GetPhoneInformationEvent
import com.welmedex.ecomapp.events.IPAddressLookupEvent
import com.welmedex.ecomapp.events.InsuranceSearchWithDOBResponse
import com.welmedex.ecomapp.events.MaskedEmailPhoneEvent
import com.welmedex.ecomapp.events.OrderHistoryAvailable
import com.welmedex.ecomapp.events.PaymentSaveFailedEvent
import com.welmedex.ecomapp.events.SaveAddressFailedEvent
import com.welmedex.ecomapp.events.UpdateCollectionItemEvent
import com.welmedex.ecomapp.events.ValidateShippingAddressEvent
import com.welmedex.ecomapp.events.ViewConfigurationFailedEvent
import com.welmedex.ecomapp.model.AppPersonalContentResponse
import com.welmedex.ecomapp.model.ClickstreamEvent
import com.welmedex.ecomapp.model.ContentReply
import com.welmedex.ecomapp.model.CreateCouponCodeRequest
import com.welmedex.ecomapp.model.DataResult
import com.welmedex.ecomapp.model.DynamicLandingPageContentResponse
import com.welmedex.ecomapp.model.ExpressExamEligibilityRules
import com.welmedex.ecomapp.model.GetCouponsResponse
import com.welmedex.ecomapp.model.InsuranceSearchRequest
import com.welmedex.ecomapp.model.InsuranceSearchResponse
import com.welmedex.ecomapp.model.NewOrderRequest
import com.welmedex.ecomapp.model.NewPayment
import com.welmedex.ecomapp.model.NotificationPreferences
import com.welmedex.ecomapp.model.Order
import com.welmedex.ecomapp.model.OrderHistoryItem
import com.welmedex.ecomapp.model.OrderSummary
import com.welmedex.ecomapp.model.OrderSummaryRequest
import com.welmedex.ecomapp.model.Payment
import com.welmedex.ecomapp.model.PhoneInformation
import com.welmedex.ecomapp.model.PlaceOrderRequest
import com.welmedex.ecomapp.model.PlaceOrderResponse
import com.welmedex.ecomapp.model.SecureCreditCard
import com.welmedex.ecomapp.model.ShippingAddress
import com.welmedex.ecomapp.model.UpdateCollectionItemRequest
import com.welmedex.ecomapp.model.ViewConfigurationsResponse
import com.welmedex.ecomapp.utils.AfterpayUtils
import com.welmedex.ecomapp.utils.CreditCardUtils
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response
import retrofit.http.Body
import retrofit.http.DELETE
import retrofit.http.GET
import retrofit.http.POST
import retrofit.http.PUT
import retrofit.http.Path
import retrofit.http.Query
import retrofit.mime.TypedByteArray

/**
 * Client of the server's newer calls. It uses the same server (RestSingleton.API_URL) and
 * session; each result is posted on App.bus as the type its screen subscribes to, or handed to
 * the callback the caller passes.
 */
class RestClient private constructor() {

    companion object {
        @get:JvmName("instanceProperty")
        val instance: RestClient by lazy { RestClient() }

        /**
         * Lets Java callers write RestClient.getInstance() without going through Companion.
         */
        @JvmStatic
        fun getInstance(): RestClient = instance
    }

    /**
     * The calls, under the server's /v2 paths (and the notification preferences the push settings read).
     */
    interface Api {
        @POST("/v2/cart")
        fun getCart(@Body request: OrderSummaryRequest, callback: Callback<DataResult<OrderSummary>>)

        /**
         * Unlike most calls here, this path and the notification preferences one sit outside /v2.
         */
        @GET("/order")
        fun getOrderHistory(callback: Callback<DataResult<ArrayList<OrderHistoryItem>>>)

        @POST("/v2/order")
        fun placeOrder(@Body request: PlaceOrderRequest, callback: Callback<DataResult<PlaceOrderResponse>>)

        @POST("/v2/payments")
        fun createPayment(@Body payment: NewPayment, callback: Callback<DataResult<Payment>>)

        @POST("/v2/payments/secureCreditCard")
        fun secureCreditCard(@Body request: Map<String, String?>, callback: Callback<DataResult<SecureCreditCard>>)

        @POST("/v2/shippingAddresses/validate")
        fun validateShippingAddress(@Body shippingAddress: ShippingAddress, callback: Callback<DataResult<ArrayList<ShippingAddress>>>)

        @GET("/v2/content")
        fun getCmsContent(@Query("key") key: String, callback: Callback<DataResult<ContentReply>>)

        @GET("/v2/viewConfigurations")
        fun getViewConfigurations(@Query("page") page: String, callback: Callback<DataResult<ViewConfigurationsResponse>>)

        @GET("/v2/landingPages/{Label}")
        fun getDynamicLandingPageContent(@Path("Label") label: String, callback: Callback<DataResult<DynamicLandingPageContentResponse>>)

        @POST("/v2/personalContent")
        fun getAppPersonalContent(@Body labels: Array<String>, callback: Callback<DataResult<AppPersonalContentResponse>>)

        @PUT("/v2/collections/{Collection}/{Label}")
        fun updateCollectionItem(@Path("Collection") collection: String, @Path("Label") label: String,
                                 @Body request: UpdateCollectionItemRequest, callback: Callback<DataResult<Any>>)

        @GET("/v2/brands/{BrandId}/details")
        fun getBrandDetails(@Path("BrandId") brandId: String, callback: Callback<DataResult<BrandDetails>>)

        @GET("/v2/brands/alternates")
        fun getAlternateProducts(@Query("leftUpc") leftUpc: String?, @Query("rightUpc") rightUpc: String?,
                                 callback: Callback<DataResult<AlternateProductResponse>>)

        @GET("/v2/account/maskedContact")
        fun getMaskedEmailOrPhone(@Query("emailAddress") emailAddress: String, callback: Callback<DataResult<MaskedEmailPhoneInfo>>)

        @POST("/v2/account/pin")
        fun createAccountPin(@Body request: CreateAccountPinRequest, callback: Callback<DataResult<Any>>)

        @GET("/customer/notificationPreferences")
        fun getPushPreferences(@Query("PushType") pushType: String, callback: Callback<DataResult<NotificationPreferences>>)

        @GET("/v2/account/deleteEligibility")
        fun getDeleteAccountEligibility(callback: Callback<DataResult<ArrayList<String>>>)

        @DELETE("/v2/account")
        fun deleteAccount(callback: Callback<DataResult<DeleteAccountResponse>>)

        @GET("/v2/customer/phone")
        fun getPhoneInformation(callback: Callback<DataResult<PhoneInformation>>)

        @POST("/v2/customer/phone")
        fun createPhoneInformation(@Body phoneInformation: PhoneInformation, callback: Callback<DataResult<PhoneInformationResponse>>)

        @DELETE("/v2/customer/phone")
        fun deleteTextEnabledNumber(callback: Callback<DataResult<PhoneInformation>>)

        @GET("/v2/customer/smsPreferences")
        fun getSmsPreferences(callback: Callback<DataResult<SmsPreferencesData>>)

        @PUT("/v2/customer/smsPreferences")
        fun saveSmsPreferences(@Body preferences: SmsPreferencesData, callback: Callback<DataResult<SmsPreferencesData>>)

        @POST("/v2/insurance/search")
        fun searchAllNetworkInsuranceBenefits(@Body request: InsuranceSearchRequest, callback: Callback<DataResult<InsuranceSearchResponse>>)

        @POST("/v2/insurance/ssn")
        fun applySSNForInsurance(@Query("coverageToken") coverageToken: String, @Query("ssn") ssn: String,
                                 callback: Callback<DataResult<Any>>)

        @GET("/v2/exam/eligibilityRules")
        fun getExpressExamEligibilityRules(@Query("version") version: Int, callback: Callback<DataResult<ExpressExamEligibilityRules>>)

        @GET("/v2/exam/current")
        fun getCurrentExams(callback: Callback<DataResult<CurrentExamsResponse>>)

        @GET("/v2/exam/doctors")
        fun getExamDoctors(@Query("state") state: String, callback: Callback<DataResult<ExamDoctorLookupResponse>>)

        @GET("/v2/exam/ipLocation")
        fun verifyLocationWithIpAddress(callback: Callback<DataResult<IPAddressLookupResponse>>)

        @POST("/v2/exam/checkout")
        fun placeExamCheckoutOrder(@Query("orderNumber") orderNumber: String?, @Query("voucherToken") voucherToken: String?,
                                   @Body request: NewOrderRequest, callback: Callback<DataResult<ExpressExamSubmissionResult>>)

        /**
         * TypedByteArray sends the bytes as they are, with the mime type it was built with,
         * instead of running them through the JSON converter.
         */
        @POST("/v2/exam/media")
        fun uploadExamMedia(@Query("testNumber") testNumber: Int, @Body media: TypedByteArray,
                            callback: Callback<DataResult<ExpressExamMediaUploadResult>>)

        @POST("/v2/exam/{VoucherToken}/dryRun")
        fun completeExamDryRun(@Path("VoucherToken") voucherToken: String, callback: Callback<DataResult<ExamCompleteDryRunResult>>)

        @POST("/v2/exam/{VoucherToken}/insurance")
        fun applyInsuranceToExam(@Path("VoucherToken") voucherToken: String, @Query("coverageToken") coverageToken: String,
                                 @Query("memberSearchToken") memberSearchToken: String, callback: Callback<DataResult<Any>>)

        @POST("/v2/exam/glassesPrescription")
        fun createGlassesPrescription(@Query("voucherToken") voucherToken: String?, @Query("prescriptionId") prescriptionId: String?,
                                      callback: Callback<DataResult<CreateGlassesPrescriptionResponse>>)

        @POST("/v2/coupons")
        fun createCouponCode(@Body request: CreateCouponCodeRequest, callback: Callback<DataResult<Any>>)

        @GET("/v2/coupons")
        fun getCoupons(@Query("coupon") coupon: String?, callback: Callback<DataResult<GetCouponsResponse>>)

        @POST("/v2/clickstream/page")
        fun sendClickstreamPageEvent(@Body event: ClickstreamEvent, callback: Callback<DataResult<Any>>)

        @POST("/v2/clickstream/account")
        fun sendClickstreamAccountEvent(@Body event: ClickstreamEvent, callback: Callback<DataResult<Any>>)

        @POST("/v2/cdp/events")
        fun sendCDPContentEvent(@Query("eventType") eventType: String, @Query("contentType") contentType: String?,
                                @Query("slotId") slotId: String?, callback: Callback<DataResult<Any>>)

        @GET("/v2/afterpay/configuration")
        fun getAfterpayConfiguration(callback: Callback<DataResult<AfterpayGetConfigurationResponse>>)

        @GET("/v2/afterpay/key")
        fun getAfterpayData(callback: Callback<DataResult<String>>)
    }

    /**
     * Proxy cached by api(); stays null until the first call.
     */
    private var api: Api? = null
    /**
     * The RestSingleton.API_URL the cached proxy was built for, compared on each call to spot a
     * server switch.
     */
    private var apiUrl: String? = null

    /** Built again when the server setting changed. */
    private fun api(): Api {
        // The adapter is read on every call, but a new proxy is only made when none exists yet or
        // the URL differs from the one it was built for.
        val adapter = RestSingleton.getInstance().getRestAdapter()
        // For example, after API_URL moves to another server setting, the next call sees apiUrl
        // differ and builds a fresh proxy; calls after that reuse it.
        if (api == null || apiUrl != RestSingleton.API_URL) {
            api = adapter.create(Api::class.java)
            apiUrl = RestSingleton.API_URL
        }
        // Never null here, because the branch above assigns api whenever it was null.
        return api!!
    }

    /**
     * A callback that hands the DataResult's result on, or its failure (error code other than "0",
     * or no answer) to onError.
     */
    private fun <T> call(onError: () -> Unit = {}, onResult: (T?) -> Unit): Callback<DataResult<T>> =
        object : Callback<DataResult<T>> {
            // Retrofit reports an HTTP success here even when the server marks an error inside the
            // DataResult body.
            override fun success(dataResult: DataResult<T>?, response: Response?) {
                val code = dataResult?.error?.code
                // Error code null, "" or "0" counts as success and passes result on, even when
                // result itself is null; any other code (such as "500") or a missing DataResult
                // goes to onError. That is why many callers add an "it ?:" fallback.
                if (dataResult == null || (!code.isNullOrEmpty() && code != "0")) onError() else onResult(dataResult.result)
            }

            // Network, HTTP and conversion failures land here. The default onError does nothing,
            // so calls built with call { ... } alone stay silent on failure.
            override fun failure(error: RetrofitError?) = onError()
        }

    private fun post(event: Any?) {
        // Dropping null means a success without a result posts nothing, unless the caller supplied
        // a fallback instance.
        if (event != null) App.bus.post(event)
    }

    fun getCart(request: OrderSummaryRequest) {
        // Subscribers receive the OrderSummary. A failure posts nothing, and so does a success
        // without a result.
        api().getCart(request, call { post(it) })
    }

    /** The placed order's details are posted; a failure is handed to onError (the cart's). */
    fun placeOrder(request: PlaceOrderRequest, onError: () -> Unit) {
        // On success the PlaceOrderResponse is posted; only the caller's onError learns of a
        // failure.
        api().placeOrder(request, call(onError) { post(it) })
    }

    /**
     * The order list as order history items (each with the prescriptions it ordered), kept as App.orderHistoryItems,
     * which the actions that wait for the orders read, and posted as the order history.
     */
    fun getOrderHistory() {
        // A failure posts a model Error carrying a message the user can read.
        api().getOrderHistory(call({ post(com.welmedex.ecomapp.model.Error("We're having trouble reaching our server. Please try again.")) }) { items ->
            // An order without a status code has none to match (as the order list screen reads them).
            App.orderHistoryItems = items?.onEach { it.orderStatusCode = it.orderStatusCode ?: "" }
            // Subscribers always get a list, empty when the server sent none, while
            // App.orderHistoryItems is then null. onEach changes the items in place, so both share
            // the same objects.
            post(OrderHistoryAvailable(ArrayList<Order>(items.orEmpty())))
        })
    }

    /**
     * Delegates to RestSingleton, which posts or returns as it does itself.
     */
    fun getPayments() = RestSingleton.getInstance().getPayments()

    fun deletePayment(payment: Payment) = RestSingleton.getInstance().deletePayment(payment)

    fun createPayment(payment: NewPayment) {
        // A failure posts PaymentSaveFailedEvent; a success posts the saved Payment when there is
        // one.
        api().createPayment(payment, call({ post(PaymentSaveFailedEvent()) }) { post(it) })
    }

    /**
     * The card number goes to the server only; the server keeps it and answers the secured card
     * (its token, last four digits, type and mod-10 check), handed to the handler while the
     * activity is still there.
     */
    fun secureCreditCard(activity: Activity?, cardNumber: String?, handler: CreditCardUtils.SecureCreditCardHandler,
                         newPayment: NewPayment, requestId: String?) {
        // The body is a map with the single key CreditCardNumber.
        api().secureCreditCard(mapOf("CreditCardNumber" to cardNumber),
            call({ post(com.welmedex.ecomapp.model.Error("We were unable to verify your card. Please try again.")) }) {
                // A null activity makes the comparison false too, so the handler runs only when a
                // result exists and the activity is present and not finishing. A failure still
                // posts the Error whether or not the activity exists.
                if (it != null && activity?.isFinishing == false) handler.handleSecureCreditCard(it, newPayment, requestId)
            })
    }

    /** The server's suggested corrections of the address (none when it stands as entered). */
    fun validateShippingAddress(shippingAddress: ShippingAddress) {
        // A failure posts the same event a failed address save does, so the address screens handle
        // both the same way.
        api().validateShippingAddress(shippingAddress, call({ post(SaveAddressFailedEvent()) }) {
            // A null result becomes an empty list, read as no corrections needed.
            post(ValidateShippingAddressEvent(it ?: ArrayList()))
        })
    }

    /** Saves a new address, or the edited one (which keeps its id). */
    fun createOrUpdateShippingAddress(shippingAddress: ShippingAddress, isEdit: Boolean, isSubscriptionChange: Boolean) {
        // One callback serves both branches, so adding and editing post the same success and
        // failure events.
        val callback = call<ShippingAddress>({ post(SaveAddressFailedEvent()) }) { post(CreateOrUpdateShippingAddressEvent(it)) }
        val service = RestSingleton.getInstance().getService()
        // Edit and add go through RestSingleton's service instead of the v2 Api.
        if (isEdit) service.editShippingAddress(shippingAddress, callback) else service.addShippingAddress(shippingAddress, callback)
    }

    /** Applies the code to the cart, or drops the cart's code when it is null. */
    fun updateCouponCode(cartId: String?, couponCode: String?) =
        RestSingleton.getInstance().updateCouponCode(OrderSummaryRequest().apply {
            // this. is needed because the parameters of the same name would shadow the request's
            // properties inside apply.
            this.cartId = cartId
            this.couponCode = couponCode
        })

    fun getCmsContent(key: String) {
        // A failure and a success with no content both post the event with null.
        api().getCmsContent(key, call({ post(CmsContentRetrievedEvent(null)) }) { post(CmsContentRetrievedEvent(it)) })
    }

    fun getCmsContentWithCallback(key: String, callback: RestCmsCallback) {
        // A failure reports a message naming the key; the other two arguments are always null.
        api().getCmsContent(key, call({ callback.failure("Can't retrieve content $key", null, null) }) {
            callback.success(CmsContentRetrievedEvent(it))
        })
    }

    fun getViewConfigurations(context: Context, page: String, callingClass: String) {
        api().getViewConfigurations(page, call({ post(ViewConfigurationFailedEvent()) }) {
            // All screens share this response type, so the calling class is stamped on it for each
            // subscriber to recognise its own answer; a null result posts nothing.
            it?.callingClass = callingClass
            post(it)
        })
    }

    fun getDynamicLandingPageContent(label: String) {
        // The flag separates a failure (null, false) from a success, which may still carry null
        // content (null, true).
        api().getDynamicLandingPageContent(label, call({ post(GetDynamicLandingPageContentEvent(null, false)) }) {
            post(GetDynamicLandingPageContentEvent(it, true))
        })
    }

    fun getAppPersonalContent(mamLabels: Array<String>) {
        // The same flag pattern as the landing page call: false only when the call failed.
        api().getAppPersonalContent(mamLabels, call({ post(GetAppPersonalContentEvent(null, false)) }) {
            post(GetAppPersonalContentEvent(it, true))
        })
    }

    fun updateCollectionItem(collection: String, label: String, request: UpdateCollectionItemRequest) {
        // True whenever the server reports success; the body it returns is ignored.
        api().updateCollectionItem(collection, label, request, call({ post(UpdateCollectionItemEvent(false)) }) {
            post(UpdateCollectionItemEvent(true))
        })
    }

    fun getBrandDetails(brandId: String) {
        // A failure posts nothing, while a success posts the event even when the details are null.
        api().getBrandDetails(brandId, call { post(BrandDetailsAvailable(it)) })
    }

    fun getAlternateProducts(leftUpc: String?, rightUpc: String?) {
        // The flag comes first here: (false, null) on failure, and (true, result) on success.
        api().getAlternateProducts(leftUpc, rightUpc, call({ post(AlternateProductResultEvent(false, null)) }) {
            post(AlternateProductResultEvent(true, it))
        })
    }

    fun getMaskedEmailOrPhone(emailAddress: String) {
        // Null info tells the screen that the lookup failed.
        api().getMaskedEmailOrPhone(emailAddress, call({ post(MaskedEmailPhoneEvent(null)) }) { post(MaskedEmailPhoneEvent(it)) })
    }

    fun createAccountPin(request: CreateAccountPinRequest) {
        // The request is carried back in both outcomes, so the screen knows which contact the code
        // was sent to.
        api().createAccountPin(request, call({ post(AccountPinCreated(false, request)) }) { post(AccountPinCreated(true, request)) })
    }

    /** The customer's notification preferences, holding the push preferences. */
    fun getPushPreferences() {
        // Asks only for the Android push type; a failure posts nothing.
        api().getPushPreferences("Android", call { post(it) })
    }

    fun getDeleteAccountEligibility() {
        // The answer lists what holds the deletion back; none means ready.
        api().getDeleteAccountEligibility(call({ post(DeleteAccountEligibilityEvent(false, null)) }) {
            // For example, a null or empty answer gives (true, empty list), and an answer with one
            // entry gives (false, that list). A failed call gives (false, null).
            post(DeleteAccountEligibilityEvent(it.isNullOrEmpty(), it ?: ArrayList()))
        })
    }

    fun deleteAccount() {
        // A failure or missing result posts a default instance, whose success is false.
        api().deleteAccount(call({ post(DeleteAccountResponse()) }) { post(it ?: DeleteAccountResponse()) })
    }

    fun getPhoneInformation() {
        // Null information tells the screen that the lookup failed.
        api().getPhoneInformation(call({ post(GetPhoneInformationEvent(null)) }) { post(GetPhoneInformationEvent(it)) })
    }

    fun createPhoneInformation(phoneInformation: PhoneInformation) {
        api().createPhoneInformation(phoneInformation, call({ post(CreatePhoneInformationEvent(null)) }) {
            post(CreatePhoneInformationEvent(it))
        })
    }

    fun deleteTextEnabledNumber() {
        // Removing the number posts the same event as reading it, so the phone screen refreshes
        // from the server's answer, or from null on failure.
        api().deleteTextEnabledNumber(call({ post(GetPhoneInformationEvent(null)) }) { post(GetPhoneInformationEvent(it)) })
    }

    fun getSmsPreferences() {
        // A failure posts nothing; a success posts the preferences when they are present.
        api().getSmsPreferences(call { post(it) })
    }

    fun saveSmsPreferences(preferences: SmsPreferencesData) {
        // The saved preferences come back and are posted the same way as a read.
        api().saveSmsPreferences(preferences, call { post(it) })
    }

    fun searchAllNetworkInsuranceBenefits(request: InsuranceSearchRequest) {
        api().searchAllNetworkInsuranceBenefits(request, call({ post(InsuranceSearchWithDOBResponse(null, false)) }) {
            // Success means a non-null result, so a call that succeeds without a body is reported
            // as not found.
            post(InsuranceSearchWithDOBResponse(it, it != null))
        })
    }

    fun applySSNForInsurance(coverageToken: String, ssn: String) {
        // The result body is ignored; only the outcome is posted.
        api().applySSNForInsurance(coverageToken, ssn, call({ post(ApplySSNInsuranceResult(false)) }) { post(ApplySSNInsuranceResult(true)) })
    }

    fun getExpressExamEligibilityRules(version: Int) {
        // A failure posts a fresh instance without setting its success flag, and leaves
        // App.expressExamEligibilityRules as it was.
        api().getExpressExamEligibilityRules(version, call({ post(ExpressExamEligibilityRules()) }) {
            it?.success = true
            // Stored for later readers; it is set to null when the server succeeds without a
            // result.
            App.expressExamEligibilityRules = it
            post(it)
        })
    }

    fun getCurrentExams() {
        // Subscribers always receive a CurrentExamsResponse, with a null list on failure.
        api().getCurrentExams(call({ post(CurrentExamsResponse()) }) { post(it ?: CurrentExamsResponse()) })
    }

    fun getExamDoctors(state: String) {
        // A failure posts nothing.
        api().getExamDoctors(state, call { post(it) })
    }

    fun verifyLocationWithIpAddress() {
        // Null tells the screen the IP lookup failed.
        api().verifyLocationWithIpAddress(call({ post(IPAddressLookupEvent(null)) }) { post(IPAddressLookupEvent(it)) })
    }

    fun placeExamCheckoutOrder(orderNumber: String?, request: NewOrderRequest, voucherToken: String?) {
        // The proxy takes voucherToken before the request body, unlike this method's parameter
        // order. A failure posts a default result with success false, no error message and no
        // voucher token.
        api().placeExamCheckoutOrder(orderNumber, voucherToken, request, call({ post(ExpressExamSubmissionResult()) }) {
            post(it ?: ExpressExamSubmissionResult())
        })
    }

    fun uploadExamMedia(media: TypedByteArray, mimeType: String, testNumber: Int) {
        // The media goes as the raw request body, with the test number as a query parameter.
        api().uploadExamMedia(testNumber, media, call({ post(ExpressExamMediaUploadResult()) }) {
            post(it ?: ExpressExamMediaUploadResult())
        })
    }

    fun completeExamDryRun(voucherToken: String) {
        // A failure posts dryRunSuccess false with missingInformation null.
        api().completeExamDryRun(voucherToken, call({ post(ExamCompleteDryRunResult()) }) { post(it ?: ExamCompleteDryRunResult()) })
    }

    fun applyInsuranceToExam(voucherToken: String, coverageToken: String, memberSearchToken: String) {
        api().applyInsuranceToExam(voucherToken, coverageToken, memberSearchToken, call({ post(ExamInsuranceResponseEvent()) }) {
            // Success is set from the outcome alone; the server's body is not read.
            post(ExamInsuranceResponseEvent().apply { success = true })
        })
    }

    fun createGlassesPrescription(voucherToken: String?, prescriptionId: String?) {
        // A default instance, with success false, stands for both a failure and a missing result.
        api().createGlassesPrescription(voucherToken, prescriptionId, call({ post(CreateGlassesPrescriptionResponse()) }) {
            post(it ?: CreateGlassesPrescriptionResponse())
        })
    }

    fun createCouponCode(request: CreateCouponCodeRequest) {
        // The event carries only whether the code was created.
        api().createCouponCode(request, call({ post(CouponCodeCreatedEvent(false)) }) { post(CouponCodeCreatedEvent(true)) })
    }

    fun getCoupons(coupon: String?) {
        // A default GetCouponsResponse stands for both a failure and an empty result.
        api().getCoupons(coupon, call({ post(GetCouponsResponse()) }) { post(it ?: GetCouponsResponse()) })
    }

    fun sendClickstreamPageEvent(event: ClickstreamEvent) {
        // Fire and forget: the result and any failure are both ignored.
        api().sendClickstreamPageEvent(event, call { })
    }

    fun sendClickstreamAccountEvent(event: ClickstreamEvent) {
        // Same as the page event: nothing is posted either way.
        api().sendClickstreamAccountEvent(event, call { })
    }

    fun sendCDPContentEvent(eventType: String, contentType: String?, slotId: String?) {
        // contentType and slotId may be null, and Retrofit leaves a null query parameter out of
        // the URL.
        api().sendCDPContentEvent(eventType, contentType, slotId, call { })
    }

    /**
     * The limits are kept in App.afterpayConfiguration; the fallback stays when the call fails.
     */
    fun getAfterpayConfiguration(context: Context) {
        // A null result also leaves the earlier configuration in place.
        api().getAfterpayConfiguration(call { if (it != null) App.afterpayConfiguration = it })
    }

    fun getAfterpayData() {
        // Stored in a static field for the Afterpay code to read; a failure or null result keeps
        // the previous key.
        api().getAfterpayData(call { if (it != null) AfterpayUtils.AFTERPAY_AUTH_KEY = it })
    }
}
