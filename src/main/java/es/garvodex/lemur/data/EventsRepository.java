/*
 * Looks up the next event with a cache-then-network pattern. A value cached for the language is
 * emitted first, then the remote one, which refreshes the cache.
 */
package es.garvodex.lemur.data;

import es.garvodex.lemur.data.model.NextEvent;
import es.garvodex.lemur.data.remote.EventsRemoteDataSource;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

// Repositorio para el siguiente evento
public class EventsRepository {

    private static EventsRemoteDataSource eventsRemoteDataSource;

    static {
        eventsRemoteDataSource = new EventsRemoteDataSource();
    }

    // cached next event per language
    private static Map<String, NextEvent> cachedNextEvents = Collections.synchronizedMap(new HashMap<>());

    public static Observable<NextEvent> getSiguienteEvento(String municipio, String lang) {
        // The cache key is only the language, so a later request for another town with the same
        // language first emits the event cached from the earlier request.
        String hashKey = lang;

        // mergeDelayError delivers a remote error after the cached item. The remote call runs on a
        // new thread.
        return Observable.mergeDelayError(Observable.just(cachedNextEvents.containsKey(hashKey))
                .flatMap(cached -> {
                    if (cached) {
                        NextEvent nextEvent = cachedNextEvents.get(hashKey);
                        return Observable.just(nextEvent);
                    } else {
                        return Observable.empty();
                    }
                }), eventsRemoteDataSource.getSiguienteEvento(municipio, lang)
                .doOnSuccess(nextEvent -> cachedNextEvents.put(hashKey, nextEvent))
                .subscribeOn(Schedulers.newThread())
                .toObservable());
    }
}
