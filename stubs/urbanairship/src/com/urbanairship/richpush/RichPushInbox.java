// Stands in for the Urban Airship SDK (com.urbanairship, old API; not served): the message inbox, whose user has no id
// while no channel is registered.
package com.urbanairship.richpush;

public class RichPushInbox {
    private final RichPushUser user = new RichPushUser();

    public RichPushUser getUser() {
        return user;
    }

    public interface Listener {
        void onInboxUpdated();
    }
}
