/*
 * A plain enum of three constants, with no fields or methods.
 */
package es.garvodex.lemur.data;

public enum DataPolicy {
    /**
     * Declaration order sets each ordinal: Online 0, Cache 1, CacheAndRefresh 2.
     */
    Online, Cache, CacheAndRefresh
}
