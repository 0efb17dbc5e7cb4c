/*
 * Reads a response body fully into memory as UTF-8 text, and sends any outgoing object as its
 * String.valueOf text, so service calls receive and pass plain Strings.
 */
package com.welmedex.ecomapp.model.rest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;
import retrofit.mime.TypedString;

/**
 * Retrofit converter that hands over the raw body as a String (the XML and plain-text services).
 */
public class StringConverter implements Converter {

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        // Try-with-resources closes the body stream even when a read fails.
        try (InputStream in = body.in()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // Decodes as UTF-8 whatever charset the response declares.
            return out.toString("UTF-8");
        } catch (IOException e) {
            throw new ConversionException(e);
        }
    }

    @Override
    public TypedOutput toBody(Object object) {
        // A null object is sent as the text "null".
        return new TypedString(String.valueOf(object));
    }
}
