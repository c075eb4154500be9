/*
 * Converts between JSON and Java objects with one Gson instance. Response converters parse the
 * body stream as UTF-8 JSON into the declared type, and request converters serialize a value to a
 * UTF-8 JSON request body.
 */
package com.sankuai.meituan.retrofit2.converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyFactory;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

/**
 * Reads JSON response bodies and writes JSON request bodies with Gson.
 */
public final class GsonConverterFactory extends Converter.Factory {
    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static GsonConverterFactory create() {
        return create(new Gson());
    }

    public static GsonConverterFactory create(Gson gson) {
        return new GsonConverterFactory(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The type adapter is resolved once, when the converter is created, and reused for every
        // response it reads.
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                // UTF-8 is always used, whatever charset the response declares; closing the reader
                // also closes the body stream.
                Reader reader = new InputStreamReader(value.source(), Charset.forName("UTF-8"));
                try {
                    return adapter.read(gson.newJsonReader(reader));
                } finally {
                    reader.close();
                }
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) {
                // Serializing with the declared type keeps generic details, so a List<User>
                // parameter is written as a List<User> even when the runtime value is a subclass.
                return RequestBodyFactory.create(gson.toJson(value, type), "application/json; charset=UTF-8");
            }
        };
    }
}
