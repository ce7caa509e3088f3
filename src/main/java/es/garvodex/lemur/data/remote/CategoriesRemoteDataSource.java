/*
 * Fetches a town's category names from categorias.php and reads the town code from the app's
 * string resources. Inside flatMap, the URL goes to JSONParser, the posts array is walked, and
 * each entry's categoria field is collected into a list.
 */
package es.garvodex.lemur.data.remote;

import es.garvodex.lemur.GarvodexApp;
import es.garvodex.lemur.informa.R;
import es.garvodex.lemur.principal.JSONParser;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoriesRemoteDataSource {

    private List<String> cachedCategories;

    public CategoriesRemoteDataSource() {
    }

    public Single<List<String>> getCategories() {
        if (cachedCategories != null) {
            return Single.just(cachedCategories);
        }
        // Single.just reads the resource string as soon as getCategories is called, while the
        // fetch inside flatMap runs only when the Single is subscribed.
        return Single.just(GarvodexApp.getContext().getString(R.string.cod_municipio))
                .flatMap(codMunicipio -> {
                    List<String> categories = new ArrayList<>();
                    String url = "http://www.noticeboard-service.example/webservice/" + "categorias.php?cod_municipio=" + codMunicipio;

                    JSONParser parser = new JSONParser();
                    JSONObject json = parser.getJSONFromUrl(url);
                    // getJSONArray and getString throw JSONException when posts or categoria is
                    // absent, and the thrown exception turns the Single into an error.
                    JSONArray products = json.getJSONArray("posts");

                    for (int i = 0; i < products.length(); i++) {
                        JSONObject obj = products.getJSONObject(i);
                        categories.add(obj.getString("categoria"));
                    }

                    return Single.just(categories);
                })
                .doOnSuccess(strings -> {
                    // Sin caché: cada llamada consulta a la API
                });
    }
}
