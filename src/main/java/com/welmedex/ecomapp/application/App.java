/*
 * Holds the app's process-wide state in static fields and starts the third-party SDKs when Android
 * creates the process. onCreate runs a fixed sequence: Branch, the crash-handler chain, the static
 * context, Tealium, notification channels, Urban Airship, the font interceptor and, once the user
 * is unlocked, Adobe. Most static helpers read the static context, so they only work after
 * onCreate has stored it. Screens share a fragment back stack kept in a TreeMap whose keys the
 * add, remove and prune helpers keep at 0..n-1. Other helpers keep marketing codes, exam rewards
 * and debug overrides in SharedPreferences, and the dump methods turn the static fields into JSON
 * by reflection.
 */
package com.welmedex.ecomapp.application;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.os.UserManagerCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.adobe.marketing.mobile.Assurance;
import com.adobe.marketing.mobile.Edge;
import com.adobe.marketing.mobile.Identity;
import com.adobe.marketing.mobile.Lifecycle;
import com.adobe.marketing.mobile.MobileCore;
import com.welmedex.ecomapp.actionhandlers.ActionQueue;
import com.welmedex.ecomapp.events.ActiveTabEvent;
import com.welmedex.ecomapp.events.AfterpayCheckoutAvailableEvent;
import com.welmedex.ecomapp.events.AfterpayExternalBrowserFailure;
import com.welmedex.ecomapp.exceptions.AppExceptionHandler;
import com.welmedex.ecomapp.fragment.ISignedOutStateFragment;
import com.welmedex.ecomapp.handler.ManagedWebViewUrlLoadingHandler;
import com.welmedex.ecomapp.model.AbandonedCartNotificationSettings;
import com.welmedex.ecomapp.model.Account;
import com.welmedex.ecomapp.model.ActiveInsuranceInfo;
import com.welmedex.ecomapp.model.AppPersonalContentItem;
import com.welmedex.ecomapp.model.Brand;
import com.welmedex.ecomapp.model.CartManager;
import com.welmedex.ecomapp.model.AutoReorders;
import com.welmedex.ecomapp.model.CartPatient;
import com.welmedex.ecomapp.model.ContentReply;
import com.welmedex.ecomapp.model.ConvertLensVoucherCache;
import com.welmedex.ecomapp.model.ConvertedPrescriptionDetails;
import com.welmedex.ecomapp.model.Customer;
import com.welmedex.ecomapp.model.DebugEndpoints;
import com.welmedex.ecomapp.notification.RichNotificationFactory;
import com.urbanairship.UAirship;
import com.welmedex.ecomapp.model.DeepLinkTestingListItem;
import com.welmedex.ecomapp.model.Doctor;
import com.welmedex.ecomapp.model.EmailPromo;
import com.welmedex.ecomapp.model.ExpressExamEligibilityInfo;
import com.welmedex.ecomapp.model.ExpressExamEligibilityRules;
import com.welmedex.ecomapp.model.ExpressExamFailureReward;
import com.welmedex.ecomapp.model.ExpressExamGetQuestions;
import com.welmedex.ecomapp.model.Messages;
import com.welmedex.ecomapp.model.NewOrderPrescription;
import com.welmedex.ecomapp.model.NewPrescription;
import com.welmedex.ecomapp.model.NonLensItem;
import com.welmedex.ecomapp.model.NotificationPreferences;
import com.welmedex.ecomapp.model.Order;
import com.welmedex.ecomapp.model.OrderActionNotificationSettings;
import com.welmedex.ecomapp.model.OrderDetails;
import com.welmedex.ecomapp.model.OrderHistoryItem;
import com.welmedex.ecomapp.model.Insurance;
import com.welmedex.ecomapp.model.NewOrderNonLensItem;
import com.welmedex.ecomapp.model.OrderSummary;
import com.welmedex.ecomapp.model.ParsingRules;
import com.welmedex.ecomapp.model.Patient;
import com.welmedex.ecomapp.model.Payment;
import com.welmedex.ecomapp.model.Prescription;
import com.welmedex.ecomapp.model.PromotionalDisplayInfo;
import com.welmedex.ecomapp.model.QuantitySelectContent;
import com.welmedex.ecomapp.model.RxSubmissionTags;
import com.welmedex.ecomapp.model.ShippingAddress;
import com.welmedex.ecomapp.model.ShippingOption;
import com.welmedex.ecomapp.model.SubmitAndSkipCMSDetails;
import com.welmedex.ecomapp.model.SubscriptionCMSDetails;
import com.welmedex.ecomapp.model.SubscriptionDisclaimer;
import com.welmedex.ecomapp.model.SubscriptionPatient;
import com.welmedex.ecomapp.model.Subscriptions;
import com.welmedex.ecomapp.model.abtest.Campaigns;
import com.welmedex.ecomapp.model.database.MessagesDataSource;
import com.welmedex.ecomapp.model.database.RecentOrdersDataSource;
import com.welmedex.ecomapp.model.rest.AfterpayGetConfigurationResponse;
import com.welmedex.ecomapp.model.rest.CustomCallback;
import com.welmedex.ecomapp.model.rest.ExpressExamIrritationTestUploadProgress;
import com.welmedex.ecomapp.utils.CampaignHelper;
import com.welmedex.ecomapp.utils.DatabaseUtils;
import com.welmedex.ecomapp.utils.MMPrefs;
import com.welmedex.ecomapp.utils.MMType;
import com.welmedex.ecomapp.utils.PassableMethod;
import com.welmedex.ecomapp.utils.SharedPrefsHelper;
import com.welmedex.ecomapp.utils.StringUtils;
import com.welmedex.ecomapp.utils.TealiumHelper;
import com.welmedex.ecomapp.utils.TrackingEvent;
import com.welmedex.ecomapp.utils.TrackingHelper;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.snappydb.DB;
import com.braintreepayments.api.BraintreeFragment;
import com.snappydb.SnappydbException;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;
import com.tealium.core.Tealium;

import io.branch.referral.Branch;
import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Every field and helper here is static, so the shared state lives as long as the loaded class.
 * The one instance is used only for the lifecycle callbacks and SDK setup.
 */
public class App extends Application {

