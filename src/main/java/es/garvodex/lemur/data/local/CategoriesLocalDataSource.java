/*
 * Stores the excluded category names as a JSON list under one shared preferences key and keeps the
 * last saved list in memory.
 */
package es.garvodex.lemur.data.local;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import es.garvodex.lemur.di.Injector;

import io.reactivex.Single;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CategoriesLocalDataSource {

    private List<String> cachedExcludedCategories;

    public  Single<List<String>> getCategories() {
        throw new RuntimeException("Not implemented");
    }

    public Single<List<String>> getExcludedCategories() {
        // Only saveExcludedCategories fills the cache, so until a save every call parses the
        // stored JSON again, at call time rather than on subscription.
        if (cachedExcludedCategories != null) {
            return Single.just(cachedExcludedCategories);
        }

        String savedCategories = Injector.provideSharedPreferences().getString("excludedCategories", null);

        if (savedCategories == null) {
            return Single.just(new ArrayList<>());
        }

        Type listType = new TypeToken<List<String>>() { }.getType();

        List<String> categories = new Gson().fromJson(savedCategories, listType);

        return Single.just(categories);
    }

    public Single<Boolean> saveExcludedCategories(List<String> excludedCategories) {
        Injector.provideSharedPreferences()
                .edit()
                .putString("excludedCategories", new Gson().toJson(excludedCategories))
                .apply();

        // The given list object itself becomes the cache, so the next read returns that same
        // instance; the method always reports true.
        cachedExcludedCategories = excludedCategories;

        return Single.just(true);
    }
}
