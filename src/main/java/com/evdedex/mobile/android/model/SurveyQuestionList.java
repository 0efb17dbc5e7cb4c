package com.evdedex.mobile.android.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The questions of a survey in page order. get and size see the visible questions only (those
 * the pages show); all() holds every question.
 */
public class SurveyQuestionList implements Serializable {

    private static final long serialVersionUID = 1L;

    private final List<SurveyQuestion> questions;

    public SurveyQuestionList(List<SurveyQuestion> questions) {
        // Keeps the list given, so later changes to it show here.
        this.questions = questions;
    }

    private List<SurveyQuestion> visible() {
        // Rebuilt on every call so a visibility change takes effect at once; each get and size
        // walks the whole list.
        List<SurveyQuestion> shown = new ArrayList<SurveyQuestion>();
        for (SurveyQuestion q : questions) {
            if (q.visible) {
                shown.add(q);
            }
        }
        return shown;
    }

    /** The visible question at index, or null past the end. */
    public SurveyQuestion get(int index) {
        List<SurveyQuestion> shown = visible();
        // A negative or too large index gives null rather than throwing.
        return index >= 0 && index < shown.size() ? shown.get(index) : null;
    }

    public int size() {
        return visible().size();
    }

    public List<SurveyQuestion> all() {
        return questions;
    }

    /** Shows or hides the question with the given id. */
    public void setQuestionVisibility(int questionId, boolean visible) {
        // Every question with the id changes, duplicates included; an unknown id changes nothing.
        for (SurveyQuestion q : questions) {
            if (q.getId() == questionId) {
                q.visible = visible;
            }
        }
    }
}
