/*
 * Serves canned responses for the ContactsService REST interface by reading JSON files bundled as
 * app assets and turning them into the same DataResult types that callers expect from the network.
 * Each method that has a body loads one asset by name through AndroidUtils.getStringFromAsset and
 * parses it with a Gson from getGson, so the registered type adapters apply. The callback-style
 * methods then call the callback's success method before returning, on the caller's thread, and
 * the synchronous variants return the parsed object directly. None of these method bodies reads
 * its query, path, header or body arguments, so a given method yields the same fixture every time
 * whatever the request contains. No state is kept between calls, and each parse builds its own
 * Gson.
 */
package com.welmedex.ecomapp.model.rest;

import com.welmedex.ecomapp.events.CreateReferralResult;
import com.welmedex.ecomapp.model.Account;
import com.welmedex.ecomapp.model.Address;
import com.welmedex.ecomapp.model.AutoReorderDetails;
import com.welmedex.ecomapp.model.AutoReorderSummaryRequest;
import com.welmedex.ecomapp.model.AutoReorders;
import com.welmedex.ecomapp.model.Brand;
import com.welmedex.ecomapp.model.BrandAttributeValues;
import com.welmedex.ecomapp.model.BrandResult;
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
import com.welmedex.ecomapp.model.Doctor;
import com.welmedex.ecomapp.model.EmailPreferences;
import com.welmedex.ecomapp.model.GetRewardsSummaryResult;
import com.welmedex.ecomapp.model.ImageUploadResponse;
import com.welmedex.ecomapp.model.Insurance;
import com.welmedex.ecomapp.model.Lens;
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
import com.welmedex.ecomapp.model.UnidaysCouponResult;
import com.welmedex.ecomapp.model.UpdateSessionResult;
import com.welmedex.ecomapp.utils.AndroidUtils;
import com.welmedex.ecomapp.model.AdminError;
import com.welmedex.ecomapp.model.AdminMessage;
import com.welmedex.ecomapp.model.ApplyInsuranceRequest;
import com.welmedex.ecomapp.model.CancelOrderRequest;
import com.welmedex.ecomapp.model.DeleteSubscriptionResult;
import com.welmedex.ecomapp.model.EligibilityCheckRequest;
import com.welmedex.ecomapp.model.EligibilityCheckResponse;
import com.welmedex.ecomapp.model.ExpressExamGetQuestions;
import com.welmedex.ecomapp.model.InsuranceBenefitsResponse;
import com.welmedex.ecomapp.model.InsuranceSearchRequest;
import com.welmedex.ecomapp.model.InsuranceSearchResponse;
import com.welmedex.ecomapp.model.MagicLinkSendRequest;
import com.welmedex.ecomapp.model.MagicLinkSendResponse;
import com.welmedex.ecomapp.model.SubscriptionDetails;
import com.welmedex.ecomapp.model.SubscriptionSummaryRequest;
import com.welmedex.ecomapp.model.Subscriptions;
import com.welmedex.ecomapp.model.UpdateAccountRequest;
import com.welmedex.ecomapp.model.UpdateAccountResult;
import com.welmedex.ecomapp.model.ViewConfigurationsResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.Header;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedByteArray;

public class MockContactsService implements ContactsService {

    @Override
    public void getBrands(@Query("checksum") String checksum, Callback<DataResult<ArrayList<Brand>>> brandsResultCallback) {
        // Asset names follow the endpoint path and HTTP verb, here brands_GET.json for the brand
        // list; checksum is not consulted, so the full fixture is returned on every call.
        String json = AndroidUtils.getStringFromAsset("brands_GET.json");
        // The anonymous TypeToken subclass keeps the full generic type
        // DataResult<ArrayList<Brand>> at runtime; passing a plain Class to fromJson would lose
        // the element type, and Gson would fill the list with generic maps instead of Brand
        // objects.
        DataResult<ArrayList<Brand>> data = getGson().fromJson(json,new TypeToken<DataResult<ArrayList<Brand>>>(){}.getType());
        // The Retrofit Response argument is null because no HTTP exchange took place, so a success
        // handler that reads status or headers from it would fail with a NullPointerException
        // under this service.
        brandsResultCallback.success(data,null);
    }

