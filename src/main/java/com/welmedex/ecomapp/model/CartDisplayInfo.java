package com.welmedex.ecomapp.model;

import java.io.Serializable;

/**
 * How the cart shows a prescription line, as the back end sends it; nothing reads its content yet.
 */
public class CartDisplayInfo implements Serializable {
}
