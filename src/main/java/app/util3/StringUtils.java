/*
 * Null-tolerant helpers for lists, varargs arrays and joining values into strings. The join
 * methods put the separator before each kept item and then cut off the first one.
 * joinWithSeparator and joinStrings drop null items, while joinWithSeparatorAll keeps a slot for
 * each item. The list variants first turn a null list into an empty one, and the contains methods
 * use ReflectUtils's two notions of equality.
 */
package app.util3;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class StringUtils {

    public static String joinWithNewline(Object... items) {
        return joinWithSeparator("\n", items);
    }

    /**
     * Refills list in place and returns the same object. A null list returns null, and a null
     * newList leaves list empty. Passing the same list twice also ends empty, because clear()
     * runs first.
     */
    public static <T> List<T> replaceContent(List<T> list, List<T> newList) {
        if (list == null) {
            return null;
        }
        list.clear();
        if (newList != null) {
            list.addAll(newList);
        }
        return list;
    }

    public static <T> List<T> replaceContentOrNew(List<T> list, List<T> newList) {
        // A null list gives a new empty list, and newList is not copied into it.
        if (list == null) {
            return new ArrayList<>();
        }
        return replaceContent(list, newList);
    }

    public static <T> List<T> nullToEmptyList(List<T> list) {
        // A non-null list is returned as is, so changes to the result reach the caller's list.
        return list == null ? new ArrayList<>() : list;
    }

    public static int sizeOf(List<?> list) {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    public static <T> String joinListWithSpace(List<T> list) {
        return joinWithSpace(nullToEmptyList(list).toArray());
    }

    public static String joinWithSpace(Object... items) {
        return joinWithSeparator(" ", items);
    }

    public static <T> List<T> addAllNonNull(List<T> list, List<T> list2) {
        if (list == null) {
            return null;
        }
        if (list2 != null) {
            list.addAll(list2);
        }
        return list;
    }

    public static <T> List<T> addAllOrNew(List<T> list, List<T> list2) {
        // As in replaceContentOrNew, a null list gives a fresh empty list without list2's items.
        if (list == null) {
            return new ArrayList<>();
        }
        return addAllNonNull(list, list2);
    }

    /**
     * 列表对象的所有元素都为null，也包括空列表。
     *
     * @param list
     * @return
     */
    public static boolean allNull(Object... list) {
        //对于空列表是无意义的。返回true。
        if (list == null) {
            // A null array counts as all null; an empty array also returns true, since the loop
            // finds nothing.
            return true;
        }

        for (Object val : list) {
            if (!(val == null)) {
                return false;
            }
        }
        return true;
    }

    public static <T> boolean isNotEmpty(List<T> list) {
        return !isEmpty(list);
    }

    public static <T> boolean isNotEmptySet(Set<T> set) {
        return !isEmptySet(set);
    }

    public static boolean isNotEmptyArray(Object[] list) {
        return !isEmptyArray(list);
    }

    /**
     * 列表对象中存在null值。
     *
     * @param list
     * @return
     */
    public static boolean anyNull(Object... list) {
        if (list == null) {
            // The opposite default to allNull: a null or empty array holds no null.
            return false;
        }

        for (Object val : list) {
            if (val == null) {
                return true;
            }
        }
        return false;
    }

    public static <T> String joinListNoSeparator(List<T> list) {
        return joinList("", list);
    }

    public static String joinNoSeparator(Object... items) {
        return joinWithSeparator("", items);
    }

    public static <T> boolean isEmpty(List<T> list) {
        return list == null || list.size() == 0;
    }

    public static <T> boolean isEmptySet(Set<T> set) {
        return set == null || set.size() == 0;
    }

    public static boolean isEmptyArray(Object[] list) {
        return list == null || list.length == 0;
    }

    public static <T> T getFirstIfNotEmpty(List<T> list) {
        if (isNotEmpty(list)) {
            // An empty list and a null first element both give null.
            return list.get(0);
        }
        return null;
    }

    public static <T> T firstNonNull(T... list) {
        if (list == null) {
            return null;
        }

        // Returns the first non-null argument in order, or null if all are null or none were
        // given.
        for (T item : list) {
            if (item != null) {
                return item;
            }
        }
        return null;
    }

    public static <T> T getOrNull(List<T> list, int idx) {
        // Negative or out-of-range indexes give null instead of throwing.
        if (list == null || idx < 0 || idx >= list.size()) {
            return null;
        }
        return list.get(idx);
    }

    public static boolean containsEqual(Object item, Object... objects) {
        if (objects != null) {
            for (int i = 0; i < objects.length; i++) {
                // equalsSafe puts the element first, so null elements never match, even when item
                // is null.
                if (ReflectUtils.equalsSafe(objects[i], item)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static <T> boolean listContainsEqual(List<T> items, T item) {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (ReflectUtils.equalsSafe(items.get(i), item)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 相同的定义是两个对象都为空
     */
    public static boolean containsSame(Object item, Object... objects) {
        if (objects != null) {
            for (int i = 0; i < objects.length; i++) {
                // Here a null element does match a null item.
                if (ReflectUtils.equalsOrBothNull(objects[i], item)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static <T> boolean listContainsSame(List<T> items, T item) {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (ReflectUtils.equalsOrBothNull(items.get(i), item)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static <T> String joinList(String separator, List<T> list) {
        // Uses the null-skipping join, unlike joinListWithSeparator.
        return joinWithSeparator(separator, nullToEmptyList(list).toArray());
    }

    public static String joinWithSeparator(String separator, Object... items) {
        // A null or empty array returns "" before the separator is used.
        if (isEmptyArray(items)) {
            return "";
        }

        String sep = TextUtils2.toNonNullString(separator);
        StringBuilder str = new StringBuilder();
        for (Object item : items) {
            if (item == null) {
                continue;
            }
            // Example: separator "," with "a", null, "b" builds ",a,b" and returns "a,b".
            str.append(sep).append(item);
        }
        // With a non-empty separator and only null items the builder stays empty and shorter than
        // the separator, so "" is returned.
        return sep.length()<=str.length() ? str.substring(sep.length()) : "";
    }

    public static String joinStrings(String separator, String... items) {
        if (isEmptyArray(items)) {
            return "";
        }

        String sep = TextUtils2.toNonNullString(separator);
        StringBuilder str = new StringBuilder();
        for (String item : items) {
            if (item == null) {
                continue;
            }
            str.append(sep).append(item);
        }
        // Same rule as joinWithSeparator, limited to String items.
        return sep.length()<=str.length() ? str.substring(sep.length()) : "";
    }

    public static <T> String joinListWithSeparator(String separator, List<T> list) {
        // Keeps null items, so each list slot gets a position in the output.
        return joinWithSeparatorAll(separator, nullToEmptyList(list).toArray());
    }

    /**
     * 如果一个items为空对象null，则得到的字符串含有"null"字样，
     * 不建议使用本方法。
     */
    public static String joinWithSeparatorAll(String separator, Object... items) {
        if (isEmptyArray(items)) {
            return "";
        }
        String sep = TextUtils2.toNonNullString(separator);
        StringBuilder str = new StringBuilder();
        for (Object item : items) {
            str.append(sep).append(TextUtils2.toNonNullString(item));
        }
        // At least one item was appended, so the builder starts with the separator and the cut is
        // always in range: "-" with "a", "b" gives "a-b".
        return str.substring(sep.length());
    }

    public static <T> T getLast(List<T> list) {
        if (isNotEmpty(list)) {
            // As with getFirstIfNotEmpty, an empty list and a null last element cannot be told
            // apart.
            return list.get(list.size() - 1);
        }
        return null;
    }

    public static <T> String joinListWithNewline(List<T> list) {
        return joinWithNewline(nullToEmptyList(list).toArray());
    }
}
