/*
 * Static helpers for random picks, lenient conversion of any object to a number, and formatting of
 * money and counts. The to* converters return 0 for null or unparsable input, and the money
 * formatters build on them, so bad input shows as zero instead of failing.
 */
package app.util3;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public final class NumberUtils {

    /**
     * 取[min,max]范围内的n个不重复的随机数
     *
     * @param min int 最小值
     * @param max int 最大值
     * @param n   int 随机数的个数
     * @return 包含n个随机数的List<Integer>对象
     */
    public static List<Integer> randomDistinctInts(int min, int max, int n) {
        // Each chosen value is removed from a pool holding the whole range, so no value repeats.
        // Example: min 1, max 5, n 3 fills the pool with 1 to 5 and draws from 5, then 4, then 3
        // values. Inverted bounds, or an n larger than the range, print a message and return null;
        // an n of 0 or less returns an empty list.
        int len = max - min + 1;

        if (len < 1) {
            System.out.print("最小值和最大值数据有误");
            return null;
        }

        if (len < n) {
            System.out.print("指定随机个数超过范围");
            return null;
        }

        List<Integer> result = new ArrayList<Integer>();

        List<Integer> allNums = new ArrayList<Integer>();
        for (int i = min; i <= max; i++) {
            allNums.add(i);
        }

        for (int i = 0; i < n; i++) {
            int randomNum = (int) (Math.random() * allNums.size());
            result.add(allNums.get(randomNum));
            allNums.remove(randomNum);
        }

        return result;
    }

    /**
     * 以n%的概率返回true。
     *
     * @param n
     * @return
     */
    public static boolean randomChance(int n) {
        // Math.random is in [0, 1), so n 30 is true for draws below 0.3, n 0 or less is never
        // true, and n 100 or more is always true.
        return Math.random() < n / 100f;
    }

    public static int randomInt(int min, int max) {
        // Both ends are inclusive: min 3, max 5 scales into [3, 6), and truncation yields 3, 4 or
        // 5.
        return (int) (Math.random() * ((max - min) + 1) + min);
    }

    public static void ignore(int count) {
    }

    public static String formatMoney(Object feeFen) {
        long fen = toLong(feeFen);
        double yuan = fen / 100d;
        int decimalCount;
        // Only the needed decimals are shown: 1200 fen gives 12, 1250 gives 12.5 and 1234 gives
        // 12.34.
        if (fen % 100 == 0) {
            decimalCount = 0;
        } else if (fen % 10 == 0) {
            decimalCount = 1;
        } else {
            decimalCount = 2;
        }
        return formatWithDecimals(yuan, decimalCount);
    }

    public static String formatWhole(Object wholeFeeFen) {
        // Rounds to whole yuan, so 1299 fen shows as 13.
        final Double wholeYuan = toLong(wholeFeeFen) / 100d;
        return formatWithDecimals(wholeYuan, 0);
    }

    public static String formatTwoDecimals(Object feeYuan) {
        return formatWithDecimals(feeYuan, 2);
    }

    public static String formatWithDecimals(Object value, int decimalCount) {
        // The default-locale format is used, so the decimal mark follows the device locale;
        // grouping is off, so 12345.6 gets no thousands mark.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        nf.setMinimumFractionDigits(decimalCount);
        nf.setMaximumFractionDigits(decimalCount);
        return nf.format(toDouble(value));
    }

    public static double toDouble(Object value) {
        if (value != null) {
            try {
                // Any parse failure is swallowed, so a result of 0 stands for null and unparsable
                // input alike.
                return value instanceof Double ? (Double) value : Double.parseDouble(TextUtils2.toNonNullString(value));
            } catch (Exception e) {
            }
        }
        return 0;
    }

    public static float toFloat(Object value) {
        if (value != null) {
            try {
                return value instanceof Float ? (Float) value : Float.parseFloat(TextUtils2.toNonNullString(value));
            } catch (Exception e) {
            }
        }
        return 0;
    }

    public static int toInt(Object value) {
        if (value != null) {
            try {
                return value instanceof Integer ? (Integer) value : Integer.parseInt(TextUtils2.toNonNullString(value));
            } catch (Exception e) {
            }
        }
        return 0;
    }

    /**
     * @param value 包括Long和Integer类型。
     * @return 支持Long和Integer类型的转换。
     */
    public static long toLong(Object value) {
        if (value != null) {
            try {
                return value instanceof Long ? (Long) value : Long.parseLong(TextUtils2.toNonNullString(value));
            } catch (Exception e) {
            }
        }
        return 0;
    }

    //=================================
    // 格式化万
    //=================================

    // 如果数值本身为0的，用空字符串做占位符
    public static String formatWan(int value) {
        return formatWanWithScale(value, 1);
    }

    // 如果数值本身为0的，用空字符串做占位符
    public static String formatWanWithScale(int value, int decimalDigits) {
        // 1.小于等于0的，返回空字符串
        if (value <= 0) {
            return "";
        }

        // 2.小于1万的，原样返回
        if (value < 10000) {
            return String.valueOf(value);
        }

        // 3.大于等于1万的，以万为单位
        double valueWan = value / 10000d;
        BigDecimal bd;
        bd = new BigDecimal(valueWan);
        bd = bd.setScale(decimalDigits, BigDecimal.ROUND_HALF_UP);
        // The result passes through a double, so it always shows at least one decimal: 12345 at
        // scale 1 gives 1.2万, and 20000 gives 2.0万 even at scale 0.
        return bd.doubleValue() + "万";
    }
}
