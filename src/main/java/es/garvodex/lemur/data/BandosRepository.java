/*
 * Serves lists of Bando with a cache-then-network pattern. A list cached for the same query
 * parameters is emitted first, then the remote result, which also replaces the cache entry. The
 * cache is a process-wide synchronized map keyed by a string built from every parameter, so any
 * change in town, profile, exclusions, language, page or search term misses the cache.
 */
package es.garvodex.lemur.data;

import android.annotation.SuppressLint;

import es.garvodex.lemur.data.model.Bando;
import es.garvodex.lemur.data.remote.BandosRemoteDataSource;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BandosRepository {
    private static BandosRemoteDataSource bandosRemoteDataSource;

    static {
        bandosRemoteDataSource = new BandosRemoteDataSource();
    }

    /**
     * Entries are never removed; there is one entry per distinct key for the life of the process.
     */
    private static Map<String, List<Bando>> cachedBandos = Collections.synchronizedMap(new HashMap<>());

    @SuppressLint("CheckResult")
    public static Observable<List<Bando>> getBandos(String municipio, String perfil, String searchTerm, List<String> excluded, String lang, int page) {
        final String hashKey = createHashKey(municipio, perfil, searchTerm, excluded, lang, page);

        // mergeDelayError lets a remote failure arrive after the cached emission instead of
        // cutting it off. On a cache hit a subscriber receives two lists, otherwise one. The
        // remote call runs on a new thread.
        return Observable.mergeDelayError(Observable.just(cachedBandos.get(hashKey) != null)
                .flatMap(cached -> {
                    if (cached) {
                        List<Bando> list = cachedBandos.get(hashKey);
                        return Observable.just(list);
                    } else {
                        return Observable.empty();
                    }
                }), bandosRemoteDataSource.getBandos(municipio, excluded, perfil, searchTerm, lang, page)
                .doOnSuccess(list -> cachedBandos.put(hashKey, list))
                .subscribeOn(Schedulers.newThread())
                .toObservable());
    }

    private static String createHashKey(String municipio, String perfil, String searchTerm, List<String> excluded, String lang, int page) {
        StringBuilder hashkey = new StringBuilder();

        // municipio
        hashkey.append("town:");
        hashkey.append(municipio);
        hashkey.append(",");

        // perfil
        hashkey.append("cat:");
        // A null profile becomes an empty segment, so null and "" share a key.
        hashkey.append((perfil == null) ? "" : perfil);
        hashkey.append(",");

        // excluded categories
        hashkey.append("excluded:");
        // excluded must not be null. Entries are joined with no separator in list order, so [a, b]
        // and [b, a] give different keys.
        for (String sExcluded : excluded) {
            hashkey.append(sExcluded);
        }
        hashkey.append(",");

        // lang
        hashkey.append("lang:");
        // Example key: "town:28001,cat:,excluded:ab,lang:es,page:2,searchTermfoo"; a null language
        // appears as "nolang".
        hashkey.append((lang == null) ? "nolang" : lang);
        hashkey.append(",");

        // page
        hashkey.append("page:");
        hashkey.append(page);
        hashkey.append(",");

        // searchTerm
        hashkey.append("searchTerm");
        hashkey.append(searchTerm);

        return hashkey.toString();
    }
}
