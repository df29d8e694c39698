/*
 * Builds strings by drawing each character independently and uniformly from an alphabet held in
 * the enum, using one SecureRandom per generator instance.
 */
package com.gartelor.ahasolar.custom_class;

import java.security.SecureRandom;

/** Makes random strings, e.g. the captcha texts of the forms. */
public class RandomStringGenerator {

    /** Characters a generated string may contain. */
    public enum CharSet {
        /**
         * The alphabet omits 0, 1, I, O, l and o, which leaves 56 characters.
         */
        NUMBERS_AND_LETTERS("23456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz");

        private final String chars;

        CharSet(String chars) {
            this.chars = chars;
        }
    }

    private final SecureRandom random = new SecureRandom();

    /**
     * Each position picks nextInt(56) as an index into the alphabet. A length of 0 gives an empty
     * string, and a negative length makes the StringBuilder constructor throw.
     */
    public String generate(int length, CharSet charSet) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(charSet.chars.charAt(random.nextInt(charSet.chars.length())));
        }
        return builder.toString();
    }
}
