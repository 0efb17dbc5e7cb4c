/*
 * Declares the app's calls to the shop's server as Retrofit methods, grouped by path such as
 * /brands, /order, /customer, /account, /autoReorder, /subscription, /exam and /insurance. A
 * RestAdapter turns each method into an HTTP request: @Path values fill the URL template, @Query
 * and @Field values become parameters, and a @Body object is serialized by the adapter's
 * converter. A void method with a trailing callback runs asynchronously. A method with a return
 * type runs on the calling thread and throws RetrofitError on failure. Several resources reuse one
 * path with different verbs.
 */
package com.welmedex.ecomapp.model.rest;

import com.welmedex.ecomapp.events.CreateReferralResult;
import com.welmedex.ecomapp.model.Account;
import com.welmedex.ecomapp.model.Address;
import com.welmedex.ecomapp.model.AdminError;
import com.welmedex.ecomapp.model.AdminMessage;
import com.welmedex.ecomapp.model.ApplyInsuranceRequest;
import com.welmedex.ecomapp.model.AutoReorderDetails;
import com.welmedex.ecomapp.model.AutoReorderSummaryRequest;
import com.welmedex.ecomapp.model.AutoReorders;
import com.welmedex.ecomapp.model.Brand;
import com.welmedex.ecomapp.model.BrandAttributeValues;
import com.welmedex.ecomapp.model.BrandResult;
import com.welmedex.ecomapp.model.CancelOrderRequest;
import com.welmedex.ecomapp.model.ChangeEmailAddressRequest;
import com.welmedex.ecomapp.model.ChangeEmailAddressResult;
import com.welmedex.ecomapp.model.CmsContent;
import com.welmedex.ecomapp.model.ContentReply;
import com.welmedex.ecomapp.model.CreateAccountResult;
import com.welmedex.ecomapp.model.CreateNewAutoReorderResult;
import com.welmedex.ecomapp.model.Customer;
import com.welmedex.ecomapp.model.DataResult;
import com.welmedex.ecomapp.model.DeleteAutoReorderResult;
import com.welmedex.ecomapp.model.DeleteOrderRequest;
import com.welmedex.ecomapp.model.DeleteOrderResponse;
import com.welmedex.ecomapp.model.DeletePatientResponse;
import com.welmedex.ecomapp.model.DeletePaymentResponse;
import com.welmedex.ecomapp.model.DeletePrescriptionReply;
import com.welmedex.ecomapp.model.DeleteShippingAddressResponse;
import com.welmedex.ecomapp.model.DeleteSubscriptionResult;
import com.welmedex.ecomapp.model.Doctor;
import com.welmedex.ecomapp.model.EligibilityCheckRequest;
import com.welmedex.ecomapp.model.EligibilityCheckResponse;
import com.welmedex.ecomapp.model.EmailPreferences;
import com.welmedex.ecomapp.model.ExpressExamGetQuestions;
import com.welmedex.ecomapp.model.GetRewardsSummaryResult;
import com.welmedex.ecomapp.model.ImageUploadResponse;
import com.welmedex.ecomapp.model.Insurance;
import com.welmedex.ecomapp.model.InsuranceBenefitsResponse;
import com.welmedex.ecomapp.model.InsuranceSearchRequest;
import com.welmedex.ecomapp.model.InsuranceSearchResponse;
import com.welmedex.ecomapp.model.Lens;
import com.welmedex.ecomapp.model.MagicLinkSendRequest;
import com.welmedex.ecomapp.model.MagicLinkSendResponse;
import com.welmedex.ecomapp.model.NewCustomer;
import com.welmedex.ecomapp.model.NewOrderRequest;
import com.welmedex.ecomapp.model.NewPayment;
import com.welmedex.ecomapp.model.NewPrescription;
import com.welmedex.ecomapp.model.NonLensItem;
import com.welmedex.ecomapp.model.NotificationSettings;
import com.welmedex.ecomapp.model.Order;
import com.welmedex.ecomapp.model.OrderDetails;
import com.welmedex.ecomapp.model.OrderSummary;
import com.welmedex.ecomapp.model.OrderSummaryRequest;
import com.welmedex.ecomapp.model.PasswordReset;
import com.welmedex.ecomapp.model.PasswordResetRequest;
import com.welmedex.ecomapp.model.PasswordResetRequestResult;
import com.welmedex.ecomapp.model.PasswordResetResult;
import com.welmedex.ecomapp.model.Payment;
import com.welmedex.ecomapp.model.Promotion;
import com.welmedex.ecomapp.model.RebateRedemptionRequest;
import com.welmedex.ecomapp.model.RebateRedemptionResponse;
import com.welmedex.ecomapp.model.ReferralRequest;
import com.welmedex.ecomapp.model.SaveEmailPreferencesResult;
import com.welmedex.ecomapp.model.SavePrescriptionReply;
import com.welmedex.ecomapp.model.ShippingAddress;
import com.welmedex.ecomapp.model.SignInResult;
import com.welmedex.ecomapp.model.SignOutResult;
import com.welmedex.ecomapp.model.SubscriptionDetails;
import com.welmedex.ecomapp.model.SubscriptionSummaryRequest;
import com.welmedex.ecomapp.model.Subscriptions;
import com.welmedex.ecomapp.model.UnidaysCouponResult;
import com.welmedex.ecomapp.model.UpdateAccountRequest;
import com.welmedex.ecomapp.model.UpdateAccountResult;
import com.welmedex.ecomapp.model.UpdateSessionResult;
import com.welmedex.ecomapp.model.ViewConfigurationsResponse;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.RestMethod;
import retrofit.mime.TypedByteArray;

