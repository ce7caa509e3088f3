package es.garvodex.lemur.di;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import es.garvodex.lemur.GarvodexApp;
import es.garvodex.lemur.data.ICategoriesRepository;
import es.garvodex.lemur.data.SmartCategoriesRepository;
import es.garvodex.lemur.data.remote.ApiService;
import es.garvodex.lemur.informa.R;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class Injector {

    private static final String BASE_URL = "http://www.noticeboard-service.example/webservice/";

    private static ApiService service;
    private static ICategoriesRepository categoriesRepository;

    public static String provideTownCode() {
        return GarvodexApp.getContext().getString(R.string.cod_municipio);
    }

    public static synchronized ApiService provideService() {
        if (service == null) {
            service = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return service;
    }

    public static SharedPreferences provideSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(GarvodexApp.getContext());
    }

    public static synchronized ICategoriesRepository provideCategoriesRepository() {
        if (categoriesRepository == null) {
            categoriesRepository = new SmartCategoriesRepository();
        }
        return categoriesRepository;
    }
}
