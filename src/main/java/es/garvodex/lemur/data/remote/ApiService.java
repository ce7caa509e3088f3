/*
 * Declares the Retrofit endpoints for the municipality web service. Each one is a GET request with
 * a single query parameter naming the town, and Retrofit parses the reply into an ApiResponse
 * wrapper that a Single emits once.
 */
package es.garvodex.lemur.data.remote;

import es.garvodex.lemur.data.model.Business;
import es.garvodex.lemur.data.model.Informacion;
import es.garvodex.lemur.data.model.ModulosConfiguration;
import es.garvodex.lemur.data.model.Telefono;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {

    @GET("modulos.php")
    Single<ApiResponse<ModulosConfiguration>> getModulos(@Query("cod_municipio") String codMunicipio);

    @GET("comercios.php")
    Single<ApiResponse<Business>> getBusinesses(@Query("cod_municipio") String codigoMunicipio);

    /**
     * This call sends the town under the key municipio, while the other three calls use
     * cod_municipio.
     */
    @GET("informacion.php")
    Single<ApiResponse<Informacion>> getInformacion(@Query("municipio") String municipio);

    @GET("telefonos.php")
    Single<ApiResponse<Telefono>> getTelefonos(@Query("cod_municipio") String codMunicipio);
}
