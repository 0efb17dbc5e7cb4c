package com.welmedex.ecomapp.model;

/**
 * A deep link listed for testing in the debug menu; nothing reads its content yet.
 */
public class DeepLinkTestingListItem {
}
