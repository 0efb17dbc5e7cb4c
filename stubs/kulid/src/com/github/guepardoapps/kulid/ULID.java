// Stands in for kulid (com.github.guepardoapps.kulid, not served): random() gives a ULID, 26 characters of
// Crockford base 32 holding the time in milliseconds (48 bits) and then 80 random bits.
package com.github.guepardoapps.kulid;

import java.security.SecureRandom;

public class ULID {
    private static final char[] ALPHABET = "0123456789ABCDEFGHJKMNPQRSTVWXYZ".toCharArray();
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String random() {
        char[] ulid = new char[26];
        long time = System.currentTimeMillis();
        for (int i = 9; i >= 0; i--, time >>>= 5) {
            ulid[i] = ALPHABET[(int) (time & 31)];
        }
        for (int i = 10; i < 26; i++) {
            ulid[i] = ALPHABET[RANDOM.nextInt(32)];
        }
        return new String(ulid);
    }
}
