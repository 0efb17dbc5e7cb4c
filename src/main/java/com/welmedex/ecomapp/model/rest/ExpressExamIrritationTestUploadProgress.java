package com.welmedex.ecomapp.model.rest;

/**
 * Progress of the express exam's irritation test upload; App keeps the one under way and drops it
 * once the exam is submitted.
 */
public class ExpressExamIrritationTestUploadProgress {
}
