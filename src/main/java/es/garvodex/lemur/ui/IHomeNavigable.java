/*
 * Contract by which a home page reloads on request and reports whether it consumed a back press.
 */
package es.garvodex.lemur.ui;

public interface IHomeNavigable {

    void refresh();

    boolean handleBack();
}
