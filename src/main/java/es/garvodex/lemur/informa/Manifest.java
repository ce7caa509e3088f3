/*
 * Holds one permission name string constant, C2D_MESSAGE, inside a nested permission class.
 */
package es.garvodex.lemur.informa;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "es.garvodex.valenciadelmombuey.informa.permission.C2D_MESSAGE";
    }
}
