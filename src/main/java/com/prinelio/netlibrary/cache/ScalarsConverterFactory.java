/*
 * Retrofit converter factory for String and the eight primitive types with their boxed forms.
 * Every request body of those types shares one ScalarRequestBodyConverter, while each response
 * type gets its own converter. Any other type gets null, which Retrofit takes as a signal to ask
 * the next registered factory.
 */
package com.prinelio.netlibrary.cache;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class ScalarsConverterFactory extends Converter.Factory {
    /**
     * This is the only way to obtain an instance, since the constructor is private.
     */
    public static ScalarsConverterFactory create() {
        return new ScalarsConverterFactory();
    }

    private ScalarsConverterFactory() {}

    @Override public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                                    Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Matching uses ==, so only these exact Class objects qualify; a parameterized or other
        // Type, such as List<String>, falls through to null.
        return type == String.class || type == boolean.class || type == Boolean.class || type == byte.class
                || type == Byte.class || type == char.class || type == Character.class || type == double.class
                || type == Double.class || type == float.class || type == Float.class || type == int.class
                || type == Integer.class || type == long.class || type == Long.class || type == short.class
                || type == Short.class
                ? ScalarRequestBodyConverter.INSTANCE
                : null;
    }
    @Override public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                                      Annotation[] annotations, Retrofit retrofit) {
        // A primitive and its boxed form select the same converter: for example, int.class and
        // Integer.class both pick IntegerResponseBodyConverter. String is checked first, and any
        // other type ends at null.
        return
                type == String.class
                        ? ScalarResponseBodyConverters.StringResponseBodyConverter.INSTANCE
                        : (type == Boolean.class || type == boolean.class)
                        ? ScalarResponseBodyConverters.BooleanResponseBodyConverter.INSTANCE
                        : (type == Byte.class || type == byte.class)
                        ? ScalarResponseBodyConverters.ByteResponseBodyConverter.INSTANCE
                        : (type == Character.class || type == char.class)
                        ? ScalarResponseBodyConverters.CharacterResponseBodyConverter.INSTANCE
                        : (type == Double.class || type == double.class)
                        ? ScalarResponseBodyConverters.DoubleResponseBodyConverter.INSTANCE
                        : (type == Float.class || type == float.class)
                        ? ScalarResponseBodyConverters.FloatResponseBodyConverter.INSTANCE
                        : (type == Integer.class || type == int.class)
                        ? ScalarResponseBodyConverters.IntegerResponseBodyConverter.INSTANCE
                        : (type == Long.class || type == long.class)
                        ? ScalarResponseBodyConverters.LongResponseBodyConverter.INSTANCE
                        : (type == Short.class || type == short.class)
                        ? ScalarResponseBodyConverters.ShortResponseBodyConverter.INSTANCE
                        : null;
    }
}
