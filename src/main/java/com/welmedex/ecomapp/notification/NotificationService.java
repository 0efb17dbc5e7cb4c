package com.welmedex.ecomapp.notification;

import android.app.IntentService;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;

import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.NewOrderLineItem;
import com.welmedex.ecomapp.model.NewOrderPatient;
import com.welmedex.ecomapp.model.NewOrderPrescription;
import com.welmedex.ecomapp.model.OrderSummary;
import com.welmedex.ecomapp.service.DataLayerListenerService;
import com.welmedex.ecomapp.utils.LensPieChartHelper;
import com.welmedex.ecomapp.utils.MMLogger;
import com.welmedex.ecomapp.utils.OrderHelper;
import com.welmedex.ecomapp.utils.SendToDataLayerThread;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;
import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

/**
 * Handles each alarm intent on a worker thread: reorder reminders when an order number or the
 * primary-user flag is present (an order's reminder is sent to the watch too), otherwise the lens
 * change check. A dismissed notification (DELETE_NOTIFICATION) is removed on the watch.
 */
public class NotificationService extends IntentService {

  private static final String SERVICE_NAME = NotificationService.class.getName();
  private static final int CONNECTION_TIME_OUT_MS = 60 * 1000;

  private static GoogleApiClient client;

  private SharedPreferences settings;
  public static final int NOTIFICATION_ID_TIME_TO_CHANGE_LENSES = 1;
  public static final int NOTIFICATION_ID_REORDER = 2;
  public static final int NOTIFICATION_ID_REORDER_PRIMARY_USER = 3;
  public static final int NOTIFICATION_ID_CART_ABANDONED = 4;
  public static final int NOTIFICATION_ID_EXAM_STILL_IN_CART = 5;

  public NotificationService() {
    super(SERVICE_NAME);
  }

  public NotificationService(String name) {
    super(name);
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    MMLogger.logInfo(SERVICE_NAME, "___________________Notification Service Called");
    if (NotificationReceiver.DELETE_NOTIFICATION.equals(intent.getAction())) {
      // The phone's notification was dismissed: the watch removes its own of that id.
      sendToWear(DataLayerListenerService.DELETE_NOTIFICATION_PATH, String.valueOf(intent.getIntExtra("NotificationId", 0)));
      return;
    }
    // OrderNumber will be null if the service is being called by the lens change alarm
    String orderNumber = intent.getStringExtra("OrderNumber");
    boolean isReorderForPrimaryUser =
        intent.getBooleanExtra("ReorderForPrimaryUser", false);
    // The primary-user flag wins over an order number when both are present.
    if (orderNumber != null || isReorderForPrimaryUser) { // Reorder notification
      if (isReorderForPrimaryUser) {
        NotificationUtil.showReorderForPrimaryUserNotification(getApplicationContext());
        return;
      }
      // The receiver has shown the scheduled reminder already; the watch is told in both cases.
      if (!NotificationReceiver.REORDER_REMINDER_NOTIFICATION.equals(intent.getAction())) {
        createReorderReminderNotification(orderNumber);
      }
      sendToWear(DataLayerListenerService.REORDER_NOTIFICATION, getReorderDetails(orderNumber));
    } else { // Time to change lenses notification
      // The lens check runs before the settings are read, even when reminders end up disabled.
      int lensesToChange = isTimeToNotify();
      settings =
          this.getSharedPreferences("com.welmedex.1800Contacts_preferences", Context.MODE_PRIVATE);
      boolean enabled = settings.getBoolean("ENABLED_KEY", false);
      boolean timeToChangeLenses =
          settings.getBoolean("CHANGE_LENS_REMINDERS", true);

      // A notice appears only if a lens is due, reminders are enabled (default off) and lens
      // reminders are on (default on).
      if (lensesToChange > 0) {
        if (enabled) {
          if (timeToChangeLenses) {
            doNotify(lensesToChange, getApplicationContext());
          }
        }
      }
    }
  }

  private void createReorderReminderNotification(String orderNumber) {
    Notification notification =
        NotificationUtil.createReorderNotification(getApplicationContext(), orderNumber);
    Vibrator v = (Vibrator) App.context.getSystemService(Context.VIBRATOR_SERVICE);
    v.vibrate(500);
    NotificationUtil.displayNotification(getApplicationContext(), notification,
        NOTIFICATION_ID_REORDER);
  }

  /**
   * The watch's reorder card (its OrderSummaryWearDetails): the order's lines, its number, and the
   * total of ordering them again.
   */
  private String getReorderDetails(String orderNumber) {
    OrderSummary summary = OrderHelper.getNewOrderSummaryFromOrderNumber(orderNumber);
    StringBuilder lines = new StringBuilder();
    for (NewOrderPatient patient : summary.patients) {
      for (NewOrderPrescription prescription : patient.newOrderPrescriptions) {
        for (NewOrderLineItem item : new NewOrderLineItem[] {prescription.rightItem, prescription.leftItem}) {
          if (item != null) {
            lines.append(lines.length() > 0 ? "\n" : "").append(item.quantity).append(" x ").append(item.brandName);
          }
        }
      }
    }
    JsonObject details = new JsonObject();
    details.addProperty("orderLineItems", lines.toString());
    details.addProperty("orderNumber", orderNumber);
    details.addProperty("orderTotal", summary.orderTotal);
    return details.toString();
  }

  /** Sends the message to the watch; the listener releases the client. */
  private void sendToWear(String path, String message) {
    client = new GoogleApiClient.Builder(getApplicationContext()).addApi(Wearable.API).build();
    client.blockingConnect(CONNECTION_TIME_OUT_MS, TimeUnit.MILLISECONDS);
    new SendToDataLayerThread(path, message, client).addThreadCompletedListener(new ThreadCompletedListener()).start();
  }

  /**
   * 1 means left, 2 means right, and any other positive value is treated as both lenses.
   */
  public void doNotify(final int lensesToChange, final Context context) {
    String contentText = "";
    if (lensesToChange == 1) {
      contentText = "It's time to change your left contact lens!";
    } else if (lensesToChange == 2) {
      contentText = "It's time to change your right contact lens!";
    } else {
      contentText = "It's time to change both contact lenses!";
    }
    Notification notification =
        NotificationUtil.createNotificationForLensGauge(App.context, "1-800 Contacts",
            contentText, 1);
    NotificationUtil.displayNotification(App.context, notification,
        NOTIFICATION_ID_TIME_TO_CHANGE_LENSES);
    Vibrator v = (Vibrator) App.context.getSystemService(Context.VIBRATOR_SERVICE);
    v.vibrate(500);
  }

  private int isTimeToNotify() {
    return LensPieChartHelper.lensExpired(getApplicationContext());
  }

  /**
   * Disconnects the client its send used, if set. The service stops itself once no intent is left
   * queued; stopping it here would drop the queued ones.
   */
  public class ThreadCompletedListener {
    private final GoogleApiClient client = NotificationService.client;
    public void onComplete() {
      if (client != null)
        client.disconnect();
    }
  }
}
