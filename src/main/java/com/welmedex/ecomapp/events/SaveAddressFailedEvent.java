/*
 * Declares no fields or methods, so an instance carries only its type.
 */
package com.welmedex.ecomapp.events;

public class SaveAddressFailedEvent {
}