/**
 * Retrofit interface of the shop's server. Every reply is wrapped in a DataResult; the callback
 * forms run asynchronously, the *Synchronous forms block the calling thread.
 */
public interface ContactsService {

    /**
     * DELETE that carries a body (Retrofit's own DELETE may not).
     */
    @Documented
    @Target(ElementType.METHOD)
    @Retention(RetentionPolicy.RUNTIME)
    @RestMethod(value = "DELETE", hasBody = true)
    @interface DELETE_WITH_BODY {
        String value();
    }

    @GET("/brands")
    void getBrands(@Query("checksum") String checksum, Callback<DataResult<ArrayList<Brand>>> brandsResultCallback);

    /**
     * Same request as getBrands, but it blocks. Call it off the main thread, since Android rejects
     * network access there.
     */
    @GET("/brands")
    DataResult<ArrayList<Brand>> getBrandsSynchronous(@Query("checksum") String checksum);

    /**
     * Asks for one lens by its upc query value.
     */
    @GET("/brands/lens")
    void getLens(@Query("upc") String upc, Callback<DataResult<Lens>> dataResultCallback);

    /**
     * Like getBrands, but for non-lens items, each with its own checksum.
     */
    @GET("/brands/nonLensItems")
    void getNonLensItems(@Query("checksum") String checksum, Callback<DataResult<ArrayList<NonLensItem>>> nonLensItemsResultCallback);

    @GET("/customer")
    void getCustomer(Callback<DataResult<Customer>> callback);

    /**
     * Blocking form of getCustomer, with the same path and payload type.
     */
    @GET("/customer")
    DataResult<Customer> getCustomerSynchronous();

    /**
     * Fetches one content entry by key; getContentList asks for many keys in one request.
     */
    @GET("/application/content")
    void getContent(@Query("key") String key, Callback<DataResult<ContentReply>> dataResultCallback);

    /**
     * Uses POST so the whole key array can travel in the body; the reply is a single CmsContent,
     * not a list.
     */
    @POST("/application/content")
    void getContentList(@Body String[] keys, Callback<DataResult<CmsContent>> callback);

    /**
     * Both brand ids go as query parameters; a null id is omitted from the URL.
     */
    @GET("/brands/promotions/prescription")
    void getPrescriptionPromotions(@Query("leftBrandId") String leftBrandId,
                                   @Query("rightBrandId") String rightBrandId,
                                   Callback<DataResult<ArrayList<Promotion>>> promotionsResultCallback);

    /**
     * The Java parameter brandId is sent under the query key brand.
     */
    @GET("/brands/parameters")
    void getBrandParameters(@Query("brand") String brandId,
                            Callback<DataResult<ArrayList<BrandAttributeValues>>> parametersResultCallback);