    @Override
    public DataResult<ArrayList<Brand>> getBrandsSynchronous(@Query("checksum") String checksum) {
        // Same asset and parsing as getBrands, but the result is returned to the caller instead of
        // being passed to a callback.
        String json = AndroidUtils.getStringFromAsset("brands_GET.json");
        DataResult<ArrayList<Brand>> data = getGson().fromJson(json,new TypeToken<DataResult<ArrayList<Brand>>>(){}.getType());
        return data;
    }

    @Override
    public void getLens(@Query("upc") String upc, Callback<DataResult<Lens>> dataResultCallback) {
        // The upc argument is ignored, so every product code resolves to the single lens stored in
        // brands_lens_GET.json.
        String json = AndroidUtils.getStringFromAsset("brands_lens_GET.json");
        DataResult<Lens> data = getGson().fromJson(json, new TypeToken<DataResult<Lens>>(){}.getType());
        dataResultCallback.success(data, null);
    }

    @Override
    public void getNonLensItems(@Query("checksum") String checksum, Callback<DataResult<ArrayList<NonLensItem>>> nonLensItemsResultCallback) {

    }

    /**
     * Builds a new Gson on every call, so each fixture parse pays for creating a builder and
     * registering every adapter; callers must use this instead of a plain new Gson(), or the types
     * handled by those adapters would parse with default field mapping.
     */
    public Gson getGson (){
        GsonBuilder mBuilder = new GsonBuilder();
        // JsonTypeAdapterRegistry supplies the custom serializers and deserializers for the model
        // types; they must be registered on the builder before create(), because a built Gson
        // cannot take new adapters.
        JsonTypeAdapterRegistry registry = new JsonTypeAdapterRegistry();
        registry.registerAllTypeAdaptersToGsonBuilder(mBuilder);
        Gson gson = mBuilder.create();
        return gson;
    }

    @Override
    public void getCustomer(Callback<DataResult<Customer>> callback) {
        // Customer fixture for the signed-in account; getCustomer is the only customer read here
        // that returns data, through the callback.
        String json = AndroidUtils.getStringFromAsset("customer_GET.json");
        DataResult<Customer> data = getGson().fromJson(json, new TypeToken<DataResult<Customer>>(){}.getType());
        callback.success(data, null);
    }

    @Override
    public DataResult<Customer> getCustomerSynchronous() {
        return null;
    }

    @Override
    public void getContent(@Query("key") String key, Callback<DataResult<ContentReply>> dataResultCallback) {

    }

    @Override
    public void getContentList(@Body String[] keys, Callback<DataResult<CmsContent>> callback) {
        // The requested keys are not used to filter the result: the whole CmsContent fixture comes
        // back whether one key or many are asked for.
        String json = AndroidUtils.getStringFromAsset("application_content_POST.json");
        DataResult<CmsContent> data = getGson().fromJson(json, new TypeToken<DataResult<CmsContent>>(){}.getType());
        callback.success(data, null);
    }

    @Override
    public void getPrescriptionPromotions(@Query("leftBrandId") String leftBrandId,
                                          @Query("rightBrandId") String rightBrandId,
                                          Callback<DataResult<ArrayList<Promotion>>> promotionsResultCallback) {
        // Both brand ids are ignored, so the same promotion list is returned for any pair of left
        // and right brands, including identical or null ids.
        String json = AndroidUtils.getStringFromAsset("brands_promotions_prescription_GET.json");
        DataResult<ArrayList<Promotion>> data = getGson().fromJson(json, new TypeToken<DataResult<ArrayList<Promotion>>>(){}.getType());
        promotionsResultCallback.success(data, null);
    }

