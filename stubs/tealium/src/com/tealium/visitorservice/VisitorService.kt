// Stands in for Tealium's visitor service module (com.tealium.visitorservice, not served): named in the
// configuration, it fetches no visitor profile.
package com.tealium.visitorservice

import com.tealium.core.ModuleFactory

object VisitorService : ModuleFactory
