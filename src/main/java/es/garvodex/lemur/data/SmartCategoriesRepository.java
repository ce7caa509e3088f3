/*
 * Answers which categories the user has chosen by combining a remote category list, locally stored
 * exclusions and a filter switch. Exclusions are read and written through the local source, and
 * the full list comes from the remote source. getAllCategories keeps the last remote list in
 * memory so that a later call can answer at once and then refresh.
 */
package es.garvodex.lemur.data;

import es.garvodex.lemur.data.local.CategoriesLocalDataSource;
import es.garvodex.lemur.data.local.CategoriesPreferences;
import es.garvodex.lemur.data.model.CategorySetting;
import es.garvodex.lemur.data.remote.CategoriesRemoteDataSource;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SmartCategoriesRepository implements ICategoriesRepository {

    private CategoriesPreferences categoriesPreferences = new CategoriesPreferences();
    private CategoriesRemoteDataSource remoteDataSource = new CategoriesRemoteDataSource();
    private CategoriesLocalDataSource localDataSource = new CategoriesLocalDataSource();

    private List<String> cachedCategories;

    @Override
    public Single<Boolean> isChosen(String category) {
        // When the filter is off, every category counts as chosen. When it is on, with excluded
        // [a, b], b gives false and c gives true.
        return categoriesPreferences.isCategoriesFilterEnabled()
                .flatMap(filteringEnabled -> {
                    if (!filteringEnabled) {
                        return Single.just(true);
                    }

                    return getExcludedCategories().map(excludedCategories -> !excludedCategories.contains(category));
                });
    }

    @Override
    public Single<List<String>> getExcludedCategories() {
        return localDataSource.getExcludedCategories();
    }

    @Override
    public Single<List<CategorySetting>> getCategoriesSettings() {
        // Both sources run in parallel on new threads, and if either fails the whole Single fails.
        // There is one setting per remote category, in remote order, so an excluded name no longer
        // in the remote list is dropped.
        return Single.zip(remoteDataSource.getCategories().subscribeOn(Schedulers.newThread()),
                localDataSource.getExcludedCategories().subscribeOn(Schedulers.newThread()),
                (allCategoriesList, excludedCategories) -> {
                    List<CategorySetting> ret = new ArrayList<>();
                    for (String category : allCategoriesList) {
                        ret.add(new CategorySetting(category, !excludedCategories.contains(category)));
                    }
                    return ret;
                });
    }


    @Override
    public Observable<List<String>> getAllCategories() {
        // This is read when the method is called, not on subscription. The first call emits only
        // the remote list; after a success, calls emit the cached list and then the fresh one, and
        // mergeDelayError holds a remote error until the cached list has gone out.
        boolean hasCachedCategories = cachedCategories != null;

        return Observable.mergeDelayError(Observable.just(hasCachedCategories)
                        .flatMap(cachedCategorieAvailable -> {
                            if (cachedCategorieAvailable) {
                                return Observable.just(cachedCategories);
                            } else {
                                return Observable.empty();
                            }
                        }),
                remoteDataSource
                        .getCategories()
                        .doOnSuccess(categories -> cachedCategories = categories)
                        .toObservable());
    }

    @Override
    public Single<Boolean> saveExcludedCategories(List<String> excludedCategories) {
        return localDataSource.saveExcludedCategories(excludedCategories);
    }
}
