package io.calvaza.app.utils;

import androidx.core.graphics.Insets;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import android.app.Activity;
import android.os.Build;
import android.view.View;


public class AppUtil {
    public static void applyEdgeToEdgeInsets(Activity activity) {
        // From SDK 35 on, apply the window insets to the content view as padding
        if (Build.VERSION.SDK_INT >= 35) {
            View contentView = activity.findViewById(android.R.id.content);
            // Installs a listener that applies window insets as padding.
            ViewCompat.setOnApplyWindowInsetsListener(contentView, AppUtil::handleEdgeToEdgeInsets);
        }
    }

    // Keeps the view's own top padding and pads the other sides with the insets
    public static WindowInsetsCompat handleEdgeToEdgeInsets(View view, WindowInsetsCompat windowInsets) {
        // Insets of type mask 143 are read.
        Insets navigationInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.ime() | WindowInsetsCompat.Type.displayCutout());
        // The top stays as it is, so only left, right and bottom follow the insets.
        view.setPadding(navigationInsets.left, view.getPaddingTop(), navigationInsets.right, navigationInsets.bottom);
        return windowInsets;
    }
}
