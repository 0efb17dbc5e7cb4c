package com.welmedex.ecomapp.model;

import java.util.Date;

/**
 * The last status of an order the user has seen, kept on the device to mark changed orders unread.
 */
public class CachedOrderStatus {

    public String mOrderNumber;
    /**
     * Status as last seen. A different current status is what marks the order unread.
     */
    public String mOrderStatus;
    public boolean mIsRead;
    /** When the order was last read; null while it has not been read. */
    public Date mLastReadDate;

    public CachedOrderStatus(String orderNumber, String orderStatus, boolean isRead, Date lastReadDate) {
        this.mOrderNumber = orderNumber;
        this.mOrderStatus = orderStatus;
        this.mIsRead = isRead;
        this.mLastReadDate = lastReadDate;
    }
}
