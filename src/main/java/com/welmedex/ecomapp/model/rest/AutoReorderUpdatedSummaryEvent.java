/*
 * Pairs auto-reorder details with an auto-reorder summary request in one object passed as an
 * event.
 */
package com.welmedex.ecomapp.model.rest;

import com.welmedex.ecomapp.model.AutoReorderDetails;
import com.welmedex.ecomapp.model.AutoReorderSummaryRequest;

public class AutoReorderUpdatedSummaryEvent {

    /**
     * Left non-final, so it can be replaced after construction; the request cannot.
     */
    public AutoReorderDetails autoReorderDetails;
    public final AutoReorderSummaryRequest autoReorderSummaryRequest;

    public AutoReorderUpdatedSummaryEvent(AutoReorderDetails autoReorderDetails, AutoReorderSummaryRequest autoReorderSummaryRequest) {
        this.autoReorderDetails = autoReorderDetails;
        this.autoReorderSummaryRequest = autoReorderSummaryRequest;
    }
}
