/*
 * Immutable pairing of a category name with whether it is chosen, meaning not excluded.
 */
package es.garvodex.lemur.data.model;

public class CategorySetting {

    public final String name;
    public final boolean chosen;

    public CategorySetting(String name, boolean chosen) {
        this.name = name;
        this.chosen = chosen;
    }
}
