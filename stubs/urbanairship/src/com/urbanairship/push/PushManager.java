// Stands in for the Urban Airship SDK (com.urbanairship, old API; not served): no channel is ever registered, so there
// is no channel id.
package com.urbanairship.push;

public class PushManager {
    public String getChannelId() {
        return null;
    }
}
