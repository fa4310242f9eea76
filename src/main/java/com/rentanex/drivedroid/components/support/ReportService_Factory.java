/*
 * Creates ReportService objects from an RxHttp provider and a Gson provider; each get builds a new
 * service, pulling the HTTP client first and the Gson instance second.
 */
package com.rentanex.drivedroid.components.support;

import com.google.gson.Gson;
import com.rentanex.common.rx.RxHttp;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReportService_Factory implements Factory<ReportService> {

    private final Provider<RxHttp> rxHttpProvider;

    private final Provider<Gson> gsonProvider;

    @Override
    public ReportService get() {
        return newReportService();
    }

    public ReportService_Factory(Provider<RxHttp> rxHttpProvider, Provider<Gson> gsonProvider) {
        // Null providers are caught here only when assertions are enabled.
        assert rxHttpProvider != null;
        this.rxHttpProvider = rxHttpProvider;
        assert gsonProvider != null;
        this.gsonProvider = gsonProvider;
    }

    public ReportService newReportService() {
        return new ReportService(rxHttpProvider.get(), gsonProvider.get());
    }

    /**
     * Same as calling the constructor, but returns the Factory interface type.
     */
    public static Factory<ReportService> create(Provider<RxHttp> rxHttpProvider, Provider<Gson> gsonProvider) {
        return new ReportService_Factory(rxHttpProvider, gsonProvider);
    }

}