    /**
     * The whole Lens object is the body, and the reply is a BrandResult.
     */
    @POST("/brands/parameters/validate")
    void validateBrandParameters(@Body Lens lens, Callback<DataResult<BrandResult>> brandValidationResponseCallback);

    @GET("/order")
    void getOrderHistory(Callback<DataResult<ArrayList<Order>>> callback);

    /**
     * The order number goes under the order query key, for example /order/details?order=123.
     */
    @GET("/order/details")
    void getOrderDetails(@Query("order") String orderNumber, Callback<DataResult<OrderDetails>> orderDetailsCallback);

    /**
     * Blocking form of getOrderDetails.
     */
    @GET("/order/details")
    DataResult<OrderDetails> getOrderDetailsSynchronous(@Query("order") String orderNumber);

    /**
     * Both boolean flags are always sent as true or false next to the order number. The address is
     * the body, and the reply is parsed as a ShippingAddress.
     */
    @PUT("/order/shippingAddress")
    void updateShippingAddressOnOrder(@Query("orderNumber") String orderNumber,
                                      @Query("allowInternational") boolean allowInternational,
                                      @Query("allowCorrectedAddresses") boolean allowCorrectedAddresses,
                                      @Body ShippingAddress ShippingAddress,
                                      Callback<DataResult<ShippingAddress>> dataResultCallback);

    /**
     * Null search strings are dropped from the URL, but startIndex and recordCount are ints and
     * always present. For example, only zip=10001 with startIndex=0 and recordCount=20 gives
     * exactly those three parameters.
     */
    @GET("/doctor")
    void getDoctors(@Query("phoneNumber") String phoneNumber, @Query("city") String city,
                    @Query("state") String state, @Query("zip") String zip,
                    @Query("textLocation") String textLocation, @Query("name") String name,
                    @Query("latitude") String latitude, @Query("longitude") String longitude,
                    @Query("radiusInMiles") String radiusInMiles, @Query("startIndex") int startIndex,
                    @Query("recordCount") int recordCount,
                    Callback<DataResult<ArrayList<Doctor>>> doctorsResultCallback);

    /**
     * Being a boolean, the flag is always present, for example
     * /customer/payments?showGoogleWallet=false.
     */
    @GET("/customer/payments")
    void getPayments(@Query("showGoogleWallet") boolean showGoogleWallet,
                     Callback<DataResult<ArrayList<Payment>>> callback);

    /**
     * Blocking form of getPayments.
     */
    @GET("/customer/payments")
    DataResult<ArrayList<Payment>> getPaymentsSynchronous(@Query("showGoogleWallet") boolean showGoogleWallet);

    /**
     * The summary request travels as the body, which is why this read uses POST; the wallet flag
     * goes in the query.
     */
    @POST("/order/summary")
    void getOrderSummary(@Query("showGoogleWallet") boolean showGoogleWallet,
                         @Body OrderSummaryRequest ordersSummaryRequest,
                         Callback<DataResult<OrderSummary>> dataResultCallback);

    /**
     * Blocking form of getOrderSummary, with the same query flag and body.
     */
    @POST("/order/summary")
    DataResult<OrderSummary> getOrderSummarySynchronous(@Query("showGoogleWallet") boolean showGoogleWallet,
                                                        @Body OrderSummaryRequest ordersSummaryRequest);

    /**
     * Posts the prescription in the body; the outcome comes back as a SavePrescriptionReply.
     */
    @POST("/customer/prescriptions")
    void savePrescription(@Body NewPrescription newOrderPatient,
                          Callback<DataResult<SavePrescriptionReply>> savePrescriptionReplyCallback);

    /**
     * The id fills the path and must not be null, or Retrofit throws IllegalArgumentException.
     * forceDelete is always sent as true or false.
     */
    @DELETE("/customer/prescriptions/{prescriptionId}")
    void deletePrescription(@Path("prescriptionId") String prescriptionId,
                            @Query("forceDelete") boolean forceDelete,
                            Callback<DataResult<DeletePrescriptionReply>> deletePrescriptionReplyCallback);

