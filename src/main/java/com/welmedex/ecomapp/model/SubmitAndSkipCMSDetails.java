package com.welmedex.ecomapp.model;

/**
 * CMS content of the submit-and-skip prescription photo flow, kept in App.submitAndSkipCMSDetails.
 */
public class SubmitAndSkipCMSDetails {

}
