/*
 * Converts between bytes and two-character uppercase hex text. Two static initializers build
 * lookup tables from the same sixteen digits: hex maps each value 0 to 255 to its two-digit
 * string, and hexHash maps each single digit back to its value. Every conversion goes through
 * these tables.
 */
package pd.pfranz.util;

import java.util.Hashtable;

public class HexUtil {

    private static String[] hex;

    private static String[] hexdecimals = new String[] {
        "0", "1", "2", "3", "4", "5", "6", "7", "8", "9",
        "A", "B", "C", "D", "E", "F"
    };

    static {
        // create the first 256 hex values
        hex = new String[256];
        for (int i = 0; i < hexdecimals.length; i++) {
            for (int j = 0; j < hexdecimals.length; j++) {
                // Index i * 16 + j puts digit i high and digit j low, e.g. 10 * 16 + 5 = 165 maps
                // to "A5".
                hex[i * 16 + j] = hexdecimals[i] + hexdecimals[j];
            }
        }
    }


    public static String hexString(byte b) {
        // Masking turns the signed byte into 0 to 255, e.g. byte -1 becomes 255 and returns "FF".
        int num = b & 0xff;
        return hex[num];
    }



    /**
     * Maps each hex digit to its value.
     */
    private static Hashtable hexHash;

    static {
        hexHash = new Hashtable();
        for (int i = 0; i < hexdecimals.length; i++) {
            hexHash.put(hexdecimals[i], new Integer(i));
        }
    }


    /**
     * Only the uppercase digits are keys, so "a" or any multi-character string returns -1.
     */
    public static int hexValue(String hexChar) {
        Integer c = (Integer) hexHash.get(hexChar);
        if (c == null)
            return -1;
        return c.intValue();
    }


    public static int hexValue(char hexChar) {
        return hexValue("" + hexChar);
    }


    public static byte[] convertHexStringToByteArray(String str) {
        return convertHexStringToByteArray(new StringBuffer(str));
    }


    public static byte[] convertHexStringToByteArray(StringBuffer buf) {
        // Two characters make one byte; a trailing odd character is ignored because the loop needs
        // i + 1 in range.
        byte[] bytes = new byte[buf.length() / 2];
        for (int i = 0, j = 0; i + 1 < buf.length(); i += 2, j++) {
            // A character not in the table contributes -1, e.g. "1G" gives 16 - 1 = 15.
            int num = hexValue(buf.charAt(i)) * 16 + hexValue(buf.charAt(i + 1));
            bytes[j] = (byte) num;
        }
        return bytes;
    }


    public static String convertByteArrayToHexString(byte[] bytes) {
        StringBuffer buf = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            int value = bytes[i];
            // Adding 256 maps negative bytes into table range, e.g. -16 becomes 240 and appends
            // "F0".
            if (value < 0)
                value += 256;
            buf.append(hex[value]);
        }
        return buf.toString();
    }

    /**
     * Test method
     */
    public static void main(String[] args) {
        byte[] bytes = convertHexStringToByteArray("FF00F0A010111544");
        for (int i = 0; i < bytes.length; i++) {
            System.out.println("byte[" + i + "] = " + bytes[i]);
        }
        String str = convertByteArrayToHexString(bytes);
        System.out.println("str = " + str);
    }
}
