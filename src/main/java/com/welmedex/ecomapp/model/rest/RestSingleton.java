/*
 * Wraps the shop server's REST API behind one shared instance. Each public method either calls
 * ContactsService through a lazily built Retrofit adapter or hands the work to RestClient, and
 * answers arrive as objects posted on App.bus, so screens get results by subscribing rather than
 * by return value. Most calls go through ResultCallback, which splits a DataResult into its result
 * or an Error; subclasses reshape the result into events, stamp request ids, or update shared App
 * state (account, payments, subscriptions, caches) before posting. The adapter adds App.account's
 * session token to each request when there is one, so a sign-in must store its session before
 * later calls count as signed in.
 */
package com.welmedex.ecomapp.model.rest;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.welmedex.ecomapp.activity.MyActivity;

import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.constants.ContentKey;
import com.welmedex.ecomapp.constants.EyePosition;
import com.welmedex.ecomapp.events.ActiveInsuranceBenefitsAvailable;
import com.welmedex.ecomapp.events.AlternateProductResultEvent;
import com.welmedex.ecomapp.events.AutoReorderCreatedEvent;
import com.welmedex.ecomapp.events.AutoReorderDetailsUpdatedEvent;
import com.welmedex.ecomapp.events.BrandParametersEvent;
import com.welmedex.ecomapp.events.CachedRxEvent;
import com.welmedex.ecomapp.events.ConversionTempRxSavedEvent;
import com.welmedex.ecomapp.events.CouponCodeUpdatedEvent;
import com.welmedex.ecomapp.events.CreateReferralEvent;
import com.welmedex.ecomapp.events.CreateReferralFailedEvent;
import com.welmedex.ecomapp.events.CreateReferralResult;
import com.welmedex.ecomapp.events.DeleteSubscripionEvent;
import com.welmedex.ecomapp.events.DoctorsAvailable;
import com.welmedex.ecomapp.events.GetAutoReorderDetailsFailedEvent;
import com.welmedex.ecomapp.events.GetOrderDetailsFailedEvent;
import com.welmedex.ecomapp.events.GetRewardsSummaryFailedEvent;
import com.welmedex.ecomapp.events.IPAddressLookupEvent;
import com.welmedex.ecomapp.events.InsuranceSearchWithDOBResponse;
import com.welmedex.ecomapp.events.NewAutoReorderDetailsEvent;
import com.welmedex.ecomapp.events.PassiveInsuranceBenefitsAvailable;
import com.welmedex.ecomapp.events.PaymentsAvailableEvent;
import com.welmedex.ecomapp.events.PrescriptionPromotionsAvailable;
import com.welmedex.ecomapp.events.RebateRedemptionEvent;
import com.welmedex.ecomapp.events.SubscriptionCreatedEvent;
import com.welmedex.ecomapp.events.SubscriptionDetailsFailedEvent;
import com.welmedex.ecomapp.events.SubscriptionSnoozedEvent;
import com.welmedex.ecomapp.events.SubscriptionUpdatedEvent;
import com.welmedex.ecomapp.events.UnidaysAuthErrorEvent;
import com.welmedex.ecomapp.events.UnidaysAuthEvent;
import com.welmedex.ecomapp.events.UnidaysCouponCodeEvent;
import com.welmedex.ecomapp.events.UpdateShippingAddressOnOrderDataEvent;
import com.welmedex.ecomapp.events.ValidateBrandResultEvent;
import com.welmedex.ecomapp.events.ViewConfigurationFailedEvent;
import com.welmedex.ecomapp.model.Account;
import com.welmedex.ecomapp.model.AdminError;
import com.welmedex.ecomapp.model.AdminMessage;
import com.welmedex.ecomapp.model.ApplyInsuranceRequest;
import com.welmedex.ecomapp.model.AutoReorderDetails;
import com.welmedex.ecomapp.model.AutoReorderSummaryRequest;
import com.welmedex.ecomapp.model.AutoReorders;
import com.welmedex.ecomapp.model.BrandAttributeValues;
import com.welmedex.ecomapp.model.BrandResult;
import com.welmedex.ecomapp.model.CancelOrderRequest;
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
import com.welmedex.ecomapp.model.ExpressExamGetQuestions;
import com.welmedex.ecomapp.model.GetRewardsSummaryResult;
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
import com.welmedex.ecomapp.model.NotificationSettings;
import com.welmedex.ecomapp.model.EmailPreferences;
import com.welmedex.ecomapp.model.SaveEmailPreferencesResult;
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
import com.welmedex.ecomapp.utils.ActionQueuetils;
import com.welmedex.ecomapp.utils.CartUtils;
import com.welmedex.ecomapp.utils.MMLogger;
import com.welmedex.ecomapp.utils.SharedPrefsHelper;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.OkClient;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Makes the calls to the shop's server and posts each result on App.bus as the type the screens
 * subscribe to; failures are posted as a model Error.
 */
public class RestSingleton {

    /**
     * Name of the private preferences file that holds the chosen server URL under PREF_API_URL.
     */
    private static final String PREFS = "RestSingleton";
    private static final String PREF_API_URL = "API_URL";

    /** The server the app talks to: its own setting, kept across restarts by saveApiUrl. */
    public static String API_URL = "http://localhost:8080";

    /** Prescription photos still being uploaded (UploadImageTask counts them). */
    public static int numberOfPhotosBeingUploaded = 0;

    /**
     * Created by the first getInstance and never replaced, so the adapter and service below are
     * shared by every caller of getInstance.
     */
    private static RestSingleton instance = null;
    /**
     * Built from restAdapter on first use by getService; saveApiUrl drops it together with the
     * adapter, since a service made from the old adapter would keep the old endpoint.
     */
    private ContactsService service = null;
    /**
     * Built on first use with API_URL as it is at that moment; changing API_URL alone does not
     * move an existing adapter, which is why saveApiUrl also clears this.
     */
    private RestAdapter restAdapter = null;

    private RestSingleton() {
        // The saved URL, if any, replaces the field's initial value; the initial value is used
        // only when nothing has been saved yet.
        API_URL = getPrefs().getString(PREF_API_URL, API_URL);
        // Registration happens once, because the constructor runs only from the first getInstance.
        App.bus.register(this);
    }

    /**
     * The first call also reads the stored URL through getPrefs, so App.context must already be
     * set by then.
     */
    public static RestSingleton getInstance() {
        if (instance == null) {
            instance = new RestSingleton();
        }
        return instance;
    }

