package com.welmedex.ecomapp.model

/** The page that was viewed. */
class PageTags(val pageName: String) : ClickstreamTags()
