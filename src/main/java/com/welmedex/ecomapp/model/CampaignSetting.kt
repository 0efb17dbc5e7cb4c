package com.welmedex.ecomapp.model

/** A campaign test group as the debug campaign list shows it, switchable on and off. */
class CampaignSetting(
    var identifier: String?,
    var groupName: String?,
    var isActive: Boolean,
    var shouldShowIndentifier: Boolean = false,
    var note: String? = null,
    var dependencies: List<Dependency>? = null
) {
    /** Another campaign this group needs, and whether it must be on. */
    class Dependency(val name: String?, val enabled: Boolean)
}
