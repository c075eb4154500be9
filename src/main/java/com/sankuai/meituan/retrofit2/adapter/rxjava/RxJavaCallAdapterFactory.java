/*
 * Adapts a call to an rx Observable that runs the HTTP request synchronously on the subscribing
 * thread each time it is subscribed. A 2xx response emits its converted body and then completes,
 * while any other code or thrown error ends the stream with onError.
 */
package com.sankuai.meituan.retrofit2.adapter.rxjava;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.CallAdapter;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.exception.HttpException;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import rx.Observable;
import rx.Subscriber;

/**
 * Lets service methods return rx.Observable&lt;T&gt;: subscribing executes the call and emits
 * the body, or an HttpException for a non-2xx code.
 */
public final class RxJavaCallAdapterFactory extends CallAdapter.Factory {

    private RxJavaCallAdapterFactory() {
    }

    public static RxJavaCallAdapterFactory create() {
        return new RxJavaCallAdapterFactory();
    }

    @Override
    public CallAdapter<?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // A raw Observable, or any other type, gets null, meaning this factory does not adapt it.
        if (!(returnType instanceof ParameterizedType) || ((ParameterizedType) returnType).getRawType() != Observable.class) {
            return null;
        }
        // Observable<User> gives User, which then selects the response converter.
        final Type responseType = ((ParameterizedType) returnType).getActualTypeArguments()[0];
        return new CallAdapter<Observable<?>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public <R> Observable<?> adapt(final Call<R> call) {
                return Observable.create(new Observable.OnSubscribe<R>() {
                    @Override
                    public void call(Subscriber<? super R> subscriber) {
                        try {
                            // Cloning gives every subscription a fresh call, so subscribing twice
                            // sends two requests.
                            Response<R> response = call.clone().execute();
                            // A subscriber that left while the blocking request ran gets no events
                            // at all.
                            if (subscriber.isUnsubscribed()) {
                                return;
                            }
                            if (response.isSuccessful()) {
                                subscriber.onNext(response.body());
                                subscriber.onCompleted();
                            } else {
                                subscriber.onError(new HttpException(response));
                            }
                        } catch (Throwable t) {
                            // Errors after unsubscription are dropped rather than delivered.
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onError(t);
                            }
                        }
                    }
                });
            }
        };
    }
}
