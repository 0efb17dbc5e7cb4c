// Stands in for the Urban Airship SDK (com.urbanairship, old API; not served): an inbox message with its title and
// whether it was read.
package com.urbanairship.richpush;

public class RichPushMessage {
    private final String title;
    private final boolean read;

    public RichPushMessage(String title, boolean read) {
        this.title = title;
        this.read = read;
    }

    public String getTitle() {
        return title;
    }

    public boolean isRead() {
        return read;
    }
}
