/*
 * Builds and drives a developer menu in a side drawer of the main activity for non-production
 * builds, with shortcuts for signing in to a fixed test account, signing out, creating a throwaway
 * account, placing a prefilled order and switching debug flags. getListItems rebuilds the menu
 * labels from current app state whenever a flag changes or a customer arrives, and a click is
 * dispatched by comparing the tapped row's text with the label constants. Creating an account runs
 * as a chain of bus events: createAccount, handleCreateAccountResult, then
 * handleSavePrescriptionReply and patientIsSaved repeated until no temporary prescriptions remain,
 * ending in a customer refresh. Adding a card chains the same way through handleShippingAddress,
 * handleSecureCreditCard and handlePayment, and each handler acts only on replies whose requestId
 * equals getRequestId. Most of the state it reads and writes lives in static fields of App shared
 * with the rest of the app.
 */
package com.welmedex.ecomapp.utils;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.actionhandlers.ActionHandlerLaunchHome;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.constants.EyePosition;
import com.welmedex.ecomapp.fragment.CartFragment;
import com.welmedex.ecomapp.fragment.HomeTabsFragment;
import com.welmedex.ecomapp.fragment.ProgressFragment;
import com.welmedex.ecomapp.fragment.QuantitySelectFragment;
import com.welmedex.ecomapp.fragment.ToggleTrackerEvent;
import com.welmedex.ecomapp.model.Account;
import com.welmedex.ecomapp.model.Address;
import com.welmedex.ecomapp.model.Brand;
import com.welmedex.ecomapp.model.CartPatient;
import com.welmedex.ecomapp.model.CreateAccountResult;
import com.welmedex.ecomapp.model.Customer;
import com.welmedex.ecomapp.model.DefaultQuantity;
import com.welmedex.ecomapp.model.Doctor;
import com.welmedex.ecomapp.model.Lens;
import com.welmedex.ecomapp.model.NewPayment;
import com.welmedex.ecomapp.model.Parameter;
import com.welmedex.ecomapp.model.Patient;
import com.welmedex.ecomapp.model.Payment;
import com.welmedex.ecomapp.model.Prescription;
import com.welmedex.ecomapp.model.SavePrescriptionReply;
import com.welmedex.ecomapp.model.SecureCreditCard;
import com.welmedex.ecomapp.model.ShippingAddress;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.otto.Subscribe;

import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Implements the card-encryption callback and the prescription-save listener so the debug flows
 * can receive those results directly rather than through a screen.
 */
public class DebugHelper implements CreditCardUtils.SecureCreditCardHandler, SavePrescriptionListener {
    /**
     * Each label is both the row text and the key the click handler matches against, so editing a
     * string changes what is shown and what is dispatched together.
     */
    private final String SIGN_IN_OPTION = "Sign In As qa.user@mail.example";
    private final String SIGN_OUT_OPTION = "Sign Out";
    private final String INSTANT_ORDER_OPTION = "Instant Order";
    private final String INSTANT_ACCOUNT_OPTION = "Instant Account";
    private final String ENABLE_AUTO_FILL_OPTION = "Enable Auto-Fill Fields";
    private final String DISABLE_AUTO_FILL_OPTION = "Disable Auto-Fill Fields";
    private final String ENABLE_TRACKING_LOGGER = "Enable Traking Logger";
    private final String DISABLE_TRACKING_LOGGER = "Disable Tracking Logger";
    private final String SEND_OFF_ADOBE_JOURNEY_EVENT = "Send Off Adobe Journey Event";
    private final String ENABLE_EXPIRED_CREDIT_CARDS = "Enable Expired Credit Cards";
    private final String DISABLE_EXPIRED_CREDIT_CARDS = "Disable Expired Credit Cards";

	private MyActivity mMyActivity;
	/**
	 * Assigned only in the non-production branch of setupDebugNavigationDrawer; getListItems and
	 * toggleAutoFill read it, so that setup must have run first.
	 */
	private SharedPreferences settings;
    private ListView drawer;

	public DebugHelper(MyActivity aMyActivity) {
		mMyActivity = aMyActivity;
	}


