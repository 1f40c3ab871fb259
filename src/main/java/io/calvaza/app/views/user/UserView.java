/*
 * Builds a horizontal row in code: a square icon loaded from an image path, and a text filling the
 * rest of the row, both taken from UI configuration keys through CalvazaUi.
 */
package io.calvaza.app.views.user;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.app.views.images.UrlImageView;
import io.calvaza.app.views.textview.UiTextView;

/**
 * The user entry of the menu: the user icon and the text of the UI settings.
 */
public class UserView extends LinearLayout {

    public UserView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Converts 48 dp to pixels: at density 2 the icon is 96 px square.
        int size = (int) (48 * getResources().getDisplayMetrics().density);

        UrlImageView icon = new UrlImageView(context);
        addView(icon, new LayoutParams(size, size));
        icon.load(CalvazaUi.calvazaUiRetriever().getImagePath("template.mobile2.menu.screen.user.image"));

        UiTextView text = new UiTextView(context);
        // A width of 0 with weight 1 makes the text take all the width left after the icon.
        addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // Content and style are read from separate keys under the same menu entry.
        CalvazaUi.calvazaUiApplier().setText(text, "template.mobile2.menu.screen.user.text.content");
        CalvazaUi.calvazaUiApplier().setTextStyle(text, "template.mobile2.menu.screen.user.text.style");
    }
}
