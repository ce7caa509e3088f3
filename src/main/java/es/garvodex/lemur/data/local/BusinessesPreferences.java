/*
 * Reads the business filter settings from the default shared preferences and keeps a separate set
 * of previously checked businesses in the preferences supplied by Injector. Stored string sets
 * come back as lists, so their order follows set iteration and they hold no duplicates.
 */
package es.garvodex.lemur.data.local;

import android.support.v7.preference.PreferenceManager;

import es.garvodex.lemur.GarvodexApp;
import es.garvodex.lemur.di.Injector;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BusinessesPreferences {

    public Single<List<String>> getPreferencesChosenBusinessNames() {
        // Single.just looks up the preferences when the method is called, not on subscription; a
        // missing key gives an empty list.
        return Single.just(PreferenceManager.getDefaultSharedPreferences(GarvodexApp.getContext()))
                .flatMap(preferences -> {
                    Set<String> preferencesSet = preferences.getStringSet("businessListDialog", new HashSet<>());

                    return Single.just(new ArrayList<>(preferencesSet));
                });
    }

    public Single<Boolean> isBusinessFilterEnabled() {
        // fromCallable defers the read to subscription; the result is false until the switch is
        // set.
        return Single.fromCallable(() -> PreferenceManager.getDefaultSharedPreferences(GarvodexApp.getContext()).getBoolean("filterBusiness", false));
    }

    public Single<List<String>> getPreviouslyCheckedBusinesses() {
        return Single.just(Injector.provideSharedPreferences())
                .flatMap(preferences -> {
                    Set<String> preferencesSet = preferences.getStringSet("previouslyCheckedBusinesses", new HashSet<>());

                    return Single.just(new ArrayList<>(preferencesSet));
                });
    }

    public Completable savePreviouslyCheckedBusinesses(List<String> businesses) {
        // Nothing is written until the Completable is subscribed. apply stores the set
        // asynchronously, and copying into a HashSet drops duplicates and order.
        return Single.just(Injector.provideSharedPreferences())
                .doOnSuccess(preferences -> preferences
                                .edit()
                                .putStringSet("previouslyCheckedBusinesses", new HashSet<>(businesses))
                                .apply())
                .toCompletable();
    }

}
