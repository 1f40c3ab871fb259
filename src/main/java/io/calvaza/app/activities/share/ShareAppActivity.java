/*
 * Builds a plain-text send intent and opens the system chooser over it. It then finishes at once,
 * so back returns to the screen that opened it.
 */
package io.calvaza.app.activities.share;

import android.content.Intent;
import android.os.Bundle;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.app.activities.BaseActivity;

/**
 * Shares a text about the app, with its store link, through the app the user picks; then closes.
 */
public class ShareAppActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = CalvazaUi.calvazaUiRetriever().getText("template.mobile2.share.app.text.content");
        String link = "https://play.google.com/store/apps/details?id=" + getPackageName();
        Intent share = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text == null ? link : text + " " + link);
        startActivity(Intent.createChooser(share, null));
        finish();
    }
}
