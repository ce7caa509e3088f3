/*
 * Loads a town's event agenda and its next event, choosing a language-specific server script from
 * the global modulos.IDIOMA. Each method builds its URL inside Single.fromCallable, so the
 * language is read at subscription. Then flatMap fetches the URL through JSONParser and turns the
 * reply into Event or NextEvent objects with Gson through a TypeToken.
 */
package es.garvodex.lemur.data.remote;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import es.garvodex.lemur.data.model.Event;
import es.garvodex.lemur.data.model.NextEvent;
import es.garvodex.lemur.di.Injector;
import es.garvodex.lemur.principal.JSONParser;
import es.garvodex.lemur.principal.modulos;

import io.reactivex.Single;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EventsRemoteDataSource {

    ApiService service;

    public EventsRemoteDataSource() {
        service = Injector.provideService();
    }

    public Single<List<Event>> getEvents(String codMunicipio, String lang) {
        return Single.fromCallable(() -> {
            String idioma = modulos.IDIOMA;
            String eventsUrl;
            // A null language and es share agenda2.php, and gl, va, ca and eu use agenda_ plus
            // their code. Any other non-null language, not only at, falls through to
            // agenda_as.php.
            if (idioma == null) {
                eventsUrl = "http://www.noticeboard-service.example/agenda/" +
                        "agenda2.php?cod_municipio=" + codMunicipio;
            } else if (idioma.equals("es")) {
                eventsUrl = "http://www.noticeboard-service.example/agenda/" +
                        "agenda2.php?cod_municipio=" + codMunicipio;
            } else if (idioma.equals("gl")) {
                eventsUrl = "http://www.noticeboard-service.example/agenda/" +
                        "agenda_gl.php?cod_municipio=" + codMunicipio;
            } else if (idioma.equals("va")) {
                eventsUrl = "http://www.noticeboard-service.example/agenda/" +
                        "agenda_va.php?cod_municipio=" + codMunicipio;
            } else if (idioma.equals("ca")) {
                eventsUrl = "http://www.noticeboard-service.example/agenda/" +
                        "agenda_ca.php?cod_municipio=" + codMunicipio;
            } else if (idioma.equals("eu")) {
                eventsUrl = "http://www.noticeboard-service.example/agenda/" +
                        "agenda_eu.php?cod_municipio=" + codMunicipio;
            } else {
                eventsUrl = "http://www.noticeboard-service.example/agenda/" +
                        "agenda_as.php?cod_municipio=" + codMunicipio;
            }
            return eventsUrl;
        }).flatMap(url -> {
            JSONParser parser = new JSONParser();
            JSONObject json = parser.getJSONFromUrl(url);
            // The JSONObject is turned back into text because Gson parses strings. The anonymous
            // TypeToken keeps the generic ApiResponse<Event> type so that items holds Event
            // objects.
            String jsonAsString = json.toString();
            Type typeOfObjectsList = new TypeToken<ApiResponse<Event>>() {
            }.getType();
            Gson gson = new Gson();
            ApiResponse<Event> response = gson.fromJson(jsonAsString, typeOfObjectsList);

            // A reply with no items gives an empty list rather than null.
            if (response.getItems() == null) {
                return Single.just(new ArrayList<Event>());
            }

            return Single.just(response.getItems());
        });
    }

    /**
     * Emits only the first item of the reply. If items is missing or empty, the Single fails with
     * the message Json siguiente evento fallido, so subscribers must handle onError when the reply
     * holds no event.
     */
    public Single<NextEvent> getSiguienteEvento(String codigoMunicipio, String lang) {

       return Single.fromCallable(() -> {
           String idioma = modulos.IDIOMA;
           String url;
           // Uses the same language mapping as getEvents, but against the webservice
           // siguiente_evento scripts: null and es use the plain name, and any unlisted language
           // falls to the _as suffix.
           if (idioma == null) {
               url = "http://www.noticeboard-service.example/webservice/" +
                       "siguiente_evento.php?cod_municipio=" + codigoMunicipio;
           } else if (idioma.equals("es")) {
               url = "http://www.noticeboard-service.example/webservice/" +
                       "siguiente_evento.php?cod_municipio=" + codigoMunicipio;
           } else if (idioma.equals("gl")) {
               url = "http://www.noticeboard-service.example/webservice/" +
                       "siguiente_evento_gl.php?cod_municipio=" + codigoMunicipio;
           } else if (idioma.equals("va")) {
               url = "http://www.noticeboard-service.example/webservice/" +
                       "siguiente_evento_va.php?cod_municipio=" + codigoMunicipio;
           } else if (idioma.equals("ca")) {
               url = "http://www.noticeboard-service.example/webservice/" +
                       "siguiente_evento_ca.php?cod_municipio=" + codigoMunicipio;
           } else if (idioma.equals("eu")) {
               url = "http://www.noticeboard-service.example/webservice/" +
                       "siguiente_evento_eu.php?cod_municipio=" + codigoMunicipio;
           } else {
               url = "http://www.noticeboard-service.example/webservice/" +
                       "siguiente_evento_as.php?cod_municipio=" + codigoMunicipio;
           }
           // Strips the literal null that a null town code would leave in the query string.
           url = url.replaceAll("null", "");
           return url;
       }).flatMap(url -> {
           JSONParser parser = new JSONParser();
           JSONObject json = parser.getJSONFromUrl(url);
           String jsonAsString = json.toString();
           Type typeOfObjectsList = new TypeToken<ApiResponse<NextEvent>>() {
           }.getType();
           Gson gson = new Gson();
           ApiResponse<NextEvent> response = gson.fromJson(jsonAsString, typeOfObjectsList);

           // Both null and empty items are rejected so that the get(0) below cannot fail.
           if (response.getItems() == null) {
               return Single.error(new Exception("Json siguiente evento fallido"));
           }

           if (response.getItems().isEmpty()) {
               return Single.error(new Exception("Json siguiente evento fallido"));
           }

           return Single.just(response.getItems().get(0));
       });
    }
}
