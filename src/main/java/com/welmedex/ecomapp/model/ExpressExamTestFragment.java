package com.welmedex.ecomapp.model;

/**
 * Marks the screens that run one of the exam's tests.
 */
public interface ExpressExamTestFragment {
}
