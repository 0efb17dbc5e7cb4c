/*
 * Reads a Retrofit response body, or any input stream, into one string line by line. Line endings
 * are dropped, so "a\nb" becomes "ab". A read error is printed and the text read so far is
 * returned, or "" if the response body cannot be opened.
 */
package com.welmedex.ecomapp.utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import retrofit.client.Response;

public class StreamHelper {

    public static String convertResponseToString(Response response){
        String str = "";

        try {
            str = convertInputStreamToString(response.getBody().in());
        } catch (Exception e){
            e.printStackTrace();
        }
        return str;
    }

    public static String convertInputStreamToString(InputStream ists){
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();
        try{
            // InputStreamReader without a charset decodes with the platform default charset.
            reader = new BufferedReader(new InputStreamReader(ists));
            String line;
            while ((line = reader.readLine()) != null){
                sb.append(line);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return sb.toString();
    }
}
