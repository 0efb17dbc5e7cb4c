/*
 * Starts the app. It restores a signed-in session, sends the launch requests (brands and then
 * accessories, CMS content, exam rules, customer) and turns the launch intent into a queued
 * action. Each reply stores its data in App's static fields and gives App.actionQueue another
 * pass, so queued actions run once what they need has arrived. A 20-second timer falls back to the
 * home screen if no screen was shown. Navigation moves through App.backStack and
 * FragmentNavigationManager. Bus handlers show errors, snack bars and the tracker log, and wallet
 * results go to the payment screen that is current.
 */
package com.welmedex.ecomapp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.braintreepayments.api.BraintreeClient;
import com.braintreepayments.api.DataCollector;
import com.braintreepayments.api.GooglePayClient;
import com.braintreepayments.api.GooglePayListener;
import com.braintreepayments.api.PayPalAccountNonce;
import com.braintreepayments.api.PayPalClient;
import com.braintreepayments.api.PayPalListener;
import com.braintreepayments.api.PaymentMethodNonce;
import com.braintreepayments.api.VenmoAccountNonce;
import com.braintreepayments.api.VenmoClient;
import com.braintreepayments.api.VenmoListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.snappydb.DB;
import com.snappydb.SnappydbException;
import com.squareup.otto.Subscribe;
import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.actionhandlers.ActionHandlerContactUs;
import com.welmedex.ecomapp.actionhandlers.ActionHandlerLaunchHome;
import com.welmedex.ecomapp.actionhandlers.ActionHandlerOrderHistoryDetails;
import com.welmedex.ecomapp.actionhandlers.ActionHandlerSubscriptionDetails;
import com.welmedex.ecomapp.adapter.AdobeTrackerEventAdapter;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.constants.ContentKey;
import com.welmedex.ecomapp.databinding.FragmentContainerBinding;
import com.welmedex.ecomapp.events.AdobeTrackingEvent;
import com.welmedex.ecomapp.events.BrandsAvailable;
import com.welmedex.ecomapp.events.OrderHistoryAvailable;
import com.welmedex.ecomapp.events.PrefetchedContentAvailableEvent;
import com.welmedex.ecomapp.events.SnackBarRequest;
import com.welmedex.ecomapp.fragment.AbstractSelectPaymentTypeFragment;
import com.welmedex.ecomapp.fragment.DeveloperToolsFragment;
import com.welmedex.ecomapp.fragment.HomeFragment;
import com.welmedex.ecomapp.fragment.HomeTabsFragment;
import com.welmedex.ecomapp.fragment.LegalInformationFragment;
import com.welmedex.ecomapp.fragment.LensGaugeDashboardFragment;
import com.welmedex.ecomapp.fragment.LensGaugeSetUpFragment;
import com.welmedex.ecomapp.fragment.MarketingToolsFragment;
import com.welmedex.ecomapp.fragment.NewCartFragment;
import com.welmedex.ecomapp.fragment.PermissionFragmentResult;
import com.welmedex.ecomapp.fragment.ProgressFragment;
import com.welmedex.ecomapp.fragment.RewardsSummaryFragment;
import com.welmedex.ecomapp.fragment.SelectBillingInfoFragment;
import com.welmedex.ecomapp.fragment.SettingsFragment;
import com.welmedex.ecomapp.fragment.SignInFragment;
import com.welmedex.ecomapp.fragment.SubscriptionSelectPaymentTypeFragment;
import com.welmedex.ecomapp.fragment.UnidaysSignInFragment;
import com.welmedex.ecomapp.listener.BackButtonListener;
import com.welmedex.ecomapp.model.Account;
import com.welmedex.ecomapp.model.AdminError;
import com.welmedex.ecomapp.model.Brand;
import com.welmedex.ecomapp.model.CmsContent;
import com.welmedex.ecomapp.model.ContentReply;
import com.welmedex.ecomapp.model.abtest.Campaigns;
import com.welmedex.ecomapp.model.Customer;
import com.welmedex.ecomapp.model.DataResult;
import com.welmedex.ecomapp.model.DeepLinkTestingListItem;
import com.welmedex.ecomapp.model.Error;
import com.welmedex.ecomapp.model.ExpressExamEligibilityRules;
import com.welmedex.ecomapp.model.NonLensItem;
import com.welmedex.ecomapp.model.Order;
import com.welmedex.ecomapp.model.SignOutResult;
import com.welmedex.ecomapp.model.rest.RestClient;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.notification.NotificationUtil;
import com.welmedex.ecomapp.utils.ActionQueuetils;
import com.welmedex.ecomapp.utils.BraintreeClientTokenProvider;
import com.welmedex.ecomapp.utils.CampaignHelper;
import com.welmedex.ecomapp.utils.CustomerUtils;
import com.welmedex.ecomapp.utils.DatabaseUtils;
import com.welmedex.ecomapp.utils.DebugHelper;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.LensGaugeSettings;
import com.welmedex.ecomapp.utils.KonamiHelper;
import com.welmedex.ecomapp.utils.MMPrefs;
import com.welmedex.ecomapp.utils.MMType;
import com.welmedex.ecomapp.utils.PassableMethod;
import com.welmedex.ecomapp.utils.QATesterFeatureDetails;
import com.welmedex.ecomapp.utils.SharedPrefsHelper;
import com.welmedex.ecomapp.utils.StringUtils;
import com.welmedex.ecomapp.utils.TrackingEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The app's one activity. It hosts every screen as a fragment in R.id.fragmentMainBody, owns the
 * navigation drawer, the global progress overlay and the wallet clients, and turns the intents it
 * is opened with (launch, pushes, links) into actions on App.actionQueue.
 */
