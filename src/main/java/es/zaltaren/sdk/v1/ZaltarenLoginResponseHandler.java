/*
 * Three callbacks for a login: success with a data manager, a wrong login, or a connection error.
 */
package es.zaltaren.sdk.v1;

/**
 * Receives the result of {@link ZaltarenLogin#login}.
 */
@Deprecated
public interface ZaltarenLoginResponseHandler {
    void onLogin(ZaltarenDataManager dataManager);

    void onWrongLogin();

    void onConnectionError();
}