    @Override
    public void getBrandParameters(@Query("brand") String brandId,
                                   Callback<DataResult<ArrayList<BrandAttributeValues>>> parametersResultCallback) {
        // The brand id is ignored; the fixture's parameter list is returned for every brand.
        String json = AndroidUtils.getStringFromAsset("brands_parameters_GET.json");
        DataResult<ArrayList<BrandAttributeValues>> data = getGson().fromJson(json,
            new TypeToken<DataResult<ArrayList<BrandAttributeValues>>>(){}.getType());
        parametersResultCallback.success(data, null);
    }

    @Override
    public void validateBrandParameters(@Body Lens lens, Callback<DataResult<BrandResult>> brandValidationResponseCallback) {
        // The submitted lens is not examined, so the validation outcome is fixed by
        // brands_parameters_validate_POST.json rather than by the parameters sent.
        String json = AndroidUtils.getStringFromAsset("brands_parameters_validate_POST.json");
        DataResult<BrandResult> data = getGson().fromJson(json,
                new TypeToken<DataResult<BrandResult>>(){}.getType());
        brandValidationResponseCallback.success(data, null);
    }

    @Override
    public void getOrderHistory(Callback<DataResult<ArrayList<Order>>> callback) {
        // Order history comes from order_GET.json as a list of Order objects, matching the type
        // argument given to the TypeToken.
        String json = AndroidUtils.getStringFromAsset("order_GET.json");
        DataResult<ArrayList<Order>> data = getGson().fromJson(json, new TypeToken<DataResult<ArrayList<Order>>>(){}.getType());
        callback.success(data,null);
    }

    @Override
    public void getOrderDetails(@Query("order") String orderNumber, Callback<DataResult<OrderDetails>> orderDetailsCallback) {
        // The order number is ignored, so every order opened from the history list shows the
        // details stored in order_details_GET.json.
        String json = AndroidUtils.getStringFromAsset("order_details_GET.json");
        DataResult<OrderDetails> data = getGson().fromJson(json,new TypeToken<DataResult<OrderDetails>>(){}.getType());
        orderDetailsCallback.success(data,null);
    }

    @Override
    public DataResult<OrderDetails> getOrderDetailsSynchronous(@Query("order") String orderNumber) {
        return null;
    }

    @Override
    public void updateShippingAddressOnOrder(@Query("orderNumber") String orderNumber,
                                             @Query("allowInternational") boolean allowInternational,
                                             @Query("allowCorrectedAddresses") boolean allowCorrectedAddresses,
                                             @Body ShippingAddress ShippingAddress,
                                             Callback<DataResult<ShippingAddress>> dataResultCallback) {

    }

    @Override
    public void getDoctors(@Query("phoneNumber") String phoneNumber, @Query("city") String city,
                           @Query("state") String state, @Query("zip") String zip,
                           @Query("textLocation") String textLocation, @Query("name") String name,
                           @Query("latitude") String latitude, @Query("longitude") String longitude,
                           @Query("radiusInMiles") String radiusInMiles, @Query("startIndex") int startIndex,
                           @Query("recordCount") int recordCount,
                           Callback<DataResult<ArrayList<Doctor>>> doctorsResultCallback) {
        // None of the search arguments are read, including startIndex and recordCount, so paging
        // through results returns the same doctor records each time.
        String json = AndroidUtils.getStringFromAsset("doctor_GET.json");
        DataResult<ArrayList<Doctor>> dataResult = getGson().fromJson(json,
                new TypeToken<DataResult<ArrayList<Doctor>>>(){}.getType());
        doctorsResultCallback.success(dataResult, null);
    }

