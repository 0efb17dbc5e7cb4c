/*
 * Holds a user name and password as two public string fields.
 */
package com.welmedex.ecomapp.model.servermodel;

public class AccountSM {

    public String user_name;
    public String password;
}
