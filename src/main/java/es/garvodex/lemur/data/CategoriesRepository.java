/*
 * Implements the category filter. The category list comes from a remote source, ticked categories
 * come from CategoriesPreferences, and the list seen on the previous check is kept in shared
 * preferences through the nested Helper. A category is chosen when ticked or when it was absent
 * from the previous list, so new categories appear selected until the user unticks them, and each
 * computation overwrites the previous list. With the filter disabled every category is chosen. All
 * instances share the static sources created when the class loads.
 */
package es.garvodex.lemur.data;

import es.garvodex.lemur.data.local.CategoriesPreferences;
import es.garvodex.lemur.data.model.CategorySetting;
import es.garvodex.lemur.data.remote.CategoriesRemoteDataSource;
import es.garvodex.lemur.di.Injector;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@Deprecated
public class CategoriesRepository implements ICategoriesRepository {

    private static CategoriesPreferences preferencesRepository;
    private static CategoriesRemoteDataSource remoteDataSource;
    private static CategoriesRepository.Helper helper;

    static {
        preferencesRepository = new CategoriesPreferences();
        remoteDataSource = new CategoriesRemoteDataSource();
        helper = new CategoriesRepository.Helper();
    }

    @Override
    public Single<Boolean> isChosen(String category) {
        // True when the category is in the chosen set computed by getChosenCategories.
        return getChosenCategories()
                .map(list -> list.contains(category));
    }

    @Override
    public Single<List<String>> getExcludedCategories() {
        // retrieve all categories
        return remoteDataSource.getCategories()
                .zipWith(getChosenCategories(), (allCategories, chosenCategories) -> {
                    // compute the difference
                    List<String> excludedCategories = new ArrayList<>();

                    for (String category : allCategories) {
                        if (!chosenCategories.contains(category)) {
                            excludedCategories.add(category);
                        }
                    }
                    return excludedCategories;
                });
    }

    @Override
    public Single<List<CategorySetting>> getCategoriesSettings() {
        // Builds one setting per remote category, ticked when it is in the chosen-or-new set,
        // whatever the filter flag says.
        return remoteDataSource.getCategories()
                .flatMap(list ->
                        Single.zip(Single.just(list), getChosenOrNew(list), (categories, chosen) -> {
                            List<CategorySetting> settings = new ArrayList<>();
                            for (String s : categories) {
                                settings.add(new CategorySetting(s, chosen.contains(s)));
                            }
                            return settings;
                        })
                );
    }

    /* Obtiene las categorias que deberían mostrarse */
    private Single<List<String>> getChosenCategories() {
        // merge unchecked new and checked categories
        return preferencesRepository.isCategoriesFilterEnabled()
                .flatMap(enabled -> {
                    if (enabled) {
                        return remoteDataSource.getCategories()
                                .flatMap(list -> {
                                    return getChosenOrNew(list);
                                });
                    } else {
                        // Filter off returns the remote list as is and leaves the previous-check
                        // list untouched.
                        return remoteDataSource.getCategories();
                    }
                });
    }

    private Single<List<String>> getChosenOrNew(List<String> allCategories) {
        // Example: previous {news, sports}, current [news, sports, culture], ticked {sports} gives
        // [sports, culture], because sports is ticked and culture is new.
        return Single.zip(helper.getPreviouslyCheckedCategories(),
                Single.just(allCategories),
                preferencesRepository.getPreferencesChosenCategories(),
                (previouslyCheckedCategories, categories, chosenCategories) -> {
                    List<String> chosenCats = new ArrayList<>();
                    for (String category : categories) {
                        boolean chosen = chosenCategories.contains(category);
                        boolean newlyAdded = !previouslyCheckedCategories.contains(category);

                        if (chosen || newlyAdded) {
                            // si esta marcado (está en preferencias) || no estaba en el menu anterior
                            chosenCats.add(category);
                        }
                    }
                    return chosenCats;
                })
                .doOnSuccess(chosenCategories -> {
                    // Overwrites the previous list with the full current list, not the chosen one.
                    // The save is subscribed separately and not awaited.
                    helper.savePreviouslyCheckedCategories(allCategories).subscribe();
                });
    }

    @Override
    public Single<Boolean> saveExcludedCategories(List<String> excludedCategories) {
        return null;
    }

    @Override
    public Observable<List<String>> getAllCategories() {
        // Wraps the remote Single, so the Observable emits the list once and completes.
        return remoteDataSource.getCategories().toObservable();
    }

    /**
     * Keeps the set of categories seen on the last check under one key in the injected shared
     * preferences.
     */
    static class Helper {

        // loads the list of the most recent set of categories, between two checks
        // of available categories from the server
        public Single<List<String>> getPreviouslyCheckedCategories() {
            return Single.just(Injector.provideSharedPreferences())
                    .flatMap(preferences -> {
                        // An empty set when never saved, so on the first check every category
                        // counts as new and is chosen.
                        Set<String> previouslyCheckedCategories = preferences.getStringSet("previouslyCheckedCategories", new HashSet<>());
                        return Single.just(new ArrayList<>(previouslyCheckedCategories));
                    });
        }

        // called whenever the list of categories is updated
        public Completable savePreviouslyCheckedCategories(List<String> categories) {
            return Single.just(Injector.provideSharedPreferences())
                    .doOnSuccess(preferences -> {
                        // Stored as a set, so duplicates collapse and order is lost. apply writes
                        // asynchronously.
                        preferences
                                .edit()
                                .putStringSet("previouslyCheckedCategories", new HashSet<>(categories))
                                .apply();
                    })
                    .toCompletable();
        }
    }
}
