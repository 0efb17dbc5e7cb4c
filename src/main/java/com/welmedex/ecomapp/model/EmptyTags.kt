package com.welmedex.ecomapp.model

/** Tags of an event that carries nothing beyond its type. */
class EmptyTags : ClickstreamTags()
