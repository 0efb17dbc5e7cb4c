package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * An in-app message: shown on the page it names; posted on the bus when it is due.
 */
public class Message {

    @SerializedName("MessageKey")
    public String messageKey;
    @SerializedName("PageName")
    public String pageName;
    @SerializedName("DisplayType")
    public String displayType;
    @SerializedName("Body")
    public String body;
    @SerializedName("AltText")
    public String altText;
    @SerializedName("DestinationURL")
    public String destinationURL;
    /**
     * A missing FixedHeight reads as 0. widthOverHeight is a ratio, so 2.0 means the message is
     * twice as wide as it is tall.
     */
    @SerializedName("FixedHeight")
    public int fixedHeight;
    @SerializedName("WidthOverHeight")
    public double widthOverHeight;
}
