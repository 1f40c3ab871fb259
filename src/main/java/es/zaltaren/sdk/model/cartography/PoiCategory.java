/*
 * Describes a POI category with a code, a localized name, a public flag and two icons, each icon
 * available as a URL or as a Base64 string. The nested Builder supplies the identifier and custom
 * fields through the Resource builder. It stores its selectedIcon and unselectedIcon values into
 * the selectedIconUrl and unselectedIconUrl fields. Equality checks identifier and code together,
 * while hashing uses only the identifier.
 */
package es.zaltaren.sdk.model.cartography;

import es.zaltaren.sdk.model.I18nString;
import es.zaltaren.sdk.model.Resource;
import es.zaltaren.sdk.model.URL;

/**
 * A category of POIs, with its name and icons.
 */
public class PoiCategory extends Resource {
    public final String code;
    public final I18nString name;
    public final boolean isPublic;
    public final URL selectedIconUrl;
    public final URL unselectedIconUrl;
    public final String selectedIconBase64;
    public final String unselectedIconBase64;

    public PoiCategory(Builder builder) {
        super(builder.identifier, builder.customFields);
        this.code = builder.code;
        this.name = builder.name;
        this.isPublic = builder.isPublic;
        this.selectedIconUrl = builder.selectedIcon;
        this.unselectedIconUrl = builder.unselectedIcon;
        this.selectedIconBase64 = builder.selectedIconBase64;
        this.unselectedIconBase64 = builder.unselectedIconBase64;
    }

    public String getCode() { return code; }
    /**
     * The localized name is flattened through I18nString.toString; a null name gives null instead
     * of throwing.
     */
    public String getName() { return name == null ? null : name.toString(); }
    public I18nString getNameAsI18n() { return name; }
    public boolean isPublic() { return isPublic; }
    public URL getSelectedIconUrl() { return selectedIconUrl; }
    public URL getUnselectedIconUrl() { return unselectedIconUrl; }
    public String getSelectedIconBase64() { return selectedIconBase64; }
    public String getUnselectedIconBase64() { return unselectedIconBase64; }

    @Override
    public boolean equals(Object o) {
        return o instanceof PoiCategory && Point.eq(identifier, ((PoiCategory) o).identifier)
                && Point.eq(code, ((PoiCategory) o).code);
    }

    @Override
    public int hashCode() {
        // Hashing on the identifier alone stays consistent with equals, because any two equal
        // categories already share an identifier.
        return identifier == null ? 0 : identifier.hashCode();
    }

    @Override
    public String toString() {
        return "PoiCategory{id=" + identifier + ", code=" + code + ", name=" + name + "}";
    }

    public static class Builder extends Resource.Builder<Builder> {
        public String code;
        /**
         * Defaults are an I18nString built from an empty string, public visibility and URL.EMPTY
         * for both icon URLs; unlike Floor.mapUrl, the icon setters store null as given.
         */
        public I18nString name = new I18nString.Builder("").build();
        public boolean isPublic = true;
        public URL selectedIcon = URL.EMPTY;
        public URL unselectedIcon = URL.EMPTY;
        /**
         * Base64 icons default to null, so a category may carry URLs, encoded icons, both or
         * neither.
         */
        public String selectedIconBase64;
        public String unselectedIconBase64;

        public Builder code(String v) { code = v; return this; }
        public Builder name(I18nString v) { name = v; return this; }
        public Builder isPublic(boolean v) { isPublic = v; return this; }
        public Builder selectedIcon(URL v) { selectedIcon = v; return this; }
        public Builder unselectedIcon(URL v) { unselectedIcon = v; return this; }
        public Builder selectedIconBase64(String v) { selectedIconBase64 = v; return this; }
        public Builder unselectedIconBase64(String v) { unselectedIconBase64 = v; return this; }

        public PoiCategory build() {
            return new PoiCategory(this);
        }
    }
}