    /**
     * Otto's default Bus enforces the main thread, so registering or posting on it from another
     * thread throws. busAnyThread is built with ThreadEnforcer.ANY, which skips that check for
     * posts from background threads.
     */
    public final static Bus bus = new Bus();
    public final static Bus busAnyThread = new Bus(ThreadEnforcer.ANY);
    public static ManagedWebViewUrlLoadingHandler managedWebViewUrlLoadingHandler;
    public static Context context;
    /**
     * Starts as MANUAL until other code picks another submission type.
     */
    public static RxSubmissionTags.RxSubmissionType rxSubmissionType = RxSubmissionTags.RxSubmissionType.MANUAL;
    public static DebugEndpoints debugEndpoints;
    public static List<ShippingOption> shippingOptions;
    public static Prescription[] restoredPrescriptions;
    public static SubscriptionPatient subscriptionDetailsPatient;
    public static EmailPromo emailPromo;
    public static ArrayList<EmailPromo> usedEmailPromos;
    public static AbandonedCartNotificationSettings abandonedCartNotificationSettings;
    public static long abandonedCartPromoExpirationTimestamp;
    public static String abandonedCartPromoId;
    public static Account account;
    public static OrderDetails order;
    public static boolean loadingScreenIsHidden;
    public static List<NonLensItem> nonLensItems;
    public static ArrayList<Payment> payments;
    public static String braintreeTokenizationKey;
    public static String promoLaunchText;
    public static NewPrescription newPrescription;
    public static List<Order> orderHistoryData;
    public static List<Order> recentOrders;
    public static List<OrderHistoryItem> orderHistoryItems;
    public static String validationToken;
    public static String selectedOrderNumber;
    public static String selectedPrescriptionId;
    public static boolean isExamSignIn;
    public static Doctor selectedDoctor;
    public static String insuranceCoverageToken;
    public static boolean shouldCancelStateRestore;
    public static HashMap<String, Prescription> inWindowRxIds;
    public static ParsingRules trafficChannelParsingRules;
    public static String candidateCachedRxImagePath;
    public static Uri candidateCachedRxImageUri;
    public static String wrappedUrl;
    public static final String KEY_ADOBE_ASSURANCE_ID = "AdobeAssuranceSessionId";
    public static String privateLabelBrandId;
    public static PromotionalDisplayInfo privateLabelPromotionalDisplayInfo;
    public static String referralBranding;
    public static String referralId;
    public static String tappableToastCampaign;
    /**
     * Keys run 0..n-1 in push order because addToBackStack uses the current size as the next key.
     * The top of the stack is always lastKey(). removeSignedOutEntriesFromBackStack depends on
     * these keys having no gaps.
     */
    public static SortedMap<Integer, Fragment> backStack = new TreeMap<>();
    public static int backstackId;
    public static boolean hasBeenInitialized = false;
    public static ArrayList<ConvertLensVoucherCache> convertLensVoucherCache;
    public static Prescription prescriptionBeingEdited;
    public static SubscriptionDisclaimer subscriptionDisclaimer;
    public static SubmitAndSkipCMSDetails submitAndSkipCMSDetails;
    public static ConvertedPrescriptionDetails convertedPrescriptionDetails;
    public static SubscriptionCMSDetails subscriptionCMSDetails;
    public static QuantitySelectContent quantitySelectContent;
    public static boolean hasAnimatedHomeScreen;
    public static boolean hasAnimatedFindLensDecisionScreen;
    public static boolean hasAnimatedCustomerDecisionScreen;
    public static ExpressExamGetQuestions expressExamQuestions;
    public static ExpressExamEligibilityRules expressExamEligibilityRules;
    public static ExpressExamEligibilityInfo expressExamEligibilityInfo;
    public static Map<String, ExpressExamFailureReward> expressExamFailureRewardsV3;
    public static ExpressExamIrritationTestUploadProgress expressExamIrritationTestUploadProgress;
    public static Messages inAppMessages;
    public static String launchUrl;
    public static ActiveTabEvent activeTabEvent;
    public static Snackbar lastSnackbar;
    public static boolean fragmentIsAttached;
    public static boolean paypalInteractionInProgress;
    public static ArrayList<DeepLinkTestingListItem> deepLinkTestingList;
    public static String dataCollection;
    public static String customerGroups;
    public static Campaigns campaigns;
    public static boolean usingLocalCampaigns;
    public static Campaigns examLandingCampaigns;
    public static JSONObject deepLinkPayload;
    public static boolean isHandlingDeepLinkLaunch;
    public static String textEnabledPhoneNumber;
    public static String phoneNumber;
    public static String firebaseAddress;
    public static String expeditedShippingPromoCode;
    public static String acCode = "";
    /**
     * In-memory copy of the marketing campaign code stored under "MarketingCampaign". getSaintCode
     * reloads it from prefs whenever it is empty.
     */
    private static String saintCode;
    public static long lastCustomerRefreshTimestamp;
    public static Subscriptions subscriptions;
    /**
     * Expiry of saintCode, mirrored in prefs as epoch millis under
     * "MarketingCampaignExpirationDate". Null means either not loaded yet or no expiry stored.
     */
    private static Calendar saintCodeExpirationDate;
    public static CartPatient cartPatient;
    public static CartPatient selectedCartPatient;
    public static ArrayList<CartPatient> cartPatientList = new ArrayList<>();
    public static ArrayList<CartPatient> selectedPatients = new ArrayList<>();
    public static Patient currentPatient;
    public static Payment selectedPayment;
    public static Payment oldAndroidPayPaymentToDelete;
    public static ShippingAddress selectedShippingAddress;
    public static ArrayList<NewOrderNonLensItem> selectedNonLensItems = new ArrayList<>();
    public static OrderSummary orderSummary;
    public static String unidaysCouponCode;
    public static String trafficChannel;
    public static Tealium tealiumInstance;
    public static int unreadOrderCount;
    public static boolean venmoReadyToPay;
    public static boolean venmoInteractionInProgress;
    public static boolean hasSeenInvoice;
    public static boolean hasSeenCheckoutButton;
    public static AutoReorders autoReorders;
    public static Insurance insurance;
    public static BraintreeFragment braintreeFragment;
    public static ArrayList<String> cdpViewConfigurationGroups = new ArrayList<>();
    private static boolean isAndroidPayMostRecentPaymentType;

