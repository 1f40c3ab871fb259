package es.zaltaren.sdk.internal;

/**
 * Endpoints form a tree of ApiPath nodes; each full URL is its parents' paths joined with single
 * slashes.
 */
public class ApiEndpoints {

  public static final ApiPath ROOT = new ApiPath("https://dashboard.example");

  /**
   * Leading and trailing slashes in child segments are stripped, so "/api/v1/" joins as "api/v1".
   */
  /**
   * The server the SDK talks to: {@link ROOT}'s address, changed through
   * {@code Configuration.setDashboardURL}.
   */
  public static final Server server = new Server(ROOT.path);

  public static final ApiPath API_V1 = ROOT.child("/api/v1/");

  static {
    // This path is built but kept in no field.
    API_V1.child("/sign_in");
  }

  public static final ApiPath SIGN_OUT = API_V1
      .child("/sign_out");
  public static final ApiPath ACCESS_TOKENS = API_V1
      .child("/auth/access_tokens");

  public static final ApiPath ORGANIZATION = API_V1
      .child("/auth/organizations/%s");

  public static final ApiPath POI_CATEGORIES = API_V1
      .child("/poi_categories/");

  public static final ApiPath BUILDINGS = API_V1
      .child("/buildings/");
  /**
   * Full path becomes ROOT/api/v1/buildings/%s, with %s filled by the building id on build or
   * getFullPath.
   */
  public static final ApiPath BUILDING = BUILDINGS
      .child("/%s/");
  public static final ApiPath BUILDING_EVENTS = BUILDING
      .child("/events/");
  public static final ApiPath FLOORS = BUILDING
      .child("/floors/");
  public static final ApiPath POIS_IN_BUILDING = BUILDING
      .child("/pois/");

  public static final ApiPath EXTERIOR_POIS = BUILDING
      .child("/exterior_pois/");

  public static final ApiPath PATHS = BUILDING
      .child("/paths/");

  public static final ApiPath BUILDING_SIM_FILES = API_V1
      .child("/buildings/%s/sim_files");
  public static final ApiPath REALTIME_METADATA = API_V1
      .child("/realtime/metadata");
  public static final ApiPath CALIBRATIONS = API_V1
      .child("/calibrations");

  /**
   * Segments without a leading slash join the same way, since the constructor only strips slashes
   * that are present.
   */
  public static final ApiPath EVENT_OCCURRENCES = API_V1
      .child("events/%s/occurrences");
  public static final ApiPath OCCURRENCE_CLICK = API_V1
      .child("occurrences/%s/click");
  public static final ApiPath OCCURRENCE_CONVERSION = API_V1
      .child("occurrences/%s/conversion");

  /**
   * Query strings are part of the segment, so the placeholder can sit inside the query.
   */
  public static final ApiPath REALTIME_POSITIONS = API_V1
      .child("realtime/positions?%s");

  public static final ApiPath FLOOR_CALIBRATED_AREA = API_V1
      .child("calibrations/floor/%s/calibratedArea");

  public static final ApiPath WIFI_CALIBRATION_SCANS = API_V1
      .child("calibrations/scans/wifi?cell_size=2&floor_id=%s");

  public static final ApiPath BLE_CALIBRATION_SCANS = API_V1
      .child("calibrations/scans/ble?cell_size=2&floor_id=%s");

  public static final ApiPath RAIL_WIDTH_CALIBRATION = API_V1
      .child("calibrations/rail_width/%s");

  public static final ApiPath BUILDING_CALIBRATION = API_V1
      .child("calibrations/building/%s");

  public static final ApiPath CALIBRATION_LIST = API_V1
      .child("calibrations");

  public static final ApiPath DELETE_CALIBRATIONS = API_V1
      .child("calibrations/delete_calibrations");

  public static final ApiPath CALIBRATION_SCANS = API_V1
      .child("calibrations/scans?floor_id=%s&type=%s");

  public static final ApiPath USED_CALIBRATION_SCANS = API_V1
          .child("calibrations/scans?floor_id=%s&type=%s&state=USED" +
                  "&state=TRAIN_USED&state=WAITING&state=TRAINING");

  /**
   * Paging is fixed to a single page of up to 1000000 results.
   */
  public static final ApiPath GEOFENCES_SEARCH = API_V1
      .child("geofences/search?building_id=%s&page=1&size=1000000");
  public static final ApiPath MODEL = API_V1
      .child("model");
  public static final ApiPath POI_LIST = API_V1
          .child("pois");

  public static final ApiPath CONFIGURATIONS = API_V1
      .child("configurations");
  public static final ApiPath TILES = API_V1
      .child("tiles");

  public static final ApiPath CROWDSOURCED_SCANS = API_V1
      .child("realtime/crowdsourced-scans");

  /**
   * Builder API Path class containing base api path.
   */

  public static final class ApiPath {
    public ApiPath parent;
    /**
     * Stored without leading or trailing slash; getFullPath relies on this to avoid doubled
     * slashes.
     */
    public volatile String path;

    public ApiPath(String path) {
      this.path = stripTrailingSlash(stripLeadingSlash(path));
    }


    /**
     * Builds the endpoint url appending the path and params supplied .
     *
     * @param path a String path child to the actual api path
     * @param params a list of strings with the params contained in the path
     * @return A String with the endpoint url
     */

    public String build(String path, String... params) {
      // Ensures exactly one slash between the full path and the appended segment, e.g. "pois"
      // becomes "/pois".
      if (!path.startsWith("/")) {
        path = "/".concat(path);
      }
      path = stripTrailingSlash(path);
      String fullPath = getFullPath() + path;
      // Placeholders are formatted only if params are given; otherwise a %s stays literal in the
      // result.
      if (params.length > 0) {
        return String.format(fullPath, params);
      }
      return fullPath;
    }


    /**
     * Create a new API Path object with a supplied path appended to the current.
     *
     * @param subPath contains the path you want to append at the current one.
     */
    public ApiPath child(String subPath) {
      ApiPath child = new ApiPath(subPath);
      child.parent = this;
      return child;
    }

    /**
     * Retrieves the full path concatenating all the subPaths.
     *
     * @param params list of strings supplied as parameters of the path
     * @return a string with the full path composed
     */

    public String getFullPath(String... params) {
      // Recurses to the root, so a three-level path "a" > "b" > "c" yields "a/b/c".
      String fullPath;
      if (parent == null) {
        fullPath = path;
      } else {
        fullPath = parent.getFullPath() + "/" + path;
      }
      // Null or empty params leave placeholders unformatted.
      if (params != null && params.length > 0) {
        fullPath = String.format(fullPath, params);
      }
      return fullPath;
    }

    public final String stripLeadingSlash(String path) {
      if (path.startsWith("/")) {
        return path.substring(1, path.length());
      } else {
        return path;
      }
    }

    public final String stripTrailingSlash(String path) {
      if (path.endsWith("/")) {
        return path.substring(0, path.length() - 1);
      } else {
        return path;
      }
    }
  }

  public static final class Server {
    public volatile String url;

    public Server(String url) {
      this.url = url;
    }

    public String getUrl() {
      return url;
    }
  }
}
