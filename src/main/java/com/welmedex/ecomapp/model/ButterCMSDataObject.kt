package com.welmedex.ecomapp.model

/** Items of a CMS collection as fetched from the CMS; posted on the bus when they arrive. */
class ButterCMSDataObject {
    /**
     * Null until the fetched items are set.
     */
    var butterCMSItems: List<Item>? = null

    /** One collection item; content is its layout or text. */
    class Item {
        var content: String? = null
    }
}
