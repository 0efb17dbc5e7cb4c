// Stands in for the Urban Airship SDK (com.urbanairship, old API; not served): the inbox user; it has no id while no
// channel is registered.
package com.urbanairship.richpush;

public class RichPushUser {
    public String getId() {
        return null;
    }
}
