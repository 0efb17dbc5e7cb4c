// Stands in for Tealium's lifecycle module (com.tealium.lifecycle, not served): named in the configuration, it
// tracks nothing.
package com.tealium.lifecycle

import com.tealium.core.ModuleFactory
import com.tealium.core.Modules

private object Lifecycle : ModuleFactory

val Modules.lifecycle: ModuleFactory get() = Lifecycle
