/*
 * Null-tolerant string checks, plus a formatter that groups digits in threes. isNotEmpty negates
 * isEmpty, which also treats whitespace-only text as empty. isEqual negates isDifferent, which
 * treats two nulls as equal.
 */
package app.util;

public class StringUtils {

    // Inserts a comma after every three digits from the right; with needDecimal the last comma is removed again.
    public static String formatThousands(String num, boolean needDecimal) {
        // Groups on the reversed string so each chunk of three starts from the last digit. "12345"
        // reverses to "54321", becomes "543,21", and reverses back to "12,345".
        String str = new StringBuilder(num).reverse().toString();
        if (str.equals("0")) {
            return str;
        }
        String newNum = "";
        for (int i = 0; i < str.length(); i++) {
            int start = i * 3;
            int end = start + 3;
            if (end > str.length()) {
                newNum += str.substring(start);
                break;
            }
            newNum += (str.substring(start, end) + ",");
        }
        // Drops the trailing comma left when the length is a multiple of three; "123456" first
        // yields "654,321,".
        if (newNum.endsWith(",")) {
            newNum = newNum.substring(0, newNum.length() - 1);
        }
        num = new StringBuilder(newNum).reverse().toString();
        if (!needDecimal) {
            return num;
        }
        // Three or fewer digits have no comma to remove. Example: "1234567" becomes "1,234,567",
        // which becomes "1,234567".
        if (num.lastIndexOf(",") < 0) {
            return num;
        }
        return num.substring(0, num.lastIndexOf(",")) + num.substring(num.lastIndexOf(",") + 1);
    }

    public static boolean isNotEmpty(String num) {
        return !isEmpty(num);
    }

    public static boolean isDifferent(String str1, String str2) {
        if (str1 == null) {
            return str2 != null;
        }
        return !str1.equals(str2);
    }

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isEqual(String str1, String str2) {
        return !isDifferent(str1, str2);
    }

}
