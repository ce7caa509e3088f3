/*
 * Fetches a town's phone list through the Retrofit telefonos.php call and maps a missing items
 * field to an empty list, so subscribers never see null. Errors from the request pass through the
 * Single unchanged.
 */
package es.garvodex.lemur.data.remote;

import es.garvodex.lemur.data.model.Telefono;
import es.garvodex.lemur.di.Injector;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public class PhonesRemoteDataSource {

    private ApiService service;

    public PhonesRemoteDataSource() {
        this.service = Injector.provideService();
    }

    public Single<List<Telefono>> getPhones(String codigoMunicipio) {
        return service.getTelefonos(codigoMunicipio)
                .map(response -> {
                    List<Telefono> telefonos = response.getItems();
                    if (telefonos == null) {
                        return new ArrayList<Telefono>();
                    }
                    return telefonos;
                });
    }
}
