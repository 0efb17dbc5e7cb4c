// Stands in for the Adobe Experience Platform Mobile SDK (com.adobe.marketing.mobile, not served): it takes the
// set-up and the events and sends nothing.
package com.adobe.marketing.mobile;

public abstract class Extension {
}
