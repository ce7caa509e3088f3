/*
 * Reads the category filter settings from the default shared preferences. The chosen categories
 * are kept as a string set and returned as a list, empty if absent and in set iteration order, and
 * the filter switch is false until it is set.
 */
package es.garvodex.lemur.data.local;

import android.support.v7.preference.PreferenceManager;

import es.garvodex.lemur.GarvodexApp;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CategoriesPreferences {

    public Single<List<String>> getPreferencesChosenCategories() {
        return Single.just(PreferenceManager.getDefaultSharedPreferences(GarvodexApp.getContext()))
                .flatMap(preferences -> {
                    Set<String> preferencesSet = preferences.getStringSet("categoriesListDialog", new HashSet<>());

                    return Single.just(new ArrayList<>(preferencesSet));
                });
    }

    public Single<Boolean> isCategoriesFilterEnabled() {
        // fromCallable defers the read until subscription.
        return Single.fromCallable(() -> PreferenceManager.getDefaultSharedPreferences(GarvodexApp.getContext()).getBoolean("filterByCategories", false));
    }

}
