package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * The envelope of every back-end answer: the result, and an error whose code is "0" on success.
 */
public class DataResult<T> {

    @SerializedName("Result")
    public T result;
    /**
     * Either is null when the reply leaves that member out.
     */
    @SerializedName("Error")
    public Error error;
}