public class MyActivity extends AppCompatActivity implements Toolbar.OnMenuItemClickListener {

    /**
     * Boolean extra on the intent of a crash restart. handleIntent then calls
     * App.deleteStateRestore, and restoreAccount may read the account that saveState wrote.
     */
    private static final String RESTARTED = "appExceptionHandler_restarted";
    /**
     * SnappyDB key under which saveState writes the account and restoreAccount reads it back.
     */
    private static final String STATE_ACCOUNT = "StateRestoreAccount";
    /** How long the launch may wait for the back end before the home screen is shown anyway. */
    private static final long NAV_TIMEOUT_MILLIS = 20000;
    /**
     * Posted as an Error when the brands request fails or the launch times out; handleError shows
     * it in a dialog.
     */
    private static final String SERVER_UNREACHABLE = "We're having trouble reaching our server. Please try again.";

    /** Screenshot of the screen being left, drawn behind the next one (see ScreenUtils). */
    public Bitmap bitmap;
    public DrawerLayout drawerLayout;
    public View mGlobalProgressBar;
    /**
     * The screen that owns the overlay currently shown, if any. When that screen's view is
     * destroyed, the lifecycle callback registered in onCreate hides the overlay. Every
     * three-argument setContentLoaded call resets it to null.
     */
    private Fragment mProgressScreen;
    /**
     * Started in onCreate and cancelled in onDestroy. Its interval equals its total, so onFinish
     * fires once, NAV_TIMEOUT_MILLIS after launch.
     */
    public CountDownTimer mNavTimeoutTimer;
    public FirebaseAnalytics mFirebaseAnalytics;
    public DebugHelper debugHelper;