    private static SharedPreferences getPrefs() {
        // MODE_PRIVATE keeps the file readable by this app only.
        return App.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Points the app at another server; the adapter is rebuilt on the next call.
     */
    public void saveApiUrl(String url) {
        API_URL = url;
        // commit writes synchronously before returning, so the new URL is on disk even if the app
        // stops right after.
        getPrefs().edit().putString(PREF_API_URL, url).commit();
        // Both must be cleared: the next getService then builds a fresh adapter on the new
        // endpoint and a fresh service from it.
        restAdapter = null;
        service = null;
    }

    /**
     * Package-private, so classes in this package can use it too; getAfterpayService also builds
     * its service from it.
     */
    RestAdapter getRestAdapter() {
        if (restAdapter == null) {
            restAdapter = new RestAdapter.Builder()
                    .setEndpoint(API_URL)
                    .setRequestInterceptor(new RequestInterceptor() {
                        @Override
                        public void intercept(RequestFacade request) {
                            // The signed-in session goes with every call.
                            if (App.account != null && App.account.sessionToken != null) {
                                // App.account is read on each request, not when the adapter is
                                // built, so a token stored by a later sign-in is sent without
                                // rebuilding anything; signed out (no account or no token) the
                                // header is simply left off.
                                request.addHeader("SessionToken", App.account.sessionToken);
                            }
                        }
                    })
                    // OkHttp 2 refuses a POST without a body: calls that send only query
                    // parameters (account lookup, snooze) go with an empty one.
                    .setClient(new OkClient() {
                        @Override
                        public Response execute(Request request) throws java.io.IOException {
                            // Example: a POST with only query parameters has a null body and is
                            // resent as a POST to the same URL with the same headers and a
                            // zero-byte JSON body; a GET, or a POST that already has a body,
                            // passes through unchanged.
                            boolean bodiless = request.getBody() == null && "POST".equals(request.getMethod());
                            return super.execute(bodiless ? new Request("POST", request.getUrl(), request.getHeaders(),
                                    new TypedByteArray("application/json", new byte[0])) : request);
                        }
                    })
                    .setLog(new RestLog())
                    .setLogLevel(RestAdapter.LogLevel.BASIC)
                    .build();
        }
        return restAdapter;
    }

    /**
     * Every server call here goes through this, so the first call after start or after saveApiUrl
     * also builds the adapter.
     */
    public ContactsService getService() {
        if (service == null) {
            service = getRestAdapter().create(ContactsService.class);
        }
        return service;
    }

    /**
     * Hands the result of a DataResult to onResult, or an error (a failed call, or a DataResult
     * whose error code is other than "0") to onError, which posts it.
     */
    abstract static class ResultCallback<T> implements Callback<DataResult<T>> {
        /**
         * Set on each success before onResult runs, so an onResult override can read the HTTP
         * headers (signIn takes the session token from it); a failure leaves it as it was.
         */
        Response response;

        @Override
        public void success(DataResult<T> dataResult, Response response) {
            this.response = response;
            if (dataResult == null) {
                // A null DataResult is not passed on; it becomes an Error with a local message and
                // a null code.
                onError(newError(null, "The server sent no answer."));
            } else if (dataResult.error != null && dataResult.error.code != null
                    && !dataResult.error.code.isEmpty() && !"0".equals(dataResult.error.code)) {
                // Reached only for a non-empty code other than "0"; a code of "0", "" or null, or
                // no error object at all, counts as success and goes to onResult below.
                onError(dataResult.error);
            } else {
                // Only the inner result reaches subclasses; the DataResult wrapper and its error
                // field are not passed on.
                onResult(dataResult.result);
            }
        }

        @Override
        public void failure(RetrofitError error) {
            // Every transport failure (no network, a timeout, an HTTP error status, a body that
            // can't be read) gets the same message; the RetrofitError and its status are not kept.
            onError(newError(null, "We're having trouble reaching our server. Please try again."));
        }

        /**
         * The one required step: what to post or store once the call has succeeded both at the
         * HTTP level and by error code.
         */
        abstract void onResult(T result);

        void onError(com.welmedex.ecomapp.model.Error error) {
            // Overrides that post a failure event instead do not call this, so for those calls no
            // Error reaches general subscribers.
            App.bus.post(error);
        }
    }

    /** Posts the result itself. */
    static class PostResult<T> extends ResultCallback<T> {
        @Override
        void onResult(T result) {
            // The posted type is the result's own class, so subscribers pick answers by type;
            // deleteOrder and cancelOrder, for example, both post a DeleteOrderResponse and reach
            // the same subscribers.
            App.bus.post(result);
        }
    }

    /**
     * Builds the Error for local failures; both callers in ResultCallback pass a null code, so
     * such errors carry only a description.
     */
    static com.welmedex.ecomapp.model.Error newError(String code, String description) {
        com.welmedex.ecomapp.model.Error error = new com.welmedex.ecomapp.model.Error();
        error.code = code;
        error.description = description;
        return error;
    }

    /*
     * Account and session
     */

    public void signIn(Account account) {
        // Fetches the customer after sign-in by default.
        signIn(account, true);
    }

    public void signIn(Account account, boolean getCustomerAfterSignIn) {
        // No link activity, so a failure posts the server's Error unchanged.
        signIn(account, getCustomerAfterSignIn, null);
    }

    /**
     * Signs in with a password, a session token or an auto sign-in token. The new session is kept
     * in App.account and the secure preferences; SignInResult is posted, and with
     * getCustomerAfterSignIn the customer is fetched and posted next. A token sign-in (from a link,
     * opened in linkActivity) that fails says the link can't sign in, and the link's actions
     * waiting for it go on signed out.
     */
    public void signIn(final Account account, final boolean getCustomerAfterSignIn, final MyActivity linkActivity) {
        getService().signIn(account, new ResultCallback<SignInResult>() {
            @Override
            void onResult(SignInResult result) {
                // The session is stored before SignInResult is posted and before getCustomer,
                // because the request interceptor reads App.account's token for those later calls;
                // with no SessionToken header the stored token is null and the app counts as
                // signed out.
                storeSession(account, sessionToken(response));
                App.bus.post(result);
                if (getCustomerAfterSignIn) {
                    // isFromSignIn is true; the customer answer is posted on its own, after
                    // SignInResult.
                    getCustomer(true);
                }
            }

            @Override
            void onError(com.welmedex.ecomapp.model.Error error) {
                if (linkActivity != null) {
                    // The description is replaced before super.onError posts it, so the posted
                    // Error carries the link message instead of the server's; the queued actions
                    // are told about the failure first, on the activity that opened the link.
                    error.description = "This link couldn't sign you in. Please sign in with your email address and password.";
                    ActionQueuetils.Companion.signInFailed(linkActivity);
                }
                super.onError(error);
            }
        });
    }

    /**
     * Checks the credentials before an account is deleted; the eligibility check follows.
     */
    public void signInForDelete(final Account account) {
        getService().signIn(account, new ResultCallback<SignInResult>() {
            @Override
            void onResult(SignInResult result) {
                // Unlike signIn, no SignInResult is posted: the new session is stored and the
                // eligibility check is started on RestClient. Bad credentials post the Error
                // through the default onError.
                storeSession(account, sessionToken(response));
                RestClient.getInstance().getDeleteAccountEligibility();
            }
        });
    }

    /** The server hands out the session in the SessionToken header of a sign-in. */
    private static String sessionToken(Response response) {
        // A missing response or a missing header both give null, which storeSession then stores as
        // the token.
        if (response == null) {
            return null;
        }
        for (Header header : response.getHeaders()) {
            // Header names are matched ignoring case, so "sessiontoken" is found as well; the
            // first match wins.
            if ("SessionToken".equalsIgnoreCase(header.getName())) {
                return header.getValue();
            }
        }
        return null;
    }

    private void storeSession(Account account, String sessionToken) {
        // App.account becomes the very Account the caller passed, so the caller's object also
        // gains the token and loses its password.
        App.account = account;
        App.account.sessionToken = sessionToken;
        // The password is cleared once a session exists; later calls go with the token instead.
        App.account.password = null;
        // Username and token are also written through the secure preferences editor; commit writes
        // them before returning.
        SharedPreferences.Editor editor = SharedPrefsHelper.Companion.getSecureSharedPrefsEditor();
        editor.putString("username", account.emailAddress);
        editor.putString("sessionToken", sessionToken);
        editor.commit();
    }

    /**
     * Ends the session on the server and here (MyActivity.handleSignOut does both); then the
     * screen given opens (none: home).
     */
    public void signOut(Account account, final Class<?> nextFragment, final boolean animate) {
        Fragment current = App.getCurrentFragment();
        // Nothing happens when there is no current fragment or it is not hosted by a MyActivity.
        if (current != null && current.getActivity() instanceof MyActivity) {
            ((MyActivity) current.getActivity()).handleSignOut(nextFragment, animate);
        }
    }

    /** Ends the session on the server; the token goes with the call, so this runs before the device forgets it. */
    public void endSession(Account account) {
        SessionInfo sessionInfo = new SessionInfo();
        // With a null account the request still goes out, with no device token.
        if (account != null) {
            sessionInfo.deviceToken = account.firebaseAddress;
        }
        // Both outcomes are dropped: nothing is posted whatever the server answers.
        getService().signOut(sessionInfo, new Callback<DataResult<SignOutResult>>() {
            @Override
            public void success(DataResult<SignOutResult> result, Response response) {
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    public void updateSession(Account account) {
        SessionInfo sessionInfo = new SessionInfo();
        // Sends the account's current firebaseAddress as the device token; unlike endSession this
        // dereferences account, so it must not be null. The UpdateSessionResult or an Error is
        // posted.
        sessionInfo.deviceToken = account.firebaseAddress;
        getService().updateSession(sessionInfo, new PostResult<UpdateSessionResult>());
    }

    public void createAccount(Account account) {
        getService().createAccount(account, new PostResult<CreateAccountResult>());
    }

    public void createAccount(Account account, final String requestId, String pageName) {
        getService().createAccount(account, new ResultCallback<CreateAccountResult>() {
            @Override
            void onResult(CreateAccountResult result) {
                // The caller's requestId is stamped on the result so the screen that asked can
                // tell its answer from others of the same type.
                result.requestId = requestId;
                App.bus.post(result);
            }
        });
    }

    public void updateAccount(UpdateAccountRequest request) {
        getService().updateAccount(request, new PostResult<UpdateAccountResult>());
    }

    public void accountLookup(String phoneNumber, String emailAddress) {
        getService().accountLookup(phoneNumber, emailAddress, new PostResult<AccountLookupResult>());
    }

    public void sendSignInLink(MagicLinkSendRequest request) {
        getService().sendSignInLink(request, new PostResult<MagicLinkSendResponse>());
    }

    public void createPasswordResetRequest(PasswordResetRequest request) {
        getService().createPasswordResetRequest(request, new PostResult<PasswordResetRequestResult>());
    }

    public void resetPassword(PasswordReset passwordReset) {
        getService().resetPassword(passwordReset, new PostResult<PasswordResetResult>());
    }

    /*
     * Customer and patients
     */

    public void getCustomer(boolean isFromSignIn) {
        getCustomer(isFromSignIn, false);
    }

    /**
     * Fetches the signed-in customer and posts it; the screen that waits for it adopts it as
     * App.customer.
     */
    public void getCustomer(boolean isFromSignIn, boolean refreshOnly) {
        // Posted as a Customer, the same type createCustomer posts, so one subscriber sees either
        // answer.
        getService().getCustomer(new PostResult<Customer>());
    }

    public void createCustomer(NewCustomer newCustomer) {
        getService().createCustomer(newCustomer, new PostResult<Customer>());
    }

    public void deletePatient(String patientId, boolean forceDelete) {
        // forceDelete is passed to the server as given; the reply is posted as a
        // DeletePatientResponse, the same type deletePatientAndSubscriptions posts.
        getService().deletePatient(patientId, forceDelete, new PostResult<DeletePatientResponse>());
    }

    public void deletePatientAndSubscriptions(String patientId) {
        getService().deletePatientAndSubscriptions(patientId, new PostResult<DeletePatientResponse>());
    }

    /*
     * Prescriptions
     */

    public void savePrescription(NewPrescription newPrescription, Doctor doctor) {
        // No request id and no forced update.
        savePrescription(newPrescription, doctor, null, false, null);
    }

    public void savePrescription(NewPrescription newPrescription, Doctor doctor, String requestId) {
        savePrescription(newPrescription, doctor, requestId, false, null);
    }

    public void savePrescription(NewPrescription newPrescription, Doctor doctor, boolean isConversion) {
        // Goes to the conversion overload, which sends the request without the signed-out check.
        savePrescription(newPrescription, doctor, isConversion, null);
    }

    public void savePrescription(NewPrescription newPrescription, Doctor doctor, String requestId, boolean forceUpdate) {
        // The String-then-boolean order picks the five-argument overload below, not the conversion
        // one.
        savePrescription(newPrescription, doctor, requestId, forceUpdate, null);
    }

    /**
     * A conversion prescription (one made from an exam or a brand switch) answers with
     * ConversionTempRxSavedEvent instead of the plain reply.
     */
    public void savePrescription(NewPrescription newPrescription, Doctor doctor, final boolean isConversion, String editingPrescriptionId) {
        // Both the Doctor and its id go on the prescription; with a null doctor the doctor field
        // becomes null and any doctorId already set stays.
        newPrescription.doctor = doctor;
        if (doctor != null) {
            newPrescription.doctorId = doctor.doctorId;
        }
        // Unlike the five-argument overload, this one does not check for a session or cache
        // signed-out prescriptions; the call always goes out.
        getService().savePrescription(newPrescription, new ResultCallback<SavePrescriptionReply>() {
            @Override
            void onResult(SavePrescriptionReply reply) {
                // Example: isConversion true posts ConversionTempRxSavedEvent wrapping the reply,
                // false posts the SavePrescriptionReply itself; the two reach different
                // subscribers.
                App.bus.post(isConversion ? new ConversionTempRxSavedEvent(reply) : reply);
            }
        });
    }

    /**
     * Saves the prescription for the signed-in customer; signed out, it is kept in
     * App.unsavedPrescriptionList until an account exists and CachedRxEvent is posted. An edited
     * prescription (editingPrescriptionId) is saved as a new one; the caller deletes the old one
     * when the reply comes (PrescriptionUtils.cleanupEditedRx).
     */
    public void savePrescription(NewPrescription newPrescription, Doctor doctor, final String requestId,
                                 boolean forceUpdate, String editingPrescriptionId) {
        newPrescription.doctor = doctor;
        if (doctor != null) {
            newPrescription.doctorId = doctor.doctorId;
        }
        // Signed out means no account, no token, or an empty token (as after a sign-in that got no
        // SessionToken header); the prescription is then kept and nothing is sent.
        if (App.account == null || App.account.sessionToken == null || App.account.sessionToken.isEmpty()) {
            // Appended at the end, so the chain in makeTempPrescriptionsPermanent saves cached
            // prescriptions in the order they were made.
            App.unsavedPrescriptionList.add(newPrescription);
            // Posted in place of a server reply; no SavePrescriptionReply comes for a cached
            // prescription.
            App.bus.post(new CachedRxEvent());
            return;
        }
        getService().savePrescription(newPrescription, new ResultCallback<SavePrescriptionReply>() {
            @Override
            void onResult(SavePrescriptionReply reply) {
                // requestId may be null, as from the two-argument overload.
                reply.requestId = requestId;
                App.bus.post(reply);
            }
        });
    }

    /**
     * Saves the next prescription made while signed out; the reply brings the caller back here
     * until the list is empty.
     */
    public void saveUnsavedPrescriptions() {
        // Passes no request id, so each reply of this chain carries a null requestId.
        makeTempPrescriptionsPermanent(null);
    }

    public void makeTempPrescriptionsPermanent(String requestId) {
        // A null or empty list does nothing and posts nothing, which is what ends the chain.
        if (App.unsavedPrescriptionList != null && !App.unsavedPrescriptionList.isEmpty()) {
            // Only the first cached prescription is taken; one call saves at most one.
            final NewPrescription next = App.unsavedPrescriptionList.remove(0);
            if (App.account == null || App.account.sessionToken == null || App.account.sessionToken.isEmpty()) {
                // Still signed out: the prescription goes back through savePrescription, which
                // appends it to the end of the list and posts CachedRxEvent. Example: list [A, B]
                // becomes [B, A].
                savePrescription(next, next.doctor, requestId, false, null);
                return;
            }
            // Signed in, the prescription is sent directly, skipping the sign-in check it just
            // passed.
            getService().savePrescription(next, new ResultCallback<SavePrescriptionReply>() {
                @Override
                void onResult(SavePrescriptionReply reply) {
                    reply.requestId = requestId;
                    App.bus.post(reply);
                }

                @Override
                void onError(com.welmedex.ecomapp.model.Error error) {
                    // On failure it goes back to the front, so the next attempt retries it first
                    // and [A, B] keeps its order; the Error is then posted as usual.
                    App.unsavedPrescriptionList.add(0, next);
                    super.onError(error);
                }
            });
        }
    }

    /** A forced delete is the one that replaces an edited prescription (PrescriptionUtils.cleanupEditedRx). */
    public void deletePrescription(String prescriptionId, boolean forceDelete, String requestId) {
        // forceDelete is also used as isEditing, so a forced delete posts a reply marked as edited
        // and a plain one does not.
        deletePrescription(prescriptionId, forceDelete, forceDelete, requestId);
    }

    /**
     * isEditing: the prescription is replaced by an edited copy, which the reply says.
     */
    public void deletePrescription(String prescriptionId, boolean forceDelete, final boolean isEditing, final String requestId) {
        getService().deletePrescription(prescriptionId, forceDelete, new ResultCallback<DeletePrescriptionReply>() {
            @Override
            void onResult(DeletePrescriptionReply reply) {
                // Both values are set on the reply before posting, so the subscriber can tell an
                // edit replacement from a plain delete and find its own request.
                reply.wasEdited = isEditing;
                reply.requestId = requestId;
                App.bus.post(reply);
            }
        });
    }

    /*
     * Brands and doctors
     */

    public void getBrandParameters(String brandId, final EyePosition eyePosition) {
        getService().getBrandParameters(brandId, new ResultCallback<ArrayList<BrandAttributeValues>>() {
            @Override
            void onResult(ArrayList<BrandAttributeValues> result) {
                // The EyePosition is kept from the call and posted with the values, pairing each
                // answer with the eye it was asked for.
                App.bus.post(new BrandParametersEvent(result, eyePosition));
            }
        });
    }

    /** The lens whose box carries this UPC, posted as a Lens. */
    public void getLens(String upc) {
        getService().getLens(upc, new PostResult<Lens>());
    }

    public void validateBrandParameters(Lens lens, final EyePosition eyePosition) {
        getService().validateBrandParameters(lens, new ResultCallback<BrandResult>() {
            @Override
            void onResult(BrandResult result) {
                // Same pairing as getBrandParameters: the BrandResult goes out with the eye passed
                // in.
                App.bus.post(new ValidateBrandResultEvent(result, eyePosition));
            }
        });
    }

    public void getPrescriptionPromotions(String leftBrandId, String rightBrandId) {
        // Both brand ids go in one call; the promotions come back as one list wrapped in
        // PrescriptionPromotionsAvailable.
        getService().getPrescriptionPromotions(leftBrandId, rightBrandId, new ResultCallback<ArrayList<Promotion>>() {
            @Override
            void onResult(ArrayList<Promotion> result) {
                App.bus.post(new PrescriptionPromotionsAvailable(result));
            }
        });
    }

    public void getDoctors(String phoneNumber, String city, String state, String zip, String textLocation,
                           String name, String latitude, String longitude, String radiusInMiles,
                           final int startIndex, int recordCount, final String requestId) {
        // All search fields are passed through as given, nulls included.
        getService().getDoctors(phoneNumber, city, state, zip, textLocation, name, latitude, longitude,
                radiusInMiles, startIndex, recordCount, new ResultCallback<ArrayList<Doctor>>() {
                    @Override
                    void onResult(ArrayList<Doctor> doctors) {
                        // startIndex and requestId come from the call, not the reply, so a
                        // subscriber can place a page (for example startIndex 20 with recordCount
                        // 20 for the second page) and match it to its search.
                        App.bus.post(new DoctorsAvailable(doctors, startIndex, requestId));
                    }
                });
    }

    public void getAlternateProducts(String leftUpc, String rightUpc) {
        // Handled by RestClient; nothing is posted from here.
        RestClient.getInstance().getAlternateProducts(leftUpc, rightUpc);
    }

    /*
     * Content
     */

    public void getContent(ContentKey key) {
        // Uses the key's toString, so this and the String overload share cache entries.
        getContent(key.toString());
    }

    /**
     * Content already fetched is answered from App.cmsCache.
     */
    public void getContent(final String key) {
        ContentReply cached = App.cmsCache.get(key);
        // A hit is posted at once, within this call; a miss starts a request.
        if (cached != null) {
            App.bus.post(cached);
            return;
        }
        getContentWithoutCache(key);
    }

    public void getContentWithoutCache(ContentKey key) {
        getContentWithoutCache(key.toString());
    }

    public void getContentWithoutCache(final String key) {
        getService().getContent(key, new ResultCallback<ContentReply>() {
            @Override
            void onResult(ContentReply reply) {
                // The reply is cached under the key before posting, so a later getContent for the
                // same key is answered without a request; failures are not cached, so the next
                // getContent tries again.
                App.cmsCache.put(key, reply);
                App.bus.post(reply);
            }
        });
    }

    public void getViewConfiguration(String page) {
        // No context and no caller name, so the posted response names no calling screen.
        getViewConfiguration(null, page, null);
    }

    /**
     * The response names the calling screen, so each screen takes only its own.
     */
    public void getViewConfiguration(Context context, String page, final String callerName) {
        getService().getViewConfiguration(page, new ResultCallback<ViewConfigurationsResponse>() {
            @Override
            void onResult(ViewConfigurationsResponse result) {
                // Stamps callerName (null from the one-argument overload) before posting.
                result.setCallingClass(callerName);
                App.bus.post(result);
            }

            @Override
            void onError(com.welmedex.ecomapp.model.Error error) {
                // A failure posts ViewConfigurationFailedEvent instead of an Error; the event says
                // neither which page nor which caller failed.
                App.bus.post(new ViewConfigurationFailedEvent());
            }
        });
    }

    public void createCDPContentEvent(String eventType, String contentType, String contentSlotId) {
        // Forwarded unchanged to RestClient; nothing is posted from here.
        RestClient.getInstance().sendCDPContentEvent(eventType, contentType, contentSlotId);
    }

    /*
     * Payments and shipping addresses
     */

    public void getPayments() {
        getService().getPayments(true, new ResultCallback<ArrayList<Payment>>() {
            @Override
            void onResult(ArrayList<Payment> payments) {
                // App.payments is replaced before the event is posted, so a subscriber that reads
                // App.payments sees the new list.
                App.payments = payments;
                App.bus.post(new PaymentsAvailableEvent(payments));
            }
        });
    }

    public void addPayment(NewPayment newPayment) {
        // No request id and no page name.
        addPayment(newPayment, null, null);
    }

    public void addPayment(NewPayment newPayment, String requestId) {
        addPayment(newPayment, requestId, null);
    }

    /**
     * The new payment is posted with the request id of the screen that added it.
     */
    public void addPayment(NewPayment newPayment, final String requestId, final String pageName) {
        getService().addPayment(newPayment, new ResultCallback<Payment>() {
            @Override
            void onResult(Payment payment) {
                // Stamped with the caller's requestId, null from the one-argument overload.
                payment.requestId = requestId;
                App.bus.post(payment);
            }
        });
    }

    public void editPayment(Payment payment, final String requestId) {
        getService().editPayment(payment, new ResultCallback<Payment>() {
            @Override
            void onResult(Payment edited) {
                // The edited payment the server returns is stamped the same way before posting.
                edited.requestId = requestId;
                App.bus.post(edited);
            }
        });
    }

    public void deletePayment(final Payment payment) {
        getService().deletePayment(payment, new ResultCallback<DeletePaymentResponse>() {
            @Override
            void onResult(DeletePaymentResponse response) {
                // The reply is posted with the Payment passed in attached as deletedPayment, so
                // the subscriber knows which one was removed.
                response.deletedPayment = payment;
                App.bus.post(response);
            }
        });
    }

    public void addShippingAddress(ShippingAddress shippingAddress) {
        addShippingAddress(shippingAddress, null);
    }

    public void addShippingAddress(ShippingAddress shippingAddress, final String requestId) {
        getService().addShippingAddress(shippingAddress, new ResultCallback<ShippingAddress>() {
            @Override
            void onResult(ShippingAddress address) {
                // requestId is null from the one-argument overload.
                address.requestId = requestId;
                App.bus.post(address);
            }
        });
    }

    public void editShippingAddress(ShippingAddress shippingAddress, final String requestId, boolean isSubscriptionChange) {
        getService().editShippingAddress(shippingAddress, new ResultCallback<ShippingAddress>() {
            @Override
            void onResult(ShippingAddress address) {
                address.requestId = requestId;
                App.bus.post(address);
            }
        });
    }

    public void deleteShippingAddress(ShippingAddress shippingAddress, boolean isSubscriptionChange) {
        // Only the address field of the ShippingAddress goes to the server; the reply is posted as
        // a DeleteShippingAddressResponse.
        getService().deleteShippingAddress(shippingAddress.address, new PostResult<DeleteShippingAddressResponse>());
    }

    public void updateShippingAddressOnOrder(ShippingAddress shippingAddress, String orderNumber, final String requestId) {
        // The order number selects the order; the address the server returns goes out in
        // UpdateShippingAddressOnOrderDataEvent with the caller's requestId.
        getService().updateShippingAddressOnOrder(orderNumber, false, true, shippingAddress, new ResultCallback<ShippingAddress>() {
            @Override
            void onResult(ShippingAddress address) {
                App.bus.post(new UpdateShippingAddressOnOrderDataEvent(address, requestId));
            }
        });
    }

    /*
     * Orders
     */

    public void getOrderSummary(OrderSummaryRequest request) {
        // showGoogleWallet defaults to true.
        getOrderSummary(request, true);
    }

    public void getOrderSummary(OrderSummaryRequest request, boolean showGoogleWallet) {
        // Posted as a bare OrderSummary, whereas updateCouponCode wraps its summary in
        // CouponCodeUpdatedEvent, so the two reach different subscribers.
        getService().getOrderSummary(showGoogleWallet, request, new PostResult<OrderSummary>());
    }

    /**
     * Prices a quantity for someone who may not be signed in (nothing of a customer's is read);
     * the summary is posted as getOrderSummary's is.
     */
    public void getAnonymousOrderSummary(OrderSummaryRequest request) {
        // Takes the same path as getOrderSummary, with showGoogleWallet true.
        getOrderSummary(request);
    }

    public void updateCouponCode(OrderSummaryRequest request) {
        getService().updateCouponCode(request, new ResultCallback<OrderSummary>() {
            @Override
            void onResult(OrderSummary summary) {
                App.bus.post(new CouponCodeUpdatedEvent(summary));
            }
        });
    }

    public void placeOrder(NewOrderRequest request) {
        // The placed Order is posted; a failure posts an Error.
        getService().placeOrder(request, new PostResult<Order>());
    }

    /** The order list, read as order history items (RestClient.getOrderHistory). */
    public void getOrderHistory() {
        // Handled by RestClient; nothing is posted from here.
        RestClient.getInstance().getOrderHistory();
    }

    public void getOrderDetails(String orderNumber) {
        getService().getOrderDetails(orderNumber, new ResultCallback<OrderDetails>() {
            @Override
            void onResult(OrderDetails details) {
                App.bus.post(details);
            }

            @Override
            void onError(com.welmedex.ecomapp.model.Error error) {
                // A failure posts GetOrderDetailsFailedEvent instead of an Error, without the
                // server's message.
                App.bus.post(new GetOrderDetailsFailedEvent());
            }
        });
    }

    public void getOrderDetails(String orderNumber, CustomCallback<DataResult<OrderDetails>> callback) {
        // This method checks no error code and posts nothing; the DataResult goes to the caller's
        // callback.
        getService().getOrderDetails(orderNumber, callback);
    }

    public void deleteOrder(DeleteOrderRequest request) {
        getService().deleteOrder(request, new PostResult<DeleteOrderResponse>());
    }

    public void cancelOrder(String orderNumber, CancelOrderRequest request) {
        // Posts the same DeleteOrderResponse type as deleteOrder.
        getService().cancelOrder(orderNumber, request, new PostResult<DeleteOrderResponse>());
    }

    public void redeemRebate(RebateRedemptionRequest request) {
        getService().redeemRebate(request, new ResultCallback<RebateRedemptionResponse>() {
            @Override
            void onResult(RebateRedemptionResponse response) {
                // Only a boolean goes out: true on success, false on any failure (transport or
                // error code); the response and the Error are dropped.
                App.bus.post(new RebateRedemptionEvent(true));
            }

            @Override
            void onError(com.welmedex.ecomapp.model.Error error) {
                App.bus.post(new RebateRedemptionEvent(false));
            }
        });
    }

    /*
     * Auto reorders and subscriptions
     */

    public void getAutoReorderList(boolean showGoogleWallet) {
        getService().getAutoReorderList(new PostResult<AutoReorders>());
    }

    public void getAutoReorderDetails(String autoReorderId) {
        // A failure posts GetAutoReorderDetailsFailedEvent instead of an Error.
        getService().getAutoReorderDetails(autoReorderId, true, new ResultCallback<AutoReorderDetails>() {
            @Override
            void onResult(AutoReorderDetails details) {
                App.bus.post(details);
            }

            @Override
            void onError(com.welmedex.ecomapp.model.Error error) {
                App.bus.post(new GetAutoReorderDetailsFailedEvent());
            }
        });
    }

    public void getAutoReorderUpdatedSummary(final AutoReorderSummaryRequest request) {
        getService().getAutoReorderSummaryUpdate(true, request, new ResultCallback<AutoReorderDetails>() {
            @Override
            void onResult(AutoReorderDetails details) {
                // The request is posted back with the updated details, pairing the answer with the
                // change that produced it.
                App.bus.post(new AutoReorderUpdatedSummaryEvent(details, request));
            }
        });
    }

    public void getNewAutoReorderDetails(AutoReorderSummaryRequest request) {
        getService().getNewAutoReorderDetails(true, request, new ResultCallback<AutoReorderDetails>() {
            @Override
            void onResult(AutoReorderDetails details) {
                // The details are wrapped in NewAutoReorderDetailsEvent, so they don't reach
                // subscribers of plain AutoReorderDetails.
                App.bus.post(new NewAutoReorderDetailsEvent(details));
            }
        });
    }

    public void createNewAutoReorder(AutoReorderSummaryRequest request) {
        getService().createNewAutoReorder(request, new ResultCallback<CreateNewAutoReorderResult>() {
            @Override
            void onResult(CreateNewAutoReorderResult result) {
                App.bus.post(new AutoReorderCreatedEvent(result));
            }
        });
    }

    public void updateAutoReorderDetails(AutoReorderSummaryRequest request) {
        // The id in the call is taken from the request itself, so the request must carry
        // autoReorderId.
        getService().updateAutoReorderDetails(request.autoReorderId, request, new ResultCallback<AutoReorderDetails>() {
            @Override
            void onResult(AutoReorderDetails details) {
                App.bus.post(new AutoReorderDetailsUpdatedEvent(details));
            }
        });
    }

    public void deleteAutoReorder(String autoReorderId) {
        getService().deleteAutoReorder(autoReorderId, new PostResult<DeleteAutoReorderResult>());
    }

    public void getSubscriptionList(boolean showGoogleWallet) {
        getService().getSubscriptionList(showGoogleWallet, new ResultCallback<Subscriptions>() {
            @Override
            void onResult(Subscriptions subscriptions) {
                // App.subscriptions is replaced before posting, as getPayments does with
                // App.payments.
                App.subscriptions = subscriptions;
                App.bus.post(subscriptions);
            }
        });
    }

    public void getExistingSubscriptionDetails(String subscriptionId) {
        getService().getExistingSubscriptionDetails(subscriptionId, new SubscriptionCallback() {
            @Override
            void onResult(SubscriptionDetails details) {
                // The open subscription keeps the saved details and a copy its screens edit.
                App.subscriptionDetailsPatient.existingSubscriptionDetails = details;
                // Serialising to JSON and back gives a separate object tree, so nested objects and
                // lists are not shared; a plain assignment would make both fields the same object.
                App.subscriptionDetailsPatient.updatedSubscriptionDetails = new Gson().fromJson(new Gson().toJson(details), SubscriptionDetails.class);
                // Both App fields are set before SubscriptionCallback posts
                // SubscriptionSummaryEvent, so subscribers find them filled.
                super.onResult(details);
            }
        });
    }

    public void postSubscriptionSummary(SubscriptionSummaryRequest request) {
        // Answers the same way as getExistingSubscriptionDetails but leaves the App fields
        // untouched.
        getService().postSubscriptionSummary(request, new SubscriptionCallback());
    }

    /**
     * Posts SubscriptionSummaryEvent, or SubscriptionDetailsFailedEvent when the details can't be had.
     */
    static class SubscriptionCallback extends ResultCallback<SubscriptionDetails> {
        @Override
        void onResult(SubscriptionDetails details) {
            App.bus.post(new SubscriptionSummaryEvent(details));
        }

        @Override
        void onError(com.welmedex.ecomapp.model.Error error) {
            // The Error itself is dropped; subscribers learn only that the details failed.
            App.bus.post(new SubscriptionDetailsFailedEvent());
        }
    }

    public void createNewSubscription(SubscriptionSummaryRequest request) {
        getService().createNewSubscription(request, new ResultCallback<SubscriptionDetails>() {
            @Override
            void onResult(SubscriptionDetails details) {
                // Only a bare event is posted; the new SubscriptionDetails is not passed on.
                App.bus.post(new SubscriptionCreatedEvent());
            }
        });
    }

    public void updateSubscriptionDetails(SubscriptionSummaryRequest request) {
        getService().updateSubscriptionDetails(request.subscriptionId, request, new ResultCallback<SubscriptionDetails>() {
            @Override
            void onResult(SubscriptionDetails details) {
                // As with creation, the returned details are not passed on.
                App.bus.post(new SubscriptionUpdatedEvent());
            }
        });
    }

    public void snoozeSubscription(String subscriptionId, final int daysSnoozed) {
        getService().snoozeSubscription(subscriptionId, daysSnoozed, new ResultCallback<DeleteSubscriptionResult>() {
            @Override
            void onResult(DeleteSubscriptionResult result) {
                // daysSnoozed is taken from the call and posted with the result, which has the
                // same type a delete answers with.
                App.bus.post(new SubscriptionSnoozedEvent(result, daysSnoozed));
            }
        });
    }

    public void deleteSubscription(String subscriptionId) {
        // A null reason; the result goes out wrapped in DeleteSubscripionEvent.
        getService().deleteSubscription(subscriptionId, null, new ResultCallback<DeleteSubscriptionResult>() {
            @Override
            void onResult(DeleteSubscriptionResult result) {
                App.bus.post(new DeleteSubscripionEvent(result));
            }
        });
    }

    public void deleteSubscriptionWithReason(String subscriptionId, String reason) {
        // Same endpoint with a reason, but the result is posted bare as DeleteSubscriptionResult,
        // so it reaches different subscribers than deleteSubscription's event.
        getService().deleteSubscription(subscriptionId, reason, new PostResult<DeleteSubscriptionResult>());
    }

    /*
     * Rewards, referrals, preferences
     */

    public void getRewardsSummary() {
        getService().getRewardsSummary(new CustomCallback<DataResult<GetRewardsSummaryResult>>() {
            @Override
            public void callbackResult(DataResult<GetRewardsSummaryResult> result) {
                // A missing DataResult or a null result becomes GetRewardsSummaryFailedEvent;
                // otherwise the GetRewardsSummaryResult is posted bare.
                if (result != null && result.result != null) {
                    App.bus.post(result.result);
                } else {
                    App.bus.post(new GetRewardsSummaryFailedEvent());
                }
            }
        });
    }

    /**
     * The answer goes out with the referral id the screen made, which its share link carries.
     */
    public void createReferral(final ReferralRequest request) {
        getService().createReferral(request, new Callback<DataResult<CreateReferralResult>>() {
            @Override
            public void success(DataResult<CreateReferralResult> result, Response response) {
                // This raw Callback skips ResultCallback: the whole DataResult is posted, even one
                // carrying a server error code, together with the request's referralId.
                App.bus.post(new CreateReferralEvent(result, request.referralId));
            }

            @Override
            public void failure(RetrofitError error) {
                // A transport failure posts CreateReferralFailedEvent instead of an Error.
                App.bus.post(new CreateReferralFailedEvent());
            }
        });
    }

    public void getNotificationSettings() {
        // The two nulls and the platform name are passed as given; the answer is posted as
        // NotificationSettings.
        getService().getNotificationPreferences(null, null, "Android", new PostResult<NotificationSettings>());
    }

    public void saveNotificationSettings(NotificationSettings settings) {
        getService().saveNotificationPreferences(settings, new PostResult<SaveNotificationSettingsResult>());
    }

    public void getEmailPreferences() {
        getService().getEmailPreferences(new PostResult<EmailPreferences>());
    }

    public void saveEmailPreferences(EmailPreferences preferences) {
        getService().saveEmailPreferences(preferences, new PostResult<SaveEmailPreferencesResult>());
    }

    public void savePushPreferences(PushPreferencesData preferences, boolean silent) {
        // Both outcomes are dropped: nothing is posted whether the save worked or not.
        getService().savePushPreferences(preferences, new ResultCallback<Object>() {
            @Override
            void onResult(Object result) {
            }

            @Override
            void onError(com.welmedex.ecomapp.model.Error error) {
            }
        });
    }

    public void updateRxCapturePreference(boolean isEnabled) {
        // Only success is silent; onError is not overridden, so a failure still posts an Error.
        getService().updateRxCapturePreference(isEnabled, new ResultCallback<Object>() {
            @Override
            void onResult(Object result) {
            }
        });
    }

    /*
     * Insurance
     */

    public void searchInsuranceBenefits(InsuranceSearchRequest request) {
        // Same call as searchInsuranceBenefitsWithPatientId.
        searchInsuranceBenefitsWithPatientId(request);
    }

    public void searchInsuranceBenefitsWithPatientId(InsuranceSearchRequest request) {
        getService().searchInsuranceBenefits(request, new Callback<DataResult<InsuranceSearchResponse>>() {
            @Override
            public void success(DataResult<InsuranceSearchResponse> result, Response response) {
                // The flag is true exactly when a result came back; no DataResult or a null result
                // gives (null, false), and the error code is not checked.
                InsuranceSearchResponse searchResponse = result != null ? result.result : null;
                App.bus.post(new InsuranceSearchWithDOBResponse(searchResponse, searchResponse != null));
            }

            @Override
            public void failure(RetrofitError error) {
                // A transport failure gives the same (null, false) as an empty answer.
                App.bus.post(new InsuranceSearchWithDOBResponse(null, false));
            }
        });
    }

    public void getActiveInsuranceBenefits(String memberSearchToken) {
        // No insurance type.
        getActiveInsuranceBenefits(memberSearchToken, null);
    }

    public void getActiveInsuranceBenefits(String memberSearchToken, String insuranceType) {
        // One endpoint serves both lookups: the active one sends token and type with a null date
        // of birth and patient id, the passive one the reverse.
        getService().getInsuranceBenefits(memberSearchToken, insuranceType, null, null, new ResultCallback<InsuranceBenefitsResponse>() {
            @Override
            void onResult(InsuranceBenefitsResponse result) {
                App.bus.post(new ActiveInsuranceBenefitsAvailable(result));
            }
        });
    }

    public void getPassiveInsuranceBenefits(String dateOfBirth) {
        // No patient id.
        getPassiveInsuranceBenefits(dateOfBirth, null);
    }

    public void getPassiveInsuranceBenefits(String dateOfBirth, String patientId) {
        getService().getInsuranceBenefits(null, null, dateOfBirth, patientId, new ResultCallback<InsuranceBenefitsResponse>() {
            @Override
            void onResult(InsuranceBenefitsResponse result) {
                App.bus.post(new PassiveInsuranceBenefitsAvailable(result));
            }
        });
    }

    /** Once the server holds the coverage on the cart, the cart (which shows "calculating") is priced again. */
    public void applyInsuranceByCoverageToken(String cartId, ApplyInsuranceRequest request) {
        getService().applyInsuranceByCoverageToken(cartId, request, new ResultCallback<Object>() {
            @Override
            void onResult(Object result) {
                // The cart request is built from App.cartManager's lists as they are when the
                // reply arrives; the new cart comes back through RestClient.
                RestClient.getInstance().getCart(CartUtils.Companion.createCartRequest(App.cartManager.cartPatientList, App.cartManager.selectedNonLensItems));
            }
        });
    }

    public void removeInsuranceByCoverageToken(String cartId) {
        getService().removeInsuranceByCoverageToken(cartId, new ResultCallback<Object>() {
            @Override
            void onResult(Object result) {
                // The cart is priced again the same way after the coverage is removed.
                RestClient.getInstance().getCart(CartUtils.Companion.createCartRequest(App.cartManager.cartPatientList, App.cartManager.selectedNonLensItems));
            }
        });
    }

    /**
     * Asks the server to check the customer's insurance on file; nothing is posted.
     */
    public void updateCustomerInsurance() {
        // The call takes no callback, so it runs on the thread that makes it; a new thread keeps
        // it off the main thread, where Android refuses network calls.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Its return value and any RetrofitError are dropped.
                    getService().getInsuranceEligibility();
                } catch (RetrofitError ignored) {
                }
            }
        }).start();
    }

    /*
     * Express exam
     */

    public void performEligibilityCheck(EligibilityCheckRequest request, String step) {
        // The step goes to the server with the request; the response is posted as
        // EligibilityCheckResponse.
        getService().performEligibilityCheck(step, request, new PostResult<EligibilityCheckResponse>());
    }

    public void getExpressExamQuestions(int ageInYears) {
        getService().getExpressExamQuestions(ageInYears, new ResultCallback<ExpressExamGetQuestions>() {
            @Override
            void onResult(ExpressExamGetQuestions questions) {
                // Stored on App before posting, so the questions can also be read from App after
                // the event.
                App.expressExamQuestions = questions;
                App.bus.post(questions);
            }
        });
    }

    public void getCurrentExams() {
        // Handled by RestClient, as are the next four exam methods; nothing is posted from here.
        RestClient.getInstance().getCurrentExams();
    }

    public void getDoctorsForState(String state) {
        RestClient.getInstance().getExamDoctors(state);
    }

    public void placeExamCheckoutOrder(String pageName, String step, String orderNumber,
                                       NewOrderRequest request, String voucherToken) {
        RestClient.getInstance().placeExamCheckoutOrder(orderNumber, request, voucherToken);
    }

    public void uploadAcuityAudio(TypedByteArray audio, String mimeType, int testNumber) {
        RestClient.getInstance().uploadExamMedia(audio, mimeType, testNumber);
    }

    public void verifyLocationWithIpAddress() {
        RestClient.getInstance().verifyLocationWithIpAddress();
    }

    /*
     * Unidays
     */

    /**
     * The auth cookie comes back in the Set-Cookie header.
     */
    public void authenticateWithUnidays(String email, String password) {
        // The content type is passed with the call; the email and password go with it.
        getService().authenticateWithUnidays("application/x-www-form-urlencoded", email, password, new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                String cookie = null;
                // Every header is checked and the last Set-Cookie wins, so with several cookies
                // only the last is passed on; with none the event carries null.
                for (Header header : response.getHeaders()) {
                    if ("Set-Cookie".equalsIgnoreCase(header.getName())) {
                        cookie = header.getValue();
                    }
                }
                App.bus.post(new UnidaysAuthEvent(cookie));
            }

            /**
             * 401: the password was refused; 404: there is no such email address.
             */
            @Override
            public void failure(RetrofitError error) {
                // No HTTP response (a network failure) gives status 0, which maps to UNKNOWN like
                // any status other than 401 and 404.
                int status = error.getResponse() != null ? error.getResponse().getStatus() : 0;
                App.bus.post(new UnidaysAuthErrorEvent(status == 401 ? UnidaysAuthErrorEvent.ERROR_TYPE.PASSWORD
                        : status == 404 ? UnidaysAuthErrorEvent.ERROR_TYPE.EMAIL : UnidaysAuthErrorEvent.ERROR_TYPE.UNKNOWN));
            }
        });
    }

    public void getUnidaysCouponCodeAsString(Context context, final String authCookie) {
        // The coupon call returns its result directly, so it runs on a new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String code = null;
                try {
                    UnidaysCouponResult result = getService().getUnidaysCouponCodeAsString("application/json", authCookie);
                    // A failed call or a null result leaves code null; the event is posted either
                    // way.
                    code = result != null ? result.code : null;
                } catch (RetrofitError ignored) {
                }
                final String couponCode = code;
                // The event is posted from the main thread, through a Handler on the main looper,
                // so subscribers run there as they do for the Retrofit callbacks above.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        App.bus.post(new UnidaysCouponCodeEvent(couponCode));
                    }
                });
            }
        }).start();
    }

    /*
     * Afterpay
     */

    public AfterpayService getAfterpayService(boolean useAuthKey) {
        // A new AfterpayService is made on each call from the shared adapter, so it uses the same
        // endpoint, session header and client as the calls here.
        return getRestAdapter().create(AfterpayService.class);
    }

    public void getAfterpayConfiguration(Context context) {
        // Handled by RestClient, as is getAfterpayData.
        RestClient.getInstance().getAfterpayConfiguration(context);
    }

    public void getAfterpayData() {
        RestClient.getInstance().getAfterpayData();
    }

    /*
     * Reports to the server's log
     */

    public void sendAdminError(AdminError error) {
        // Both outcomes are dropped, so a failed report posts nothing.
        getService().sendAdminError(error, new ResultCallback<Object>() {
            @Override
            void onResult(Object result) {
            }

            @Override
            void onError(com.welmedex.ecomapp.model.Error error) {
            }
        });
    }

    public void sendAdminWarn(AdminMessage warn) {
        // As with sendAdminError, nothing is posted either way.
        getService().sendAdminWarn(warn, new ResultCallback<Object>() {
            @Override
            void onResult(Object result) {
            }

            @Override
            void onError(com.welmedex.ecomapp.model.Error error) {
            }
        });
    }

    /**
     * Receives Retrofit's log lines; with LogLevel.BASIC these are the request method and URL and
     * the response status and time.
     */
    public class RestLog implements RestAdapter.Log {

        @Override
        public void log(String s) {
            // Lines go to MMLogger only in DEVELOPMENT test mode; in any other mode they are
            // dropped.
            if (MMLogger.testMode == MMLogger.TestModes.DEVELOPMENT) {
                MMLogger.logInfo("RestSingleton", s);
            }
        }
    }
}
