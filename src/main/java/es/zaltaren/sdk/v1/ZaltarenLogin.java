package es.zaltaren.sdk.v1;

import android.content.Context;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.internal.CacheRepositoryFacade;
import es.zaltaren.sdk.internal.DaoProvider;
import es.zaltaren.sdk.utils.Handler;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * @hide
 */
@Deprecated
public final class ZaltarenLogin {

    @Deprecated
    public static ZaltarenDataManager login(Context context, String apiKey, String apiSecret) {
        ZaltarenSdk.init(context.getApplicationContext());
        ZaltarenSdk.configuration().setApiKey(apiKey, apiSecret);
        return ZaltarenDataManager.getZaltarenDataManager();
    }
    /**
     * Set by ZaltarenSdk.init; logout locks on it, so a logout before init throws
     * NullPointerException.
     */
    public static CacheRepositoryFacade client;

    /**
     * <p>
     * Changes the URL for the infrastructure.
     * </p>
     *
     * @param dashboardUrl The new URL for the infrastructure.
     * @throws MalformedURLException The url provided is not a valid URL
     * @deprecated
     */
    @Deprecated
    public static void setDashboardUrl(String dashboardUrl) throws MalformedURLException {
        // Building the URL only checks that the text is well formed and throws
        // MalformedURLException otherwise; the endpoint is left unchanged when it throws.
        String root = new URL(dashboardUrl).toString();
        // Changes a global endpoint that applies to every later request in the process.
        DaoProvider.setDashboardUrl(root);
    }

    /**
     * Configures whether invalid SSL certificates are accepted.
     *
     * @param allow if true, invalid SSL certificates are accepted.
     */
    @Deprecated
    public static void setAllowInvalidSSL(boolean allow) {
        ZaltarenSdk.configuration().allowInvalidSSLCertificate(allow);
    }

    /**
     * Sets the default URL for the infrastructure
     *
     * @deprecated
     */
    @Deprecated
    public static void setDefaultDashboardUrl() {
        String root = "https://dashboard.example";
        DaoProvider.setDashboardUrl(root);
    }

    /**
     * <p>
     * Executes the login.
     * </p>
     * <p>
     * This method will identify the application using the <code>username</code> and
     * <code>password</code> provided. In case the user/password combination is not correct,
     * the handler is notified of a wrong login.
     * </p>
     *
     * The result of the execution will be offered through the
     * {@link ZaltarenLoginResponseHandler}
     *
     * @param context The current context.
     * @param user The user.
     * @param pwd The password.
     * @param proxy Interface through which the results of the login are returned.
     * @deprecated
     */
    @Deprecated
    synchronized public static void login(Context context,
                             String  user,
                             String  pwd,
                             ZaltarenLoginResponseHandler proxy) {
        // The result comes back through proxy callbacks; the method itself returns before
        // validation finishes.
        ZaltarenSdk.init(context.getApplicationContext());
        ZaltarenSdk.configuration().setUserPass(user, pwd);
        ZaltarenSdk.communicationManager().validateUserCredentials(new Handler<Object>(){
            @Override
            public void onSuccess(Object result) {
                proxy.onLogin(ZaltarenDataManager.getZaltarenDataManager());
            }

            @Override
            public void onFailure(Error error) {
                // Only HTTP 401 counts as wrong credentials; every other failure is reported as a
                // connection error.
                if (error.getCode() == 401){
                    proxy.onWrongLogin();
                }else{
                    proxy.onConnectionError();
                }
            }
        });
    }

    /**
     * Executes the logout synchronously.
     *
     * @deprecated
     */
    @Deprecated
    public static void logout(String user, String pass) {
        // Both overloads do the same thing; the user and pass arguments are not used.
        synchronized (ZaltarenLogin.client) {
            ZaltarenLogin.client.logout(Handler.EMPTY_HANDLER);
            ZaltarenLogin.client.requestSender.session.clearSession();
        }
    }

    /**
     * Executes the logout synchronously.
     *
     * @deprecated
     */
    @Deprecated
    public static void logout() {
        synchronized (ZaltarenLogin.client) {
            ZaltarenLogin.client.logout(Handler.EMPTY_HANDLER);
            ZaltarenLogin.client.requestSender.session.clearSession();
        }
    }
}
