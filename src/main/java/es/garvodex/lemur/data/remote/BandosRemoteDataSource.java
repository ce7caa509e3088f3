/*
 * Loads one page of notices for a section of a town and picks the server script from the global
 * language setting modulos.IDIOMA. The excluded categories are joined and URL-encoded first. Then
 * map builds the URL from them and the other filters, and flatMap fetches it through JSONParser
 * and converts it with Gson into a list of Bando. All of this runs on the subscribing thread,
 * since no scheduler is applied here.
 */
package es.garvodex.lemur.data.remote;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import es.garvodex.lemur.data.model.Bando;
import es.garvodex.lemur.di.Injector;
import es.garvodex.lemur.principal.JSONParser;
import es.garvodex.lemur.principal.modulos;

import io.reactivex.Single;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BandosRemoteDataSource {

    private ApiService service;

    public BandosRemoteDataSource() {
        this.service = Injector.provideService();
    }

    public Single<List<Bando>> getBandos(String codigoMunicipio, List<String> secciones_excluidas,
                                                String seccion,
                                                String query,
                                                String city,
                                                int pagina) {
        return urlEncodeExcludedCategories(secciones_excluidas)
                .map(urlEncodedExcludedCategories -> {
                    // The language is read when map runs, which is at subscription, not when
                    // getBandos is called. A change to modulos.IDIOMA before subscribing therefore
                    // changes which script is used.
                    String idioma = modulos.IDIOMA;
                    // Spaces in the section name become underscores, so Medio ambiente is sent as
                    // Medio_ambiente. A null section sends an empty value.
                    String parsedSeccion = (seccion != null ? seccion.replace(' ', '_') : "");
                    // A null query stays null here and is concatenated as the text null, which the
                    // replaceAll below strips. A non-null query is UTF-8 URL-encoded, so a b
                    // becomes a+b.
                    String encodedQuery = query != null ? URLEncoder.encode(query, "utf-8") : null;
                    String url = "";
                    // A null language and es both use bandos_secciones.php. The codes gl, va, ca
                    // and eu add their own suffix, and at maps to the _as script. The query string
                    // is the same in every branch; only the script name changes.
                    if(idioma == null) {
                        url = "http://www.noticeboard-service.example/webservice/" +
                                "bandos_secciones.php?pag=" + pagina + "&seccion=" + parsedSeccion
                                + "&busqueda=" + encodedQuery
                                + "&cod_municipio=" + codigoMunicipio
                                + "&secciones_excluidas=" + urlEncodedExcludedCategories;
                    } else if (idioma.equals("es")) {
                        url = "http://www.noticeboard-service.example/webservice/" +
                                "bandos_secciones.php?pag=" + pagina + "&seccion=" + parsedSeccion
                                + "&busqueda=" + encodedQuery
                                + "&cod_municipio=" + codigoMunicipio
                                + "&secciones_excluidas=" + urlEncodedExcludedCategories;
                    } else if (idioma.equals("gl")) {
                        url = "http://www.noticeboard-service.example/webservice/" +
                                "bandos_secciones_gl.php?pag=" + pagina + "&seccion=" + parsedSeccion +
                                "&busqueda=" + encodedQuery
                                + "&cod_municipio=" + codigoMunicipio
                                + "&secciones_excluidas=" + urlEncodedExcludedCategories;
                    } else if (idioma.equals("va")) {
                        url = "http://www.noticeboard-service.example/webservice/" +
                                "bandos_secciones_va.php?pag=" + pagina + "&seccion=" + parsedSeccion +
                                "&busqueda=" + encodedQuery
                                + "&cod_municipio=" + codigoMunicipio
                                + "&secciones_excluidas=" + urlEncodedExcludedCategories;
                    } else if (idioma.equals("ca")) {
                        url = "http://www.noticeboard-service.example/webservice/" +
                                "bandos_secciones_ca.php?pag=" + pagina + "&seccion=" + parsedSeccion +
                                "&busqueda=" + encodedQuery
                                + "&cod_municipio=" + codigoMunicipio
                                + "&secciones_excluidas=" + urlEncodedExcludedCategories;
                    } else if (idioma.equals("eu")) {
                        url = "http://www.noticeboard-service.example/webservice/" +
                                "bandos_secciones_eu.php?pag=" + pagina + "&seccion=" + parsedSeccion +
                                "&busqueda=" + encodedQuery
                                + "&cod_municipio=" + codigoMunicipio
                                + "&secciones_excluidas=" + urlEncodedExcludedCategories;
                    } else if (idioma.equals("at")) {
                        url = "http://www.noticeboard-service.example/webservice/" +
                                "bandos_secciones_as.php?pag=" + pagina + "&seccion=" + parsedSeccion +
                                "&busqueda=" + encodedQuery
                                + "&cod_municipio=" + codigoMunicipio
                                + "&secciones_excluidas=" + urlEncodedExcludedCategories;
                    }
                    // Removes the literal null left in the URL by any null argument, such as the
                    // query or the town code, so busqueda=null becomes busqueda=.
                    url = url.replaceAll("null", "");

                    return url;
                })
                .flatMap(url -> {

                    // getJSONFromUrl returns the reply as a JSONObject, which is serialised back
                    // to text so Gson can map it onto the generic ApiResponse<Bando> captured by
                    // the TypeToken.
                    JSONParser parser = new JSONParser();
                    JSONObject dataJson = parser.getJSONFromUrl(url);

                    String jsonAsString = dataJson.toString();
                    Type typeOfObjectsList = new TypeToken<ApiResponse<Bando>>() {
                    }.getType();
                    Gson gson = new Gson();
                    ApiResponse<Bando> response = gson.fromJson(jsonAsString, typeOfObjectsList);

                    // Missing items give an empty list rather than null.
                    if(response.getItems() == null) {
                        return Single.just(new ArrayList<>());
                    } else {
                        return Single.just(response.getItems());
                    }
                });

    }

    /**
     * Builds a comma-separated list with no trailing comma, so Fiestas and Deportes give
     * Fiestas,Deportes, which is URL-encoded to Fiestas%2CDeportes. Unlike the business variant,
     * this value is sent without surrounding quotes, and the checked encoding exception becomes an
     * error Single.
     */
    private Single<String> urlEncodeExcludedCategories(List<String> categories) {
        StringBuilder excCatList = new StringBuilder();
        for (int i = 0; i < categories.size(); i++) {
            excCatList.append(categories.get(i));
            excCatList.append(i < categories.size() - 1 ? "," : "");
        }
        try {
            return Single.just(URLEncoder.encode(excCatList.toString(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            return Single.error(e);
        }
    }
}
