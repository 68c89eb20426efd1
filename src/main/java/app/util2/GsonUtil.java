/*
 * Wraps two shared Gson instances, one that writes null fields and one that omits them, behind
 * static parse and serialize helpers. Parsing always goes through the null-writing instance, while
 * toJson picks by flag and defaults to writing nulls. For example, with an object whose only field
 * title is null, toJson(obj) gives {"title":null} and toJson(obj, false) gives {}.
 */
package app.util2;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.lang.reflect.Type;

public class GsonUtil {
    final private static Gson GSON = createGson(true);
    final private static Gson GSON_NO_NULLS = createGson(false);
    final private static String TAG = GsonUtil.class.getName();

    /**
     * Builds a new Gson on every call instead of returning the shared GSON; use getDefaultGson()
     * to reuse that instance.
     */
    public final static Gson getGson() {
        return createGson(true);
    }

    public final static  Gson createGson(final boolean allowSerializeNulls) {
        final GsonBuilder builder = new GsonBuilder();
        if (allowSerializeNulls) builder.serializeNulls();
        return builder.create();
    }

    public final static <V> V fromJson(final Reader reader, final Class<V> type) {
        return GSON.fromJson(reader, type);
    }

    /**
     * The Type overloads take generic types such as a parameterised List of a model, which a plain
     * Class cannot express.
     */
    public final static <V> V fromJson(final Reader reader, final Type type) {
        return GSON.fromJson(reader, type);
    }

    public final static <V> V fromJson(final String json, final Class<V> type) {
        return GSON.fromJson(json, type);
    }

    public final static <V> V fromJson(final String json, final Type type) {
        return GSON.fromJson(json, type);
    }


    public final static Gson getDefaultGson() {
        return GSON;
    }

    public static final Gson getGson(final boolean allowSerializeNulls) {
        return allowSerializeNulls ? GSON : GSON_NO_NULLS;
    }

    public final static String toJson(final Object object) {
        return toJson(object, true);
    }

    public final static String toJson(final Object object, final boolean allowSerializeNulls) {
        return allowSerializeNulls ? GSON.toJson(object) : GSON_NO_NULLS.toJson(object);
    }
}