    @Override
    public void getPayments(@Query("showGoogleWallet") boolean showGoogleWallet,
                            Callback<DataResult<ArrayList<Payment>>> callback) {
        // showGoogleWallet is ignored; the stored payment list is returned whether or not wallet
        // entries are requested.
        String json = AndroidUtils.getStringFromAsset("customer_payments_GET.json");
        DataResult<ArrayList<Payment>> data = getGson().fromJson(json,
                new TypeToken<DataResult<ArrayList<Payment>>>(){}.getType());
        callback.success(data,null);
    }

    @Override
    public DataResult<ArrayList<Payment>> getPaymentsSynchronous(@Query("showGoogleWallet") boolean showGoogleWallet) {
        return null;
    }

    @Override
    public void getOrderSummary(@Query("showGoogleWallet") boolean showGoogleWallet,
                                @Body OrderSummaryRequest ordersSummaryRequest,
                                Callback<DataResult<OrderSummary>> dataResultCallback) {
        // The OrderSummaryRequest body is not used, so changes to the cart or options do not
        // change the totals in the returned summary.
        String json = AndroidUtils.getStringFromAsset("order_summary_POST.json");
        DataResult<OrderSummary> dataResult = getGson().fromJson(json,
                new TypeToken<DataResult<OrderSummary>>(){}.getType());
        dataResultCallback.success(dataResult, null);

    }

    @Override
    public DataResult<OrderSummary> getOrderSummarySynchronous(@Query("showGoogleWallet") boolean showGoogleWallet,
                                                               @Body OrderSummaryRequest ordersSummaryRequest) {
        return null;
    }

    @Override
    public void savePrescription(@Body NewPrescription newOrderPatient,
                                       Callback<DataResult<SavePrescriptionReply>> savePrescriptionReplyCallback) {
        // The new prescription is not saved anywhere; the reply is read from
        // customer_prescriptions_POST.json, so a later read of prescriptions will not include it.
        String json = AndroidUtils.getStringFromAsset("customer_prescriptions_POST.json");
        DataResult<SavePrescriptionReply> data = getGson().fromJson(json,
                new TypeToken<DataResult<SavePrescriptionReply>>(){}.getType());
        savePrescriptionReplyCallback.success(data, null);
    }

    @Override
    public void deletePrescription(@Path("prescriptionId") String prescriptionId,
                                   @Query("forceDelete") boolean forceDelete,
                                   Callback<DataResult<DeletePrescriptionReply>> deletePrescriptionReplyCallback) {

    }

    @Override
    public void addShippingAddress(@Body ShippingAddress shippingAddress,
                                   Callback<DataResult<ShippingAddress>> dataResultCallback) {
        // Adding uses the POST fixture and editing below uses the PUT fixture, so the two calls
        // can return different addresses even for the same input.
        String json = AndroidUtils.getStringFromAsset("order_shippingAddresses_POST.json");
        DataResult<ShippingAddress> data = getGson().fromJson(json,
                new TypeToken<DataResult<ShippingAddress>>(){}.getType());
        dataResultCallback.success(data, null);
    }

    @Override
    public void editShippingAddress(@Body ShippingAddress shippingAddress,
                                    Callback<DataResult<ShippingAddress>> dataResultCallback) {
        // The edited address is not read; the returned ShippingAddress is whatever
        // order_shippingAddresses_PUT.json holds.
        String json = AndroidUtils.getStringFromAsset("order_shippingAddresses_PUT.json");
        DataResult<ShippingAddress> data = getGson().fromJson(json,
                new TypeToken<DataResult<ShippingAddress>>(){}.getType());
        dataResultCallback.success(data, null);
    }

    @Override
    public void deleteShippingAddress(@Body Address address,
                                      Callback<DataResult<DeleteShippingAddressResponse>> dataResultCallback) {
        // The address passed in is not removed from any stored list, since the fixtures are
        // read-only assets; the response only reflects the DELETE fixture.
        String json = AndroidUtils.getStringFromAsset("order_shippingAddresses_DELETE.json");
        DataResult<DeleteShippingAddressResponse> data = getGson().fromJson(json,
                new TypeToken<DataResult<DeleteShippingAddressResponse>>(){}.getType());
        dataResultCallback.success(data, null);
    }

