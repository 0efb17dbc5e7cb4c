package com.evdedex.mobile.android.json;

import com.evdedex.mobile.android.model.AnswerEntry;
import com.evdedex.mobile.android.model.LPMobileEnvironment;
import com.evdedex.mobile.android.model.Survey;
import com.evdedex.mobile.android.model.SurveyQuestion;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Builds the JSON bodies the library sends to the visit and chat servers.
 */
public class JsonGenerator {

    /**
     * The visit (also the chat intro): the app and device, the hashes of the strings and branding
     * held (the server sends new ones when they differ), the chosen account and skill, and the
     * custom variables set since the last call.
     */
    public static String generateVisitRequest(LPMobileEnvironment env, Map<String, Object> extras, String visitId) throws JSONException {
        JSONObject json = new JSONObject();
        // A null id is sent as "" so the key is always there; org.json's put with a null value
        // removes the key instead.
        json.put("visitId", visitId == null ? "" : visitId);
        json.put("appId", env.getAppID());
        json.put("deviceId", env.getDeviceID());
        json.put("platform", env.getPlatform());
        json.put("sdkVersion", env.getSdkVersion());
        json.put("tzOffset", env.getTzOffset());
        json.put("localizedHash", env.getLocalizedHashStr());
        json.put("brandingHash", env.getBrandingHashStr());
        json.put("account", env.getCurrentAccount());
        json.put("skill", env.getCurrentSkill());
        json.put("accessibility", env.isAccessibilityActive());
        JSONObject vars = new JSONObject();
        // With no extras the body still carries an empty extras object.
        if (extras != null) {
            for (Map.Entry<String, Object> e : extras.entrySet()) {
                // Values go in as given; org.json throws JSONException for a NaN or infinite
                // number.
                vars.put(e.getKey(), e.getValue());
            }
        }
        json.put("extras", vars);
        return json.toString();
    }

    /** A funnel event of the visit. */
    public static String generateFunnelEvent(String visitId, String event) throws JSONException {
        return new JSONObject().put("visitId", visitId).put("event", event).toString();
    }

    /** A single-field body such as the visitor's line or the transcript address. */
    public static String generateField(String name, Object value) throws JSONException {
        // A null value leaves the field out, giving the empty object {}.
        return new JSONObject().put(name, value).toString();
    }

    /**
     * The survey's answers: for each question its id, the text typed and the labels of the
     * checked entries.
     */
    public static String generateSurvey(Survey survey) throws JSONException {
        JSONArray answers = new JSONArray();
        // Walks every question, hidden ones too, so hidden questions are sent with their
        // unanswered values.
        for (SurveyQuestion q : survey.getQuestions().all()) {
            JSONArray checked = new JSONArray();
            for (AnswerEntry entry : q.getEntries()) {
                if (entry.isChecked()) {
                    checked.put(entry.getLabel());
                }
            }
            // A lastValue set to null would leave the value key out of that answer.
            answers.put(new JSONObject().put("questionId", q.getId()).put("label", q.getLabel())
                    .put("value", q.getLastValue()).put("checked", checked));
        }
        // The type goes by enum name (PRECHAT, POSTCHAT, OFFLINE), the form parseSurvey reads back
        // with valueOf.
        return new JSONObject().put("surveyId", survey.getId()).put("type", survey.getType().name())
                .put("answers", answers).toString();
    }
}
