/*
 * Loads one page of notices, optionally limited to one business and a search term, by building a
 * bandos_comercios.php URL by hand instead of using the Retrofit service. The excluded section
 * list is first joined and URL-encoded into a Single. Then map assembles the URL, and flatMap
 * fetches it with JSONParser and converts the reply with Gson into a list. Everything runs on
 * whichever thread subscribes, since no scheduler is applied here.
 */
package es.garvodex.lemur.data.remote;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import es.garvodex.lemur.data.model.Bando;
import es.garvodex.lemur.data.model.Business;
import es.garvodex.lemur.di.Injector;
import es.garvodex.lemur.principal.JSONParser;

import io.reactivex.Single;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BandosDeComerciosRemoteDataSource {

    private ApiService service;

    public BandosDeComerciosRemoteDataSource() {
        this.service = Injector.provideService();
    }

    public Single<List<Bando>> getBandos(String codMunicipio, Business business, int pagina, String query,
                                         List<String> secciones_excluidas) {
        // A null business drops the comercio parameter and a null query leaves busqueda empty. The
        // encoded exclusion list is wrapped in single quotes, so the sections A and B give
        // secciones_excluidas='A%2CB'. If URLEncoder throws inside the lambda, the Single ends in
        // an error.
        return urlEncodeExcludedBusinesses(secciones_excluidas)
                .map(urlEncodedExcludedBusinesses ->
                        "http://www.noticeboard-service.example/webservice/" + "bandos_comercios.php?pag=" + pagina +
                                (business != null ? "&comercio=" + business.getCodigo_comercio() : "") +
                                "&busqueda=" + (query != null ? URLEncoder.encode(query, "utf-8") : "") +
                                "&cod_municipio=" + codMunicipio + "&secciones_excluidas='" +
                                urlEncodedExcludedBusinesses + "'")
                .flatMap(url -> {
                    JSONParser parser = new JSONParser();
                    JSONObject dataJson = parser.getJSONFromUrl(url);

                    String jsonAsString = dataJson.toString();
                    // The anonymous TypeToken subclass keeps the generic ApiResponse<Bando> type,
                    // so Gson fills items with Bando objects. The JSONObject is turned back into
                    // text first because Gson parses strings.
                    Type typeOfObjectsList = new TypeToken<ApiResponse<Bando>>() {
                    }.getType();
                    Gson gson = new Gson();
                    ApiResponse<Bando> response = gson.fromJson(jsonAsString, typeOfObjectsList);

                    // A reply without items yields an empty list instead of null, so callers can
                    // iterate without checking.
                    if(response.getItems() == null) {
                        return Single.just(new ArrayList<>());
                    } else {
                        return Single.just(response.getItems());
                    }
                });
    }

    /**
     * Joins the entries with commas and no trailing comma, then URL-encodes the result. An empty
     * list gives an empty string, and the checked encoding exception is returned as an error
     * Single rather than thrown.
     */
    private Single<String> urlEncodeExcludedBusinesses(List<String> excludedBusinesses) {
        StringBuilder excList = new StringBuilder();
        for (int i = 0; i < excludedBusinesses.size(); i++) {
            excList.append(excludedBusinesses.get(i));
            excList.append(i < excludedBusinesses.size() - 1 ? "," : "");
        }
        try {
            return Single.just(URLEncoder.encode(excList.toString(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            return Single.error(e);
        }
    }
}
