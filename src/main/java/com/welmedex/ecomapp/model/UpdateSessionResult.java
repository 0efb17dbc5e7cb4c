/*
 * Payload type of PUT /account/session; it has no fields, so Gson maps nothing into it.
 */
package com.welmedex.ecomapp.model;

public class UpdateSessionResult {

}
