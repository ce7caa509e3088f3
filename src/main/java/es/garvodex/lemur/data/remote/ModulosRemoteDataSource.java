/*
 * Provides the town's module configuration, either fresh from the Retrofit service or from a copy
 * cached by tmpSetJson.
 */
package es.garvodex.lemur.data.remote;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import es.garvodex.lemur.data.model.ModulosConfiguration;
import es.garvodex.lemur.di.Injector;

import io.reactivex.Single;

import java.lang.reflect.Type;

public class ModulosRemoteDataSource {

    private ModulosConfiguration cachedModulosConfiguration;
    private ApiService service;

    public ModulosRemoteDataSource() {
        this.service = Injector.provideService();
    }

    /**
     * Takes the first item of the reply. A null or empty items list makes map throw, which
     * surfaces as an error of the Single, and the result is not stored in the cache.
     */
    public Single<ModulosConfiguration> getModulos(String codMunicipio) {
        return service.getModulos(codMunicipio)
                .map(response -> {
                    return response.getItems().get(0);
                });
    }

    /**
     * Parses JSON text with the same shape as the modulos.php reply and keeps its first item as
     * the cached configuration. It must run before the two-argument getModulos can answer from the
     * cache.
     */
    public void tmpSetJson(String jsonAsString) {
        Type typeOfObjectsList = new TypeToken<ApiResponse<ModulosConfiguration>>() {
        }.getType();
        Gson gson = new Gson();
        cachedModulosConfiguration = (ModulosConfiguration) ((ApiResponse) gson.fromJson(jsonAsString, typeOfObjectsList)).getItems().get(0);
    }

    public Single<ModulosConfiguration> getModulos(String codMunicipio, boolean forceRefresh) {
        // If forceRefresh is true, or nothing is cached yet, the call goes to the network.
        if(!forceRefresh && cachedModulosConfiguration != null) {
            return Single.just(cachedModulosConfiguration);
        }
        return getModulos(codMunicipio);
    }
}
