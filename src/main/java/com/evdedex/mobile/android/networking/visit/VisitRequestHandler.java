package com.evdedex.mobile.android.networking.visit;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.json.JsonGenerator;
import com.evdedex.mobile.android.json.JsonParser;
import com.evdedex.mobile.android.model.LPMobileEnvironment;
import com.evdedex.mobile.android.model.LPMobileHttpResponse;
import com.evdedex.mobile.android.model.LPMobileVisit;
import com.evdedex.mobile.android.networking.HttpHelper;
import com.evdedex.mobile.android.networking.LPNetworkException;
import com.evdedex.mobile.android.service.ServiceHelper;
import com.evdedex.mobile.android.service.visit.VisitService;

import org.apache.http.HttpResponse;

import java.util.Map;

/**
 * The visit server's calls: launching or continuing the visit, and funnel events.
 */
public class VisitRequestHandler {

    public static final String FUNNEL_HOT_LEAD_EVENT = "hotLead";
    public static final String FUNNEL_INVITATION_EVENT = "invitationShown";

    private static final String FUNNEL_URL = "https://%s/api/v1/app/funnel";

    /**
     * Sends the visit to the launch URL (or to the URL the server gave to continue the visit)
     * and reads the answer into the visit and the app settings. A refused call throws
     * LPNetworkException with its status.
     */
    public static LPMobileHttpResponse sendVisitRequest(LPMobileEnvironment env, Map<String, Object> extras,
                                                        LPMobileVisit visit, String launchUrl) throws Exception {
        // Once the visit has a continue URL, requests go there instead of the launch URL. An empty
        // one falls back to the launch URL.
        String url = ServiceHelper.isEmpty(visit.getContinueURL()) ? launchUrl : visit.getContinueURL();
        LPMobileLog.d("<VisitRequestHandler> visit request to " + url);
        // The whole URL is passed as the base, with an empty path.
        HttpResponse response = HttpHelper.sendPostRequest(url, "",
                JsonGenerator.generateVisitRequest(env, extras, visit.getVisitID()), null);
        int status = response.getStatusLine().getStatusCode();
        String body = HttpHelper.readBody(response);
        // Only 200 is accepted. The caller finds the actual status in
        // LPNetworkException.responseCode.
        if (status != 200) {
            throw new LPNetworkException(status, "Visit request failed: " + response.getStatusLine());
        }
        // Fills the given visit and the shared app settings in place.
        JsonParser.parseVisitResponse(body, visit, VisitService.getAppSettings());
        return new LPMobileHttpResponse(status);
    }

    /** Tells the visit server of a funnel event; a failure is only logged. */
    public static void sendFunnelEvent(String event, LPMobileVisit visit, String visitDomain) {
        try {
            // The response is not looked at, so a refused status goes unnoticed and only
            // exceptions are logged.
            HttpHelper.sendPostRequest(String.format(FUNNEL_URL, visitDomain), "",
                    JsonGenerator.generateFunnelEvent(visit.getVisitID(), event), null);
        } catch (Exception e) {
            LPMobileLog.d("<VisitRequestHandler> Failed to send the funnel event " + event);
            LPMobileLog.d(e);
        }
    }
}
