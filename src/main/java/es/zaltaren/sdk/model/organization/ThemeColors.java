/*
 * Groups the seven named colors of an organization's theme, each kept as the string it was given.
 */
package es.zaltaren.sdk.model.organization;

/**
 * The colors of an organization's theme, as "#RRGGBB" strings (null when not set).
 */
public class ThemeColors {
    public final String primary;
    public final String secondary;
    public final String success;
    public final String warning;
    public final String danger;
    public final String info;
    /**
     * Named defaultColor because default is a Java keyword; its getter is getDefault.
     */
    public final String defaultColor;

    /**
     * All seven parameters are strings, so passing them in the wrong order compiles silently; the
     * order is primary, secondary, success, warning, danger, info, default.
     */
    public ThemeColors(String primary, String secondary, String success, String warning, String danger,
                       String info, String defaultColor) {
        this.primary = primary;
        this.secondary = secondary;
        this.success = success;
        this.warning = warning;
        this.danger = danger;
        this.info = info;
        this.defaultColor = defaultColor;
    }

    public String getPrimary() { return primary; }
    public String getSecondary() { return secondary; }
    public String getSuccess() { return success; }
    public String getWarning() { return warning; }
    public String getDanger() { return danger; }
    public String getInfo() { return info; }
    public String getDefault() { return defaultColor; }
}
