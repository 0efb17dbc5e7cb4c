package com.welmedex.ecomapp.model

/** The product picked from a search, with what was searched for. */
class ProductSearchTags(val brandId: String, val searchText: String) : ClickstreamTags()
