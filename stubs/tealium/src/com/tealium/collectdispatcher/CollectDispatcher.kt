// Stands in for Tealium's collect dispatcher (com.tealium.collectdispatcher, not served): named in the
// configuration, with the domain it would send to kept in the configuration's options; it sends nothing.
package com.tealium.collectdispatcher

import com.tealium.core.DispatcherFactory
import com.tealium.core.TealiumConfig

object CollectDispatcher : DispatcherFactory

var TealiumConfig.overrideCollectDomain: String?
    get() = options["override_collect_domain"] as String?
    set(value) {
        if (value == null) options.remove("override_collect_domain") else options["override_collect_domain"] = value
    }