    /**
     * POST on this path adds an address; PUT on the same path edits one, and DELETE_WITH_BODY
     * removes one.
     */
    @POST("/order/shippingAddresses")
    void addShippingAddress(@Body ShippingAddress shippingAddress,
                            Callback<DataResult<ShippingAddress>> dataResultCallback);

    /**
     * Sends the full address as the body to replace a stored one.
     */
    @PUT("/order/shippingAddresses")
    void editShippingAddress(@Body ShippingAddress shippingAddress,
                             Callback<DataResult<ShippingAddress>> dataResultCallback);

    /**
     * The address to remove is named by the body rather than the URL, hence the body-carrying
     * DELETE. The body type is Address, not ShippingAddress.
     */
    @DELETE_WITH_BODY("/order/shippingAddresses")
    void deleteShippingAddress(@Body Address address,
                               Callback<DataResult<DeleteShippingAddressResponse>> dataResultCallback);

    /**
     * Removes the payment described by the body, on the same path that addPayment and editPayment
     * use.
     */
    @DELETE_WITH_BODY("/customer/payments")
    void deletePayment(@Body Payment payment, Callback<DataResult<DeletePaymentResponse>> dataResultCallback);

    /**
     * Sends a NewPayment but gets the stored Payment back.
     */
    @POST("/customer/payments")
    void addPayment(@Body NewPayment newPayment, Callback<DataResult<Payment>> dataResultCallback);

    /**
     * PUT on the payments path with the edited Payment as the body.
     */
    @PUT("/customer/payments")
    void editPayment(@Body Payment payment, Callback<DataResult<Payment>> dataResultCallback);

    /**
     * Submits the order request; the created Order is the reply.
     */
    @POST("/order")
    void placeOrder(@Body NewOrderRequest newOrderRequest, Callback<DataResult<Order>> dataResultCallback);

    /**
     * Blocking form of placeOrder.
     */
    @POST("/order")
    DataResult<Order> placeOrderSynchronous(@Body NewOrderRequest newOrderRequest);

    @POST("/order/rebates")
    void redeemRebate(@Body RebateRedemptionRequest request,
                      Callback<DataResult<RebateRedemptionResponse>> callback);

    /**
     * createAccount and signIn send the same Account body to different paths: /account for
     * creation, /account/session for signing in.
     */
    @POST("/account")
    void createAccount(@Body Account account, Callback<DataResult<CreateAccountResult>> dataResultCallback);

    /**
     * POST on /account/session signs in. PUT updates and DELETE_WITH_BODY signs out, and both of
     * those send a SessionInfo body.
     */
    @POST("/account/session")
    void signIn(@Body Account account, Callback<DataResult<SignInResult>> dataResultCallback);

    /**
     * The payload type UpdateSessionResult has no fields, so only success or failure of the call
     * matters.
     */
    @PUT("/account/session")
    void updateSession(@Body SessionInfo sessionInfo, Callback<DataResult<UpdateSessionResult>> callback);

    @POST("/customer")
    void createCustomer(@Body NewCustomer customer, Callback<DataResult<Customer>> dataResultCallback);

    /**
     * Blocking only, with no callback form, so it must run off the main thread.
     */
    @GET("/customer/insuranceEligibility")
    DataResult<Insurance> getInsuranceEligibility();

    /**
     * The image bytes go as a TypedByteArray, sent raw with its own MIME type instead of through
     * the converter. The order number and prescription id go in the query.
     */
    @POST("/customer/prescriptions/images/new")
    void uploadPrescriptionImage(@Query("orderNumber") String orderNumber,
                                 @Query("prescriptionId") String prescriptionId,
                                 @Body TypedByteArray image,
                                 Callback<DataResult<ImageUploadResponse>> uploadImageResultCallback);

    /**
     * Body-carrying DELETE on /order; the order to delete is described by the DeleteOrderRequest
     * body.
     */
    @DELETE_WITH_BODY("/order")
    void deleteOrder(@Body DeleteOrderRequest order, Callback<DataResult<DeleteOrderResponse>> deleteOrderResultCallback);

