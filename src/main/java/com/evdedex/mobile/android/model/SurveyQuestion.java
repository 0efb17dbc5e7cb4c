package com.evdedex.mobile.android.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One question of a survey: its label, kind of answer, whether it must be answered, the format
 * the text must have ("email", "numeric" or none), the offered answers, and the visitor's answer
 * so far (the text typed, or the position of the chosen entry, -1 for none).
 */
public class SurveyQuestion implements Serializable {

    private static final long serialVersionUID = 1L;

    public enum QuestionType { TEXT_FIELD, TEXT_AREA, CHECK_BOX, DROP_DOWN, RATING_BAR, RADIO_BUTTON }

    private final int id;
    /**
     * Position in the server's question list, hidden questions included.
     */
    private final int order;
    private final String label;
    private final QuestionType type;
    private final boolean mandatory;
    /**
     * Null when the server gives no validation.
     */
    private final String validation;
    private final List<AnswerEntry> entries;
    /**
     * Starts empty, so an unanswered question is sent with the value "".
     */
    private String lastValue = "";
    private int selectedPos = -1;
    /** A question shown only when a chosen answer elsewhere asks for it starts hidden. */
    boolean visible;

    public SurveyQuestion(int id, int order, String label, QuestionType type, boolean mandatory,
                          String validation, List<AnswerEntry> entries, boolean visible) {
        this.id = id;
        this.order = order;
        this.label = label;
        this.type = type;
        this.mandatory = mandatory;
        this.validation = validation;
        // A null list becomes an empty one, so getEntries never returns null.
        this.entries = entries != null ? entries : new ArrayList<AnswerEntry>();
        this.visible = visible;
    }

    public int getId() {
        return id;
    }

    public int getOrder() {
        return order;
    }

    public String getLabel() {
        return label;
    }

    public QuestionType getType() {
        return type;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public String getValidation() {
        return validation;
    }

    public List<AnswerEntry> getEntries() {
        return entries;
    }

    public String getLastValue() {
        return lastValue;
    }

    public void setLastValue(String lastValue) {
        this.lastValue = lastValue;
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
    }
}
