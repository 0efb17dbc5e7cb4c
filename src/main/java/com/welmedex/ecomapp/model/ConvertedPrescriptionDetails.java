package com.welmedex.ecomapp.model;

/**
 * The prescription a conversion exam produced, kept until the cart takes it; nothing reads its
 * content yet.
 */
public class ConvertedPrescriptionDetails {
}
