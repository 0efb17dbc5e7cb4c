package com.evdedex.mobile.android.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The texts the chat UI shows, by key, in one language, with the hash the visit server compares.
 */
public class LocalizedStrings implements Serializable {

    /**
     * Fixed serial version, so stored strings read back as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private Map<String, String> stringsMap = new HashMap<String, String>();
    private String lang;
    private String stringHash;

    public Map<String, String> getStringsMap() {
        return stringsMap;
    }

    public void setStringsMap(Map<String, String> stringsMap) {
        this.stringsMap = stringsMap;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getStringHash() {
        return stringHash;
    }

    public void setStringHash(String stringHash) {
        this.stringHash = stringHash;
    }

    /** Drops the texts, keeping the language and hash. */
    public void clear() {
        // A new map rather than clearing the old one, so a map handed out earlier keeps its texts.
        stringsMap = new HashMap<String, String>();
    }
}
