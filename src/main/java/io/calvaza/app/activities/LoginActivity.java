/*
 * Shows a web login page inside a WebView and stores the tokens that page hands back. The page URL
 * comes from the UI template. The page client and the chrome client both drive the progress bar.
 * GameUtils attaches the game bridge, which forwards page events to onEventReceived. When the page
 * signals EVENT_APP_ENDED with data that converts to a Token, the token and refresh token go to
 * the user repository and the activity closes.
 */
package io.calvaza.app.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;

import io.calvaza.android.common.Converter;
import io.calvaza.android.continuum.CalvazaContinuum;
import io.calvaza.android.continuum.repositories.UserRepository;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.utils.game.GameEvent;
import io.calvaza.android.utils.game.CalvazaGameBridge;
import io.calvaza.android.utils.game.CalvazaGameListener;
import io.calvaza.android.utils.views.GameUtils;
import io.calvaza.app.R;
import io.calvaza.app.activities.callbacks.LockingOrientationLifecycleCallback;
import io.calvaza.app.android.webview.DisplayingProgressWebViewClient;
import io.calvaza.app.android.webview.chrome.IndicatingProgressWebChromeClient;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.views.HeaderManagerInjector;
import io.calvaza.app.models.user.Token;
import io.calvaza.app.views.drawer.HeaderManager;

@LockingOrientationLifecycleCallback.LockingOrientation
public class LoginActivity extends BaseActivity implements CalvazaGameListener {

    //***** Attributes *****
    private final UserRepository userRepository = CalvazaContinuum.userRepository();
    private final Converter<String, Token> dataToTokenConverter = ConverterInjector.dataToTokenConverter();


    //***** Activity Methods *****
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        ProgressBar progressBar = findViewById(R.id.login_progress);

        WebView webView = findViewById(R.id.login_web_view);
        webView.setWebViewClient(new DisplayingProgressWebViewClient(progressBar));
        webView.setWebChromeClient(new IndicatingProgressWebChromeClient(progressBar));

        GameUtils.configureForCalvazaGames(webView, this);
        webView.loadUrl(CalvazaUi.calvazaUiRetriever().getText("template.mobile2.login.screen.url"));
    }


    //***** Abstract Methods Implementations *****
    @Override
    public void onBridgeAttached(CalvazaGameBridge gameBridge){

    }

    @Override
    public void onEventReceived(GameEvent event, String dataAsString){
        // All other events are ignored. If the converter returns null for the payload, nothing is
        // stored and the activity stays open on the login page.
        if(event == GameEvent.EVENT_APP_ENDED) {
            Token token = dataToTokenConverter.convert(dataAsString);

            if(token != null){
                // Both values are stored before finish is called, so the repository already holds
                // them by the time this screen closes.
                userRepository.setToken(token.getValue());
                userRepository.setRefreshToken(token.getRefreshToken());

                finish();
            }
        }
    }


    //***** Abstract Methods Implementations *****
    @Override
    public HeaderManager headerManager(){
        return HeaderManagerInjector.loginHeaderManager();
    }
}
