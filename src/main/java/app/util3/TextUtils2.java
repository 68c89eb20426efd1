/*
 * Null-tolerant string helpers; isEmpty treats only null and zero length as empty, so "  " is not
 * empty.
 */
package app.util3;

public final class TextUtils2 {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * null 返回 ""，其他返回其字符串
     */
    public static String toNonNullString(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}
