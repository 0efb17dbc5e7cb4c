package com.welmedex.ecomapp.model

import com.welmedex.ecomapp.utils.ClickstreamUtil

/** The account action (sign-in, sign-out...) that tied the session to a person. */
class IdentityResolvedTags(val action: ClickstreamUtil.Companion.IdentityResolvedAction) : ClickstreamTags()
