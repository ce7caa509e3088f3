/*
 * Static facade over the app settings. Category calls go to the repository supplied by Injector,
 * and business calls go to a BusinessesRepository built once when the class loads. Language,
 * notification and install flags are read straight from shared preferences. Every method returns
 * an RxJava Single, and most of the work runs only when a caller subscribes.
 */
package es.garvodex.lemur.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceManager;

import es.garvodex.lemur.GarvodexApp;
import es.garvodex.lemur.data.model.BusinessSetting;
import es.garvodex.lemur.data.model.CategorySetting;
import es.garvodex.lemur.data.model.NotificationSettings;
import es.garvodex.lemur.di.Injector;
import es.garvodex.lemur.informa.R;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class AppSettings {

    /**
     * Set once when the class loads and shared by every static method.
     */
    private static ICategoriesRepository categoriesRepository;
    private static BusinessesRepository businessesSettings;

    static {
        categoriesRepository = Injector.provideCategoriesRepository();
        // Constructed here, so the town code it reads from Injector is fixed the first time
        // AppSettings is used.
        businessesSettings = new BusinessesRepository();
    }

    public static AppType getAppType() {
        // Resolves the variant from the tipo_app string resource, so the value comes from
        // resources and not from user preferences.
        return AppType.fromSettingsType(GarvodexApp.getContext().getString(R.string.tipo_app));
    }

    public enum AppType {
        Garvodex("garvodex"), Otros("otros"), Colegio("colegio");

        private final String type;

        AppType(String type) {
            this.type = type;
        }

        /**
         * Matching ignores case, so "COLEGIO" gives Colegio. A null or unmatched tag returns the
         * first constant instead of throwing.
         */
        public static AppType fromSettingsType(String s) {
            for (AppType type : AppType.values()) {
                if (type.type.equalsIgnoreCase(s)) {
                    return type;
                }
            }
            return Garvodex;
        }
    }

    // Check if the category is chosen to be shown
    public static Single<Boolean> isChosen(String category) {
        return categoriesRepository.isChosen(category);
    }

    public static Single<List<String>> getExcludedCategories() {
        return categoriesRepository.getExcludedCategories();
    }

    public static Single<String> getIdioma() {
        SharedPreferences pref = Injector.provideSharedPreferences();
        // Defaults to "es" when no language has been selected. The value is read when this method
        // is called, not on subscription.
        String idioma = pref.getString("idioma_seleccionado", "es");
        return Single.just(idioma);
    }

    public static Single<List<CategorySetting>> getCategoriesSettings() {
        return categoriesRepository.getCategoriesSettings();
    }

    // save chosen categories (from the settings menu)
    public static Single<Boolean> updateCategoriesSettings(List<String> categories, HashSet<String> chosenCategories) {

        // Excluded categories are the complement of the chosen ones: categories [a, b, c] with
        // chosen {b} gives [a, c]. The list is built lazily and then handed to the repository's
        // save call.
        Single<List<String>> excluded = Single.fromCallable(() -> {
            // save categories
            List<String> excludedList = new ArrayList<>();

            for (String category : categories) {
                if (!chosenCategories.contains(category)) {
                    excludedList.add(category);
                }
            }
            return excludedList;
        });

        return excluded.flatMap(list -> categoriesRepository.saveExcludedCategories(list));
    }

    public static Single<Boolean> isBusinessChosen(String business) {
        return businessesSettings.isChosen(business);
    }

    public static Single<List<BusinessSetting>> getBusinessesSettings() {
        return businessesSettings.getBusinessesSettings();
    }

    public static Single<List<String>> getExcludedBusinesses() {
        return businessesSettings.getExcludedBusinesses();
    }

    // get push notification settings
    public static Single<NotificationSettings> getNotificationSettings() {
        return Single.fromCallable(() -> {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(GarvodexApp.getContext());

            // Each flag defaults to true when never written, so with no stored values
            // notifications, vibration and sound are all on.
            boolean notifications = sharedPreferences.getBoolean("enableNotifications", true);
            boolean vibration = sharedPreferences.getBoolean("enableVibration", true);
            boolean sound = sharedPreferences.getBoolean("enableSound", true);

            return new NotificationSettings(notifications, vibration, sound);
        });
    }

    @Deprecated
    public static Single<Boolean> isAppJustInstalled() {
        // Emits justInstalled, which is true when never written. On success it stores false under
        // the same key in the preferences file named by the cod_municipio resource.
        return Single.just(Injector.provideSharedPreferences())
                .flatMap(preferences -> {
                    // read value
                    return Single.just(preferences.getBoolean("justInstalled", true));
                })
                .doOnSuccess(aBoolean -> GarvodexApp.getContext()
                        .getSharedPreferences(GarvodexApp.getContext().getString(R.string.cod_municipio), Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean("justInstalled", false)
                        .apply());
    }
}