    @Override
    public void deletePayment(@Body Payment payment, Callback<DataResult<DeletePaymentResponse>> dataResultCallback) {
        // The payment passed in is ignored; customer_payments_DELETE.json decides the deletion
        // response.
        String json = AndroidUtils.getStringFromAsset("customer_payments_DELETE.json");
        DataResult<DeletePaymentResponse> data = getGson().fromJson(json,
                new TypeToken<DataResult<DeletePaymentResponse>>(){}.getType());
        dataResultCallback.success(data, null);
    }

    @Override
    public void addPayment(@Body NewPayment newPayment, Callback<DataResult<Payment>> dataResultCallback) {
        // The new payment details are not read or kept, and the returned Payment comes from
        // customer_payments_POST.json.
        String json = AndroidUtils.getStringFromAsset("customer_payments_POST.json");
        DataResult<Payment> data = getGson().fromJson(json,
                new TypeToken<DataResult<Payment>>(){}.getType());
        dataResultCallback.success(data, null);
    }

    @Override
    public void editPayment(@Body Payment payment, Callback<DataResult<Payment>> dataResultCallback) {
        String json = AndroidUtils.getStringFromAsset("order_shippingAddresses_PUT.json");
        DataResult<Payment> data = getGson().fromJson(json,
                new TypeToken<DataResult<Payment>>(){}.getType());
        dataResultCallback.success(data, null);
    }

    @Override
    public void placeOrder(@Body NewOrderRequest newOrderRequest, Callback<DataResult<Order>> dataResultCallback) {
        // The order request is not examined; order_POST.json supplies the placed Order for every
        // checkout.
        String json = AndroidUtils.getStringFromAsset("order_POST.json");
        DataResult<Order> data = getGson().fromJson(json,new TypeToken<DataResult<Order>>(){}.getType());
        dataResultCallback.success(data,null);
    }

    @Override
    public DataResult<Order> placeOrderSynchronous(@Body NewOrderRequest newOrderRequest) {
        return null;
    }

    @Override
    public void redeemRebate(@Body RebateRedemptionRequest request,
                             Callback<DataResult<RebateRedemptionResponse>> callback) {

    }

    @Override
    public void createAccount(@Body Account account, Callback<DataResult<CreateAccountResult>> dataResultCallback) {
        // Account creation returns the result stored in account_POST.json whatever account details
        // are supplied.
        String json = AndroidUtils.getStringFromAsset("account_POST.json");
        DataResult<CreateAccountResult> data = getGson().fromJson(json,new TypeToken<DataResult<CreateAccountResult>>(){}.getType());
        dataResultCallback.success(data,null);
    }

    @Override
    public void signIn(@Body Account account, Callback<DataResult<SignInResult>> dataResultCallback) {
        // Sign-in does not check the account's credentials; account_session_POST.json decides the
        // result for any input.
        String json = AndroidUtils.getStringFromAsset("account_session_POST.json");
        DataResult<SignInResult> data = getGson().fromJson(json,new TypeToken<DataResult<SignInResult>>(){}.getType());
        dataResultCallback.success(data,null);
    }

    @Override
    public void updateSession(@Body SessionInfo sessionInfo, Callback<DataResult<UpdateSessionResult>> callback) {

    }

    @Override
    public void createCustomer(@Body NewCustomer customer, Callback<DataResult<Customer>> dataResultCallback) {
        // The new customer data is not read; the returned Customer is parsed from
        // customer_POST.json.
        String json = AndroidUtils.getStringFromAsset("customer_POST.json");
        DataResult<Customer> data = getGson().fromJson(json,new TypeToken<DataResult<Customer>>(){}.getType());
        dataResultCallback.success(data,null);
    }

