/*
 * Turns the visit and chat servers' JSON answers into the library's models. parseVisitResponse
 * updates an existing visit and settings in place rather than building new ones, so keys the
 * server leaves out keep their old values. It also sets the current account and skill through
 * VisitService's static setters. The other two methods build fresh objects from the body. A
 * missing required key or an unknown enum name throws, and the parse stops at that point.
 */
package com.evdedex.mobile.android.json;

import com.evdedex.mobile.android.model.AnswerEntry;
import com.evdedex.mobile.android.model.Branding;
import com.evdedex.mobile.android.model.LPMobileAppSettings;
import com.evdedex.mobile.android.model.LPMobileVisit;
import com.evdedex.mobile.android.model.LocalizedStrings;
import com.evdedex.mobile.android.model.Skill;
import com.evdedex.mobile.android.model.Survey;
import com.evdedex.mobile.android.model.SurveyQuestion;
import com.evdedex.mobile.android.model.SurveyQuestionList;
import com.evdedex.mobile.android.networking.chat.IntroChatResponse;
import com.evdedex.mobile.android.service.visit.VisitService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reads the JSON answers of the visit and chat servers into the library's models.
 */
public class JsonParser {

    /** The chat intro: the engagement id and the URL of its event stream. */
    public static IntroChatResponse parseIntroResponse(String body) throws JSONException {
        // Both keys are required: getString throws JSONException when either is missing.
        JSONObject json = new JSONObject(body);
        return new IntroChatResponse(json.getString("engagementId"), json.getString("sseUrl"));
    }

