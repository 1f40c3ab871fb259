package io.calvaza.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String APPLICATION_ID = "com.calvaza.dijonmba";
  public static final String FLAVOR_inApp = "free";
  public static final String FLAVOR_platform = "store";
  public static final String FLAVOR_data = "studio";
  public static final int VERSION_CODE = 2026012210;
  public static final String VERSION_NAME = "3.2.0";
  public static final String FLAVOR = "studioFreeStore";
  public static final boolean DISABLE_AUDIO_NOTIFICATION = false;
  public static final float POI_DETAIL_PAGER_RATIO = 0.65f;
  public static final boolean SHOULD_SYNCHRONISE_ASSET_ON_START = false;
  public static final boolean SHOULD_SYNCHRONISE_SETTINGS_ON_START = false;
  public static final boolean TOUR_SAVED_BY_DEFAULT = false;
  public static final boolean ENABLE_SETTINGS_SYNCHRONIZATION = true;
  public static final String DEFAULT_LOCALE = "fr_FR";
  public static final String CDN_URL = "https://assets-cdn.example/assets/";
  public static final String DIJON_URL = "https://museum.example/api/v1/";
  public static final String IMATCH_URL = "https://recognition.example/";
  public static final String ROUTING_URL = "https://navigation.example/";
  public static final String USERNAME = "YOUR_USERNAME";
  public static final String PASSWORD = "YOUR_PASSWORD";
}