    @GET("/customer/emailPreferences")
    void getEmailPreferences(Callback<DataResult<EmailPreferences>> dataResultCallback);

    /**
     * Saves through PUT on the same path that getEmailPreferences reads.
     */
    @PUT("/customer/emailPreferences")
    void saveEmailPreferences(@Body EmailPreferences emailPreferences,
                              Callback<DataResult<SaveEmailPreferencesResult>> saveEmailPreferencesResultCallback);

    /**
     * Sends the same SessionInfo body that updateSession uses, with the body-carrying DELETE.
     */
    @DELETE_WITH_BODY("/account/session")
    void signOut(@Body SessionInfo sessionInfo, Callback<DataResult<SignOutResult>> signOutResultCallback);

    /**
     * The device token, a push-service identifier and the push type go in the query; any null
     * value is omitted.
     */
    @GET("/customer/notificationPreferences")
    void getNotificationPreferences(@Query("DeviceToken") String deviceToken,
                                    @Query("UrbanAirshipIdentifier") String urbanAirshipId,
                                    @Query("PushType") String pushType,
                                    Callback<DataResult<NotificationSettings>> notificationSettingsResultCallback);

    /**
     * Saves through PUT on the path that getNotificationPreferences reads; the reply type is
     * SaveNotificationSettingsResult.
     */
    @PUT("/customer/notificationPreferences")
    void saveNotificationPreferences(@Body NotificationSettings notificationSettings,
                                     Callback<DataResult<SaveNotificationSettingsResult>> saveNotificationSettingsResultCallback);

    /**
     * createPasswordResetRequest and resetPassword post to sibling paths with separate body and
     * reply types.
     */
    @POST("/account/passwordResetRequest")
    void createPasswordResetRequest(@Body PasswordResetRequest resetRequest,
                                    Callback<DataResult<PasswordResetRequestResult>> requestResultCallback);

    @POST("/account/passwordReset")
    void resetPassword(@Body PasswordReset passwordReset,
                       Callback<DataResult<PasswordResetResult>> passwordResetResultCallback);

    @PUT("/account/emailAddress")
    void changeEmailAddress(@Body ChangeEmailAddressRequest changeEmailAddressRequest,
                            Callback<DataResult<ChangeEmailAddressResult>> changeEmailAddressResultCallback);

    @GET("/autoReorder")
    void getAutoReorderList(Callback<DataResult<AutoReorders>> callback);

    /**
     * The id fills the path, and showGoogleWallet is always sent.
     */
    @GET("/autoReorder/{AutoReorderId}")
    void getAutoReorderDetails(@Path("AutoReorderId") String autoReorderId,
                               @Query("showGoogleWallet") boolean showGoogleWallet,
                               Callback<DataResult<AutoReorderDetails>> autoReorderDetailsCallback);

    /**
     * PUT on the same path as getAutoReorderDetails, sending an AutoReorderSummaryRequest and
     * receiving the details type back.
     */
    @PUT("/autoReorder/{AutoReorderId}")
    void updateAutoReorderDetails(@Path("AutoReorderId") String autoReorderId,
                                  @Body AutoReorderSummaryRequest autoReorderDetails,
                                  Callback<DataResult<AutoReorderDetails>> autoReorderDetailsCallback);

    /**
     * Posts the request to /autoReorder/summary with no id in the path; the reply has the same
     * type as the details calls.
     */
    @POST("/autoReorder/summary")
    void getAutoReorderSummaryUpdate(@Query("showGoogleWallet") boolean showGoogleWallet,
                                     @Body AutoReorderSummaryRequest autoReorderDetails,
                                     Callback<DataResult<AutoReorderDetails>> autoReorderDetailsCallback);

    @DELETE("/autoReorder/{AutoReorderId}")
    void deleteAutoReorder(@Path("AutoReorderId") String autoReorderId,
                           Callback<DataResult<DeleteAutoReorderResult>> dataResultCallback);

    /**
     * Same body and reply types as getAutoReorderSummaryUpdate, but posted to
     * /autoReorder/new/summary.
     */
    @POST("/autoReorder/new/summary")
    void getNewAutoReorderDetails(@Query("showGoogleWallet") boolean showGoogleWallet,
                                  @Body AutoReorderSummaryRequest autoReorderSummaryRequest,
                                  Callback<DataResult<AutoReorderDetails>> detailsCallback);

