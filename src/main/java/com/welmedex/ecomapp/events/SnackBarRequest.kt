/*
 * Holds a nullable message, a duration and two int colours, all read-only.
 */
package com.welmedex.ecomapp.events

class SnackBarRequest(val message: String?, val duration: Int, val backgroundColor: Int, val textColor: Int)
