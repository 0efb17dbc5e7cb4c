/*
 * Receives messages and data-item changes from connected nodes over the Wearable data layer and
 * turns them into actions on this device. Messages are routed by exact path: one cancels a
 * notification by numeric id, two post reorder notifications carrying an order summary string, and
 * two post order result events on the app bus. Data changes go first to DataListenerWearable. Then
 * a changed lens gauge settings item that is not marked from_wear updates the LensGaugeSettings
 * singleton, reschedules the lens-change alarm and announces the update. The reorder notifications
 * use fixed ids 2 and 3, and their delete intents carry the same ids.
 */
package com.welmedex.ecomapp.wear.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.adobe.mobile.DataListenerWearable;
import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.wear.App;
import com.welmedex.ecomapp.wear.ReorderActivity;
import com.welmedex.ecomapp.wear.events.LensGaugeDataUpdatedEvent;
import com.welmedex.ecomapp.wear.events.OrderErrorEvent;
import com.welmedex.ecomapp.wear.events.OrderPlacedEvent;
import com.welmedex.ecomapp.wear.model.LensGaugeSettings;
import com.welmedex.ecomapp.wear.receiver.NotificationReceiver;
import com.welmedex.ecomapp.wear.utils.IntentRequestCode;
import com.welmedex.ecomapp.wear.utils.NotificationHelper;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;

public class DataLayerListenerService extends WearableListenerService {

