/*
 * Immutable pairing of a business code and name with whether it is chosen; trueIfChosen fills
 * chosen.
 */
package es.garvodex.lemur.data.model;

public class BusinessSetting {

    public final String codigo_comercio;
    public final String nombre_comercio;
    public final boolean chosen;

    public BusinessSetting(String codigo_comercio, String nombre_comercio, boolean trueIfChosen) {
        this.codigo_comercio = codigo_comercio;
        this.nombre_comercio = nombre_comercio;
        this.chosen = trueIfChosen;
    }
}