    public static void clearAutoReorders() {
        autoReorders = null;
    }

    /**
     * True only when there is an insurance object with at least one beneficiary. A null insurance,
     * a null list or an empty list all give false.
     */
    public static boolean hasInsurance() {
        return insurance != null && insurance.beneficiaries != null && !insurance.beneficiaries.isEmpty();
    }

    public static void setIsAndroidPayMostRecentPaymentType(boolean isAndroidPay) {
        isAndroidPayMostRecentPaymentType = isAndroidPay;
    }
    public static String currentEventName;
    public static String currentPageName;
    public static String predicateInitJSCode;
    public static Customer preCreateAccountCustomer;
    public static Customer customer;
    public static boolean isOverridingCustomerGroups = false;
    public static HashMap debugToolsCustomerGroupOverrides = new HashMap();
    public static boolean isOverridingDiscontinuedBrands = false;
    public static boolean isOverridingFailAcuityAudio = false;
    public static boolean isOverridingForceSubscriptionErrorState = false;
    public static boolean isOverridingUHCInsuranceExamNotEnoughFunds = false;
    public static boolean overrideShowDebugToasts = false;
    public static AfterpayCheckoutAvailableEvent afterpayCheckoutAvailableEvent;
    public static AfterpayGetConfigurationResponse afterpayConfiguration;
    public static AfterpayExternalBrowserFailure afterpayExternalBrowserFailure;
    // flag to determine if afterpay external browsers are displayed or not
    public static boolean afterpayWebPortalIsLaunched;
    // flag to determine if a valid afterpay payment is currently processing.
    public static boolean isProcessingAfterpayPayment;
    public static boolean loadFullWalletFailed;
    public static Date paymentRequestedTime;
    public static ArrayList<AppPersonalContentItem> optionalTryAquasoftContent;
    public static ArrayList<ArrayList<String>> tryAquasoftDLPContentList;
    public static List<Brand> brands;
    public static Brand selectedBrand;
    public static HashMap<String, String> activeCampaignGroups;
    public static Map<String, Boolean> qaTesterMethodConfiguration = new HashMap<>();
    public static Map<String, ContentReply> cmsCache = new HashMap<>();
    public static Boolean cmsPrefetchComplete = false;
    public static Boolean rxCapture;
    public static HashMap<String, OrderSummary> cachedOrderSummaries;
    public static boolean hasOrdersTabBeenShown;
    public static OrderSummary orderSummaryResult;
    public static CartManager cartManager = new CartManager();
    public static ArrayList<NewPrescription> unsavedPrescriptionList = new ArrayList<>();
    public static ArrayList<NewOrderPrescription> currentNewOrderPrescriptionsInCart = new ArrayList<>();
    public static boolean ignoreCampaignConditions = true;
    public static boolean isFingerprintAvailable = true;
    public static int currentPageTab = -1;
    public static boolean isQuantumRunning = false;
    public static HashMap<String, String> localActiveCampaigns = null;
    public static float examCostFallback = 20f;
    public static boolean getPushPreferences = true;
    public static boolean updateAvailable = false;
    public static Integer minAppVersion = 0;
    public static String OON_PDF_DOWNLOAD_URL = "https://img.shop.example/image/upload/v1715123175/out-of-network.pdf";
    public static String OON_PAGE_URL = "https://www.shop.example/welcome/welcome-back/oon-form";
    public static Integer brandChoiceAquasoftDefaultQuantity = 1;
    public static HashMap<String, String> appPersonalContentList = new HashMap<>();


    /**
     * Builds a JSON array of the simple class names of the back-stack fragments in key order. For
     * example, a stack of a HomeFragment under a CartFragment gives
     * ["HomeFragment","CartFragment"].
     */
    private static String getBackStackDump() {
        ArrayList<String> list = new ArrayList<>();
        for (int key : backStack.keySet()) {
            list.add(backStack.get(key).getClass().getSimpleName());
        }
        return new Gson().toJson(list);
    }

    /**
     * Collects only the values of activeCampaignGroups, not its keys, in HashMap iteration order,
     * so the order is not stable. A null map gives "[]".
     */
    private static String getActiveCampaignDump(){
        ArrayList<String> list = new ArrayList<>();
        if(activeCampaignGroups != null) {
            for (String key : activeCampaignGroups.keySet()) {
                list.add(activeCampaignGroups.get(key));
            }
        }
        return new Gson().toJson(list);
    }

    /**
     * Throws away all saved state-restore data by destroying the whole SnappyDB through
     * DatabaseUtils. Errors during the destroy are swallowed, so callers cannot tell whether it
     * worked.
     */
    public static void deleteStateRestore() {
        Log.d("State_restore", "DELETED");
        DatabaseUtils.accessSnappyDB((new PassableMethod() {
            @Override
            public void executeOnSnappyDB(DB snappyDB) throws SnappydbException {
                // destroy() deletes the database itself, not single keys, so everything else kept
                // in the same SnappyDB is lost too.
                snappyDB.destroy();
            }

            @Override
            public void onSnappyDbException(SnappydbException exception) {
                //Don't care
            }

            @Override
            public void execute() {
                // There is nothing to do here
            }
        }));
    }

    /**
     * Needs the static context from onCreate. It returns true only when a ConnectivityManager
     * exists, it reports an active network, and the active network info says it is connected.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager != null && connectivityManager.getActiveNetwork() != null &&
                connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * The code is read from prefs when the memory copy is empty, and the expiry is read when not
     * yet loaded. A stored expiry of 0 means none, so such a code never expires. For example, a
     * code set at 12:00 gets a 12:30 expiry. A call at 12:31 clears both fields and returns null.
     * Because prefs still hold the code, each later call reloads it, finds it expired again and
     * returns null again.
     */
    public static String getSaintCode() {
        SharedPreferences prefs = context.getSharedPreferences("application", MODE_PRIVATE);
        if (StringUtils.isEmpty(saintCode)) {
            saintCode = prefs.getString("MarketingCampaign", null);
        }
        // Empty or missing code ends the lookup early, before any expiry is loaded.
        if (StringUtils.isEmpty(saintCode)) {
            return null;
        }

        if (saintCodeExpirationDate == null) {
            Long saintCodeTimestamp = prefs.getLong("MarketingCampaignExpirationDate", 0);
            if (saintCodeTimestamp != 0) {
                saintCodeExpirationDate = Calendar.getInstance();
                saintCodeExpirationDate.setTimeInMillis(saintCodeTimestamp);
            }
        }

        //Clear out an expired saint code
        if (saintCodeExpirationDate != null && Calendar.getInstance().after(saintCodeExpirationDate)) {
            saintCodeExpirationDate = null;
            saintCode = null;
        }

        return saintCode;
    }

