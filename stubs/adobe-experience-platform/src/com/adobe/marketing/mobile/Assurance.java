// Stands in for the Adobe Experience Platform Mobile SDK (com.adobe.marketing.mobile, not served): it takes the
// set-up and the events and sends nothing.
package com.adobe.marketing.mobile;

public class Assurance extends Extension {
    public static final Class<? extends Extension> EXTENSION = Assurance.class;
}
