package com.welmedex.ecomapp.model;

/**
 * CMS rules for reading the traffic channel from a launch link, kept in App.trafficChannelParsingRules.
 */
public class ParsingRules {

}