    @Override
    public DataResult<Insurance> getInsuranceEligibility() {
        // Synchronous eligibility read: parses customer_insuranceEligibility_GET.json and returns
        // it instead of using a callback.
        String json = AndroidUtils.getStringFromAsset("customer_insuranceEligibility_GET.json");
        DataResult<Insurance> data = getGson().fromJson(json,new TypeToken<DataResult<Insurance>>(){}.getType());
        return data;
    }

    @Override
    public void uploadPrescriptionImage(@Query("orderNumber") String orderNumber,
                                        @Query("prescriptionId") String prescriptionId,
                                        @Body TypedByteArray image,
                                        Callback<DataResult<ImageUploadResponse>> uploadImageResultCallback) {
        // The image bytes, order number and prescription id are all ignored, so no upload takes
        // place and the response is the stored upload fixture.
        String json = AndroidUtils.getStringFromAsset("customer_prescriptions_images_new_POST.json");
        DataResult<ImageUploadResponse> data = getGson().fromJson(json,
                new TypeToken<DataResult<ImageUploadResponse>>(){}.getType());
        uploadImageResultCallback.success(data,null);
    }

    @Override
    public void deleteOrder(@Body DeleteOrderRequest order, Callback<DataResult<DeleteOrderResponse>> deleteOrderResultCallback) {
        // The DeleteOrderRequest is not read; order_DELETE.json supplies the response for any
        // order.
        String json = AndroidUtils.getStringFromAsset("order_DELETE.json");
        DataResult<DeleteOrderResponse> data = getGson().fromJson(json,
                new TypeToken<DataResult<DeleteOrderResponse>>(){}.getType());
        deleteOrderResultCallback.success(data,null);
    }

    @Override
    public void getEmailPreferences(Callback<DataResult<EmailPreferences>> dataResultCallback) {

    }

    @Override
    public void saveEmailPreferences(@Body EmailPreferences emailPreferences,
                                     Callback<DataResult<SaveEmailPreferencesResult>> saveEmailPreferencesResultCallback) {

    }

    @Override
    public void signOut(@Body SessionInfo sessionInfo, Callback<DataResult<SignOutResult>> signOutResultCallback) {

    }

    @Override
    public void getNotificationPreferences(@Query("DeviceToken") String deviceToken,
                                           @Query("UrbanAirshipIdentifier") String urbanAirshipId,
                                           @Query("PushType") String pushType,
                                           Callback<DataResult<NotificationSettings>> notificationSettingsResultCallback) {

    }

    @Override
    public void saveNotificationPreferences(@Body NotificationSettings notificationSettings,
                                            Callback<DataResult<SaveNotificationSettingsResult>> saveNotificationSettingsResultCallback) {

    }

    @Override
    public void createPasswordResetRequest(@Body PasswordResetRequest resetRequest,
                                           Callback<DataResult<PasswordResetRequestResult>> requestResultCallback) {
        // The reset request is not examined, so any email address gets the result stored in
        // create_password_reset_request_POST.json.
        String json = AndroidUtils.getStringFromAsset("create_password_reset_request_POST.json");
        DataResult<PasswordResetRequestResult> data = getGson().fromJson(json,
                new TypeToken<DataResult<PasswordResetRequestResult>>(){}.getType());
        requestResultCallback.success(data,null);
    }

    @Override
    public void resetPassword(@Body PasswordReset passwordReset,
                              Callback<DataResult<PasswordResetResult>> passwordResetResultCallback) {
        String json = AndroidUtils.getStringFromAsset("create_password_reset_request_POST.json");
        DataResult<PasswordResetResult> data = getGson().fromJson(json,
                new TypeToken<DataResult<PasswordResetResult>>(){}.getType());
        passwordResetResultCallback.success(data,null);
    }

