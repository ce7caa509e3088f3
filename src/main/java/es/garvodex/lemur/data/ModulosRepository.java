/*
 * Keeps one shared, replaying stream of the module configuration for the whole app, plus a direct
 * one-shot fetch. getModulos starts a remote request only when no stream exists. It hands every
 * caller that same BehaviorSubject, so late subscribers get the last value. A failure drops the
 * stream so that the next call asks again.
 */
package es.garvodex.lemur.data;

import android.annotation.SuppressLint;
import android.util.Log;

import es.garvodex.lemur.data.model.ModulosConfiguration;
import es.garvodex.lemur.data.remote.ModulosRemoteDataSource;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

public class ModulosRepository {
    private static ModulosRemoteDataSource remoteDataSource = new ModulosRemoteDataSource();

    private static ModulosConfiguration cachedModulosConfig = null;

    private static BehaviorSubject<ModulosConfiguration> modulosConfigurationBehaviorSubject = null;

    @SuppressLint("CheckResult")
    public static Observable<ModulosConfiguration> getModulos(String idioma) {
        // The idioma argument only matters on the call that creates the subject; later calls get
        // the existing stream whatever language they pass, until an error clears it.
        if (modulosConfigurationBehaviorSubject == null) {
            BehaviorSubject<ModulosConfiguration> subject = modulosConfigurationBehaviorSubject = BehaviorSubject.create();

            remoteDataSource.getModulos(idioma, false)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(modulosConfigurationBehaviorSubject::onNext, error -> {
                        Log.d("modulos", "error", error);
                        // la próxima petición vuelve a pedirlos
                        modulosConfigurationBehaviorSubject = null;
                        // The local subject is used because the field was just cleared. Its
                        // subscribers still get the error, and clearing first means a retry made
                        // from an error handler starts a new request.
                        subject.onError(error);
                    });
        }

        return modulosConfigurationBehaviorSubject;
    }

    public static Single<ModulosConfiguration> fetchModulos(String idioma) {

        // Uses the one-argument remote call and stores each success in cachedModulosConfig; it
        // does not feed the stream that getModulos returns.
        return remoteDataSource.getModulos(idioma).doOnSuccess(modulosConfiguration -> cachedModulosConfig = modulosConfiguration);
    }

    public static ModulosRemoteDataSource getRemoteDataSource() {
        return remoteDataSource;
    }
}
