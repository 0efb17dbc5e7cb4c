package com.welmedex.ecomapp.model;

/**
 * One entry of an order's prescription details (RxDetails); the app reads none of its values.
 */
public class RxDetail {

}
