// Stands in for Tealium's Kotlin SDK (com.tealium.core.collection, not served): the data collectors the
// configuration names; they collect nothing.
package com.tealium.core.collection

import com.tealium.core.CollectorFactory
import com.tealium.core.Collectors

private class Collector(val name: String) : CollectorFactory

val Collectors.tealium: CollectorFactory get() = Collector("tealium")
val Collectors.time: CollectorFactory get() = Collector("time")
val Collectors.app: CollectorFactory get() = Collector("app")
val Collectors.device: CollectorFactory get() = Collector("device")
val Collectors.connectivity: CollectorFactory get() = Collector("connectivity")
