/*
 * Makes Retrofit serialise request bodies and parse response bodies with fastjson. Each response
 * is read whole into a String and returned as is for String targets. Otherwise it is checked for a
 * top-level error object, which becomes a thrown LocalException, and failing that it is parsed
 * into the requested type. The body is closed in every case, including when the exception is
 * thrown.
 */
package cn.tellazo.basiclib.api;

import cn.tellazo.basiclib.exception.HttpErrorResponse;
import cn.tellazo.basiclib.exception.LocalException;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * fastjson converters. A String target gets the raw body. A body that carries a non-null "error"
 * object becomes a LocalException with that message and business code.
 */
public class FastJsonConverterFactory extends Converter.Factory {

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=UTF-8");

    public static FastJsonConverterFactory create() {
        return new FastJsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    // string() reads the whole body into memory, so the same text can be searched
                    // for an error and then parsed.
                    String text = value.string();
                    // This check comes before the error check, so a String endpoint also receives
                    // error bodies as plain text.
                    if (type == String.class) {
                        return text;
                    }
                    BaseErrorResponse error = errorOf(text);
                    if (error != null) {
                        LocalException e = new LocalException(error.getMessage());
                        e.setErrorCode(error.getCode());
                        throw e;
                    }
                    // Reached only when no error object was found; type can be generic, for
                    // example BaseListResponse<BannerResponse>.
                    return JSON.parseObject(text, type);
                } finally {
                    value.close();
                }
            }
        };
    }

    /**
     * The top-level "error" object of a JSON object body, or null when there is none.
     */
    private static BaseErrorResponse errorOf(String text) {
        // A plain text test skips parsing for bodies with no "error" key and for bodies that are
        // not objects, such as arrays. A body with the quoted word anywhere still goes on to the
        // parse below.
        if (!text.contains("\"error\"") || !text.trim().startsWith("{")) {
            return null;
        }
        try {
            HttpErrorResponse body = JSON.parseObject(text, HttpErrorResponse.class);
            return body == null ? null : body.getError();
        } catch (RuntimeException notAnErrorBody) {
            return null;
        }
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) {
                // Every request body is the whole object as JSON bytes, sent with a UTF-8 JSON
                // content type.
                return RequestBody.create(JSON_TYPE, JSON.toJSONBytes(value));
            }
        };
    }
}