    /**
     * Creates the auto reorder from the same kind of request used for the summaries.
     */
    @POST("/autoReorder")
    void createNewAutoReorder(@Body AutoReorderSummaryRequest autoReorderSummaryRequest,
                              Callback<DataResult<CreateNewAutoReorderResult>> newAutoReorderCallback);

    /**
     * As with deletePrescription, the id must not be null, and forceDelete is always sent.
     */
    @DELETE("/customer/patients/{PatientId}")
    void deletePatient(@Path("PatientId") String patientId, @Query("forceDelete") boolean forceDelete,
                       Callback<DataResult<DeletePatientResponse>> callback);

    @POST("/customer/referrals")
    void createReferral(@Body ReferralRequest referralRequest,
                        Callback<DataResult<CreateReferralResult>> createReferralResultCallback);

    /**
     * Unlike the other asynchronous calls, this one takes a CustomCallback as its last parameter.
     */
    @GET("/customer/rewards")
    void getRewardsSummary(CustomCallback<DataResult<GetRewardsSummaryResult>> customCallback);

    /**
     * Form-encoded POST: EmailAddress and Password become form fields, and a null field is left
     * out. The caller supplies the Content-Type header, and the reply is an untyped Object with no
     * DataResult wrapper.
     */
    @FormUrlEncoded
    @POST("/unidays/authentication")
    void authenticateWithUnidays(@Header("Content-Type") String contentType,
                                 @Field("EmailAddress") String email,
                                 @Field("Password") String password,
                                 Callback<Object> callback);

    /**
     * Blocking call that returns its result type directly, without DataResult; the caller supplies
     * the Cookie header value.
     */
    @GET("/unidays/coupon")
    UnidaysCouponResult getUnidaysCouponCodeAsString(@Header("Content-Type") String contentType,
                                                     @Header("Cookie") String authCookie);

    // The calls below are made only through RestSingleton.

    @DELETE("/customer/patients/{PatientId}/subscriptions")
    void deletePatientAndSubscriptions(@Path("PatientId") String patientId,
                                       Callback<DataResult<DeletePatientResponse>> callback);

    /**
     * Cancels through a POST on a per-order path rather than a DELETE; the reply type is shared
     * with deleteOrder.
     */
    @POST("/order/{OrderNumber}/cancel")
    void cancelOrder(@Path("OrderNumber") String orderNumber, @Body CancelOrderRequest request,
                     Callback<DataResult<DeleteOrderResponse>> callback);

    /**
     * Sends the same OrderSummaryRequest body as getOrderSummary and gets an OrderSummary back.
     */
    @POST("/order/couponCode")
    void updateCouponCode(@Body OrderSummaryRequest request, Callback<DataResult<OrderSummary>> callback);

    /**
     * The wallet flag is always sent as a query value.
     */
    @GET("/subscription")
    void getSubscriptionList(@Query("showGoogleWallet") boolean showGoogleWallet,
                             Callback<DataResult<Subscriptions>> callback);

    @GET("/subscription/{SubscriptionId}")
    void getExistingSubscriptionDetails(@Path("SubscriptionId") String subscriptionId,
                                        Callback<DataResult<SubscriptionDetails>> callback);

    /**
     * postSubscriptionSummary and createNewSubscription send the same request type to different
     * paths and share a reply type.
     */
    @POST("/subscription/summary")
    void postSubscriptionSummary(@Body SubscriptionSummaryRequest request,
                                 Callback<DataResult<SubscriptionDetails>> callback);

    @POST("/subscription")
    void createNewSubscription(@Body SubscriptionSummaryRequest request,
                               Callback<DataResult<SubscriptionDetails>> callback);

    /**
     * PUT on the subscription's own path, with the changed request as the body.
     */
    @PUT("/subscription/{SubscriptionId}")
    void updateSubscriptionDetails(@Path("SubscriptionId") String subscriptionId,
                                   @Body SubscriptionSummaryRequest request,
                                   Callback<DataResult<SubscriptionDetails>> callback);

