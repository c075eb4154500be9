/*
 * Converts byte arrays to lowercase hexadecimal character arrays, two characters per byte with the
 * high nibble first, by indexing the shared digit table. The charsetName field is only read by
 * toString.
 */
package com.meituan.android.edfu.cvlog.netservice;

public final class HexEncoder {
    public static final char[] hexDigits = new char[]{
            '0',
            '1',
            '2',
            '3',
            '4',
            '5',
            '6',
            '7',
            '8',
            '9',
            'a',
            'b',
            'c',
            'd',
            'e',
            'f'
    };
    public String charsetName = "UTF-8";

    public HexEncoder() {
    }

    public static char[] toHex(byte[] data) {
        return toHex(data, true);
    }

    @Override
    public final String toString() {
        return super.toString() + "[charsetName=" + this.charsetName + "]";
    }

    private static char[] toHex(byte[] data, boolean toLowerCase) {
        return toDigits(data, toLowerCase ? hexDigits : hexDigits);
    }

    private static char[] toDigits(byte[] data, char[] toDigits) {
        int l = data.length;
        // Each byte yields two characters, so the output is twice the input length, and an empty
        // array gives an empty result.
        char[] out = new char[l << 1];
        int i = 0;

        for (int j = 0; i < l; ++i) {
            // Masking with 240 before the unsigned shift yields an index from 0 to 15 even for
            // negative bytes; for byte -85 (0xAB) this gives 10, 'a', and the next line's mask
            // gives 11, 'b'.
            out[j++] = toDigits[(240 & data[i]) >>> 4];
            out[j++] = toDigits[15 & data[i]];
        }

        return out;
    }
}