    /**
     * Paths are compared with equals, so a path that differs in case or has a trailing slash
     * matches no branch, and the message or item is ignored.
     */
    private static final String SET_LENS_GAUGE_SETTINGS_PATH = "/set_lens_gauge_settings";
    public static final String PLACE_ORDER_PATH = "/order";
    public static final String PLACE_ORDER_COMPLETED_PATH = "/order_placed";
    private static final String PLACE_ORDER_ERROR_PATH = "/order_error";
    public static final String REORDER_NOTIFICATION = "/reorder_notification";
    public static final String REORDER_PRIMARY_USER_NOTIFICATION = "/reorder_primary_user_notification";
    public static final String DELETE_NOTIFICATION_PATH = "/delete_notification";

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        // The payload is the notification id as decimal text, decoded with the platform default
        // charset. For example, the bytes of "3" cancel the primary-user reorder notification,
        // while a non-numeric payload makes Integer.valueOf throw NumberFormatException.
        if(messageEvent.getPath().equals(DELETE_NOTIFICATION_PATH)) {
            deleteNotification(Integer.valueOf(new String(messageEvent.getData())));
        } else if (messageEvent.getPath().equals(REORDER_NOTIFICATION)) {
            // The payload text is passed on unchanged as the order summary extra for
            // ReorderActivity.
            createReorderNotification(new String(messageEvent.getData()));
        } else if (messageEvent.getPath().equals(REORDER_PRIMARY_USER_NOTIFICATION)) {
            createReorderPrimaryUserNotification(new String(messageEvent.getData()));
        } else if (messageEvent.getPath().equals(PLACE_ORDER_COMPLETED_PATH)) {
            // These callbacks do not run on the main thread, so events go through busAnyThread;
            // the events carry no data, only that the order succeeded or failed.
            App.busAnyThread.post(new OrderPlacedEvent());
        }else if (messageEvent.getPath().equals(PLACE_ORDER_ERROR_PATH)) {
            App.busAnyThread.post(new OrderErrorEvent());
        }
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        // The whole buffer is handed to DataListenerWearable before this loop, so it sees every
        // event, including those on other paths.
        DataListenerWearable.onDataChanged(dataEvents);
        for (DataEvent event : dataEvents) {
            // Only changed items are acted on; deleted items cause no action.
            if (event.getType() == DataEvent.TYPE_CHANGED) {
                DataItem item = event.getDataItem();
                if (item.getUri().getPath().equals(SET_LENS_GAUGE_SETTINGS_PATH)) {
                    DataMap dataMap = DataMapItem.fromDataItem(item).getDataMap();
                    //If message came from wear ignore update
                    if(!dataMap.getBoolean("from_wear", false)) {
                        // Settings are stored before scheduling so that scheduleNotification reads
                        // the new end times, and the event is posted last so subscribers read the
                        // updated singleton.
                        LensGaugeSettings.getInstance().setLensGaugeSettingsFromDataMap(dataMap, this);
                        NotificationHelper.scheduleNotification(getApplicationContext());
                        App.busAnyThread.post(new LensGaugeDataUpdatedEvent());
                    }
                }
            } else if (event.getType() == DataEvent.TYPE_DELETED) {

            }
        }
    }

    /**
     * Cancels only on this device; cancelling an id with nothing posted has no effect.
     */
    private void deleteNotification(int id) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(id);
    }

    /**
     * Posts notification 2 with a reorder action that opens ReorderActivity with the summary.
     * CLEAR_TOP with SINGLE_TOP reuses an activity already on top instead of stacking a new one,
     * and FLAG_UPDATE_CURRENT replaces the summary extra of an existing pending intent with
     * request code REORDER_REMINDER.
     */
    private void createReorderNotification(String orderSummaryDetails) {
        Intent intent = new Intent(getApplicationContext(), ReorderActivity.class);
        intent.putExtra("OrderSummaryDetails", orderSummaryDetails);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP
        );
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), IntentRequestCode.REORDER_REMINDER, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Action action = new NotificationCompat.Action.Builder(R.drawable.ic_action_shopping_cart, getString(R.string.reorder), pendingIntent).build();
        Intent deleteIntent = new Intent(this, NotificationReceiver.class);
        deleteIntent.setAction("delete");
        deleteIntent.putExtra("NotificationId",2);
        // Both reorder methods use request code 104 with the same action and target; the data Uri
        // keeps the two delete PendingIntents distinct, so each keeps its own NotificationId extra.
        deleteIntent.setData(Uri.parse("notification:" + 2));
        PendingIntent deletePendingIntent = PendingIntent.getBroadcast(this, 104, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Local-only keeps the notification from bridging to other devices, and the delete intent
        // lets NotificationReceiver learn when the user dismisses notification 2.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.reorder_title))
                .setContentText(getString(R.string.reorder_body))
                .setLocalOnly(true)
                .setDeleteIntent(deletePendingIntent)
                .extend(new NotificationCompat.WearableExtender()
                        .addAction(action)
                        .setBackground(BitmapFactory.decodeResource(getResources(), R.drawable.notification_background)));
        // Vibrates for 500 ms as a separate step, apart from the notification itself.
        Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(500);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
        // Id 2 must stay equal to the delete intent's NotificationId extra; posting again with the
        // same id replaces the notification instead of adding another.
        notificationManager.notify(2, builder.build());
    }

    /**
     * Works like the reorder notification but uses id 3 and request code
     * REORDER_PRIMARY_USER_REMINDER, so its activity PendingIntent and summary extra stay separate
     * from those of notification 2.
     */
    private void createReorderPrimaryUserNotification(String orderSummaryDetails) {
        Intent intent = new Intent(getApplicationContext(), ReorderActivity.class);
        intent.putExtra("OrderSummaryDetails", orderSummaryDetails);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP
        );
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), IntentRequestCode.REORDER_PRIMARY_USER_REMINDER, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Action action = new NotificationCompat.Action.Builder(R.drawable.ic_action_shopping_cart, getString(R.string.reorder), pendingIntent).build();
        Intent deleteIntent = new Intent(this, NotificationReceiver.class);
        deleteIntent.setAction("delete");
        deleteIntent.putExtra("NotificationId",3);
        deleteIntent.setData(Uri.parse("notification:" + 3));
        PendingIntent deletePendingIntent = PendingIntent.getBroadcast(this, 104, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.reorder_title))
                .setContentText(getString(R.string.reorder_body))
                .setLocalOnly(true)
                .setDeleteIntent(deletePendingIntent)
                .extend(new NotificationCompat.WearableExtender()
                        .addAction(action)
                        .setBackground(BitmapFactory.decodeResource(getResources(), R.drawable.notification_background)));
        Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(500);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
        notificationManager.notify(3, builder.build());
    }
}
