package com.evdedex.mobile.android.model;

import java.io.Serializable;

/**
 * A survey the chat server asks the visitor to fill: before the chat (PRECHAT), after it
 * (POSTCHAT) or when no agent is available (OFFLINE). Page 0 shows the header, page n the n-th
 * visible question; the survey remembers the page shown and whether the visitor answered anything.
 */
public class Survey implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Key of the survey in a survey page's arguments. */
    public static final String PRE_CHAT_SURVEY_PARAMS_NAME = "survey";

    public enum SurveyTypes { PRECHAT, POSTCHAT, OFFLINE }

    private final String id;
    private final SurveyTypes type;
    private final String header;
    private final SurveyQuestionList questions;
    /**
     * 0 is the header page; page n shows visible question n - 1.
     */
    private int pagePosition = 0;
    private boolean newAnswers = false;

    public Survey(String id, SurveyTypes type, String header, SurveyQuestionList questions) {
        this.id = id;
        this.type = type;
        this.header = header;
        this.questions = questions;
    }

    public String getId() {
        return id;
    }

    public SurveyTypes getType() {
        return type;
    }

    public String getHeader() {
        return header;
    }

    public SurveyQuestionList getQuestions() {
        return questions;
    }

    /** Number of visible questions. */
    public int getSize() {
        // Hidden questions are left out, so the count changes when visibility changes.
        return questions.size();
    }

    public int getPagePosition() {
        return pagePosition;
    }

    public void setPagePosition(int pagePosition) {
        this.pagePosition = pagePosition;
    }

    /** The question of the page shown, or null on the header page. */
    public SurveyQuestion getCurrentQuestion() {
        // Past the last visible question this is null as well.
        return pagePosition > 0 ? questions.get(pagePosition - 1) : null;
    }

    public boolean isNewAnswers() {
        return newAnswers;
    }

    public void setNewAnswers(boolean newAnswers) {
        this.newAnswers = newAnswers;
    }

    /** True when some question must be answered (the header page then says so). */
    public boolean isIncludeMandatoryQ() {
        // Hidden questions count too, so a hidden mandatory question still makes the header say
        // so.
        for (SurveyQuestion q : questions.all()) {
            if (q.isMandatory()) {
                return true;
            }
        }
        return false;
    }
}
