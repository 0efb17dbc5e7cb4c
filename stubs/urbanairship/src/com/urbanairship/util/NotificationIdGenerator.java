// Stands in for the Urban Airship SDK (com.urbanairship, old API; not served): notification ids counting up from 1000.
package com.urbanairship.util;

public class NotificationIdGenerator {
    private static int nextId = 1000;

    public static synchronized int nextID() {
        return nextId++;
    }
}
