package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

public class PasswordReset {

    @SerializedName("NewPassword")
    public String newPassword;
}
