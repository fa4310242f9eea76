/*
 * Dagger factory for RxHttp, which needs an OkHttpClient and a Gson. get() passes both providers
 * to provideInstance, which resolves the client and then Gson, following Java's left-to-right
 * argument order, before building a new RxHttp; create() stores both providers in a new factory.
 */
package com.rentanex.common.rx;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class RxHttp_Factory implements Factory<RxHttp> {

    private final Provider<OkHttpClient> okHttpClientProvider;
    private final Provider<Gson> gsonProvider;

    public RxHttp_Factory(Provider<OkHttpClient> okHttpClientProvider, Provider<Gson> gsonProvider) {
        this.okHttpClientProvider = okHttpClientProvider;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public RxHttp get() {
        return provideInstance(okHttpClientProvider, gsonProvider);
    }

    public static RxHttp provideInstance(Provider<OkHttpClient> okHttpClientProvider, Provider<Gson> gsonProvider) {
        return new RxHttp(okHttpClientProvider.get(), gsonProvider.get());
    }

    public static RxHttp_Factory create(Provider<OkHttpClient> okHttpClientProvider, Provider<Gson> gsonProvider) {
        return new RxHttp_Factory(okHttpClientProvider, gsonProvider);
    }
}