    /**
     * The visit answer, into the visit (id, next call, skills per account, marking the skills
     * whose availability changed) and the app settings (button, welcome text, and the strings and
     * branding when the server sends new ones). The account and skill the server picks become
     * the current ones.
     */
    public static void parseVisitResponse(String body, LPMobileVisit visit, LPMobileAppSettings settings) throws JSONException {
        JSONObject json = new JSONObject(body);
        // Each optX call passes the value already held as its fallback, so a key the server leaves
        // out keeps the visit's current value.
        visit.setVisitID(json.optString("visitId", visit.getVisitID()));
        visit.setContinueURL(json.optString("continueUrl", visit.getContinueURL()));
        visit.setNextInterval(json.optInt("nextInterval", visit.getNextInterval()));

        JSONObject accounts = json.optJSONObject("skills");
        if (accounts != null) {
            Iterator<String> names = accounts.keys();
            while (names.hasNext()) {
                String account = names.next();
                // The account's previous skills are read before its map is replaced, so each
                // skill's availability can be compared with its last state.
                ConcurrentHashMap<String, Skill> old = visit.getSkills().get(account);
                ConcurrentHashMap<String, Skill> skills = new ConcurrentHashMap<String, Skill>();
                JSONObject skillsJson = accounts.getJSONObject(account);
                Iterator<String> skillNames = skillsJson.keys();
                while (skillNames.hasNext()) {
                    String name = skillNames.next();
                    JSONObject s = skillsJson.getJSONObject(name);
                    Skill skill = new Skill(s.optBoolean("enabled"), s.optBoolean("default"));
                    Skill before = old == null ? null : old.get(name);
                    // A skill seen for the first time is marked changed only when it is enabled. A
                    // known skill stays marked if a change is still pending, or is marked if its
                    // enabled flag flipped. For example, before enabled and unmarked, now
                    // disabled, gives changed.
                    skill.setStateChanged(before == null ? skill.isEnabled()
                            : before.isStateChanged() || before.isEnabled() != skill.isEnabled());
                    skills.put(name, skill);
                }
                // The account's whole map is swapped for the new one. Skills missing from this
                // answer drop out, while accounts missing from it keep their old map.
                visit.getSkills().put(account, skills);
            }
        }
        // This runs after the skills are stored, so the chosen account and skill can already be
        // looked up in the new maps.
        if (json.has("currentAccount")) {
            VisitService.setCurrentAccountFromResponse(json.getString("currentAccount"));
        }
        if (json.has("currentSkill")) {
            VisitService.setCurrentSkillFromResponse(json.getString("currentSkill"));
        }

        JSONObject s = json.optJSONObject("settings");
        if (s != null) {
            settings.setButtonText(s.optString("buttonText", settings.getButtonText()));
            settings.setButtonTextColor(s.optString("buttonTextColor", settings.getButtonTextColor()));
            settings.setButtonTint(s.optString("buttonTint", settings.getButtonTint()));
            settings.setButtonVisibility(s.optInt("buttonVisibility", settings.getButtonVisibility()));
            // The welcome text changes only when the key is present. There is no fallback here,
            // unlike the other settings.
            if (s.has("welcomeText")) {
                settings.setWelcomeText(s.getString("welcomeText"));
            }
            settings.setMaskCredit(s.optBoolean("maskCredit", settings.shouldMaskCredit()));
        }

        JSONObject strings = json.optJSONObject("localizedStrings");
        // Strings come only when the server's copy differs from the hash sent. If "strings" or
        // "hash" is missing, the JSONException leaves the visit and settings already changed
        // above.
        if (strings != null) {
            LocalizedStrings localizedStrings = new LocalizedStrings();
            Map<String, String> map = new HashMap<String, String>();
            JSONObject texts = strings.getJSONObject("strings");
            Iterator<String> keys = texts.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, texts.getString(key));
            }
            localizedStrings.setStringsMap(map);
            localizedStrings.setLang(strings.optString("lang"));
            localizedStrings.setStringHash(strings.getString("hash"));
            settings.setLocalizedStrings(localizedStrings);
        }

        JSONObject branding = json.optJSONObject("branding");
        if (branding != null) {
            // The branding's "hash" is required, and the whole branding object is kept alongside
            // it.
            settings.setBranding(new Branding(branding.getString("hash"), branding));
        }
    }

    /** A survey the chat server sends: type, header and questions with their answer entries. */
    public static Survey parseSurvey(String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        // "questions" and the survey "type" are required. An unknown type name makes valueOf throw
        // IllegalArgumentException, not JSONException.
        JSONArray questionsJson = json.getJSONArray("questions");
        List<SurveyQuestion> questions = new ArrayList<SurveyQuestion>();
        for (int i = 0; i < questionsJson.length(); i++) {
            JSONObject q = questionsJson.getJSONObject(i);
            List<AnswerEntry> entries = new ArrayList<AnswerEntry>();
            JSONArray entriesJson = q.optJSONArray("entries");
            // A question without "entries" gets an empty list, because the null check ends the
            // loop at once.
            for (int j = 0; entriesJson != null && j < entriesJson.length(); j++) {
                JSONObject e = entriesJson.getJSONObject(j);
                List<Integer> showLogic = new ArrayList<Integer>();
                JSONArray logic = e.optJSONArray("showLogicIds");
                for (int k = 0; logic != null && k < logic.length(); k++) {
                    showLogic.add(logic.getInt(k));
                }
                // Each entry records its position within its question (j), plus the ids listed in
                // "showLogicIds", or none.
                entries.add(new AnswerEntry(e.getString("label"), e.optBoolean("checked"), j, showLogic));
            }
            // The question's order is its index in the array. Validation is null when absent, and
            // visibility defaults to true.
            questions.add(new SurveyQuestion(q.getInt("id"), i, q.getString("label"),
                    SurveyQuestion.QuestionType.valueOf(q.getString("type")), q.optBoolean("mandatory"),
                    q.optString("validation", null), entries, q.optBoolean("visible", true)));
        }
        return new Survey(json.optString("id"), Survey.SurveyTypes.valueOf(json.getString("type")),
                json.optString("header"), new SurveyQuestionList(questions));
    }
}
