// Stands in for Tealium's dispatches (com.tealium.dispatcher, not served): an event or a screen view with its data.
package com.tealium.dispatcher

interface Dispatch

class TealiumEvent(val eventName: String, val data: Map<String, Any?>? = null) : Dispatch

class TealiumView(val viewName: String, val data: Map<String, Any?>? = null) : Dispatch
