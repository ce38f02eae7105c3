// Stand-in for RxTool's RxDataTool: lenient number parsing.
package com.vondear.rxtool;

public class RxDataTool {

    private RxDataTool() {
    }

    /** Parses a trimmed decimal integer; null, blank or malformed text gives 0. */
    public static int stringToInt(String str) {
        if (str == null) {
            return 0;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Parses a trimmed decimal number; null, blank or malformed text gives 0. */
    public static double stringToDouble(String str) {
        if (str == null) {
            return 0;
        }
        try {
            return Double.parseDouble(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
