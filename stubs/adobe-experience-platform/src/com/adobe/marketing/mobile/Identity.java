// Stands in for the Adobe Experience Platform Mobile SDK (com.adobe.marketing.mobile, not served): it takes the
// set-up and the events and sends nothing.
package com.adobe.marketing.mobile;

public class Identity extends Extension {
    public static final Class<? extends Extension> EXTENSION = Identity.class;
}
