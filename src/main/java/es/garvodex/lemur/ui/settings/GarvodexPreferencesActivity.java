package es.garvodex.lemur.ui.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import es.garvodex.lemur.data.AppSettings;
import es.garvodex.lemur.data.model.BusinessSetting;
import es.garvodex.lemur.data.model.CategorySetting;
import es.garvodex.lemur.informa.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class GarvodexPreferencesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferences);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.settings_title);

        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragmentContainer, new GarvodexPreferencesFragment())
                    .commit();
        }
    }

    public static class GarvodexPreferencesFragment extends PreferenceFragmentCompat {

        private CompositeDisposable subscriptions = new CompositeDisposable();

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            addPreferencesFromResource(R.xml.preferences);

            // sin filtro llegan todas las secciones
            findPreference("filterByCategories").setOnPreferenceChangeListener((preference, newValue) -> {
                if (!(Boolean) newValue) {
                    AppSettings.updateCategoriesSettings(new ArrayList<>(), new HashSet<>()).subscribe();
                }
                return true;
            });

            findPreference("categoriesListDialog").setOnPreferenceClickListener(preference -> {
                subscriptions.add(AppSettings.getCategoriesSettings()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::showCategories, this::showError));
                return true;
            });

            findPreference("businessListDialog").setOnPreferenceClickListener(preference -> {
                subscriptions.add(AppSettings.getBusinessesSettings()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::showBusinesses, this::showError));
                return true;
            });
        }

        private void showCategories(List<CategorySetting> settings) {
            List<String> categories = new ArrayList<>();
            String[] names = new String[settings.size()];
            boolean[] checked = new boolean[settings.size()];
            for (int i = 0; i < settings.size(); i++) {
                categories.add(settings.get(i).name);
                names[i] = settings.get(i).name;
                checked[i] = settings.get(i).chosen;
            }

            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.settings_categories_list)
                    .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        HashSet<String> chosen = new HashSet<>();
                        for (int i = 0; i < names.length; i++) {
                            if (checked[i]) chosen.add(names[i]);
                        }
                        save("categoriesListDialog", chosen);
                        AppSettings.updateCategoriesSettings(categories, chosen).subscribe();
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }

        private void showBusinesses(List<BusinessSetting> settings) {
            String[] names = new String[settings.size()];
            boolean[] checked = new boolean[settings.size()];
            for (int i = 0; i < settings.size(); i++) {
                names[i] = settings.get(i).nombre_comercio;
                checked[i] = settings.get(i).chosen;
            }

            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.settings_businesses_list)
                    .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        // se guardan los nombres: BusinessesRepository los convierte en códigos
                        HashSet<String> chosen = new HashSet<>();
                        for (int i = 0; i < names.length; i++) {
                            if (checked[i]) chosen.add(names[i]);
                        }
                        save("businessListDialog", chosen);
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }

        private void save(String key, HashSet<String> values) {
            SharedPreferences preferences = getPreferenceManager().getSharedPreferences();
            preferences.edit().putStringSet(key, values).apply();
        }

        private void showError(Throwable e) {
            Toast.makeText(getActivity(), "Ha habido un error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (!subscriptions.isDisposed()) subscriptions.clear();
        }
    }
}
