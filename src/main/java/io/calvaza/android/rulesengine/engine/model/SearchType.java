package io.calvaza.android.rulesengine.engine.model;

/**
 * Ways to search, each tied to a lowercase string name that is used to look it up.
 */
public enum SearchType {

  NONE("none"),
  TEXT("text"),
  KEYBOARD("keyboard"),
  QR_CODE("qrcode"),
  WIKITUDE("wikitude");


  private final String name;

	SearchType(String name) {
    this.name = name;
  }

  /**
   * Matches by exact, case-sensitive equality, so "qrcode" gives QR_CODE but "QR_CODE" gives NONE.
   * Null or unknown names also give NONE, and equals(null) is false, so nothing throws.
   */
  public static SearchType searchTypeFor(String name) {
    for (SearchType searchType : SearchType.values()) {
      if (searchType.name.equals(name)) {
        return searchType;
      }
    }
    return SearchType.NONE;
  }

  public String getName() {
    return name;
  }
}
