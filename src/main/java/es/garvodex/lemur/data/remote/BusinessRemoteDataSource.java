/*
 * Fetches a town's businesses through the Retrofit service and replaces a missing items field with
 * an empty list, so subscribers never receive null. Request and parsing failures pass through
 * unchanged as errors of the Single.
 */
package es.garvodex.lemur.data.remote;

import es.garvodex.lemur.data.model.Business;
import es.garvodex.lemur.di.Injector;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public class BusinessRemoteDataSource {

    private ApiService service;

    public BusinessRemoteDataSource() {

        service = Injector.provideService();
    }

    public Single<List<Business>> getBusinesses(String codigoMunicipio) {
        return service.getBusinesses(codigoMunicipio)
                .map(response -> {
                    List<Business> businesses = response.getItems();
                    if(businesses == null) {
                        return new ArrayList<Business>();
                    }
                    return businesses;
                });
    }
}
