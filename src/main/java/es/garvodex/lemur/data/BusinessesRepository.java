/*
 * Decides which businesses of the current town are shown by combining the remote business list
 * with stored preferences. A business counts as chosen if the user ticked it or if it was missing
 * from the list seen on the previous check, so newly appeared businesses start selected. After
 * each such computation the current codes are saved as the new previous list. When the business
 * filter is off, every business is chosen, and the settings and excluded lists derive from the
 * same chosen set.
 */
package es.garvodex.lemur.data;

import es.garvodex.lemur.data.local.BusinessesPreferences;
import es.garvodex.lemur.data.model.Business;
import es.garvodex.lemur.data.model.BusinessSetting;
import es.garvodex.lemur.data.remote.BusinessRemoteDataSource;
import es.garvodex.lemur.di.Injector;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BusinessesRepository {

    private static BusinessesPreferences preferences;
    private static BusinessRemoteDataSource businessRemoteDataSource;
    /**
     * Read from Injector once, in the constructor, for the life of this instance.
     */
    private String townCode;

    static {
        preferences = new BusinessesPreferences();
        businessRemoteDataSource = new BusinessRemoteDataSource();
    }

    public BusinessesRepository() {
        townCode = Injector.provideTownCode();
    }

    public Single<Boolean> isChosen(String business) {
        // Compares against business codes, not names.
        return getChosenBusinesses(townCode)
                .map(list -> list.contains(business));
    }

    public Single<List<String>> getExcludedBusinesses() {
        // retrieve all businesses
        return businessRemoteDataSource.getBusinesses(townCode)
                .zipWith(getChosenBusinesses(townCode), (allBusinesses, chosenBusinesses) -> {
                    // compute the difference
                    List<String> excludedBusinesss = new ArrayList<>();

                    for (Business business : allBusinesses) {
                        if (!chosenBusinesses.contains(business.getCodigo_comercio())) {
                            excludedBusinesss.add(business.getCodigo_comercio());
                        }
                    }
                    return excludedBusinesss;
                });
    }

    public Single<List<BusinessSetting>> getBusinessesSettings() {
        // Each business is paired with whether its code is in the chosen-or-new set, whatever the
        // filter flag says, so the settings screen shows ticked states even while the filter is
        // off.
        return businessRemoteDataSource.getBusinesses(townCode)
                .flatMap(list ->
                        Single.zip(Single.just(list), getChosenOrNew(list), (businesses, chosen) -> {
                            List<BusinessSetting> settings = new ArrayList<>();
                            for (Business bs : businesses) {
                                settings.add(new BusinessSetting(bs.getCodigo_comercio(), bs.getNombre_comercio(), chosen.contains(bs.getCodigo_comercio())));
                            }
                            return settings;
                        })
                );
    }

    /* Obtiene los códigos de los comercios que deberían mostrarse */
    private Single<List<String>> getChosenBusinesses(String cod_municipio) {
        // merge unchecked new and checked businesses
        return preferences.isBusinessFilterEnabled()
                .flatMap(enabled -> {
                    if (enabled) {
                        return businessRemoteDataSource.getBusinesses(cod_municipio)
                                .flatMap(list -> {
                                    return getChosenOrNew(list);
                                });
                    } else {
                        // Filter off means every code is returned, and the previous-check list is
                        // not updated.
                        return businessRemoteDataSource.getBusinesses(cod_municipio)
                                .map(list -> extractCodes(list));
                    }
                });
    }


    private Single<List<String>> getChosenOrNew(List<Business> allBusinesses) {
        // Zips the codes seen on the last check, the current list, and the stored chosen names
        // translated to codes. Example: previous {A, B}, current [A, B, C], chosen {B} gives [B,
        // C], because B was ticked and C is new.
        return Single.zip(preferences.getPreviouslyCheckedBusinesses(),
                Single.just(allBusinesses),
                preferences.getPreferencesChosenBusinessNames().map(list -> {
                    return convertToCodes(allBusinesses, list);
                }),
                (previouslyCheckedBusinesses, businesses, chosenCodes) -> {
                    List<String> chosenBusinesses = new ArrayList<>();
                    for (Business business : businesses) {
                        boolean chosen = chosenCodes.contains(business.getCodigo_comercio()); // previously selected
                        boolean newlyAdded = !previouslyCheckedBusinesses.contains(business.getCodigo_comercio()); // not known on previous check

                        if (chosen || newlyAdded) {
                            // si esta marcado (está en preferencias) || no estaba en el menu anterior
                            chosenBusinesses.add(business.getCodigo_comercio());
                        }
                    }
                    return chosenBusinesses;
                })
                .doOnSuccess(chosenBusinesses -> {
                    // Saves every current code, not only the chosen ones, as the previous list for
                    // the next call. The save is subscribed separately, and its completion is not
                    // awaited.
                    preferences.savePreviouslyCheckedBusinesses(extractCodes(allBusinesses)).subscribe();
                });
    }
    
    private List<String> extractCodes(List<Business> list) {
        List<String> codes = new ArrayList<>();
        for (Business business : list) {
            codes.add(business.getCodigo_comercio());
        }
        return codes;
    }

    /**
     * Stored preferences hold business names, which are mapped to codes through a name-keyed map.
     * Names not in the current list pass through unchanged, and if two businesses share a name the
     * later one wins.
     */
    private List<String> convertToCodes(List<Business> cachedList, List<String> names) {
        HashMap<String, Business> cachedMap = new HashMap<>();
        for (Business business : cachedList) {
            cachedMap.put(business.getNombre_comercio(), business);
        }
        List<String> result = new ArrayList<>();
        for (String business : names) {
            String codName = business;
            if (cachedMap.containsKey(business)) {
                codName = cachedMap.get(business).getCodigo_comercio();
            }
            result.add(codName);
        }
        return result;
    }
}
