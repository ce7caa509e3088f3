/*
 * Fetches a town's general information through the Retrofit service and emits only the first entry
 * of the reply.
 */
package es.garvodex.lemur.data.remote;

import es.garvodex.lemur.data.model.Informacion;
import es.garvodex.lemur.device.EncodingHelper;
import es.garvodex.lemur.di.Injector;

import io.reactivex.Single;

import java.util.List;

public class InformacionRemoteDataSource {

    private ApiService service;

    public InformacionRemoteDataSource() {
        this.service = Injector.provideService();
    }

    public Single<Informacion> getInformacion(String municipio) {
        return service.getInformacion(municipio)
                .map(response -> {
                    List<Informacion> informaciones = response.getItems();
                    // A missing or empty list throws inside map, and RxJava turns that into an
                    // error of the Single. The message text is passed through
                    // EncodingHelper.toUtf8 before the exception is built.
                    if (informaciones == null || informaciones.isEmpty()) {
                        throw new Exception(EncodingHelper.toUtf8("No hay informaci\u00c3\u00b3n disponible"));
                    }
                    return informaciones.get(0);
                });

    }
}
