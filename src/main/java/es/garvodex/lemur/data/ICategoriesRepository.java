/*
 * Contract for category filtering used by AppSettings: Singles for the chosen flag, the excluded
 * list, per-category settings and saving exclusions, plus an Observable of all categories.
 */
package es.garvodex.lemur.data;

import es.garvodex.lemur.data.model.CategorySetting;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public interface ICategoriesRepository {

    Single<Boolean> isChosen(String category);

    Single<List<String>> getExcludedCategories();

    Single<List<CategorySetting>> getCategoriesSettings();

    Single<Boolean> saveExcludedCategories(List<String> excludedCategories);

    Observable<List<String>> getAllCategories();
}
