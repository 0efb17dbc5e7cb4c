// Stands in for the Urban Airship SDK (com.urbanairship, old API; not served): the base of a notification builder; each
// notification gets the next id.
package com.urbanairship.push;

import android.app.Notification;

import com.urbanairship.util.NotificationIdGenerator;

import java.util.Map;

public abstract class BasicPushNotificationBuilder {
    public abstract Notification buildNotification(String message, Map<String, String> extras);

    public int getNextId(String message, Map<String, String> extras) {
        return NotificationIdGenerator.nextID();
    }
}
