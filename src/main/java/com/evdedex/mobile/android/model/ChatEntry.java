package com.evdedex.mobile.android.model;

/**
 * One line of the chat: its text, who wrote it ("System", the visitor or the agent's name) and the
 * id of the server event that brought it (none for the visitor's own lines).
 */
public class ChatEntry {

    /**
     * The from value of the visitor's own lines.
     */
    public static final String FROM_USER_MSG = "Visitor";

    private final String text;
    private final String from;
    private final String eventId;

    public ChatEntry(String text, String from) {
        this(text, from, null);
    }

    public ChatEntry(String text, String from, String eventId) {
        this.text = text;
        this.from = from;
        this.eventId = eventId;
    }

    public String getText() {
        return text;
    }

    public String getFrom() {
        return from;
    }

    /** The sender shown before an agent's line ("Anna: "); system and visitor lines have none. */
    public String getFromMsg() {
        // Empty for system, visitor and null senders, so the line shows the text alone.
        if (from == null || "System".equals(from) || FROM_USER_MSG.equals(from)) {
            return "";
        }
        return from + ": ";
    }

    public String getContentDescription() {
        // Spoken text for accessibility; the visitor's lines read "You said ...".
        return (FROM_USER_MSG.equals(from) ? "You" : from) + " said " + text;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ChatEntry)) return false;
        ChatEntry that = (ChatEntry) o;
        // Entries without an event id, such as the visitor's own, equal no other entry even with
        // the same text, so repeated lines stay separate.
        if (eventId == null || that.eventId == null) return false;
        return eventId.equals(that.eventId) && same(text, that.text) && same(from, that.from);
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        // Matches equals: id-less entries equal only themselves and use the identity hash, and the
        // others hash on the id alone.
        return eventId == null ? System.identityHashCode(this) : eventId.hashCode();
    }
}