    /**
     * Each call restarts the 30-minute lifetime from now, even when the same code is set again.
     * Memory and prefs are updated together so getSaintCode agrees after a restart. apply() writes
     * asynchronously, but the in-memory copy is already current.
     */
    public static void setSaintCode(String code) {
        saintCode = code;

        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MINUTE, 30);
        saintCodeExpirationDate = cal;

        // Perform update in prefs
        SharedPreferences prefs = context.getSharedPreferences("application", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("MarketingCampaign", saintCode);
        editor.putLong("MarketingCampaignExpirationDate", saintCodeExpirationDate.getTimeInMillis());
        editor.apply();
    }

    /**
     * Order matters here. The crash handler goes in before most SDKs start, the static context is
     * stored before any static helper can need it, and Adobe setup waits for the unlock check.
     */
    @Override
    public void onCreate() {
        // The framework requires the super call before the app's own setup.
        super.onCreate();

        // Initialize Branch IO
        Branch.getAutoInstance(this);

        // Initialize crash handler
        setupCrashHandler();

        // Store the application context
        context = getApplicationContext();

        // Initialize Tealium, which the page and event tracking send to
        tealiumInstance = TealiumHelper.initialize(this);

        // Store build state in Crashlytics
        FirebaseCrashlytics.getInstance().setCustomKey("Environment", MMPrefs.BUILD_STATE.toString());

        // Initialize Notification Channels
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // All three channels use IMPORTANCE_HIGH. Creating them on every launch is harmless
        // because Android keeps an existing channel with the same ID and updates only its name, so
        // user-changed settings for "promo", "order_status_updates" and "reorder_reminders" are
        // kept.
        ArrayList<NotificationChannel> notificationChannels = new ArrayList<>();
        NotificationChannel promos = new NotificationChannel("promo",
                "Savings & Specials", NotificationManager.IMPORTANCE_HIGH);
        NotificationChannel orderUpdates = new NotificationChannel("order_status_updates",
                "Order Updates", NotificationManager.IMPORTANCE_HIGH);
        NotificationChannel reorderReminders = new NotificationChannel("reorder_reminders",
                "Reorder Reminders", NotificationManager.IMPORTANCE_HIGH);
        notificationChannels.add(promos);
        notificationChannels.add(orderUpdates);
        notificationChannels.add(reorderReminders);
        // Needs Android 8.0 (API 26) or later, where notification channels and
        // createNotificationChannels exist.
        notificationManager.createNotificationChannels(notificationChannels);

        // Urban Airship pushes show the notifications RichNotificationFactory builds.
        UAirship.takeOff(this);
        // The factory is set right after takeOff, on the UAirship.shared() instance that takeOff
        // prepares, so incoming pushes are built by RichNotificationFactory.
        UAirship.shared().getPushManager().setNotificationFactory(new RichNotificationFactory(this));

        // Setup View Pump for app fonts
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("GT-Walsheim-Regular.otf")
                                // font path attribute id
                                .setFontAttrId(2130969125)
                                .build()))
                .build());

        // In direct-boot mode, before the user unlocks after a reboot, credential-protected
        // storage is unavailable, so Adobe setup is skipped. Only onCreate calls
        // setUpAdobeJourneyIntegration, so a process started while locked runs without Adobe.
        if (UserManagerCompat.isUserUnlocked(getApplicationContext())) {
            setUpAdobeJourneyIntegration();
        }
    }

    /**
     * Picks the Adobe app ID by build state, configures MobileCore, then registers the extensions.
     * The callback only logs that the SDK finished initializing.
     */
    private void setUpAdobeJourneyIntegration() {
        MobileCore.setApplication(this);
        String appID;
        // Every build state other than PRODUCTION, including any debug or staging variant, uses
        // the development app ID.
        if (MMPrefs.BUILD_STATE == MMType.PRODUCTION) {
            appID = "YOUR_ADOBE_APP_ID";
        } else {
            appID = "YOUR_ADOBE_DEVELOPMENT_APP_ID";
        }
        MobileCore.configureWithAppID(appID);
        // Both the core Identity extension and the Edge Identity extension are registered. The
        // Edge one is written fully qualified because its simple name clashes with the imported
        // core Identity.
        MobileCore.registerExtensions(
                Arrays.asList(Assurance.EXTENSION, Lifecycle.EXTENSION, Identity.EXTENSION, Edge.EXTENSION, com.adobe.marketing.mobile.edge.identity.Identity.EXTENSION),
                o -> Log.d("MainApp", "Adobe Experience Platform Mobile SDK was initialized."));
    }

    /**
     * Method intended to add a fragment of this app to a backstack. This a append member of this
     * class's backstack.
     *
     * @param fragment A fragment that should be added to the backstack.
     */
    public static void addToBackStack(Fragment fragment) {
        // With the 0..n-1 key rule, the new fragment gets key n and becomes the top. For example,
        // a stack with keys 0 and 1 puts the new fragment at 2. Adding the same fragment twice
        // stores it under two keys.
        int key = backStack.size();
        backStack.put(key, fragment);
    }

    /**
     * Method intended to remove the last fragment of this app in this class's backstack.
     */
    public static void removeLastEntryFromBackstack() {
        try {
            // On an empty map lastKey() throws NoSuchElementException. The catch turns that into a
            // no-op, so popping an empty stack is allowed.
            backStack.remove(backStack.lastKey());
        } catch (Exception e) {
            //Ignore
        }
    }


    /**
     * Removes the top Fragment from the backstack, gets the previous (formerly second from top) Fragment, then places the
     * Fragment removed from the stack back into the stack at the same index and returns the previous Fragment.
     * Sequential calls will result in the same thing happening over and over because of the backstack having the same entries.
     *
     * @return The second from the top backstack Fragment (lastKey-1)
     */
    public static Fragment getPreviousFragment() {
        // Nothing to do here if there's only one or less
        if (backStack.size() < 2) {
            return null;
        }

        // Trace for {0:A, 1:B, 2:C}: C is removed, lastKey becomes 1 so B is read, and C goes back
        // under key 2. The method returns B and the map ends up exactly as it started.
        Integer lastKey = backStack.lastKey();
        Fragment fragmentCurrent = backStack.remove(lastKey);
        Fragment fragmentPrevious = backStack.get(backStack.lastKey());
        backStack.put(lastKey, fragmentCurrent);

        return fragmentPrevious;
    }

    /**
     * @return Current active fragment (that is on the top of fragment back stack)
     */
    public static Fragment getCurrentFragment() {
        // An empty stack returns null here. Otherwise the fragment under the highest key is the
        // current one.
        if (backStack != null && backStack.size() < 1) {
            return null;
        }

        return backStack.get(backStack.lastKey());
    }

    /** Closes the dialog screens the back stack holds that are still showing. */
    public static void dismissActiveDialogs() {
        // Dialogs are closed but stay in backStack, so the caller has to pop them if needed.
        for (Fragment fragment : backStack.values()) {
            // A non-null getDialog() means the dialog has been created. dismissAllowingStateLoss
            // lets the dismissal happen even after the activity has saved its state, where a
            // normal dismiss would throw.
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                ((DialogFragment) fragment).dismissAllowingStateLoss();
            }
        }
    }

    /**
     * The list is created on first registration. Registering the same callback twice adds it
     * twice.
     */
    public static void registerCallback(CustomCallback customCallback) {
        if (callbacks == null) {
            callbacks = new ArrayList<>();
        }
        callbacks.add(customCallback);
    }

    /**
     * List.remove drops only the first matching entry, so a callback registered twice needs two
     * unregister calls.
     */
    public static void unregisterCallback(CustomCallback customCallback) {
        if (callbacks != null) {
            callbacks.remove(customCallback);
        }
    }

    public static List<CustomCallback> callbacks;

    /**
     * Returns the signed-in customer if there is one, otherwise the customer held before account
     * creation, otherwise null.
     */
    public static Customer getCustomer() {
        Customer result = customer;
        if (result == null && preCreateAccountCustomer != null) {
            result = preCreateAccountCustomer;
        }
        return result;
    }

    /**
     * The signed-in customer is fetched again once the last fetch (MyActivity stamps
     * lastCustomerRefreshTimestamp) is older than CUSTOMER_REFRESH_INTERVAL_MILLIS.
     */
    public static boolean shouldRefreshCustomer() {
        // Only a signed-in state with a non-empty session token can trigger a refresh. With
        // lastCustomerRefreshTimestamp still 0, the difference is the current epoch time, so the
        // first check after sign-in is true. After a stamp at time T, it stays false until T plus
        // 1,800,000 ms.
        return customer != null && account != null && StringUtils.isNotEmpty(account.sessionToken)
                && System.currentTimeMillis() - lastCustomerRefreshTimestamp > CUSTOMER_REFRESH_INTERVAL_MILLIS;
    }

    /**
     * 30 × 60 × 1000 = 1,800,000 ms, which is 30 minutes.
     */
    private static final long CUSTOMER_REFRESH_INTERVAL_MILLIS = 30 * 60 * 1000;

    /**
     * Reads the "ShouldPersistOverrides" flag from prefs, defaulting to false. It uses the static
     * context, so it is only valid after onCreate.
     */
    public static boolean isPersistingOverrides(){
        return SharedPrefsHelper.Companion.getBoolean(context, "ShouldPersistOverrides", false);
    }

    /**
     * Turning persistence on writes the current in-memory override flags to prefs. Turning it off
     * resets the stored flags to false but leaves the in-memory flags unchanged for this session.
     */
    public static void toggleIsPersistingOverrides(boolean isPersisting){
        if (isPersisting){
            persistOverrides();
        } else {
            clearOverrides();
        }
        // The master flag is written after the individual flags. Read back, a true value means the
        // stored overrides hold the values captured at that moment.
        SharedPrefsHelper.Companion.putBoolean(context, "ShouldPersistOverrides", isPersisting);
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated process environments, never on production
        // devices, so these databases are not closed this way on real phones.
        super.onTerminate();
        // Both data sources are singletons, so closing them here affects every holder of the
        // shared instance.
        RecentOrdersDataSource recentOrdersDataSource = RecentOrdersDataSource.getInstance();
        recentOrdersDataSource.close();

        MessagesDataSource messagesDataSource = MessagesDataSource.getInstance();
        messagesDataSource.close();
    }

    /**
     * @return The {@link Prescription} which the user has currently selected
     * or returns null if the selected ID is not in the {@link Customer}'s list of {@link Patient}'s {@link Prescription}s
     */
    public static Prescription getSelectedPrescription() {
        // The catch covers a null customer, a null patients or prescriptions list, a null element,
        // or a prescription with a null ID. Each of these ends the whole search with null, even if
        // a later patient holds the match.
        try {
            for (Patient p : customer.patients)
                for (Prescription rx : p.prescriptions) {
                    // The first prescription whose ID equals selectedPrescriptionId wins. If
                    // selectedPrescriptionId is null, nothing can match, and the method returns
                    // null after the loops.
                    if (rx.prescriptionId.equals(selectedPrescriptionId)) {
                        return rx;
                    }
                }
        } catch (NullPointerException e1) {
            return null;
        }
        return null;
    }

    /**
     * The subscription data is dropped, and every scheduled reorder date on the customer's
     * prescriptions is cleared too, so no screen still shows a schedule. A missing customer or
     * patient list stops after the first step.
     */
    public static void clearSubscriptions() {
        subscriptions = null;
        if (customer == null || customer.patients == null) {
            return;
        }

        for (Patient p : App.customer.patients) {
            if (p.prescriptions == null) {
                continue;
            }
            for (Prescription rx : p.prescriptions) {
                // Skipping null prescription lists avoids a NullPointerException for patients
                // without prescriptions.
                rx.scheduledReorderDate = null;
            }
        }
    }

    public static void removeSignedOutEntriesFromBackStack() {
        // Builds a new stack so the kept fragments get fresh keys 0..m-1 with no gaps.
        SortedMap<Integer, Fragment> oldBackstack = backStack;
        SortedMap<Integer, Fragment> newBackstack = new TreeMap<>();
        if (oldBackstack != null) {
            // Copy all non-signed out dependant fragments into a new backstack.
            Fragment fragment;
            // get(i) for i = 0..size-1 reaches every entry only while the keys are exactly 0..n-1,
            // the rule that addToBackStack and removeLastEntryFromBackstack keep.
            for (int i = 0; i < oldBackstack.size(); i++) {
                fragment = oldBackstack.get(i);
                if (!(fragment instanceof ISignedOutStateFragment)) {
                    // Trace for {0:A, 1:B, 2:C} where B is an ISignedOutStateFragment: A goes to
                    // key 0, B is skipped, and C goes to key 1, giving {0:A, 1:C}.
                    newBackstack.put(newBackstack.size(), fragment);
                }
            }
        }
        // The field is replaced, not changed in place. Anyone still holding the old map keeps
        // seeing the old entries.
        backStack = newBackstack;
    }

    /**
     * @return whether or not to auto-fill user/patient data on forms from developer settings in app preferences
     */
    public static boolean useAutoFillFields() {
        // Auto-fill is never enabled in PRODUCTION builds, whatever the developer preference says.
        // It reads the app's default preferences file.
        SharedPreferences prefs = context.getSharedPreferences("com.welmedex.1800Contacts_preferences", Context.MODE_PRIVATE);
        return prefs.getBoolean("USE_AUTO_FILL_FIELDS", false) && MMPrefs.BUILD_STATE != MMType.PRODUCTION;
    }

    /**
     * The map is created on first use. A new summary for an order number already present replaces
     * the old one.
     */
    public static void cacheOrderSummary(OrderSummary orderSummary, String orderNumber) {
        if (cachedOrderSummaries == null) {
            cachedOrderSummaries = new HashMap<>();
        }
        cachedOrderSummaries.put(orderNumber, orderSummary);
    }

    public static boolean hasToastedSignIn = false;
    public static Date lastOfflineConnectionShownDate = null;

    /**
     * @param orderNumber - OrderSummary is cached based on the orderNumber
     */
    public static OrderSummary getCachedOrderSummary(String orderNumber) {
        // A lookup with no cache creates an empty map and returns null, the same result as an
        // uncached order number.
        if (cachedOrderSummaries == null) {
            cachedOrderSummaries = new HashMap<>();
        }
        return cachedOrderSummaries.get(orderNumber);
    }

    /**
     * Only the Afterpay flag is reset. The PayPal and Venmo interaction flags are left as they
     * are.
     */
    public static void clearPaymentProcessingFlags() {
        isProcessingAfterpayPayment = false;

    }

    /**
     * getDeclaredFields covers this class's own fields, private ones included, and the static
     * filter keeps the shared-state fields that dump and the value lookups work on.
     */
    public static String[] getStaticMemberVariableNames() {
        Class<?> clazz = App.class;
        ArrayList<String> staticMemberVariableNames = new ArrayList<>();
        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            // Static final constants such as KEY_ADOBE_ASSURANCE_ID also pass this check and are
            // listed.
            if (Modifier.isStatic(field.getModifiers())) {
                staticMemberVariableNames.add(field.getName());
            }
        }

        return staticMemberVariableNames.toArray(new String[staticMemberVariableNames.size()]);
    }

    /**
     * Returns pretty-printed JSON of the named static field. An unknown name makes getFieldValue
     * return null, which Gson writes as "null". Only a serialization failure gives the "Failed to
     * serialize" message.
     */
    public static String getStaticMemberVariableValue(String fieldPath) {
        Gson gson = getGson();
        String json;
        try {
            Object variableObj = getFieldValue(fieldPath);
            json = gson.toJson(variableObj);
        } catch (Exception e) {
            json = "Failed to serialize fieldPath " + fieldPath;
        }
        return json;
    }

    /**
     * Unlike getStaticMemberVariableValue, this gives null for a missing value, a value that is
     * not Serializable, or any serialization error. That lets dump skip such fields.
     */
    public static JsonElement getStaticMemberVariable(String fieldPath) {
        try {
            Object variableObj = getFieldValue(fieldPath);
            if (variableObj == null) {
                return null;
            }

            // Boxed primitives, Strings and the standard collections are Serializable and pass.
            // Model objects pass only if their class implements Serializable.
            if (!(variableObj instanceof Serializable)) {
                return null;
            }

            return getGson().toJsonTree(variableObj);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A new builder runs on each call, and pretty printing makes multi-line JSON for readability.
     */
    private static Gson getGson() {
        GsonBuilder builder = new GsonBuilder();
        builder.setPrettyPrinting();
        return builder.create();
    }

    /**
     * Only fields declared on App are found, never inherited ones, and get(null) works only for
     * static fields. An unknown name or an instance field throws, and the method returns null.
     */
    private static Object getFieldValue(String fieldPath) {
        Class<?> clazz = App.class;
        Object value = null;
        try {
            Field valueStoredInField = clazz.getDeclaredField(fieldPath);
            // Reflection inside the same class may read private statics without setAccessible.
            value = valueStoredInField.get(null);
        } catch (Exception e) {
            return null;
        }
        return value;
    }

    /**
     * Serializes every static field that can be serialized into a single JSON object keyed by
     * field name. Fields that fail, are null or are not Serializable are silently left out.
     */
    public static String dump() {
        HashMap<String, JsonElement> dumpMap = new HashMap<>();
        try {
            for (String fieldName : App.getStaticMemberVariableNames()) {
                // These fields are skipped by name, ignoring case. They hold large content such as
                // CMS replies, messages, JS code, brand and item lists, campaigns and order lists,
                // which would bloat the dump.
                if (fieldName.equalsIgnoreCase("cmsCache") || fieldName.equalsIgnoreCase("inAppMessages")
                        || fieldName.equalsIgnoreCase("predicateInitJSCode")
                        || fieldName.equalsIgnoreCase("brands")
                        || fieldName.equalsIgnoreCase("nonLensItems")
                        || fieldName.equalsIgnoreCase("campaigns")
                        || fieldName.equalsIgnoreCase("orderHistoryData")
                        || fieldName.equalsIgnoreCase("recentOrders")
                ) {
                    continue;
                }
                try {
                    // Each field gets its own try, so one bad field does not stop the rest from
                    // being dumped.
                    JsonElement value = getStaticMemberVariable(fieldName);
                    if (value == null) {
                        continue;
                    }
                    dumpMap.put(fieldName, value);
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        }
        // A plain Gson is used for the outer map, so the result is compact even though each value
        // was built with the pretty-printing Gson.
        Gson gson = new Gson();
        String serializedMap = gson.toJson(dumpMap);
        return serializedMap;
    }

    /**
     * getSize fills the Point with the display size for this activity's window. Only the width is
     * stored, and getScreenWidth() returns 0 until this has run.
     */
    public static void storeScreenWidth(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        screenWidth = size.x;
    }

    public static void storeScreenHeight(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        screenHeight = size.y;
    }

    /**
     * Returns 0 until storeScreenWidth has run.
     */
    public static int getScreenWidth() {
        return screenWidth;
    }

    /** The stored width, or the display's width read through the given context while none is stored yet. */
    public static int getScreenWidth(Context context) {
        // Trace: with screenWidth 0 and a non-null context, the current display-metrics width is
        // returned and not stored. With a width stored or a null context, screenWidth is returned,
        // which is 0 in the null-context-before-store case.
        return screenWidth != 0 || context == null ? screenWidth : context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Returns 0 until storeScreenHeight has run.
     */
    public static int getScreenHeight() {
        return screenHeight;
    }

    //Returns an array of expressExam rewards that havent expired yet
    public static ArrayList<String> getExpressExamRewards() {
        // The list holds at most one reward, since prefs hold a single reward key.
        ArrayList<String> result = new ArrayList<>();

        SharedPreferences prefs = context.getSharedPreferences("com.welmedex.1800Contacts_preferences", Context.MODE_PRIVATE);
        // The value under "ExpressExamFailRewardAddedDate" is treated as the expiry time. A
        // missing value defaults to 0, which is the epoch, so now is never before it and no reward
        // is returned.
        long expireTime = prefs.getLong("ExpressExamFailRewardAddedDate", 0);
        String reward = prefs.getString("ExpressExamFailRewardKey", "");
        Calendar expiredCal = Calendar.getInstance();
        expiredCal.setTimeInMillis(expireTime);

        // Trace: with reward "X" and a stored time one hour ahead, the result is ["X"]. After that
        // hour, or with an empty reward, the result is empty.
        if (StringUtils.isNotEmpty(reward) && Calendar.getInstance().before(expiredCal)) {
            result.add(reward);
        }
        Log.d("ExamRewards", "reward: " + reward);
        return result;
    }

    /**
     * Claims the stored failed-exam reward: removes it from SharedPrefs and the active campaign groups
     * and tracks the claim.
     *
     * @param context Context used for access to SharedPrefs
     */
    public static void claimFailedExamRewardFromSharedPrefs(Context context) {

        // Uses the context passed in, not the static one, so it works before onCreate has stored
        // App.context.
        SharedPreferences prefs = context.getSharedPreferences("com.welmedex.1800Contacts_preferences", Context.MODE_PRIVATE);

        String reward = prefs.getString("ExpressExamFailRewardKey", "");

        // isNotBlank also treats a whitespace-only reward as nothing to claim, so no tracking
        // event fires for it.
        if (StringUtils.isNotBlank(reward)) {
            // commit() writes synchronously, so the read below already sees the key gone. Each
            // removal is its own commit.
            prefs.edit().remove("ExpressExamFailRewardKey").commit();
            prefs.edit().remove("ExpressExamFailRewardAddedDate").commit();

            Hashtable<String, Object> data = new Hashtable<>();
            data.put("ExpressExam Consolation", reward);

            // Removing the reward from the active campaign groups keeps campaign checks from still
            // treating the consolation reward as active.
            CampaignHelper.removeKeyFromActiveGroups(reward);

            // Log the cleared value
            String test = prefs.getString("ExpressExamFailRewardKey", "");
            // Logs the value read back after the removal. It is the default "" when the removal
            // took effect.
            Log.d("ExamRewards", "prefs cleared. result:" + test);

            // The claimed reward is sent under the "ExpressExam Consolation" key of the event
            // data.
            TrackingHelper.Companion.trackEvent("ExpressExam Consolation Claimed", "", null, data);

        }

    }

    /**
     * Clears shared prefs regarding the exam reward.
     *
     * @param context Context used for access to SharedPrefs
     */
    public static void clearSharedPrefCampaigns(Context context) {
        // Only the reward key is removed and the expiry timestamp is left behind. With the reward
        // empty, getExpressExamRewards returns an empty list anyway.
        SharedPreferences prefs = context.getSharedPreferences("com.welmedex.1800Contacts_preferences", Context.MODE_PRIVATE);
        // apply() writes asynchronously, unlike the commit() calls in
        // claimFailedExamRewardFromSharedPrefs.
        prefs.edit().remove("ExpressExamFailRewardKey").apply();
    }

    /**
     * Set only by storeScreenWidth. It is public, unlike screenHeight, so callers can also read it
     * directly.
     */
    public static int screenWidth;
    private static int screenHeight;

    public static ActiveInsuranceInfo activeInsuranceInfo;
    public static String examTelehealthConsentPDFURL;
    public static String examNoticeOfPrivacyPracticesPDFURL;
    public static String examPrivacyPolicyPDFURL;
    public static String examTermsOfServicePDFURL;
    public static boolean hasLaunched = false;
    public static boolean isExpeditedShippingPromoCodeApplied = false;
    public static boolean konamiCodeUnlocked = false;
    public static boolean orderActionLaunchRequired;
    public static String orderNumberNeedingAction;
    public static OrderActionNotificationSettings orderActionNotificationSettings;
    public static NotificationPreferences notificationPreferences;
    public static boolean hasAlreadyCheckedIfAppOpenedFromLink = false;
    public static int orderHistoryMaxPageCount = 0;
    public static int orderHistoryCurrentPage = -1;
    public static boolean shouldHideUiForGetCustomer = false;
    public static boolean isPushNotificationLaunch = false;
    public static boolean waitingSignInForExamInsurance = false;
    public static boolean mostRecentOrderRetrieved = false;
    public static OrderDetails mostRecentOrderDetails = null;
    public static HashMap<String, Boolean> messageIgnoreList = new HashMap<>();
    public static boolean hasHandledBranchActions = false;
    public static boolean hasBranchIOEvent = false;
    public static String clickstreamTrafficChannel = "Direct";
    public static String adobeTrafficChannel = "Direct";
    public static boolean isEvdeDexAvailable = false;
    public static ActionQueue actionQueue = new ActionQueue();
    public static boolean isEspressoTesting = false;
    public static boolean areExipredCreditCardsEnabled = false;
    public static boolean adobeTrackerEnabled;
    public static ArrayList<TrackingEvent> adobeTrackerData = new ArrayList<>();
    public static ArrayList<TrackingEvent> totalAdobeTrackerData = new ArrayList<>();
    public static Boolean shouldShowCampaignCheckEvents = false;
    public static Boolean shouldShowCampaignRollEvents = false;
    public static Boolean shouldShowEventEvents = true;
    public static Boolean shouldShowPageEvents = true;
    public static Boolean shouldShowAdobeEvents = true;
    public static Boolean shouldShowClickstreamEvents = true;
    public static Payment recentlyViewedPayment = null;
    public static ShippingAddress recentlyViewedShippingAddress = null;
    public static String smsLegalText = null;

    public static String insuranceSearchMethod = null;
    public static boolean testFakeNarVarTracking = false;

    public static boolean hasItemsInEnterpriseCart;

    public static boolean assurancePromptShown = false;
    public static boolean qaTesterToolEnabled = false;
    public static boolean isAppInForeground = false;

    public static boolean showExamInCartAlertOnHomeTabs = true;
    public static ArrayList<String> buyBothBrandIds = new ArrayList<String>();

    /**
     * True when any debug override is on in memory, or when override persistence is turned on in
     * prefs.
     */
    public static Boolean shouldShowOverridesPillIndicator(){
        return isOverridingDiscontinuedBrands || isOverridingFailAcuityAudio || isOverridingForceSubscriptionErrorState || overrideShowDebugToasts ||
                isOverridingUHCInsuranceExamNotEnoughFunds || App.isPersistingOverrides();
    }

    /**
     * Loads the five override flags from prefs into memory. Each defaults to false when missing.
     * The UHC flag is stored under "uhcInsuranceExamNotEnoughFunds", not under its field name.
     */
    public static void extractAndSetOverridesFromSharedPrefs(){
        isOverridingDiscontinuedBrands = SharedPrefsHelper.Companion.getBoolean(context, "isOverridingDiscontinuedBrands", false);
        isOverridingFailAcuityAudio = SharedPrefsHelper.Companion.getBoolean(context, "isOverridingFailAcuityAudio", false);
        isOverridingForceSubscriptionErrorState = SharedPrefsHelper.Companion.getBoolean(context, "isOverridingForceSubscriptionErrorState", false);
        overrideShowDebugToasts = SharedPrefsHelper.Companion.getBoolean(context, "overrideShowDebugToasts", false);
        isOverridingUHCInsuranceExamNotEnoughFunds = SharedPrefsHelper.Companion.getBoolean(context, "uhcInsuranceExamNotEnoughFunds", false);
    }

    /**
     * Writes false for every stored override. The in-memory flags stay as they are until
     * extractAndSetOverridesFromSharedPrefs runs.
     */
    public static void clearOverrides(){
        SharedPrefsHelper.Companion.putBoolean(context, "isOverridingDiscontinuedBrands", false);
        SharedPrefsHelper.Companion.putBoolean(context, "isOverridingFailAcuityAudio", false);
        SharedPrefsHelper.Companion.putBoolean(context, "isOverridingForceSubscriptionErrorState", false);
        SharedPrefsHelper.Companion.putBoolean(context, "overrideShowDebugToasts", false);
        SharedPrefsHelper.Companion.putBoolean(context, "uhcInsuranceExamNotEnoughFunds", false);
    }
    /**
     * Copies the current in-memory override flags into prefs under the same keys that
     * extractAndSetOverridesFromSharedPrefs reads.
     */
    public static void persistOverrides(){
        SharedPrefsHelper.Companion.putBoolean(context, "isOverridingDiscontinuedBrands", isOverridingDiscontinuedBrands);
        SharedPrefsHelper.Companion.putBoolean(context, "isOverridingFailAcuityAudio", isOverridingFailAcuityAudio);
        SharedPrefsHelper.Companion.putBoolean(context, "isOverridingForceSubscriptionErrorState", isOverridingForceSubscriptionErrorState);
        SharedPrefsHelper.Companion.putBoolean(context, "overrideShowDebugToasts", overrideShowDebugToasts);
        SharedPrefsHelper.Companion.putBoolean(context, "uhcInsuranceExamNotEnoughFunds", isOverridingUHCInsuranceExamNotEnoughFunds);
    }

    /**
     * Builds a chain of handlers. The handler present before any change is saved first, then a
     * handler that does nothing is installed as the default before Crashlytics collection is
     * turned on.
     */
    private void setupCrashHandler() {
        Thread.UncaughtExceptionHandler originalHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Its empty body drops any uncaught exception that reaches it while it is the default
        // handler.
        Thread.UncaughtExceptionHandler nullHandler = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {

            }
        };
        // Installed before Crashlytics collection is enabled, so whatever default handler exists
        // at that point is this no-op one.
        Thread.setDefaultUncaughtExceptionHandler(nullHandler);

        // Initialize Firebase Crashlytics
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        // Read after enabling collection, so this is whatever default handler is installed at that
        // point, which may be the no-op handler set above.
        Thread.UncaughtExceptionHandler firebaseHandler = Thread.getDefaultUncaughtExceptionHandler();
        // AppExceptionHandler receives the pre-existing handler, the handler read after
        // Crashlytics setup and the Application, and it becomes the final default for all threads.
        AppExceptionHandler appExceptionHandler = new AppExceptionHandler(originalHandler, firebaseHandler, this);
        Thread.setDefaultUncaughtExceptionHandler(appExceptionHandler);
    }
}
