package com.welmedex.ecomapp.model;

/**
 * The exam's health questions as fetched for the exam; nothing reads their content yet.
 */
public class ExpressExamGetQuestions {
}
