/*
 * Bridges a paired watch and the handheld app over the wearable data layer. Messages are
 * dispatched by path: a settings request pushes the lens gauge settings as a data item, a delete
 * request cancels a notification, and an order request places a reorder through synchronous REST
 * calls and answers with a completed or error message. Settings edited on the watch come back as
 * data items on that same settings path and are written to the same preferences file, followed by
 * a bus event and possibly a reorder alarm broadcast. The sending helpers block while connecting,
 * so they run off the main thread.
 */
package com.welmedex.ecomapp.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationManagerCompat;

import com.adobe.mobile.DataListenerHandheld;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.events.LensGaugeSettingsUpdatedEvent;
import com.welmedex.ecomapp.model.Brand;
import com.welmedex.ecomapp.model.DataResult;
import com.welmedex.ecomapp.model.NewOrderPatient;
import com.welmedex.ecomapp.model.NewOrderPrescription;
import com.welmedex.ecomapp.model.NewOrderRequest;
import com.welmedex.ecomapp.model.Order;
import com.welmedex.ecomapp.model.OrderSummary;
import com.welmedex.ecomapp.model.Patient;
import com.welmedex.ecomapp.model.Payment;
import com.welmedex.ecomapp.model.PaymentRequest;
import com.welmedex.ecomapp.model.ShippingOption;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.BrandHelper;
import com.welmedex.ecomapp.utils.LensGaugeSettings;
import com.welmedex.ecomapp.utils.LensPieChartHelper;
import com.welmedex.ecomapp.utils.OrderHelper;
import com.welmedex.ecomapp.utils.SendToDataLayerThread;
import com.welmedex.ecomapp.utils.TrackingHelper;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class DataLayerListenerService extends WearableListenerService{
    /**
     * Message and data item paths shared with the watch; SET_LENS_GAUGE_SETTINGS_PATH carries both
     * the settings pushed to the watch and the settings the watch sends back.
     */
    private static final String PLACE_ORDER_ERROR_PATH = "/order_error";
    private final String GET_LENS_GAUGE_SETTINGS_PATH = "/get_lens_gauge_settings";
    private static final String SET_LENS_GAUGE_SETTINGS_PATH = "/set_lens_gauge_settings";
    public static final String DELETE_NOTIFICATION_PATH = "/delete_notification";
    public static final String REORDER_NOTIFICATION = "/reorder_notification";
    public static final String REORDER_PRIMARY_USER_NOTIFICATION = "/reorder_primary_user_notification";
    public static final String PLACE_ORDER_PATH = "/order";
    private static final String PLACE_ORDER_COMPLETED_PATH = "/order_placed";

    /**
     * DataMap keys for the parallel patient name and id lists.
     */
    private static final String PATIENT_NAME_LIST = "PatientNameList";
    private static final String PATIENT_ID_LIST = "PatientIdList";

    /**
     * Upper bound for each blockingConnect: 60000 ms, which is 60 s.
     */
    private static final int CONNECTION_TIME_OUT_MS = 60000;
    /**
     * Connected in onCreate and disconnected in onDestroy; here it is only handed to
     * DataListenerHandheld, while the static senders build their own clients.
     */
    private GoogleApiClient mGoogleApiClient;

    /**
     * Dispatches on the exact message path; any other path, including the reorder notification
     * paths, is ignored.
     */
    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        if (messageEvent.getPath().equals(GET_LENS_GAUGE_SETTINGS_PATH)) {
            replyWithLensGaugeSettings();
        } else if (messageEvent.getPath().equals(DELETE_NOTIFICATION_PATH)) {
            // The payload bytes are decoded with the platform default charset and must be a
            // decimal int, otherwise Integer.valueOf throws NumberFormatException out of this
            // callback.
            String number = new String(messageEvent.getData());
            deleteNotification(Integer.valueOf(number));
        } else if (messageEvent.getPath().equals(PLACE_ORDER_PATH)) {
            // An empty payload gives an empty order number, which placeOrder treats as a reorder
            // for the primary user.
            String orderNumber = new String(messageEvent.getData());
            placeOrder(orderNumber);
        }
    }

    /**
     * Hands the whole buffer to DataListenerHandheld first, then acts only on changed items at the
     * settings path; deleted items and other paths are ignored.
     */
    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        DataListenerHandheld.onDataChanged(dataEvents, mGoogleApiClient, this);

        for (DataEvent event : dataEvents) {
            if (event.getType() == DataEvent.TYPE_CHANGED) {
                // DataItem changed
                DataItem item = event.getDataItem();
                if (item.getUri().getPath().equals(SET_LENS_GAUGE_SETTINGS_PATH)) {
                    DataMap dataMap = DataMapItem.fromDataItem(item).getDataMap();
                    setLensGaugeSettingsFromDataMap(dataMap, this);
                }
            } else if (event.getType() == DataEvent.TYPE_DELETED) {
                // DataItem deleted
            }
        }
    }

    /**
     * connect() returns at once, so the client may still be connecting when the first callback
     * arrives.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .build();
        mGoogleApiClient.connect();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mGoogleApiClient.disconnect();
    }

    /**
     * Pushes the current settings as a data item on the settings path. Both blockingConnect and
     * await block, so this must be called off the main thread, as onMessageReceived and the thread
     * started in placeOrder do.
     */
    public static void replyWithLensGaugeSettings() {
        GoogleApiClient mGoogleApiClient = new GoogleApiClient.Builder(App.context)
                .addApi(Wearable.API)
                .build();
        mGoogleApiClient.blockingConnect(CONNECTION_TIME_OUT_MS, TimeUnit.MILLISECONDS);


        // Construct a DataRequest and send over the data layer
        PutDataMapRequest putDMR = getLensGaugeSettingsRequest();
        // The timestamp makes each push differ from the last, because the data layer reports a
        // change only when an item's content changes; otherwise unchanged settings would not reach
        // the watch again.
        putDMR.getDataMap().putLong("timestamp", new Date().getTime());
        PutDataRequest request = putDMR.asPutDataRequest();
        PendingResult<DataApi.DataItemResult> pendingResult = Wearable.DataApi.putDataItem(mGoogleApiClient, request);
        // Waiting for the put to complete keeps the client connected until the item has been
        // written.
        pendingResult.await();


        mGoogleApiClient.disconnect();
    }

    /**
     * Builds the settings map from the shared preferences file and App.customer without sending
     * it. Wear lengths come from the first source that applies: stored left/right lengths, a
     * stored selected delta converted to days, or a default of 14 days; the first two require the
     * gauge to be enabled.
     */
    public static PutDataMapRequest getLensGaugeSettingsRequest(){
        PutDataMapRequest putDataMapRequest = PutDataMapRequest.create(SET_LENS_GAUGE_SETTINGS_PATH);
        LensGaugeSettings.getInstance();
        // This is the previous notification time, not the clock; the default start and end windows
        // below are centred on it.
        long currentTime = LensGaugeSettings.getPreviousNotificationTime(App.context);

        SharedPreferences mSettings = App.context.getSharedPreferences("com.welmedex.1800Contacts_preferences", 0);
        // A missing key reads as disabled, and a disabled gauge always takes the default length
        // branch and the computed windows.
        boolean currentLensGaugeEnabled = mSettings.getBoolean("ENABLED_KEY", false);
        // If only one side's length is stored, the other side is sent as 0.
        if(currentLensGaugeEnabled &&
                (mSettings.contains("WEAR_LENGTH_LEFT_KEY") ||
                mSettings.contains("WEAR_LENGTH_RIGHT_KEY"))){
            putDataMapRequest.getDataMap().putInt("WEAR_LENGTH_LEFT_KEY",
                    mSettings.getInt("WEAR_LENGTH_LEFT_KEY", 0));
            putDataMapRequest.getDataMap().putInt("WEAR_LENGTH_RIGHT_KEY",
                    mSettings.getInt("WEAR_LENGTH_RIGHT_KEY", 0));
        } else if(currentLensGaugeEnabled && mSettings.contains("SELECTED_DELTA_KEY")){
            // The delta is in milliseconds; dividing by 86400000 (one day) truncates to whole
            // days, e.g. 1209600000 gives 14 for both sides.
            long selectedTimeDelta = mSettings.getLong(
                    "SELECTED_DELTA_KEY", 604800000L);
            putDataMapRequest.getDataMap().putLong("SELECTED_DELTA_KEY", selectedTimeDelta);
            try {
                // intValueExact throws ArithmeticException when the day count is outside int
                // range, and both lengths are then sent as 0.
                putDataMapRequest.getDataMap().putInt("WEAR_LENGTH_LEFT_KEY",
                        new BigDecimal(selectedTimeDelta / 86400000L).intValueExact());
                putDataMapRequest.getDataMap().putInt("WEAR_LENGTH_RIGHT_KEY",
                        new BigDecimal(selectedTimeDelta / 86400000L).intValueExact());
            } catch (ArithmeticException e){
                putDataMapRequest.getDataMap().putInt("WEAR_LENGTH_LEFT_KEY", 0);
                putDataMapRequest.getDataMap().putInt("WEAR_LENGTH_RIGHT_KEY", 0);
            }

        } else {
            // Used when the gauge is disabled or neither lengths nor a delta are stored.
            int DEFAULT_WEAR_LENGTH = 14;
            putDataMapRequest.getDataMap().putInt("WEAR_LENGTH_LEFT_KEY",
                    DEFAULT_WEAR_LENGTH);
            putDataMapRequest.getDataMap().putInt("WEAR_LENGTH_RIGHT_KEY",
                    DEFAULT_WEAR_LENGTH);
        }

        // Read back so the window math uses whichever branch above filled the lengths.
        int leftDaysUntilMax = putDataMapRequest.getDataMap().getInt("WEAR_LENGTH_LEFT_KEY");
        int rightDaysUntilMax = putDataMapRequest.getDataMap().getInt("WEAR_LENGTH_RIGHT_KEY");
        // Each window spans exactly the wear length around currentTime: start is ceil(days/2) days
        // earlier and end floor(days/2) days later, e.g. 13 days gives 7 days before and 6 after,
        // 14 gives 7 and 7. When enabled, stored start and end values win and these are only
        // defaults; when disabled, the computed values are always sent.
        if(currentLensGaugeEnabled){
            putDataMapRequest.getDataMap().putLong("LEFT_START_KEY", mSettings.getLong("LEFT_START_KEY",
                    currentTime - Math.round(Math.ceil(leftDaysUntilMax / 2.0f)) * 86400000L));
            putDataMapRequest.getDataMap().putLong("RIGHT_START_KEY", mSettings.getLong("RIGHT_START_KEY",
                    currentTime - Math.round(Math.ceil(rightDaysUntilMax / 2.0f)) * 86400000L));
            putDataMapRequest.getDataMap().putLong("LEFT_END_KEY", mSettings.getLong("LEFT_END_KEY",
                    (leftDaysUntilMax / 2) * 86400000L + currentTime));
            putDataMapRequest.getDataMap().putLong("RIGHT_END_KEY", mSettings.getLong("RIGHT_END_KEY",
                    (rightDaysUntilMax / 2) * 86400000L + currentTime));
        } else {
            putDataMapRequest.getDataMap().putLong("LEFT_START_KEY",
                    currentTime - Math.round(Math.ceil(leftDaysUntilMax / 2.0f)) * 86400000L);
            putDataMapRequest.getDataMap().putLong("RIGHT_START_KEY",
                    currentTime - Math.round(Math.ceil(rightDaysUntilMax / 2.0f)) * 86400000L);
            putDataMapRequest.getDataMap().putLong("LEFT_END_KEY",
                    (leftDaysUntilMax / 2) * 86400000L + currentTime);
            putDataMapRequest.getDataMap().putLong("RIGHT_END_KEY",
                    (rightDaysUntilMax / 2) * 86400000L + currentTime);
        }

        // Flags that were never stored are sent as false.
        putDataMapRequest.getDataMap().putBoolean("LEFT_NOTIFICATION_SHOWN",
                mSettings.getBoolean("LEFT_NOTIFICATION_SHOWN", false));
        putDataMapRequest.getDataMap().putBoolean("RIGHT_NOTIFICATION_SHOWN",
                mSettings.getBoolean("RIGHT_NOTIFICATION_SHOWN", false));
        putDataMapRequest.getDataMap().putBoolean("ENABLED_KEY",
                mSettings.getBoolean("ENABLED_KEY", false));
        putDataMapRequest.getDataMap().putBoolean("BEEN_USED_KEY",
                mSettings.getBoolean("BEEN_USED_KEY", false));

        // PRIMARY_USER_ID is sent only when set; suggested wear lengths also need the customer
        // loaded and the id to match one of its patients.
        if (LensPieChartHelper.getPrimaryUserId(App.context) != null) {
            String primaryUserId = LensPieChartHelper.getPrimaryUserId(App.context);
            putDataMapRequest.getDataMap().putString("PRIMARY_USER_ID", primaryUserId);

            if (primaryUserId != null && App.customer != null){
                Patient primaryUser = App.customer.getPatientWithId(primaryUserId);
                if (primaryUser != null) {
                    putDataMapRequest.getDataMap().putInt("RIGHT_SUGGESTED_WEAR_LENGTH_IN_DAYS", primaryUser.getSuggestedRightWearLengthInDaysForMostRecentPrescription());
                    putDataMapRequest.getDataMap().putInt("LEFT_SUGGESTED_WEAR_LENGTH_IN_DAYS", primaryUser.getSuggestedLeftWearLengthInDaysForMostRecentPrescription());
                }
            }
        }

        // Counts are sent only when the gauge is enabled and a count was stored, so otherwise the
        // watch gets no key rather than 0.
        if (currentLensGaugeEnabled && mSettings.contains("RIGHT_NUMBER_OF_LENSES_REMAINING")){
            putDataMapRequest.getDataMap().putInt("RIGHT_NUMBER_OF_LENSES_REMAINING",
                    mSettings.getInt("RIGHT_NUMBER_OF_LENSES_REMAINING",0));
        }

        if (currentLensGaugeEnabled && mSettings.contains("LEFT_NUMBER_OF_LENSES_REMAINING")){
            putDataMapRequest.getDataMap().putInt("LEFT_NUMBER_OF_LENSES_REMAINING",
                    mSettings.getInt("LEFT_NUMBER_OF_LENSES_REMAINING",0));
        }

        ArrayList<String> patientNames = new ArrayList<>();
        ArrayList<String> patientIds = new ArrayList<>();
        // The lists are sent only for more than one patient; with one or none both keys are left
        // out.
        if (App.customer != null &&
                App.customer.patients != null &&
                App.customer.patients.size() > 1) {
            // Sorts App.customer.patients in place by Patient's natural order, so the shared list
            // stays reordered after this call; names and ids are added in that order, keeping the
            // two lists index-aligned.
            Collections.sort(App.customer.patients);
            for (Patient patient : App.customer.patients) {
                patientNames.add(patient.firstName + " " + patient.lastName);
                patientIds.add(patient.patientId);
            }
            putDataMapRequest.getDataMap().putStringArrayList(PATIENT_NAME_LIST, patientNames);
            putDataMapRequest.getDataMap().putStringArrayList(PATIENT_ID_LIST, patientIds);
        }

        // The reminder time defaults to 21:00 when not stored.
        putDataMapRequest.getDataMap().putInt("NOTIFICATION_TIME_HOUR_OF_DAY",
                mSettings.getInt("NOTIFICATION_TIME_HOUR_OF_DAY", 21));
        putDataMapRequest.getDataMap().putInt("NOTIFICATION_TIME_MINUTE",
                mSettings.getInt("NOTIFICATION_TIME_MINUTE", 0));

        return putDataMapRequest;
    }

    /**
     * Writes the watch's settings into the preferences file that getLensGaugeSettingsRequest
     * reads. The eleven unconditional keys read as 0 or false when absent from the map and
     * overwrite stored values, e.g. a map without SELECTED_DELTA_KEY stores 0 there; the primary
     * user and lens counts are written only when present and otherwise keep their stored values.
     * Notification time, patient lists and suggested lengths are never read back.
     */
    public void setLensGaugeSettingsFromDataMap(DataMap dataMap, Context appContext){
        SharedPreferences mSettings = appContext.getSharedPreferences("com.welmedex.1800Contacts_preferences", 0);
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putLong("LEFT_START_KEY", dataMap.getLong("LEFT_START_KEY"));
        editor.putLong("RIGHT_START_KEY", dataMap.getLong("RIGHT_START_KEY"));
        editor.putLong("LEFT_END_KEY", dataMap.getLong("LEFT_END_KEY"));
        editor.putLong("RIGHT_END_KEY", dataMap.getLong("RIGHT_END_KEY"));
        editor.putBoolean("LEFT_NOTIFICATION_SHOWN", dataMap.getBoolean("LEFT_NOTIFICATION_SHOWN"));
        editor.putBoolean("RIGHT_NOTIFICATION_SHOWN", dataMap.getBoolean("RIGHT_NOTIFICATION_SHOWN"));
        editor.putBoolean("ENABLED_KEY", dataMap.getBoolean("ENABLED_KEY"));
        editor.putBoolean("BEEN_USED_KEY", dataMap.getBoolean("BEEN_USED_KEY"));
        editor.putInt("WEAR_LENGTH_LEFT_KEY", dataMap.getInt("WEAR_LENGTH_LEFT_KEY"));
        editor.putInt("WEAR_LENGTH_RIGHT_KEY", dataMap.getInt("WEAR_LENGTH_RIGHT_KEY"));
        editor.putLong("SELECTED_DELTA_KEY", dataMap.getLong("SELECTED_DELTA_KEY"));
        if(dataMap.containsKey("PRIMARY_USER_ID")) {
            editor.putString("PRIMARY_USER_ID", dataMap.getString("PRIMARY_USER_ID"));
        }
        if(dataMap.containsKey("RIGHT_NUMBER_OF_LENSES_REMAINING")) {
            editor.putInt("RIGHT_NUMBER_OF_LENSES_REMAINING", dataMap.getInt("RIGHT_NUMBER_OF_LENSES_REMAINING"));
        }
        if(dataMap.containsKey("LEFT_NUMBER_OF_LENSES_REMAINING")) {
            editor.putInt("LEFT_NUMBER_OF_LENSES_REMAINING", dataMap.getInt("LEFT_NUMBER_OF_LENSES_REMAINING"));
        }
        // commit writes synchronously before the event is posted, so subscribers and the check
        // below see the new values.
        editor.commit();

        App.busAnyThread.post(new LensGaugeSettingsUpdatedEvent());

        // Checked against the stored preferences, so a primary user or lens count kept from an
        // earlier write also triggers the broadcast; the extra carries the expected reorder date
        // in epoch milliseconds.
        if (mSettings.contains("PRIMARY_USER_ID") &&
                (mSettings.contains("LEFT_NUMBER_OF_LENSES_REMAINING") ||
                        mSettings.contains("RIGHT_NUMBER_OF_LENSES_REMAINING"))) {

            Date expectedReorderDate = LensGaugeSettings.getInstance().getExpectedReorderDate(getApplicationContext());
            Intent intent = new Intent("com.google.apps.android.catalog.intent.action.NOTIFICATION_START_ALARM");
            intent.putExtra("ReorderReminderForPrimaryUser", expectedReorderDate.getTime());
            sendBroadcast(intent);
        }
    }

    /**
     * The number from the watch is used as the notification id with no tag, so it only cancels a
     * notification posted under that id without a tag.
     */
    private void deleteNotification(int tag) {
        NotificationManagerCompat mNotificationManagerCompat = NotificationManagerCompat.from(this);
        mNotificationManagerCompat.cancel(tag);
    }

    /**
     * Reorders synchronously over REST on the service's callback thread. Every failure to place
     * the order, including any exception before it is placed, sends the order error path to the
     * watch instead of throwing. An exception after the order is placed is never reported as an
     * error; the watch is told the order was placed if it has not been told yet.
     */
    private void placeOrder(String orderNumber) {
        // Set as the steps succeed; the catch block reads them to pick its message.
        boolean orderPlaced = false;
        boolean watchNotified = false;
        try {
            OrderSummary orderSummary;
            // A null or empty order number reorders for the primary user; otherwise the summary is
            // built from the given order.
            if (orderNumber != null && orderNumber.length() > 0) {
                orderSummary = OrderHelper.getNewOrderSummaryFromOrderNumber(orderNumber);
            } else {
                orderSummary = OrderHelper.getNewOrderSummaryForPrimaryUser(this.getApplicationContext());
            }


            SharedPreferences prefs = App.context.getSharedPreferences("brands", 0);
            String lastBrandsChecksum = prefs.getString("checksum", "");
            // Brands are fetched only when none are cached, because the lens count update below
            // looks up elementsPerPackage by brand id; a null result leaves App.brands as it was.
            // The stored checksum, empty when never saved, is sent with the request.
            if (App.brands == null || App.brands.size() == 0) {
                DataResult<ArrayList<Brand>> brandsResult = RestSingleton.getInstance().getService().getBrandsSynchronous(lastBrandsChecksum);
                if (brandsResult != null) {
                    App.brands = brandsResult.result;
                }
            }


            DataResult<ArrayList<Payment>> paymentResult = RestSingleton.getInstance().getService().getPaymentsSynchronous(true);
            // Error code "0" marks success; the first returned payment pays for the order.
            if (paymentResult.error.code.equals("0")) {
                Payment payment = paymentResult.result.get(0);


                NewOrderRequest newOrderRequest = new NewOrderRequest();
                // Ships to the customer's first shipping address and orders the summary's patients
                // as they are.
                newOrderRequest.shippingAddress = App.customer.shippingAddresses.get(0);
                newOrderRequest.patients = new ArrayList<NewOrderPatient>();
                newOrderRequest.patients.addAll(orderSummary.patients);
                newOrderRequest.payment = new PaymentRequest();
                newOrderRequest.payment.paymentType = payment.paymentType;
                newOrderRequest.payment.paymentId = payment.paymentId;
                newOrderRequest.payment.paymentToken = payment.paymentToken;
                // Takes the first selected shipping option; if none is selected, shipOptionId
                // keeps its default.
                for( ShippingOption option : orderSummary.shippingOptions ) {
                    if( option.isSelected ) {
                        newOrderRequest.shipOptionId = option.shippingOptionId;
                        break;
                    }
                }


                DataResult<Order> placeOrderResult = RestSingleton.getInstance().getService().placeOrderSynchronous(newOrderRequest);
                if (placeOrderResult.error.code.equals("0")) {
                    // Set before the follow-up work so an exception while counting, messaging or
                    // tracking is not reported to the watch as an order failure.
                    orderPlaced = true;
                    String primaryUserId = LensPieChartHelper.getPrimaryUserId(getApplicationContext());
                    if (orderSummary.patients != null) {
                        for (NewOrderPatient patient : orderSummary.patients) {
                            // Only the primary user's entries that have prescriptions update the
                            // lens counts.
                            if (primaryUserId == null || !patient.patientId.equals(primaryUserId) || patient.newOrderPrescriptions == null) {
                                continue;
                            }

                            for (NewOrderPrescription prescription : patient.newOrderPrescriptions) {
                                if (prescription.rightItem != null) {
                                    // Adds packages times lenses per package, e.g. 2 boxes of 6
                                    // add 12 lenses.
                                    LensPieChartHelper.increaseRightLensCount(getApplicationContext(), prescription.rightItem.quantity *
                                            BrandHelper.getBrandById(prescription.rightItem.brandId).elementsPerPackage);
                                }

                                if (prescription.leftItem != null) {
                                    LensPieChartHelper.increaseLeftLensCount(getApplicationContext(), prescription.leftItem.quantity *
                                            BrandHelper.getBrandById(prescription.leftItem.brandId).elementsPerPackage);
                                }
                            }

                            // Pushes the updated counts to the watch on a separate thread because
                            // replyWithLensGaugeSettings blocks; one thread starts per matching
                            // patient entry.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    replyWithLensGaugeSettings();
                                }
                            }).start();
                        }
                    }

                    //send a message back to the watch to indicate the order went through
                    sendToWatch(PLACE_ORDER_COMPLETED_PATH);
                    // Marks the completed message sent so the catch block does not send it a
                    // second time.
                    watchNotified = true;


                    Order order = placeOrderResult.result;
                    // Tracking runs after the watch is told, so if it throws the catch block sends
                    // nothing more.
                    TrackingHelper.trackOrder(order.orderNumber, String.valueOf(payment.paymentType), null, orderSummary.orderTotal, order.shippingMethod.carrierMethod, order.omnitureProductsDescription(true), orderSummary, App.rxCapture, 0, true);

                } else {
                    //send a message back to the watch to indicate order failure
                    handlePlaceOrderError();
                }
            } else {
                //send a message back to the watch to indicate order failure
                handlePlaceOrderError();
            }
        }catch(Exception e){
            if (!orderPlaced) {
                //send a message back to the watch to indicate order failure
                handlePlaceOrderError();
            } else if (!watchNotified) {
                //the order went through, so tell the watch it was placed
                sendToWatch(PLACE_ORDER_COMPLETED_PATH);
            }
        }
    }

    private void handlePlaceOrderError() {
        sendToWatch(PLACE_ORDER_ERROR_PATH);
    }

    /** Sends the path with an empty payload to the watch. Connecting blocks for up to 60 s. */
    private void sendToWatch(String path) {
        // A fresh client on App.context per call, separate from the service's own client.
        GoogleApiClient mGoogleApiClient = new GoogleApiClient.Builder(App.context)
                .addApi(Wearable.API)
                .build();
        mGoogleApiClient.blockingConnect(CONNECTION_TIME_OUT_MS, TimeUnit.MILLISECONDS);
        SendToDataLayerThread t = new SendToDataLayerThread(path, "", mGoogleApiClient);
        // start returns at once, so delivery happens after this method returns and exceptions on
        // that thread never reach placeOrder's catch block.
        t.start();

    }
}
