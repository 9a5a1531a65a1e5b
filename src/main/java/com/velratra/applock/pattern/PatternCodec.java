/*
 * Converts a lock pattern on a 3x3 grid to and from a string with one character per cell, where
 * each character's code is row*3+column. The hash method hashes that string with SHA-1 into
 * lowercase hex. Because it goes through toText, two patterns hash alike only when they have the
 * same cells in the same order. Encoding failures are swallowed and leave an empty result.
 */
package com.velratra.applock.pattern;

import com.velratra.applock.LockPatternView.Cell;
import com.velratra.applock.util.Lists;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class PatternCodec {

    /**
     * Creates a pattern based on its string representation.
     *
     * @param pattern the pattern to be decoded.
     * @return List<Cell> a pattern.
     */
    public static List<Cell> fromString(String pattern) {
        List<Cell> patternStruct = Lists.create();
        try {
            // Codes 0 to 8 are single bytes in UTF-8, so each character becomes exactly one byte
            // here.
            byte[] raw = pattern.getBytes("utf-8");
            for (int x = 0; x < raw.length; x++) {
                // Each byte b becomes row b/3 and column b%3. For example, byte 5 gives row 1,
                // column 2.
                patternStruct.add(Cell.of(raw[x] / 3, raw[x] % 3));
            }
        } catch (UnsupportedEncodingException e) {}
        return patternStruct;
    }

    /**
     * Refactors the pattern to its text representation.
     *
     * @param pattern based to be formatted.
     * @return String the textual representation of the pattern.
     */
    public static String toText(List<Cell> pattern) {
        // A null pattern gives the same empty text as an empty list.
        if (pattern == null) {
            return "";
        }
        final int patternSize = pattern.size();

        byte[] res = new byte[patternSize];
        for (int i = 0; i < patternSize; i++) {
            Cell cell = pattern.get(i);
            // For example, row 2 and column 1 give byte 7.
            res[i] = (byte) (cell.getRow() * 3 + cell.getColumn());
        }

        String text = "";
        try {
            text =  new String(res, "utf-8");
        } catch (UnsupportedEncodingException e) {}

        return text;
    }

    /**
     * Generates the hash code that represents the string based codification
     * of the pattern.
     *
     * @param pattern based to be hashed.
     * @return String the hash code based on the pattern.
     */
    public static String hash(List<Cell> pattern) {
        String hash = "";
        try {
            byte[] patternBytes = PatternCodec.toText(pattern).getBytes("utf-8");

            MessageDigest messageDigest = MessageDigest.getInstance("sha-1");
            messageDigest.update(patternBytes);
            byte[] digest = messageDigest.digest();

            // A signum of 1 keeps the value non-negative. The format pads to two hex digits per
            // byte, so SHA-1's 20 bytes always give 40 characters, even when leading bytes are
            // zero.
            BigInteger bi = new BigInteger(1, digest);
            hash = (String.format(null, "%0" + (digest.length * 2) + "x", new Object[] { bi })).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
        } catch (UnsupportedEncodingException e) {}
        return hash;
    }

}