	/**
	 * Runs again on every customer event (see handleGetCustomer), so each step here has to
	 * tolerate being repeated on the same drawer.
	 */
	public void setupDebugNavigationDrawer( ) {
		mMyActivity.drawerLayout = (DrawerLayout) mMyActivity.findViewById( R.id.drawer_layout );
		drawer = (ListView) mMyActivity.findViewById( R.id.debug_options_drawer );

		SharedPreferences toShare = mMyActivity.getSharedPreferences( "com.welmedex.1800Contacts_preferences", mMyActivity.MODE_PRIVATE );
		// Falls back to "Staging" when no API_URL has been stored, and that value is shown in the
		// header's "Connected to:" line.
		String apiLevel = toShare.getString( "API_URL", "Staging" );

		// Header
		View header = drawer.findViewById( R.id.debug_menu_header );
		// The header is only inflated and added when it is not already present; without this check
		// every rerun would stack another header on the list.
		if ( header == null ) {
			header = mMyActivity.getLayoutInflater( ).inflate( R.layout.debug_menu_header, null );
			drawer.addHeaderView( header );
		}
		// Six quick taps on the header unlock the developer tools.
		header.setOnClickListener( v -> KonamiHelper.Companion.addInput( ) );
		TextView connectedTo = (TextView) header.findViewById( R.id.connected_to );
		connectedTo.setText( "Connected to: " + apiLevel );

		View proxyEnabled = header.findViewById( R.id.proxy_enabled );
		// Shows the proxy marker only when the JVM has a non-empty http.proxyHost property (see
		// isProxyEnabled).
		proxyEnabled.setVisibility( isProxyEnabled( ) ? View.VISIBLE : View.GONE );

		if ( MMPrefs.BUILD_STATE != MMType.PRODUCTION ) {
			settings = App.context.getSharedPreferences("com.welmedex.1800Contacts_preferences", 0);
			// The adapter is rebuilt from getListItems each time, so the rows reflect the current
			// sign-in state and flags.
			drawer.setAdapter( new ArrayAdapter( mMyActivity, android.R.layout.simple_list_item_1, getListItems( ) ) );

			drawer.setOnItemClickListener( new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                    // Works because simple_list_item_1 rows are TextViews whose text is one of the
                    // label constants.
                    String selectedItem = ((TextView) view).getText( ).toString( );
					if ( selectedItem.equals( SIGN_IN_OPTION ) ) {
                        // Hides any progress-view content first so the old screen is not shown
                        // while the sign-in request is in flight.
                        hideContent();

						Account account = new Account();
						account.emailAddress = "qa.user@mail.example";
						account.password = "TEST_ACCOUNT_PASSWORD";
						// As after the sign-in screen, the signed-in home opens when the new session's customer comes
						// (MyActivity.handleCustomer runs the queue).
						App.actionQueue.queueActionHandler( mMyActivity, new ActionHandlerLaunchHome( null, new JSONObject( ), true ) );
						RestSingleton.getInstance( ).signIn( account, true );
					} else if ( selectedItem.equals( SIGN_OUT_OPTION ) ) {
                        hideContent();
                        // Clears the cached eligibility info along with the session, so the next
                        // signed-in user does not inherit it.
                        App.expressExamEligibilityInfo = null;
						mMyActivity.handleSignOut( null, false );
					} else if ( selectedItem.equals( INSTANT_ORDER_OPTION ) ) {
                        hideContent();
                        createInstantOrder( );
                    } else if ( selectedItem.equals( INSTANT_ACCOUNT_OPTION ) )	{
                        hideContent();
                        // The home launch is queued before the account request, so it is already
                        // waiting when the new account's customer arrives.
                        App.actionQueue.queueActionHandler( mMyActivity, new ActionHandlerLaunchHome( null, new JSONObject( ), true ) );
                        createAccount( );
                    } else if ( selectedItem.equals( ENABLE_AUTO_FILL_OPTION ) ) {
                        toggleAutoFill( true );
                    } else if ( selectedItem.equals( DISABLE_AUTO_FILL_OPTION ) ){
                        toggleAutoFill( false );
                    } else if ( selectedItem.equals( ENABLE_TRACKING_LOGGER ) ){
                        toggleTrackerLogging( true );
                    } else if ( selectedItem.equals( DISABLE_TRACKING_LOGGER ) ){
                        toggleTrackerLogging( false );
                    } else if ( selectedItem.equals( SEND_OFF_ADOBE_JOURNEY_EVENT ) ) {
                        sendOffAdobeJourneyTrackingEvent( );
                    } else if ( selectedItem.equals(ENABLE_EXPIRED_CREDIT_CARDS) ){
                        toggleEnableExpiredCreditCards( true );
                    } else if ( selectedItem.equals(DISABLE_EXPIRED_CREDIT_CARDS) ){
                        toggleEnableExpiredCreditCards( false );
                    }
                    // Runs after every branch, including a label with no match, so any tap closes
                    // the drawer.
                    mMyActivity.drawerLayout.closeDrawers();
                }
            } );
		} else {
            // Mode 1 is DrawerLayout's LOCK_MODE_LOCKED_CLOSED, so in production the right-hand
            // drawer cannot be opened and no listener or adapter is set.
            mMyActivity.drawerLayout.setDrawerLockMode( 1, Gravity.RIGHT );
		}
	}

	private void hideContent( ) {
        // Looks at the fragment under the back stack's first key; any other kind of fragment is
        // left untouched.
        Fragment fragment = App.backStack.get(App.backStack.firstKey());
        // If we are on a progress view, hide the content.
        if ( fragment instanceof ProgressFragment ) {
            ((ProgressFragment) fragment).setContentShown(false);
        }
    }

    private void toggleAutoFill( final boolean isEnabled ) {
        // Stored with apply(), so the write finishes asynchronously; the labels and the reloaded
        // screen then read the new value.
        settings.edit().putBoolean("USE_AUTO_FILL_FIELDS", isEnabled ).apply();
        drawer.setAdapter( new ArrayAdapter( mMyActivity, android.R.layout.simple_list_item_1, getListItems( ) ) );
        reloadCurrentFragment( );
	}

    public void updateLabelsForDrawer( ) {
		drawer.setAdapter( new ArrayAdapter( mMyActivity, android.R.layout.simple_list_item_1, getListItems( ) ) );
	}

	/**
	 * Sets the global flag, updates the activity's tracker drawer and posts a ToggleTrackerEvent
	 * on the bus for any subscriber, then refreshes the labels so the row flips between enable and
	 * disable.
	 */
	public void toggleTrackerLogging(boolean enable ) {
		App.adobeTrackerEnabled = enable;
        mMyActivity.toggleAdobeTrackerDrawer( enable );
        App.bus.post( new ToggleTrackerEvent( enable ) );

		drawer.setAdapter( new ArrayAdapter( mMyActivity, android.R.layout.simple_list_item_1, getListItems( ) ) );
	}

    private void toggleEnableExpiredCreditCards( final Boolean enable ) {
        App.areExipredCreditCardsEnabled = enable;
        drawer.setAdapter( new ArrayAdapter( mMyActivity, android.R.layout.simple_list_item_1, getListItems( ) ) );

    }

	/**
	 * Returns true only when the caller's override is set and the build is not production; in
	 * production any override is ignored.
	 */
	public static boolean isOverrideEnabled( boolean override ) {
		return override && (MMPrefs.BUILD_STATE != MMType.PRODUCTION);
	}

	/**
	 * Toggle rows show the opposite of the current state. For example, with no account, auto-fill
	 * off and tracking off, the list is Enable Auto-Fill, Sign In, Instant Account, Send Off
	 * event, Enable Tracking.
	 */
	private String[] getListItems( ) {
        ArrayList<String> valueList = new ArrayList<String>( );
		boolean autoFillEnabled = settings.getBoolean( "USE_AUTO_FILL_FIELDS", false );
		if ( autoFillEnabled ) {
			valueList.add( DISABLE_AUTO_FILL_OPTION );
		} else {
			valueList.add( ENABLE_AUTO_FILL_OPTION );
		}

        // Sign In is offered unless the current account's email already matches the test address,
        // compared ignoring case; a null account or empty email also shows it.
        if ( App.account == null || StringUtils.isEmpty( App.account.emailAddress ) || !App.account.emailAddress.equalsIgnoreCase( "qa.user@mail.example" ) ) {
            valueList.add( SIGN_IN_OPTION );
        }

		// Sign Out appears only with a non-empty session token.
		if ( ( App.account != null ) && ( StringUtils.isNotEmpty( App.account.sessionToken ) ) ) {
			valueList.add( SIGN_OUT_OPTION );
		}

		// Exactly one of Instant Order or Instant Account is added: the order shortcut needs a
		// live session token, and otherwise, including a null account or empty token, the account
		// shortcut is shown.
		if ( ( App.account != null ) && ( !StringUtils.isEmpty( App.account.sessionToken ) ) ) {
			if ( StringUtils.isNotEmpty( App.account.sessionToken ) ) {
				valueList.add( INSTANT_ORDER_OPTION );
			}
		} else {
            valueList.add( INSTANT_ACCOUNT_OPTION );
		}

        valueList.add( SEND_OFF_ADOBE_JOURNEY_EVENT );

        if (App.adobeTrackerEnabled) {
            valueList.add(DISABLE_TRACKING_LOGGER);
        } else {
            valueList.add(ENABLE_TRACKING_LOGGER);
        }

        String[] values = new String[valueList.size()];
        valueList.toArray(values);
        return values;
    }

    /**
     * Recreates the top fragment so it picks up the changed auto-fill setting: it pops the top
     * fragment with a back press, then navigates to a new instance of the same class with the same
     * arguments and no animation.
     */
    private void reloadCurrentFragment() {
        // With one fragment or none, popping would leave nothing beneath it to navigate from, so
        // the reload is skipped.
        if (App.backStack == null || App.backStack.lastKey() == null || App.backStack.size() <= 1) {
            // Needs at least two fragments on the back stack
            return;
        }
        Fragment fragment = App.backStack.get( App.backStack.lastKey( ) );
        mMyActivity.onBackPressed( );

        Bundle defaultView = fragment.getArguments( );
        Constructor constructor = fragment.getClass( ).getConstructors( )[0];
        FragmentNavigationManager.navigateToFragment( mMyActivity, fragment.getClass( ), true, defaultView, FragmentNavigationManager.NavAnimDirection.NONE );
    }

    private void createInstantOrder( ) {
        mMyActivity.setContentLoaded( false );

        Patient patient = new Patient( );
        // A random UUID string has 32 hex characters once its four hyphens are removed; the first
        // 12 become the name, so each instant order gets a new patient.
        patient.firstName = UUID.randomUUID( ).toString( ).replace( "-", "" ).substring( 0, 12 );
        patient.lastName = UUID.randomUUID( ).toString( ).replace( "-", "" ).substring( 0, 12 );
        // Math.random() is in [0, 1), so the cast gives an id from 0 to Integer.MAX_VALUE - 1; a
        // clash with an existing id is unlikely but not excluded.
        patient.patientId = String.valueOf( (int)(Math.random() * Integer.MAX_VALUE) );

        Prescription prescription = new Prescription( );
        prescription.doctor = new Gson( ).fromJson( "{\"Address\":{\"Address1\":\"100 Sample Street\",\"City\":\"Carrboro\",\"Country\":\"\",\"FirstName\":\"\",\"LastName\":\"\",\"PostalCode\":\"27510\",\"State\":\"NC\"},\"ClinicName\":\"Sample Eye Clinic\",\"DoctorId\":1475826,\"FirstName\":\"\",\"LastName\":\"\",\"LatLong\":{\"Latitude\":\"35.911142\",\"Longitude\":\"-79.073368\"},\"PhoneNumber\":\"5550100000\"}", Doctor.class );

        // The brand must be present in BrandHelper's data; both lenses and the quantity prices
        // below read fields from it, so a null result would stop the order here.
        Brand brand = BrandHelper.getBrandById( "002050" );

        Lens leftLens = new Lens( );
        leftLens.brandId = brand.brandId;
        leftLens.name = brand.brandName;
        leftLens.parameters = new ArrayList<Parameter>( );
        leftLens.parameters = new Gson( ).fromJson( "[{\"Name\":\"POWER\",\"Value\":\"-6.50\"},{\"Name\":\"BC\",\"Value\":\"8.50\"},{\"Name\":\"DIA\",\"Value\":\"14.20\"}]", new TypeToken<List<Parameter>>(){}.getType( ) );
        leftLens.upc = "73390530071";

        Lens rightLens = new Lens( );
        rightLens.brandId = brand.brandId;
        rightLens.name = brand.brandName;
        rightLens.parameters = new ArrayList<Parameter>( );
        rightLens.parameters = new Gson( ).fromJson( "[{\"Name\":\"POWER\",\"Value\":\"-6.50\"},{\"Name\":\"BC\",\"Value\":\"8.50\"},{\"Name\":\"DIA\",\"Value\":\"14.20\"}]", new TypeToken<List<Parameter>>(){}.getType( ) );
        rightLens.upc = "73390530071";

        prescription.leftLens = leftLens;
        prescription.rightLens = rightLens;
        prescription.prescriptionId = String.valueOf( (int)(Math.random() * Integer.MAX_VALUE) );

        patient.prescriptions = new ArrayList<Prescription>( );
        patient.prescriptions.add( prescription );

        // The patient is added to the shared customer before the snapshot below, so
        // preCreateAccountCustomer includes it.
        App.customer.patients.add( patient );

        // Now set up the cart patient
        App.preCreateAccountCustomer = new Customer( App.customer );
        CartPatient cartPatient = new CartPatient( );
        cartPatient.patientId = patient.patientId;
        cartPatient.selectedPrescription = prescription;

        cartPatient.selectedQuantity = new DefaultQuantity( );
        // Custom mode with one box per eye, each priced from the same brand.
        cartPatient.selectedQuantity.isCustomQuantityMode = true;
        cartPatient.selectedQuantity.commonQuantityDescription = "Custom Supply";
        cartPatient.selectedQuantity.rightQuantity = 1;
        cartPatient.selectedQuantity.rightBrandName = brand.brandName;
        cartPatient.selectedQuantity.rightBrandPrice = brand.price;
        cartPatient.selectedQuantity.leftQuantity = 1;
        cartPatient.selectedQuantity.leftBrandName = brand.brandName;
        cartPatient.selectedQuantity.leftBrandPrice = brand.price;

        App.cartPatient = cartPatient;

        App.cartManager.cartPatientList.add(cartPatient);

        App.newPrescription = PrescriptionUtils.convertPrescriptionToNewPrescription( prescription, patient.firstName, patient.lastName );
        App.newPrescription.doctorId = prescription.doctor.doctorId;
        App.newPrescription.doctor = prescription.doctor;

        App.prescriptionBeingEdited = prescription;
        App.selectedPrescriptionId = prescription.prescriptionId;

        boolean isLensOrderableByReorderPeriod = false;
        // Only a positive reorder period marks the lenses as orderable by period; the index and
        // wheel positions below are then computed for that mode.
        if ( App.cartPatient.reorderPeriodInDays > 0 ) {
            isLensOrderableByReorderPeriod = true;
        }

        int selectedSupplyIndex = QuantitySelectHelper.getSelectedSupplyIndex( cartPatient.selectedQuantity, isLensOrderableByReorderPeriod );
        int rightQuantityIndex = QuantitySelectHelper.getSpinnerWheelIndexForQuantityValue( cartPatient.selectedQuantity, EyePosition.RIGHT );
        int leftQuantityIndex = QuantitySelectHelper.getSpinnerWheelIndexForQuantityValue( cartPatient.selectedQuantity, EyePosition.LEFT );

        // Saves the supply index and both wheel positions so the quantity screen opened below
        // starts on these selections.
        SharedPrefsHelper.Companion.setQuantityPrefs(mMyActivity, isLensOrderableByReorderPeriod, leftQuantityIndex, rightQuantityIndex, cartPatient.selectedQuantity.leftQuantity, cartPatient.selectedQuantity.rightQuantity, selectedSupplyIndex);

        // The back stack is reset to home tabs, so backing out of the quantity screen lands on
        // home instead of the screen the shortcut was tapped from.
        FragmentNavigationManager.clearBackStack( "DebugHelper.CreateInstantOrder()" );
        Bundle bundle = new Bundle( );
        bundle.putBoolean("TrackFirstPageView", false);
        FragmentNavigationManager.addFragmentToBackstack( mMyActivity, HomeTabsFragment.class, bundle, false );

        Bundle prefillBundle = new Bundle( );
        // These arguments open the quantity screen in edit-from-cart mode for the prescription
        // built above, found by its id.
        prefillBundle.putBoolean( "EditFromCart", true );
        prefillBundle.putString( "EditingPrescriptionId", prescription.prescriptionId );

        FragmentNavigationManager.navigateToFragment( mMyActivity, QuantitySelectFragment.class, true, prefillBundle, FragmentNavigationManager.NavAnimDirection.FORWARD );
    }

    private void createAccount( ) {
        mMyActivity.setContentLoaded( false );
        // The overlay goes when the new account's customer comes (MyActivity.handleCustomer).
        App.shouldHideUiForGetCustomer = true;

        Account account = new Account( );
        // Builds an address from the first 8 hex characters of a random UUID, so each run creates
        // a distinct account.
        account.emailAddress = UUID.randomUUID( ).toString( ).replace( "-", "" ).substring( 0, 8 ) + "@example.com";
        account.password = "123456";
        // Stored globally before the request because handleCreateAccountResult reads this
        // account's email and writes its session token.
        App.account = account;

        RestSingleton.getInstance( ).createAccount( account, getRequestId(), "Debug" );
    }

    @Override
    public void handleSecureCreditCard( final SecureCreditCard secureCreditCard, final NewPayment newPayment, String requestId ) {
        // The encryption callback may arrive off the main thread; the payment fields are filled
        // and the request started on the UI thread.
        mMyActivity.runOnUiThread( new Runnable( ) {
            @Override
            public void run( ) {
                newPayment.encryptedCardNumber = secureCreditCard.encryptedCreditCardNumber;
                newPayment.lastFour = secureCreditCard.lastFourCreditCardNumber;
                newPayment.paymentType = secureCreditCard.creditCardType;

                // Tagged with this helper's request id so handlePayment picks up the reply.
                RestSingleton.getInstance().addPayment( newPayment, getRequestId( ) );
            }
        } );
    }

    @Subscribe
    public void handleGetCustomer( Customer customer ) {
        // Rebuilding on every customer event keeps the sign-in, sign-out and instant rows in step
        // with the account just loaded.
        setupDebugNavigationDrawer( );
    }

    @Subscribe
    public void handleShippingAddress(ShippingAddress aShippingAddress) {
        if (aShippingAddress != null) {

            // Only addresses returned for this helper's own request id are used; others are
            // ignored.
            if (aShippingAddress.requestId != null && aShippingAddress.requestId.equals(getRequestId())) {

                App.cartManager.selectedShippingAddress = aShippingAddress;
                // Inserted at index 0 so the new address is first in the customer's list, matching
                // the selection just made.
                App.customer.shippingAddresses.add( 0, aShippingAddress );

                NewPayment newPayment = new NewPayment( );
                newPayment.cardNumber = "4012000077777777";
                newPayment.expirationDate = DateFormatHelper.buildEpochDateString( 1, 1, 2045 );
                newPayment.isReusable = true;
                // The name on the card is two random 12-character hex strings joined by a space.
                newPayment.nameOnCard = UUID.randomUUID( ).toString( ).replace( "-", "" ).substring( 0, 12 ) + " " + UUID.randomUUID( ).toString( ).replace( "-", "" ).substring( 0, 12 );

                // The billing address copies each field from the shipping address's address, which
                // must not be null here.
                newPayment.billingAddress = new Address( );
                newPayment.billingAddress.firstName = aShippingAddress.address.firstName;
                newPayment.billingAddress.lastName = aShippingAddress.address.lastName;
                newPayment.billingAddress.address1 = aShippingAddress.address.address1;
                newPayment.billingAddress.address2 = aShippingAddress.address.address2;
                newPayment.billingAddress.postalCode = aShippingAddress.address.postalCode;
                newPayment.billingAddress.city = aShippingAddress.address.city;
                newPayment.billingAddress.state = aShippingAddress.address.state;
                newPayment.billingAddress.country = aShippingAddress.address.country;

                CreditCardUtils creditCardUtils = new CreditCardUtils();
                // Passes this helper as the handler, so the encrypted result comes back through
                // handleSecureCreditCard.
                creditCardUtils.encryptCreditCardNumber( mMyActivity, newPayment.cardNumber, this, newPayment, getRequestId( ) );
            }
        }
    }

    public String getRequestId( ) {
        // Every reply handler here compares against this value, the activity's class name, so it
        // depends only on the activity type and is the same on each call.
        return mMyActivity.getClass( ).getName( );
    }

    @Subscribe
    public void handleCreateAccountResult( CreateAccountResult aCreateAccountResult ) {
        if ( ( aCreateAccountResult != null )&&( aCreateAccountResult.requestId != null )&&
            ( aCreateAccountResult.requestId.equals( getRequestId( ) ) ) ) {
            SharedPreferences.Editor securePrefsEditor = SharedPrefsHelper.Companion.getSecureSharedPrefsEditor();
            securePrefsEditor.putString("username", App.account.emailAddress);
            securePrefsEditor.putString("sessionToken", aCreateAccountResult.sessionToken);
            App.account.sessionToken = aCreateAccountResult.sessionToken;
            // With cart patients present, their temporary prescriptions are saved first and the
            // customer refresh waits until patientIsSaved finds none left; with none, the customer
            // is fetched at once.
            if ( ( App.cartManager.cartPatientList != null ) && ( App.cartManager.cartPatientList.size( ) > 0 )  ) {
                App.unsavedPrescriptionList = null;
                // Snapshots the customer before the temporary patients are replaced by saved ones.
                App.preCreateAccountCustomer = new Customer( App.customer );
                RestSingleton.getInstance().makeTempPrescriptionsPermanent( getRequestId( ) );
            } else {
                RestSingleton.getInstance().getCustomer(false);
            }
        }
    }

    @Subscribe
    public void handleSavePrescriptionReply( SavePrescriptionReply aPrescriptionReply ) {
        if ( ( aPrescriptionReply != null )&&( aPrescriptionReply.requestId != null ) && ( aPrescriptionReply.requestId.equals( getRequestId( ) ) ) ) {
            // Passes this helper as the listener, which is how patientIsSaved below receives the
            // reply.
            PrescriptionUtils.handleSavePrescriptionReply( aPrescriptionReply, this, null, false, false, false );
        }
    }

    @Subscribe
    public void handlePayment(Payment aPayment) {
        if ((aPayment != null) && (aPayment.requestId != null) && (aPayment.requestId.equals(getRequestId()))) {
            // The payments list is created on first use, so the first added payment does not hit a
            // null list.
            if (App.payments == null ) {
                App.payments = new ArrayList<Payment>( );
            }
            // Added at the front and also selected in the cart, then the customer is refetched.
            App.payments.add( 0, aPayment );
            App.cartManager.selectedPayment = aPayment;
            RestSingleton.getInstance().getCustomer(false);
        }
    }

    @Override
    public void setPatientToDelete( Patient patient ) {
    }

    @Override
    public void patientIsSaved( SavePrescriptionReply reply ){
        Patient existingBlankPatient = null;
        for ( Patient currentPatient : App.customer.patients ) {
            if ( currentPatient.patientId.equalsIgnoreCase( reply.tempPatientId ) ) {
                for ( Prescription oldPrescription : currentPatient.prescriptions ) {
                    if ( oldPrescription.prescriptionId.equalsIgnoreCase( reply.tempPrescriptionId ) ) {
                        currentPatient.prescriptions.remove( oldPrescription );
                        if ( currentPatient.prescriptions.size( ) == 0 ) {
                            existingBlankPatient = currentPatient;
                        }
                        // Stopping right after the removal avoids modifying the prescription list
                        // while its iterator is still in use.
                        break;
                    }
                }
            }
        }
        if ( existingBlankPatient != null ) {
            // Removed after the outer loop for the same reason: deleting from the patient list
            // during the loop would disturb its iteration.
            App.customer.patients.remove( existingBlankPatient );
        }

        // Each reply triggers the next save while unsaved prescriptions remain; the customer is
        // refetched only once the list is null or empty.
        if ((App.unsavedPrescriptionList == null) || (App.unsavedPrescriptionList.size() == 0)) {
            RestSingleton.getInstance().getCustomer(false);
        } else {
            Log.d("CAAC", "Patient was saved, saving next unsavedPrescription (" + App.unsavedPrescriptionList.size() + ") remaining");
            RestSingleton.getInstance().makeTempPrescriptionsPermanent(getRequestId());
        }
    }

    public void goToReviewOrderAfterInstantOrder() {
        // Rebuilds the stack as home tabs with the cart on top, with the cart asked to refresh its
        // order summary.
        FragmentNavigationManager.clearBackStack( "DebugHelper.goToReviewOrderAfterInstantOrder()" );
        FragmentNavigationManager.addFragmentsToBackstack( mMyActivity, null, false, HomeTabsFragment.class );

        Bundle options = new Bundle( );
        options.putBoolean( "RefreshOrderSummary", true );
        FragmentNavigationManager.navigateToFragment( mMyActivity, CartFragment.class, true, options, FragmentNavigationManager.NavAnimDirection.FORWARD );
    }

    private boolean isProxyEnabled( ) {
        // Any exception while reading the property, such as a security restriction, is treated as
        // no proxy.
        try {
            final String httpProxyHost = System.getProperty("http.proxyHost");
            return StringUtils.isNotEmpty( httpProxyHost );
        } catch( Exception ex ) {
            return false;
        }
    }

    private void sendOffAdobeJourneyTrackingEvent( ) {
        // Sends a single named event through TrackingHelper so the tracking pipeline can be
        // checked on demand.
        TrackingHelper.trackEvent( "Adobe Journey Event" );
    }
}
