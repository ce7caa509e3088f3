package es.garvodex.lemur.informa;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "es.garvodex.valenciadelmombuey.informa";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "valenciadelmombuey";
  public static final int VERSION_CODE = 12;
  public static final String VERSION_NAME = "6.9.0";
}