    @Override
    public void changeEmailAddress(@Body ChangeEmailAddressRequest changeEmailAddressRequest,
                                   Callback<DataResult<ChangeEmailAddressResult>> changeEmailAddressResultCallback) {

    }

    @Override
    public void getAutoReorderList(Callback<DataResult<AutoReorders>> callback) {
        // Auto-reorder list fixture, parsed as a single AutoReorders object rather than a list
        // type.
        String json = AndroidUtils.getStringFromAsset("auto_reorder_GET.json");
        DataResult<AutoReorders> data = getGson().fromJson(json,
                new TypeToken<DataResult<AutoReorders>>(){}.getType());
        callback.success(data,null);
    }

    @Override
    public void getAutoReorderDetails(@Path("AutoReorderId") String autoReorderId,
                                      @Query("showGoogleWallet") boolean showGoogleWallet,
                                      Callback<DataResult<AutoReorderDetails>> autoReorderDetailsCallback) {
        // The reorder id and showGoogleWallet flag are ignored, so every reorder opened shows the
        // same details.
        String json = AndroidUtils.getStringFromAsset("auto_reorder_details_GET.json");
        DataResult<AutoReorderDetails> data = getGson().fromJson(json,
                new TypeToken<DataResult<AutoReorderDetails>>(){}.getType());
        autoReorderDetailsCallback.success(data,null);
    }

    @Override
    public void updateAutoReorderDetails(@Path("AutoReorderId") String autoReorderId,
                                         @Body AutoReorderSummaryRequest autoReorderDetails,
                                         Callback<DataResult<AutoReorderDetails>> autoReorderDetailsCallback) {
        // Reads the same details fixture as getAutoReorderDetails, so the update body has no
        // effect on what comes back.
        String json = AndroidUtils.getStringFromAsset("auto_reorder_details_GET.json");
        DataResult<AutoReorderDetails> data = getGson().fromJson(json,
                new TypeToken<DataResult<AutoReorderDetails>>(){}.getType());
        autoReorderDetailsCallback.success(data,null);
    }

    @Override
    public void getAutoReorderSummaryUpdate(@Query("showGoogleWallet") boolean showGoogleWallet,
                                            @Body AutoReorderSummaryRequest autoReorderDetails,
                                            Callback<DataResult<AutoReorderDetails>> autoReorderDetailsCallback) {

    }

    @Override
    public void deleteAutoReorder(@Path("AutoReorderId") String autoReorderId,
                                  Callback<DataResult<DeleteAutoReorderResult>> dataResultCallback) {
        // The reorder id is ignored; the deletion result is whatever auto_reorder_DELETE.json
        // holds.
        String json = AndroidUtils.getStringFromAsset("auto_reorder_DELETE.json");
        DataResult<DeleteAutoReorderResult> data = getGson().fromJson(json,
                new TypeToken<DataResult<DeleteAutoReorderResult>>(){}.getType());
        dataResultCallback.success(data,null);
    }

    @Override
    public void getNewAutoReorderDetails(@Query("showGoogleWallet") boolean showGoogleWallet,
                                         @Body AutoReorderSummaryRequest autoReorderSummaryRequest,
                                         Callback<DataResult<AutoReorderDetails>> detailsCallback) {

    }

    @Override
    public void createNewAutoReorder(@Body AutoReorderSummaryRequest autoReorderSummaryRequest,
                                     Callback<DataResult<CreateNewAutoReorderResult>> newAutoReorderCallback) {

    }

    @Override
    public void deletePatient(@Path("PatientId") String patientId, @Query("forceDelete") boolean forceDelete,
                              Callback<DataResult<DeletePatientResponse>> callback) {

    }

    @Override
    public void createReferral(@Body ReferralRequest referralRequest,
                               Callback<DataResult<CreateReferralResult>> createReferralResultCallback) {

    }

    @Override
    public void getRewardsSummary(CustomCallback<DataResult<GetRewardsSummaryResult>> customCallback) {

    }

