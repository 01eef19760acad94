/* Stand-in for the web framework's string helper, with the members the project calls. */
package jspeed.base.util;

import java.util.ArrayList;

public class StringHelper {
    public static String[] split(String s) {
        return split(s, ',', false);
    }

    /** Splits on delim; with trim each token is trimmed. */
    public static String[] split(String s, char delim, boolean trim) {
        if (s == null) return new String[0];
        ArrayList<String> out = new ArrayList<String>();
        int start = 0;
        for (int i = 0; i <= s.length(); i++) {
            if (i == s.length() || s.charAt(i) == delim) {
                String t = s.substring(start, i);
                out.add(trim ? t.trim() : t);
                start = i + 1;
            }
        }
        return out.toArray(new String[0]);
    }

    public static String join(String[] arr) {
        if (arr == null) return null;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < arr.length; i++) {
            if (i > 0) sb.append(',');
            sb.append(arr[i]);
        }
        return sb.toString();
    }

    public static String evl(String s, String def) {
        return s == null || s.length() == 0 ? def : s;
    }

    public static String nvl(String s, String def) {
        return s == null ? def : s;
    }

    public static boolean isNull(String s) {
        return s == null || s.length() == 0;
    }

    public static int indexOf(String[] arr, String s) {
        if (arr == null) return -1;
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] == null ? s == null : arr[i].equals(s)) return i;
        }
        return -1;
    }

    public static int parseInt(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static String replaceStr(String src, String from, String to) {
        if (src == null || from == null || from.length() == 0) return src;
        return src.replace(from, to == null ? "" : to);
    }

    public static String rpad(String s, int len, char pad) {
        StringBuilder sb = new StringBuilder(s == null ? "" : s);
        while (sb.length() < len) sb.append(pad);
        return sb.toString();
    }

    /** One CSV line to fields: commas separate, double quotes enclose, "" is a quote. */
    public static String[] parseCSV(String line) {
        ArrayList<String> out = new ArrayList<String>();
        StringBuilder cur = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (quoted) {
                if (c == '"' && i + 1 < line.length() && line.charAt(i + 1) == '"') {
                    cur.append('"');
                    i++;
                } else if (c == '"') {
                    quoted = false;
                } else {
                    cur.append(c);
                }
            } else if (c == '"') {
                quoted = true;
            } else if (c == ',') {
                out.add(cur.toString());
                cur.setLength(0);
            } else {
                cur.append(c);
            }
        }
        out.add(cur.toString());
        return out.toArray(new String[0]);
    }
}
