/*
 * Has no fields or methods, so only its type carries meaning.
 */
package com.welmedex.ecomapp.events;

public class BrandsAvailable {
}
