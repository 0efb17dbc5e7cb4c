package com.welmedex.ecomapp.utils;

/**
 * A utility class for {@code char} primitives.
 */
public class CharUtils {

    /**
     * The char code representing {@code LF (Line Feed)}
     */
    public static final char LF = '\n';

    /**
     * The char code representing {@code CR (Carriage Return)}
     */
    public static final char CR = '\r';

}
