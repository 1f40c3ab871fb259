package es.zaltaren.sdk.userhelper;

/**
 * This interface manages the UserHelper module.
 */
public interface UserHelperManager {

    /**
     * Tells the manager if the provided UserHelper module should be auto managed
     *
     * @param isAutoManage true to indicate it should be auto managed, false otherwise
     */
    void autoManage(boolean isAutoManage);

    /**
     * Configure the colorscheme used when showing the userhelper elements.
     * You can set the colorscheme of your brand.
     *
     * @param colorScheme The UserHelperColorScheme to use.
     */
    void setColorScheme(UserHelperColorScheme colorScheme);
}
