/*
 * On each inbox update, posts UpdateRichPushMessagesEvent. Then builds a SessionInfo from the
 * inbox user id and, when present, the push channel id. Stores it in the static sessionInfo and
 * posts it on App.bus.
 */
package com.welmedex.ecomapp.notification;

import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.events.UpdateRichPushMessagesEvent;
import com.welmedex.ecomapp.model.rest.SessionInfo;
import com.urbanairship.UAirship;
import com.urbanairship.richpush.RichPushInbox;

public class RichPushListener implements RichPushInbox.Listener {

    public static SessionInfo sessionInfo;

    @Override
    public void onInboxUpdated() {

        App.bus.post(new UpdateRichPushMessagesEvent());
        SessionInfo si = new SessionInfo();
        si.urbanAirshipIdentifier = UAirship.shared().getInbox().getUser().getId();

        if (UAirship.shared().getPushManager().getChannelId() != null) {
            si.deviceToken = UAirship.shared().getPushManager().getChannelId();
        }

        sessionInfo = si;

        App.bus.post(sessionInfo);
    }
}
