package com.welmedex.ecomapp.events;

/**
 * Event posted when gigya couldn't pass Oauth data because the password was needed
 */
public class GigyaPasswordRequiredEvent {
}
