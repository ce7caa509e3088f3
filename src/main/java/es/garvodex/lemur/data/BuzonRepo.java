/*
 * Sends mailbox submissions, either a query or a proposal, to a remote web service. Each builds a
 * GET URL and fetches it through JSONParser. The two methods differ only in the endpoint, and work
 * happens only on subscription, inside fromCallable.
 */
package es.garvodex.lemur.data;

import es.garvodex.lemur.principal.JSONParser;

import io.reactivex.Single;

import java.io.IOException;
import java.net.URLEncoder;

public class BuzonRepo {

    /* Buzon */
    public static Single<Boolean> insertarConsulta(String androidId, String municipio, String nombre, String apellidos, String descripcion, String email, String telefono){
        return Single.fromCallable(() -> {
            // Name, surname, phone, email and description are URL-encoded as UTF-8, while the
            // device id and town are appended as given. A null field makes URLEncoder throw, which
            // surfaces as an error of the Single.
            String url="https://www.municipal-app.example/buzon/buzon_webservice/insertar_aviso_consulta.php?android_id="
                    + androidId + "&municipio=" + municipio + "&nombre=" + URLEncoder.encode(nombre,"UTF-8") + "&apellidos=" + URLEncoder.encode(apellidos,"UTF-8")
                    +"&telefono=" + URLEncoder.encode(telefono,"UTF-8") +"&email=" + URLEncoder.encode(email,"UTF-8")
                    +"&descripcion=" + URLEncoder.encode(descripcion,"UTF-8");

            // del resultado de la llamada solo comprobamos que ha llegado
            JSONParser jParser = new JSONParser();
            // Only the arrival of a response is checked. A null result becomes an IOException
            // error, and any non-null JSON counts as success.
            if (jParser.getJSONFromUrl(url) == null) {
                throw new IOException("No se ha podido enviar");
            }
            return true;
        });
    }

    public static Single<Boolean> insertarPropuesta(String androidId, String municipio, String nombre, String apellidos, String descripcion, String email, String telefono){
        return Single.fromCallable(() -> {
            // Same parameters and encoding as insertarConsulta, sent to the proposal endpoint.
            String url="https://www.municipal-app.example/buzon/buzon_webservice/insertar_aviso_propuesta.php?android_id="
                    + androidId + "&municipio=" + municipio + "&nombre=" + URLEncoder.encode(nombre,"UTF-8") + "&apellidos=" + URLEncoder.encode(apellidos,"UTF-8")
                    +"&telefono=" + URLEncoder.encode(telefono,"UTF-8") +"&email=" + URLEncoder.encode(email,"UTF-8")
                    +"&descripcion=" + URLEncoder.encode(descripcion,"UTF-8");

            // del resultado de la llamada solo comprobamos que ha llegado
            JSONParser jParser = new JSONParser();
            // As with queries, any non-null response means success and null becomes an
            // IOException.
            if (jParser.getJSONFromUrl(url) == null) {
                throw new IOException("No se ha podido enviar");
            }
            return true;
        });
    }
}