    /**
     * days is an int, so it is always sent; for example, 30 gives POST
     * /subscription/{id}/snooze?days=30.
     */
    @POST("/subscription/{SubscriptionId}/snooze")
    void snoozeSubscription(@Path("SubscriptionId") String subscriptionId, @Query("days") int days,
                            Callback<DataResult<DeleteSubscriptionResult>> callback);

    /**
     * The reason goes in the query and is dropped when null; the request has no body.
     */
    @DELETE("/subscription/{SubscriptionId}")
    void deleteSubscription(@Path("SubscriptionId") String subscriptionId, @Query("reason") String reason,
                            Callback<DataResult<DeleteSubscriptionResult>> callback);

    /**
     * Phone and email go as query parameters on a POST. Either can be null and is then omitted, so
     * one value can be looked up alone.
     */
    @POST("/account/lookup")
    void accountLookup(@Query("phoneNumber") String phoneNumber, @Query("emailAddress") String emailAddress,
                       Callback<DataResult<AccountLookupResult>> callback);

    @POST("/account/signInLink")
    void sendSignInLink(@Body MagicLinkSendRequest request, Callback<DataResult<MagicLinkSendResponse>> callback);

    /**
     * PUT /account with UpdateAccountRequest; the reply's success flag is its only field.
     */
    @PUT("/account")
    void updateAccount(@Body UpdateAccountRequest request, Callback<DataResult<UpdateAccountResult>> callback);

    /**
     * page selects the screen's slots. callingClass on the reply is transient, so it is never
     * filled from this JSON.
     */
    @GET("/application/viewConfigurations")
    void getViewConfiguration(@Query("page") String page, Callback<DataResult<ViewConfigurationsResponse>> callback);

    /**
     * The step goes in the query, and the request goes as the body.
     */
    @POST("/exam/eligibility")
    void performEligibilityCheck(@Query("step") String step, @Body EligibilityCheckRequest request,
                                 Callback<DataResult<EligibilityCheckResponse>> callback);

    /**
     * ageInYears is an int and always sent.
     */
    @GET("/exam/questions")
    void getExpressExamQuestions(@Query("ageInYears") int ageInYears,
                                 Callback<DataResult<ExpressExamGetQuestions>> callback);

    @POST("/insurance/search")
    void searchInsuranceBenefits(@Body InsuranceSearchRequest request,
                                 Callback<DataResult<InsuranceSearchResponse>> callback);

    /**
     * Four query values; a null value is omitted from the URL.
     */
    @GET("/insurance/benefits")
    void getInsuranceBenefits(@Query("memberSearchToken") String memberSearchToken,
                              @Query("insuranceType") String insuranceType,
                              @Query("dateOfBirth") String dateOfBirth,
                              @Query("patientId") String patientId,
                              Callback<DataResult<InsuranceBenefitsResponse>> callback);

    /**
     * POST adds and DELETE on the same cart path removes. Both replies use Object as the payload
     * type, so no model class is bound.
     */
    @POST("/cart/{CartId}/insurance")
    void applyInsuranceByCoverageToken(@Path("CartId") String cartId, @Body ApplyInsuranceRequest request,
                                       Callback<DataResult<Object>> callback);

    @DELETE("/cart/{CartId}/insurance")
    void removeInsuranceByCoverageToken(@Path("CartId") String cartId, Callback<DataResult<Object>> callback);

    /**
     * sendAdminError and sendAdminWarn post to sibling /admin paths with different body types.
     */
    @POST("/admin/error")
    void sendAdminError(@Body AdminError error, Callback<DataResult<Object>> callback);

    @POST("/admin/warn")
    void sendAdminWarn(@Body AdminMessage warn, Callback<DataResult<Object>> callback);

    @PUT("/customer/pushPreferences")
    void savePushPreferences(@Body PushPreferencesData preferences, Callback<DataResult<Object>> callback);

    /**
     * isEnabled is always sent, as true or false.
     */
    @PUT("/customer/rxCapturePreference")
    void updateRxCapturePreference(@Query("isEnabled") boolean isEnabled, Callback<DataResult<Object>> callback);
}
