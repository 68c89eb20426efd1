/*
 * Reflection helpers that look up fields through a class and its superclasses, read and write them
 * with access checks turned off, and list the non-static, non-final fields, plus null-tolerant
 * equality and zero checks. Failures are printed and turned into null or a no-op, so callers
 * cannot tell a missing field from a null value.
 */
package app.util3;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public final class ReflectUtils {

    public static void closeQuietly(Closeable o) {
        if (o != null) {
            try {
                o.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static List<Field> getInstanceFields(Class<?> clazz) {
        List<Field> fields = new LinkedList<>(Arrays.asList(clazz.getDeclaredFields()));
        // The loop walks backwards, so removing index i never shifts an element that has not been
        // checked yet.
        for (int i = fields.size() - 1; i >= 0; i--) {
            Field field = fields.get(i);
            int modifier = field.getModifiers();
            if (Modifier.isStatic(modifier)
                    || Modifier.isFinal(modifier)
                    ) {
                fields.remove(i);
            }
        }
        return fields;
    }

    public static boolean equalsSafe(Object obj1, Object obj2) {
        // A null first argument is never equal, not even to null; equalsOrBothNull covers that
        // case.
        return obj1 != null && obj1.equals(obj2);
    }

    /**
     * 判断两个对象是否相同，空对象为相同的定义是两个对象都为空。
     *
     * @param obj1
     * @param obj2
     * @return
     */
    public static boolean equalsOrBothNull(Object obj1, Object obj2) {
        return (obj1 == null && obj2 == null)
                || equalsSafe(obj1, obj2);
    }

    public static Field findField(Class<?> clazz, String fieldName) {
        try {
            return clazz == null
                    ? null
                    : clazz.getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
            // getDeclaredField sees the fields, private ones included, of one class only, so a
            // miss moves on to the superclass; when a name is shadowed the nearest declaration
            // wins, and null comes back once Object has been searched.
            Class superClass = clazz.getSuperclass();
            return superClass != null
                    ? findField(superClass, fieldName)
                    : null;
        }
    }

    public static Field findFieldOf(Object obj, String fieldName) {
        return obj != null
                ? findField(obj.getClass(), fieldName)
                : null;
    }

    public static List<Field> getAllInstanceFields(Class<?> clazz) {
        List<Field> fields = new LinkedList<>();
        Class superClass = clazz.getSuperclass();
        if (superClass != null) {
            // Superclass fields are added first, so the list runs from the top of the hierarchy
            // down to clazz.
            fields.addAll(getAllInstanceFields(superClass));
        }
        fields.addAll(getInstanceFields(clazz));
        return fields;
    }

    public static <T> T getFieldValue(Object obj, String fieldName) {
        return getFieldValueOf(obj, findFieldOf(obj, fieldName));
    }

    public static <T> T  getFieldValueOf(Object obj, Field field) {
        if (obj == null || field == null) {
            return null;
        }

        // setAccessible lets private fields be read; the cast is unchecked, so a wrong T surfaces
        // as a ClassCastException at the caller.
        field.setAccessible(true);
        try {
            return (T) field.get(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isZero(Object value) {
        // The zero value of each boxed primitive counts, with false counting as zero; null and any
        // other type, such as the String "0", are not zero.
        return value != null
                && ((value instanceof Integer && (0 == ((Integer) value)))
                || (value instanceof Long && (0L == ((Long) value)))
                || (value instanceof Double && (0.0 == ((Double) value)))
                || (value instanceof Float && (0.0f == ((Float) value)))
                || (value instanceof Boolean && (!((Boolean) value)))
                || (value instanceof Byte && (0 == ((Byte) value)))
                || (value instanceof Short && (0 == ((Short) value)))
                || (value instanceof Character && (0 == ((Character) value)))
        );
    }

    public static <T> T newInstanceOf(Class<T> clazz) {
        if (clazz != null) {
            try {
                // Needs an accessible no-argument constructor; otherwise the error is printed and
                // null is returned.
                return clazz.newInstance();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    public static <T> T setFieldValue(T obj, String fieldName, Object val) {
        return setFieldValueOf(obj, findFieldOf(obj, fieldName), val);
    }

    public static <T> T setFieldValueOf(T obj, Field f, Object val) {
        if (obj != null && f != null) {
            f.setAccessible(true);
            try {
                f.set(obj, val);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returns obj even when the write failed, so the result does not signal success.
        return obj;
    }
}
