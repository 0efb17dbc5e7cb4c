// Stands in for the Adobe Experience Platform Mobile SDK (com.adobe.marketing.mobile, not served): it takes the
// set-up and the events and sends nothing.
package com.adobe.marketing.mobile;

import java.util.Map;

public class ExperienceEvent {
    public static class Builder {
        /**
         * Unlike the SDK's builder, keeps nothing.
         */
        public Builder setXdmSchema(Map<String, Object> xdmSchema) {
            return this;
        }

        public Builder setData(Map<String, Object> data) {
            return this;
        }

        public ExperienceEvent build() {
            return new ExperienceEvent();
        }
    }
}