    private FragmentContainerBinding binding;
    /**
     * Holds a single pending receiver for the next permission result. A second
     * setPermissionFragmentResult before the result arrives replaces the first.
     */
    private PermissionFragmentResult mPermissionFragmentResult;
    /**
     * One client shared by the PayPal, Venmo and Google Pay clients and the data collector built
     * in initWalletClients.
     */
    private BraintreeClient mBraintreeClient;
    private PayPalClient mPayPalClient;
    private VenmoClient mVenmoClient;
    private GooglePayClient googlePayClient;
    private DataCollector mDataCollector;
    private AdobeTrackerEventAdapter mAdobeTrackerEventAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The screens are rebuilt from App.backStack and the launch actions, not by the system.
        super.onCreate(null);
        binding = FragmentContainerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        drawerLayout = binding.drawerLayout;
        mGlobalProgressBar = binding.globalProgress;
        // The true argument makes the callback also report fragments nested inside others. Only
        // the screen stored by the four-argument setContentLoaded counts, and its destroyed view
        // hides the overlay without a fade.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                if (f == mProgressScreen) {
                    setContentLoaded(true, false);
                }
            }
        }, true);
        App.storeScreenWidth(this);
        App.storeScreenHeight(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // The drawer shows the same global menu as the toolbars. alterHamburgerMenu(null) hides
        // the items that do not fit the sign-in state before the drawer is first opened.
        binding.navigationView.inflateMenu(getGlobalMenu());
        binding.navigationView.setNavigationItemSelectedListener(item -> {
            drawerLayout.closeDrawers();
            return handleMenuItem(item);
        });
        alterHamburgerMenu(null);
        // The right-hand debug drawer; DebugHelper locks it in production builds.
        debugHelper = new DebugHelper(this);
        debugHelper.setupDebugNavigationDrawer();
        // The QA panel starts hidden (dismiss is true).
        updateQaTesterPanel(null, true);
        toggleAdobeTrackerDrawer(App.adobeTrackerEnabled);
        setUpAdobeTrackerLog();
        toggleCustomerGroupOverrideIndicator(App.isOverridingCustomerGroups);

        initWalletClients();
        // Registered before the launch requests below are sent, so the events their replies post
        // (Customer, exam rules, errors) find the @Subscribe handlers. onDestroy unregisters both
        // objects.
        App.bus.register(this);
        App.bus.register(debugHelper);
        // The back key takes the same way as onBackPressed(), ahead of the FragmentManager's own
        // back stack (App.backStack is the app's).
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                goBack();
            }
        });

        // The account is restored before the sign-in checks below and in handleIntent are made.
        restoreAccount();
        // The overlay stays up from launch until a later setContentLoaded(true), for example from
        // handleError, a flagged Customer reply or the owning screen's view being destroyed.
        setContentLoaded(false);
        // Brands come first; the accessories request starts only after brands arrive.
        getBrands();
        prefetchContent();
        // Exam links wait for the exam rules (ActionHandler.waitForExamRules).
        RestClient.getInstance().getExpressExamEligibilityRules(1);
        if (CustomerUtils.isSignedIn()) {
            // Sent only when a session exists. The reply arrives as a Customer event in
            // handleCustomer.
            RestSingleton.getInstance().getCustomer(true);
        }
        mNavTimeoutTimer = new CountDownTimer(NAV_TIMEOUT_MILLIS, NAV_TIMEOUT_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // The back end did not answer in time: the user gets the home screen and an error
                // instead of an endless progress.
                if (App.backStack.isEmpty()) {
                    // Runs only when no screen has been shown yet. The queued actions are dropped
                    // so they cannot navigate on top of the fallback home screen later.
                    App.actionQueue.getActiveQueue().clear();
                    navigateToRoot();
                    App.bus.post(new Error(SERVER_UNREACHABLE));
                }
            }
        }.start();
        // Runs last, once restoreAccount has set the account that its sign-in check reads.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newer intent afterwards. A new intent arriving
        // while the activity lives takes the same handleIntent path as the launch intent.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shared flag that is true only between onResume and onPause.
        App.isAppInForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        App.isAppInForeground = false;
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so bus events stop reaching this activity. The timer
        // is cancelled so its onFinish cannot navigate after destruction.
        App.bus.unregister(this);
        App.bus.unregister(debugHelper);
        if (mNavTimeoutTimer != null) {
            mNavTimeoutTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Pushes, links and the crash restart open this activity with extras (a link the system opens
     * comes as the intent's data); each becomes an action on App.actionQueue. A plain launch shows
     * the home screen for the sign-in state.
     */
    private void handleIntent(Intent intent) {
        // A missing extras bundle is treated as empty, so every lookup below falls back to its
        // default.
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        boolean signedIn = CustomerUtils.isSignedIn();
        // The ActionUrl extra wins over the intent's data string. With neither, actionUrl is null
        // and the later branches are tried.
        String actionUrl = extras.getString("ActionUrl", intent.getDataString());
        String orderNumber = extras.getString("OrderNumber");
        String autoReorderId = extras.getString("AutoReorderId");
        // Set on every intent, so a later intent without the extra resets it to false.
        App.isPushNotificationLaunch = extras.getBoolean("IsPushNotification", false);
        // Read only when present, so an intent without PromoId keeps an earlier promo.
        if (extras.containsKey("PromoId")) {
            App.abandonedCartPromoId = extras.getString("PromoId");
        }
        if (extras.getBoolean(RESTARTED, false)) {
            App.deleteStateRestore();
        }

        // Only one branch runs, in this priority: link, subscription, order, then home. For
        // example, an intent carrying both OrderNumber and ActionUrl opens the link only.
        if (StringUtils.isNotEmpty(actionUrl)) {
            App.launchUrl = actionUrl;
            ActionQueuetils.Companion.handleNewAction(this, ActionQueuetils.Companion.buildJSONPayloadFromUrl(actionUrl, App.isPushNotificationLaunch));
        } else if (StringUtils.isNotEmpty(autoReorderId)) {
            ActionQueuetils.Companion.queue(this, new ActionHandlerSubscriptionDetails(autoReorderId,
                    extras.getBoolean("Snooze", false), new JSONObject(), signedIn));
        } else if (StringUtils.isNotEmpty(orderNumber)) {
            if (!extras.getBoolean("Ship", false)) {
                // An order that needs the customer's attention.
                App.orderNumberNeedingAction = orderNumber;
            }
            ActionQueuetils.Companion.queue(this, new ActionHandlerOrderHistoryDetails(orderNumber, new JSONObject(), signedIn));
        } else if (App.backStack.isEmpty() || extras.containsKey("MessageId") || extras.containsKey("ReorderPrimaryUser")) {
            ActionHandlerLaunchHome launchHome = new ActionHandlerLaunchHome(null, new JSONObject(), signedIn);
            launchHome.setReorderPrimaryUser(extras.getBoolean("ReorderPrimaryUser", false));
            ActionQueuetils.Companion.queue(this, launchHome);
        }
    }

    /**
     * A session saved by a sign-in (secure prefs) or by saveState() before a crash restart makes
     * the launch a signed-in one.
     */
    private void restoreAccount() {
        String sessionToken = SharedPrefsHelper.Companion.getSecureSharedPrefs().getString("sessionToken", null);
        // The secure-prefs session is used only when App.account is still null, so an existing
        // account is never replaced.
        if (App.account == null && StringUtils.isNotEmpty(sessionToken)) {
            App.account = new Account();
            App.account.emailAddress = SharedPrefsHelper.Companion.getSecureSharedPrefs().getString("username", null);
            App.account.sessionToken = sessionToken;
        }
        // The crash snapshot is consulted only after a crash restart, and only if the prefs gave
        // no session.
        if (App.account == null && getIntent().getBooleanExtra(RESTARTED, false)) {
            DatabaseUtils.accessSnappyDB(new PassableMethod() {
                @Override
                public void executeOnSnappyDB(DB snappyDB) throws SnappydbException {
                    if (snappyDB.exists(STATE_ACCOUNT)) {
                        App.account = snappyDB.getObject(STATE_ACCOUNT, Account.class);
                    }
                }

                @Override
                public void onSnappyDbException(SnappydbException exception) {
                    // Nothing saved: the restart begins signed out.
                }

                @Override
                public void execute() {
                }
            });
        }
    }

    /**
     * Called by the crash handler before the app restarts: keeps the session so the restarted app
     * comes back signed in.
     */
    public static void saveState() {
        // Nothing is written when signed out, so any older snapshot under STATE_ACCOUNT stays in
        // the database.
        if (App.account == null) {
            return;
        }
        DatabaseUtils.accessSnappyDB(new PassableMethod() {
            @Override
            public void executeOnSnappyDB(DB snappyDB) throws SnappydbException {
                snappyDB.put(STATE_ACCOUNT, App.account);
            }

            @Override
            public void onSnappyDbException(SnappydbException exception) {
                // The restart then begins signed out.
            }

            @Override
            public void execute() {
            }
        });
    }

    private void getBrands() {
        RestSingleton.getInstance().getService().getBrands(null, new Callback<DataResult<ArrayList<Brand>>>() {
            @Override
            public void success(DataResult<ArrayList<Brand>> dataResult, Response response) {
                // An empty reply does nothing more: no accessories request, no BrandsAvailable
                // event and no queue pass.
                if (dataResult != null && dataResult.result != null) {
                    App.brands = dataResult.result;
                    getNonLensItems();
                    App.bus.post(new BrandsAvailable());
                    // Actions queued at launch get another pass now that brands are present. The
                    // replies give the queue passes different flags: handleCustomer sets the
                    // first, the sign-out paths the second and handleOrderHistory the third.
                    App.actionQueue.process(MyActivity.this, false, false, false);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failure shows the server error dialog, but the queue gets no pass here.
                App.bus.post(new Error(SERVER_UNREACHABLE));
            }
        });
    }

    /** The accessories the cart offers (App.nonLensItems), asked for with the brands. */
    private void getNonLensItems() {
        RestSingleton.getInstance().getService().getNonLensItems(null, new Callback<DataResult<ArrayList<NonLensItem>>>() {
            @Override
            public void success(DataResult<ArrayList<NonLensItem>> dataResult, Response response) {
                if (dataResult != null && dataResult.result != null) {
                    // Failures are ignored, and App.nonLensItems keeps its earlier value.
                    App.nonLensItems = dataResult.result;
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * Fetches every CMS key once at launch into App.cmsCache; the prefetch counts as complete
     * even when it fails, so screens waiting on it are not blocked for good.
     */
    private void prefetchContent() {
        // Every ContentKey is requested by its toString form. Replies are stored under their own
        // key field, so the cache lookups below use toString as well.
        ContentKey[] keys = ContentKey.values();
        String[] keyNames = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            keyNames[i] = keys[i].toString();
        }
        RestSingleton.getInstance().getService().getContentList(keyNames, new Callback<DataResult<CmsContent>>() {
            @Override
            public void success(DataResult<CmsContent> dataResult, Response response) {
                // Each reply overwrites any earlier cache entry with the same key.
                if (dataResult != null && dataResult.result != null && dataResult.result.cmsContent != null) {
                    for (ContentReply reply : dataResult.result.cmsContent) {
                        App.cmsCache.put(reply.key, reply);
                    }
                }
                // The A/B campaigns come with the content (the developer tools' CMS campaigns).
                ContentReply campaigns = App.cmsCache.get(ContentKey.MOBILEAPP_CAMPAIGNS.toString());
                // Parsed only when its key came back; otherwise App.campaigns keeps its earlier
                // value.
                if (campaigns != null) {
                    App.campaigns = new Gson().fromJson(campaigns.content, Campaigns.class);
                    CampaignHelper.evaluateOnLoad(App.campaigns);
                }
                // The exam landing campaigns (the marketing tools' landing pages) and the developer tools' deep links, each under its own key.
                ContentReply examLandingCampaigns = App.cmsCache.get(ContentKey.MOBILEAPP_EXAM_LANDING_CAMPAIGNS.toString());
                if (examLandingCampaigns != null) {
                    App.examLandingCampaigns = new Gson().fromJson(examLandingCampaigns.content, Campaigns.class);
                }
                ContentReply deepLinks = App.cmsCache.get(ContentKey.MOBILEAPP_DEEP_LINK_TESTING_LIST.toString());
                if (deepLinks != null) {
                    // The TypeToken carries the generic list type, which Gson cannot get from a
                    // plain Class.
                    App.deepLinkTestingList = new Gson().fromJson(deepLinks.content, new TypeToken<ArrayList<DeepLinkTestingListItem>>() {}.getType());
                }
                prefetchComplete();
            }

            @Override
            public void failure(RetrofitError error) {
                prefetchComplete();
            }
        });
    }

    private void prefetchComplete() {
        // The flag is set before the event is posted, so subscribers that react to the event
        // already see the prefetch as complete.
        App.cmsPrefetchComplete = true;
        App.bus.post(new PrefetchedContentAvailableEvent());
        App.actionQueue.process(this, false, false, false);
    }

    @Subscribe
    public void handleCustomer(Customer customer) {
        // For each Customer event: store it, drop back-stack entries meant for signed-out users,
        // stamp the refresh time, and redraw both drawers for the signed-in state.
        App.customer = customer;
        App.removeSignedOutEntriesFromBackStack();
        App.lastCustomerRefreshTimestamp = System.currentTimeMillis();
        alterHamburgerMenu(null);
        debugHelper.setupDebugNavigationDrawer();
        // The overlay is lifted only when App.shouldHideUiForGetCustomer was set. The flag is
        // cleared first, so only one Customer event hides the overlay.
        if (App.shouldHideUiForGetCustomer) {
            App.shouldHideUiForGetCustomer = false;
            setContentLoaded(true);
        }
        // Every customer reply also requests order history, which comes back to handleOrderHistory
        // as OrderHistoryAvailable.
        RestSingleton.getInstance().getOrderHistory();
        App.actionQueue.process(this, true, false, false);
    }

    @Subscribe
    public void handleExamRules(ExpressExamEligibilityRules rules) {
        // The rules are not stored here; the event only gives queued exam actions another pass.
        App.actionQueue.process(this, false, false, false);
    }

    /** The secret taps (KonamiHelper) open the developer tools. */
    @Subscribe
    public void handleKonamiCodeUnlocked(KonamiHelper.KonamiCodeUnlockedEvent event) {
        App.konamiCodeUnlocked = true;
        drawerLayout.closeDrawers();
        FragmentNavigationManager.navigateToFragment(this, DeveloperToolsFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD);
    }

    @Subscribe
    public void handleOrderHistory(OrderHistoryAvailable event) {
        App.orderHistoryData = event.orders;
        App.mostRecentOrderRetrieved = true;
        App.actionQueue.process(this, false, false, true);
    }

    @Subscribe
    public void handleSignOutResult(SignOutResult result) {
        App.actionQueue.process(this, false, true, false);
    }

    @Subscribe
    public void handleError(Error error) {
        // Events without a description, or arriving while the activity is finishing, are dropped,
        // so no dialog is built on a closing window.
        if (isFinishing() || error == null || StringUtils.isEmpty(error.description)) {
            return;
        }
        // The overlay is hidden first, so the user is not left on a progress screen after
        // dismissing the dialog.
        setContentLoaded(true);
        new AlertDialog.Builder(this)
                .setMessage(error.description)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Subscribe
    public void handleSnackBarRequest(SnackBarRequest request) {
        if (request.getMessage() == null) {
            return;
        }
        NotificationUtil.createCustomSnackBarNotification(binding.fragmentMainBody, request.getMessage(),
                request.getDuration(), request.getBackgroundColor(), request.getTextColor()).show();
    }

    @Subscribe
    public void handleAdminError(AdminError error) {
        // Admin errors are only forwarded to the back end; nothing is shown to the user.
        RestSingleton.getInstance().sendAdminError(error);
    }

    /**
     * Shows or hides the global progress overlay; false means the screen is still loading.
     */
    public void setContentLoaded(boolean loaded) {
        setContentLoaded(loaded, true);
    }

    public void setContentLoaded(boolean loaded, boolean animate) {
        setContentLoaded(loaded, animate, null);
    }

    /**
     * @param loadingText shown on the overlay while loading (none: the overlay's own text)
     */
    public void setContentLoaded(boolean loaded, boolean animate, String loadingText) {
        // Every call through this overload detaches the overlay from its owning screen, so the
        // lifecycle callback no longer hides it.
        mProgressScreen = null;
        // Null only before onCreate has set it.
        if (mGlobalProgressBar == null) {
            return;
        }
        if (!loaded && loadingText != null) {
            // Only direct TextView children are changed; text in nested layouts is not reached.
            // Hiding never touches the text.
            for (int i = 0; i < binding.globalProgress.getChildCount(); i++) {
                if (binding.globalProgress.getChildAt(i) instanceof TextView) {
                    ((TextView) binding.globalProgress.getChildAt(i)).setText(loadingText);
                }
            }
        }
        // Cancelling drops a running fade's end action, so an overlay being shown again is not set
        // GONE a moment later.
        mGlobalProgressBar.animate().cancel();
        if (loaded) {
            // Fades over 200 ms only when visible; an overlay that is already hidden is simply set
            // GONE.
            if (animate && mGlobalProgressBar.getVisibility() == View.VISIBLE) {
                mGlobalProgressBar.animate().alpha(0f).setDuration(200)
                        .withEndAction(() -> mGlobalProgressBar.setVisibility(View.GONE));
            } else {
                mGlobalProgressBar.setVisibility(View.GONE);
            }
        } else {
            // Alpha is reset because a cancelled fade may have left the overlay partly
            // transparent.
            mGlobalProgressBar.setAlpha(1f);
            mGlobalProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * As above, for the screen that is loading: the overlay goes with that screen's view, so it never stays over the
     * screen it navigates to (or back to).
     */
    public void setContentLoaded(boolean loaded, boolean animate, String loadingText, Fragment screen) {
        setContentLoaded(loaded, animate, loadingText);
        // Set after the call above, which clears it. A loaded call leaves no owner.
        mProgressScreen = loaded ? null : screen;
    }

    /** Keeps the user on a progress overlay while the signed-in customer is fetched again. */
    public void blockUIForCustomerRefresh() {
        setContentLoaded(false);
    }

    public void setNavigationAsset(Toolbar toolbar, int drawableId, int colorId) {
        Drawable icon = AppCompatResources.getDrawable(this, drawableId);
        if (icon != null) {
            // mutate keeps the tint from changing other uses of the same drawable resource.
            icon = DrawableCompat.wrap(icon).mutate();
            DrawableCompat.setTint(icon, ContextCompat.getColor(this, colorId));
        }
        // A missing drawable leaves the toolbar with no navigation icon.
        toolbar.setNavigationIcon(icon);
    }

    /** The menu of the navigation drawer and of the screens' toolbars. */
    public int getGlobalMenu() {
        return R.menu.global_menu;
    }

    /**
     * Shows the drawer items for the current sign-in state, less the given ones (for example the
     * item of the screen showing).
     */
    public void alterHamburgerMenu(List<Integer> idsToHide) {
        filterMenu(binding.navigationView.getMenu(), idsToHide);
    }

    private void filterMenu(Menu menu, List<Integer> idsToHide) {
        // Each top-level item is visible unless listed in idsToHide, then limited further: sign in
        // only when signed out, rewards and payment methods only when signed in, marketing tools
        // only outside production. For example, signed in with idsToHide [rewards] hides both sign
        // in and rewards. Items of submenus are not visited.
        boolean signedIn = CustomerUtils.isSignedIn();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            int id = item.getItemId();
            boolean visible = idsToHide == null || !idsToHide.contains(id);
            if (id == R.id.menu_item_sign_in) {
                visible &= !signedIn;
            } else if (id == R.id.menu_item_rewards || id == R.id.menu_item_payment_methods) {
                visible &= signedIn;
            } else if (id == R.id.menu_item_marketing_tools) {
                visible &= MMPrefs.BUILD_STATE != MMType.PRODUCTION;
            }
            item.setVisible(visible);
        }
    }

    public void initToolbarMenu(Toolbar toolbar, List<Integer> menuItemsToRemove) {
        // Cleared first, so repeated calls do not stack copies of the menu.
        toolbar.getMenu().clear();
        toolbar.inflateMenu(getGlobalMenu());
        filterMenu(toolbar.getMenu(), menuItemsToRemove);
        toolbar.setOnMenuItemClickListener(this::handleMenuItem);
    }

    /** Screens that inflate the global menu themselves hand its taps here. */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return handleMenuItem(item);
    }

    /** Opens the screen of a drawer or toolbar menu item. */
    private boolean handleMenuItem(MenuItem item) {
        // Contact runs as a queued action rather than a screen. Ids not listed here return false,
        // which reports the tap as unhandled.
        int id = item.getItemId();
        Class<?> screen = null;
        Bundle args = null;
        if (id == R.id.menu_item_home) {
            screen = CustomerUtils.isSignedIn() ? HomeTabsFragment.class : HomeFragment.class;
        } else if (id == R.id.menu_item_sign_in) {
            screen = SignInFragment.class;
        } else if (id == R.id.menu_item_settings) {
            screen = SettingsFragment.class;
        } else if (id == R.id.menu_item_lens_gauge) {
            screen = LensGaugeSettings.getInstance().isEnabled(this) ? LensGaugeDashboardFragment.class : LensGaugeSetUpFragment.class;
        } else if (id == R.id.menu_item_rewards) {
            screen = RewardsSummaryFragment.class;
        } else if (id == R.id.menu_item_contact) {
            ActionQueuetils.Companion.queue(this, new ActionHandlerContactUs());
            return true;
        } else if (id == R.id.menu_item_legal) {
            screen = LegalInformationFragment.class;
        } else if (id == R.id.menu_item_payment_methods) {
            screen = SelectBillingInfoFragment.class;
            args = new Bundle();
            args.putBoolean("IsFromMenu", true);
        } else if (id == R.id.menu_item_unidays) {
            screen = UnidaysSignInFragment.class;
            args = new Bundle();
            args.putBoolean("IsFromMenu", true);
        } else if (id == R.id.menu_item_marketing_tools) {
            screen = MarketingToolsFragment.class;
        }
        if (screen == null) {
            return false;
        }
        FragmentNavigationManager.navigateToFragment(this, screen, true, args, FragmentNavigationManager.NavAnimDirection.FORWARD);
        return true;
    }

    public void enableHamburgerMenu(boolean enable) {
        // Only the left drawer is locked; the right-hand debug drawer keeps its own lock mode.
        drawerLayout.setDrawerLockMode(enable ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.LEFT);
    }

    public void disableNavigationDrawer() {
        drawerLayout.closeDrawers();
        enableHamburgerMenu(false);
    }

    public void dismissKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Ends the session at the back end and here, then shows nextFragment above the signed-out home.
     */
    public void handleSignOut(Class<?> nextFragment, boolean animate) {
        // The back end is told with the current account before App.account is cleared below.
        RestSingleton.getInstance().endSession(App.account);
        // commit writes the removal at once, so restoreAccount on a later launch finds no session
        // token.
        SharedPrefsHelper.Companion.getSecureSharedPrefsEditor().remove("sessionToken").commit();
        App.account = null;
        App.customer = null;
        App.payments = null;
        App.orderHistoryData = null;
        App.orderHistoryItems = null;
        App.mostRecentOrderRetrieved = false;
        App.mostRecentOrderDetails = null;
        App.clearSubscriptions();
        App.cartManager.cartPatientList.clear();
        App.cartManager.selectedNonLensItems.clear();
        alterHamburgerMenu(null);
        FragmentNavigationManager.clearBackStack("MyActivity.handleSignOut()");
        // Any screen other than home is stacked above a fresh signed-out home, so pressing back
        // from it lands there.
        if (nextFragment != null && nextFragment != HomeFragment.class) {
            FragmentNavigationManager.addFragmentToBackstack(this, HomeFragment.class, null, false);
            FragmentNavigationManager.navigateToFragment(this, nextFragment, true, null,
                    animate ? FragmentNavigationManager.NavAnimDirection.FORWARD : FragmentNavigationManager.NavAnimDirection.NONE);
        } else {
            FragmentNavigationManager.navigateToFragment(this, HomeFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.NONE);
        }
        // After the action running now: a queued sign-out link is still in the queue while it signs out.
        binding.getRoot().post(() -> App.actionQueue.process(this, false, true, false));
    }

    public void addNewOrderToOrderHistory(Order order) {
        // Both lists are created on first use, and the new order goes to index 0 of each, newest
        // first.
        if (App.orderHistoryData == null) {
            App.orderHistoryData = new ArrayList<>();
        }
        App.orderHistoryData.add(0, order);
        if (App.recentOrders == null) {
            App.recentOrders = new ArrayList<>();
        }
        App.recentOrders.add(0, order);
    }

    public void setPermissionFragmentResult(PermissionFragmentResult permissionFragmentResult) {
        mPermissionFragmentResult = permissionFragmentResult;
    }

    public void doRequestPermissions(String[] permissions, int requestCode) {
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mPermissionFragmentResult != null) {
            // Cleared before the call, so the receiver can register again from inside its own
            // callback.
            PermissionFragmentResult result = mPermissionFragmentResult;
            mPermissionFragmentResult = null;
            result.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Goes back to the first of the given screens found in the back stack (searched from the top),
     * dropping the screens above it; with none of them in the stack, to the root home screen.
     */
    public void goBackToFragment(Class... fragmentClasses) {
        dismissKeyboard(getCurrentFocus());
        // Classes are tried in the given order. For each one, the last match in the sorted back
        // stack wins, which is the topmost copy.
        for (Class fragmentClass : fragmentClasses) {
            Integer target = null;
            for (Map.Entry<Integer, Fragment> entry : App.backStack.entrySet()) {
                if (entry.getValue().getClass() == fragmentClass) {
                    target = entry.getKey();
                }
            }
            if (target != null) {
                // Example: keys 0 Home, 1 Cart, 2 Billing, 3 Review with Cart requested gives
                // target 1. Entries 3 and 2 are removed, then Cart is shown with the back
                // animation.
                while (App.backStack.lastKey() > target) {
                    App.removeLastEntryFromBackstack();
                }
                FragmentNavigationManager.navigateToFragment(this, App.backStack.get(target), false, FragmentNavigationManager.NavAnimDirection.BACK);
                return;
            }
        }
        // Reached when none of the classes is in the stack, including a call with no classes at
        // all.
        navigateToRoot();
    }

    private void navigateToRoot() {
        FragmentNavigationManager.navigateToFragment(this, (Class<?>) (CustomerUtils.isSignedIn() ? HomeTabsFragment.class : HomeFragment.class),
                true, null, FragmentNavigationManager.NavAnimDirection.NONE);
    }

    /**
     * Back: a screen that handles it itself goes first; otherwise the previous screen of
     * App.backStack is shown again, and on the first screen the app closes.
     */
    @Override
    public void onBackPressed() {
        goBack();
    }

    private void goBack() {
        // An open left drawer takes the press before any screen sees it.
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
            return;
        }
        Fragment current = App.getCurrentFragment();
        if (current instanceof BackButtonListener && ((BackButtonListener) current).onBackPressed()) {
            return;
        }
        if (current instanceof ProgressFragment && ((ProgressFragment) current).onBackPressed()) {
            return;
        }
        Fragment previous = App.getPreviousFragment();
        if (previous == null) {
            // With no previous screen, the activity finishes rather than showing an empty
            // container.
            finish();
            return;
        }
        // The top entry is removed before navigating, so the stack's last entry is the screen
        // being shown.
        App.removeLastEntryFromBackstack();
        FragmentNavigationManager.navigateToFragment(this, previous, false, FragmentNavigationManager.NavAnimDirection.BACK);
    }

    /**
     * Test switches of the current screen (QA builds): one check box per feature, kept in
     * App.qaTesterMethodConfiguration. dismiss hides the panel.
     */
    public void updateQaTesterPanel(ArrayList<QATesterFeatureDetails> features, boolean dismiss) {
        // Old check boxes are removed on every call, dismissals included, so none from a previous
        // screen remain.
        binding.qaTesterMethodsContainer.removeAllViews();
        if (dismiss || features == null || features.isEmpty() || !App.qaTesterToolEnabled) {
            binding.qaTesterParentContainer.setVisibility(View.GONE);
            return;
        }
        for (QATesterFeatureDetails feature : features) {
            if (feature == null) {
                continue;
            }
            CheckBox checkBox = new CheckBox(this);
            checkBox.setText(feature.getDescription());
            // A feature with no stored setting starts unchecked.
            checkBox.setChecked(Boolean.TRUE.equals(App.qaTesterMethodConfiguration.get(feature.getMethodKey())));
            // Each change is written back at once under the feature's method key.
            checkBox.setOnCheckedChangeListener((view, checked) -> App.qaTesterMethodConfiguration.put(feature.getMethodKey(), checked));
            binding.qaTesterMethodsContainer.addView(checkBox);
        }
        binding.qaTesterParentContainer.setVisibility(View.VISIBLE);
    }

    public void toggleAdobeTrackerDrawer(boolean enable) {
        binding.adobeTrackerCardView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * The tracking logger's card: every event tracked while it is on goes into
     * App.totalAdobeTrackerData; App.adobeTrackerData, which it lists, holds those its check boxes
     * let through and the navigation marks.
     */
    private void setUpAdobeTrackerLog() {
        mAdobeTrackerEventAdapter = new AdobeTrackerEventAdapter(this, App.adobeTrackerData);
        binding.adobeTrackerRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.adobeTrackerRecyclerView.setAdapter(mAdobeTrackerEventAdapter);
        binding.showPagesCheckBox.setChecked(App.shouldShowPageEvents);
        // Each filter box saves its choice in App and refilters the whole log immediately.
        binding.showPagesCheckBox.setOnCheckedChangeListener((box, checked) -> { App.shouldShowPageEvents = checked; filterAdobeTrackerData(); });
        binding.showEventsCheckBox.setChecked(App.shouldShowEventEvents);
        binding.showEventsCheckBox.setOnCheckedChangeListener((box, checked) -> { App.shouldShowEventEvents = checked; filterAdobeTrackerData(); });
        binding.showCampaignChecksCheckBox.setChecked(App.shouldShowCampaignCheckEvents);
        binding.showCampaignChecksCheckBox.setOnCheckedChangeListener((box, checked) -> { App.shouldShowCampaignCheckEvents = checked; filterAdobeTrackerData(); });
        binding.showCampaignRollsCheckBox.setChecked(App.shouldShowCampaignRollEvents);
        binding.showCampaignRollsCheckBox.setOnCheckedChangeListener((box, checked) -> { App.shouldShowCampaignRollEvents = checked; filterAdobeTrackerData(); });
        // Clear empties both the full log and the filtered log.
        binding.adobeClearLogButton.setOnClickListener(v -> {
            App.totalAdobeTrackerData.clear();
            App.adobeTrackerData.clear();
            mAdobeTrackerEventAdapter.refreshDataSet();
        });
        binding.disableAdobeTrackerButton.setOnClickListener(v -> debugHelper.toggleTrackerLogging(false));
    }

    @Subscribe
    public void handleAdobeTrackingEvent(AdobeTrackingEvent event) {
        App.totalAdobeTrackerData.add(event.trackingEvent);
        filterAdobeTrackerData();
    }

    private void filterAdobeTrackerData() {
        // Only NAVIGATION entries survive this removal; all other entries are added back from the
        // full log below.
        App.adobeTrackerData.removeIf(event -> !"NAVIGATION".equals(event.getMEventType()));
        for (TrackingEvent event : App.totalAdobeTrackerData) {
            String value = event.getMEventValue();
            // Tests run in order: the Campaign Check and Campaign Roll prefixes follow their own
            // boxes, then the page type, then the event type, and any other type always passes.
            // For example, an event-type value starting with Campaign Roll shows only when the
            // rolls box is on, whatever the events box says.
            if (value.startsWith("Campaign Check") ? App.shouldShowCampaignCheckEvents
                    : value.startsWith("Campaign Roll") ? App.shouldShowCampaignRollEvents
                    : "page".equals(event.getMEventType()) ? App.shouldShowPageEvents
                    : !"event".equals(event.getMEventType()) || App.shouldShowEventEvents) {
                App.adobeTrackerData.add(event);
            }
        }
        mAdobeTrackerEventAdapter.refreshDataSet();
    }

    public void toggleCustomerGroupOverrideIndicator(boolean isOverriding) {
        binding.customerGroupsTag.setVisibility(isOverriding ? View.VISIBLE : View.GONE);
    }

    /**
     * The wallet clients must exist before the activity starts; their results go to the checkout
     * screen showing.
     */
    private void initWalletClients() {
        // One Braintree client with its token provider backs all three wallets and the data
        // collector.
        mBraintreeClient = new BraintreeClient(this, new BraintreeClientTokenProvider());
        mPayPalClient = new PayPalClient(this, mBraintreeClient);
        mPayPalClient.setListener(new PayPalListener() {
            @Override
            public void onPayPalSuccess(@NonNull PayPalAccountNonce nonce) {
                // Results go to whatever screen is current when they arrive. The subscription
                // screen is tested before the general payment screen, so it gets onPayPalSuccess;
                // on any other screen the success is dropped.
                Fragment current = App.getCurrentFragment();
                if (current instanceof SubscriptionSelectPaymentTypeFragment) {
                    ((SubscriptionSelectPaymentTypeFragment) current).onPayPalSuccess(nonce);
                } else if (current instanceof AbstractSelectPaymentTypeFragment) {
                    ((AbstractSelectPaymentTypeFragment) current).createPaypalPaymentFromNonce(nonce);
                }
            }

            @Override
            public void onPayPalFailure(@NonNull Exception error) {
                Fragment current = App.getCurrentFragment();
                if (current instanceof SubscriptionSelectPaymentTypeFragment) {
                    ((SubscriptionSelectPaymentTypeFragment) current).onPayPalFailure(error);
                } else {
                    // Outside the subscription screen, a failure becomes an error dialog through
                    // handleError.
                    App.bus.post(new Error(getString(R.string.paypal_unavailable)));
                }
            }
        });
        mVenmoClient = new VenmoClient(this, mBraintreeClient);
        mVenmoClient.setListener(new VenmoListener() {
            @Override
            public void onVenmoSuccess(@NonNull VenmoAccountNonce nonce) {
                Fragment current = App.getCurrentFragment();
                // A Venmo success on any other screen is dropped.
                if (current instanceof AbstractSelectPaymentTypeFragment) {
                    ((AbstractSelectPaymentTypeFragment) current).createVenmoPaymentFromNonce(nonce);
                }
            }

            @Override
            public void onVenmoFailure(@NonNull Exception error) {
                // Venmo failures show the dialog whatever screen is current.
                App.bus.post(new Error(getString(R.string.venmo_unavailable)));
            }
        });
        googlePayClient = new GooglePayClient(this, mBraintreeClient);
        googlePayClient.setListener(new GooglePayListener() {
            @Override
            public void onGooglePaySuccess(@NonNull PaymentMethodNonce nonce) {
                Fragment current = App.getCurrentFragment();
                // Google Pay results reach only the cart screen. A success elsewhere is dropped,
                // and a failure elsewhere becomes an error dialog.
                if (current instanceof NewCartFragment) {
                    ((NewCartFragment) current).onGooglePaySuccess(nonce);
                }
            }

            @Override
            public void onGooglePayFailure(@NonNull Exception error) {
                Fragment current = App.getCurrentFragment();
                if (current instanceof NewCartFragment) {
                    ((NewCartFragment) current).onGooglePayFailure(error);
                } else {
                    App.bus.post(new Error(getString(R.string.google_pay_unavailable)));
                }
            }
        });
        mDataCollector = new DataCollector(mBraintreeClient);
    }

    /**
     * Payment screens start their wallet flows on the clients built in initWalletClients, whose
     * listeners are already set.
     */
    public PayPalClient getPayPalClient() {
        return mPayPalClient;
    }

    public VenmoClient getVenmoClient() {
        return mVenmoClient;
    }

    public GooglePayClient getGooglePayClient() {
        return googlePayClient;
    }

    public DataCollector getBrainTreeDataCollector() {
        return mDataCollector;
    }
}