    @Override
    public void authenticateWithUnidays(@Header("Content-Type") String contentType,
                                        @Field("EmailAddress") String email,
                                        @Field("Password") String password,
                                        Callback<Object> callback) {

    }

    @Override
    public UnidaysCouponResult getUnidaysCouponCodeAsString(@Header("Content-Type") String contentType,
                                                            @Header("Cookie") String authCookie) {
        return null;
    }

    @Override
    public void updateRxCapturePreference(boolean isEnabled, Callback<DataResult<Object>> callback) {

    }

    @Override
    public void deletePatientAndSubscriptions(String patientId, Callback<DataResult<DeletePatientResponse>> callback) {

    }

    @Override
    public void cancelOrder(String orderNumber, CancelOrderRequest request, Callback<DataResult<DeleteOrderResponse>> callback) {

    }

    @Override
    public void updateCouponCode(OrderSummaryRequest request, Callback<DataResult<OrderSummary>> callback) {

    }

    @Override
    public void getSubscriptionList(boolean showGoogleWallet, Callback<DataResult<Subscriptions>> callback) {

    }

    @Override
    public void getExistingSubscriptionDetails(String subscriptionId, Callback<DataResult<SubscriptionDetails>> callback) {

    }

    @Override
    public void postSubscriptionSummary(SubscriptionSummaryRequest request, Callback<DataResult<SubscriptionDetails>> callback) {

    }

    @Override
    public void createNewSubscription(SubscriptionSummaryRequest request, Callback<DataResult<SubscriptionDetails>> callback) {

    }

    @Override
    public void updateSubscriptionDetails(String subscriptionId, SubscriptionSummaryRequest request, Callback<DataResult<SubscriptionDetails>> callback) {

    }

    @Override
    public void snoozeSubscription(String subscriptionId, int days, Callback<DataResult<DeleteSubscriptionResult>> callback) {

    }

    @Override
    public void deleteSubscription(String subscriptionId, String reason, Callback<DataResult<DeleteSubscriptionResult>> callback) {

    }

    @Override
    public void accountLookup(String phoneNumber, String emailAddress, Callback<DataResult<AccountLookupResult>> callback) {

    }

    @Override
    public void sendSignInLink(MagicLinkSendRequest request, Callback<DataResult<MagicLinkSendResponse>> callback) {

    }

    @Override
    public void updateAccount(UpdateAccountRequest request, Callback<DataResult<UpdateAccountResult>> callback) {

    }

    @Override
    public void getViewConfiguration(String page, Callback<DataResult<ViewConfigurationsResponse>> callback) {

    }

    @Override
    public void performEligibilityCheck(String step, EligibilityCheckRequest request, Callback<DataResult<EligibilityCheckResponse>> callback) {

    }

    @Override
    public void getExpressExamQuestions(int ageInYears, Callback<DataResult<ExpressExamGetQuestions>> callback) {

    }

    @Override
    public void searchInsuranceBenefits(InsuranceSearchRequest request, Callback<DataResult<InsuranceSearchResponse>> callback) {

    }

    @Override
    public void getInsuranceBenefits(String memberSearchToken, String insuranceType, String dateOfBirth, String patientId, Callback<DataResult<InsuranceBenefitsResponse>> callback) {

    }

    @Override
    public void applyInsuranceByCoverageToken(String cartId, ApplyInsuranceRequest request, Callback<DataResult<Object>> callback) {

    }

    @Override
    public void removeInsuranceByCoverageToken(String cartId, Callback<DataResult<Object>> callback) {

    }

    @Override
    public void sendAdminError(AdminError error, Callback<DataResult<Object>> callback) {

    }

    @Override
    public void sendAdminWarn(AdminMessage warn, Callback<DataResult<Object>> callback) {

    }

    @Override
    public void savePushPreferences(PushPreferencesData preferences, Callback<DataResult<Object>> callback) {

    }

}
