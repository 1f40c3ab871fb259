/*
 * Holds an organization's display theme: its name, its uuid, a set of colors and a logo URL, on
 * top of the identifier and custom fields that every Resource carries. The Builder inherits the
 * identifier and custom fields from Resource.Builder, whose type argument names this Builder, and
 * build passes them to the Resource constructor.
 */
package es.zaltaren.sdk.model.organization;

import es.zaltaren.sdk.model.Resource;
import es.zaltaren.sdk.model.URL;

/**
 * The look of the account's organization: its name, colors and logo.
 */
public class OrganizationTheme extends Resource {
    public final String organizationName;
    public final String organizationUuid;
    public final ThemeColors themeColors;
    public final URL logo;

    public OrganizationTheme(Builder builder) {
        // super must come first, so the Resource part is set from the builder's inherited
        // identifier and customFields before this class's own fields.
        super(builder.identifier, builder.customFields);
        this.organizationName = builder.organizationName;
        this.organizationUuid = builder.organizationUuid;
        this.themeColors = builder.themeColors;
        this.logo = builder.logo;
    }

    public String getOrganizationName() { return organizationName; }
    public String getOrganizationUuid() { return organizationUuid; }
    public ThemeColors getThemeColors() { return themeColors; }
    public URL getLogo() { return logo; }

    public static class Builder extends Resource.Builder<Builder> {
        public String organizationName;
        public String organizationUuid;
        public ThemeColors themeColors;
        public URL logo;

        public Builder organizationName(String v) { organizationName = v; return this; }
        public Builder organizationUuid(String v) { organizationUuid = v; return this; }
        public Builder themeColors(ThemeColors v) { themeColors = v; return this; }
        public Builder logo(URL v) { logo = v; return this; }

        public OrganizationTheme build() {
            return new OrganizationTheme(this);
        }
    }
}
