package io.calvaza.app.views.drawer;

import androidx.core.view.GravityCompat;

import androidx.core.graphics.Insets;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import io.calvaza.android.rulesengine.engine.factory.events.AppEventFactory;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.R;
import io.calvaza.app.activities.BaseActivity;
import io.calvaza.app.activities.ImageMatchActivity;
import io.calvaza.app.activities.NotificationActivity;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.mvp.configurations.views.HeaderConfiguration;
import io.calvaza.app.views.images.UrlImageView;
import io.calvaza.app.views.listeners.NoOpOnClickListener;
import io.calvaza.app.views.listeners.OnItemSelectedListener;
import io.calvaza.app.views.listeners.SendEventClickListener;
import io.calvaza.app.views.menu.CalvazaMenuFooterView;
import io.calvaza.app.views.menu.CalvazaMenuView;

/**
 * Headers are complicated in the app. From the header we can navigate or trigger an action.
 * Here's what an header looks like.
 * <p>
 * +----------------------------------------------+
 * |      Wrapper Layout                          |
 * |   The layout to be used to display the header|
 * | +-Inflate Header Layout + <- Overlay Layout for|
 * | |                       |  |overlay headers|
 * | |                       |  |               |
 * | |                       |  |               |
 * | |                       |  |               |
 * | |                       |  |               |
 * | +-----------------------+  +               |
 * |                                              |
 * +----------------------------------------------+
 * <p>
 * The HeaderManager knows exactly how to create every type of header.
 * If the configuration has switched the header off, the wrapper layout won't be created.
 *
 */
public class HeaderManager {

    /**
     * The configuration knows which header type we are about to build, and where the template wants to place the header.
     */
    private final HeaderConfiguration configuration;

    /**
     * The configuration is fixed for the manager's lifetime and decides the wrapper, buttons and
     * overlay mode.
     */
    public HeaderManager(HeaderConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * Pads the view by the top and bottom system bar insets and keeps its left and right padding;
     * the insets are returned unchanged so children still receive them.
     */
    private static WindowInsetsCompat applyStatusBarPadding(View target, WindowInsetsCompat insets) {
        // First, lookup the system bar insets
        final Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());

        // Pad the view by the top and bottom insets.
        target.setPadding(target.getPaddingLeft(), systemBars.top, target.getPaddingRight(), systemBars.bottom);

        // Return the insets to be dispatched to any child views
        return insets;
    }

    /**
     * Grows the header by the top system bar inset, e.g. a 56 px header with a 24 px status bar
     * becomes 80 px. headerHeightPx must be the height read before any inset was applied, or
     * repeated dispatches would keep adding the inset.
     */
    private static WindowInsetsCompat applyStatusBarHeight(int headerHeightPx, View headerView, WindowInsetsCompat insets) {
        // First, lookup the system bar insets
        final Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        ViewGroup.LayoutParams p = headerView.getLayoutParams();
        p.height = headerHeightPx + systemBars.top;
        headerView.setLayoutParams(p);

        // Return the insets to be dispatched to any child views
        return insets;
    }

    /**
     * Inflates the wrapper layout. The wrapper layout in turn has a placeholder for the normal layout code,
     * and otherwise it has the drawer and the header buttons.
     */
    private View createViewContainer(LayoutInflater layoutInflater, ViewGroup rootView, BaseActivity activity) {
        // attachToRoot is false, so the container is returned for the caller to set as content
        // rather than added to rootView here.
        View container = layoutInflater.inflate(wrapperLayout(), rootView, false);
        initGlobal(container);
        initLeftButton(activity, container);
        initRightButton(activity, container);
        initSearchButton(container);
        initStatusBar(activity, container);
        return container;
    }

    /**
     * Set the background color, background image, logo, and title
     */
    private void initGlobal(View container) {
        container.findViewById(R.id.header).setBackgroundColor(configuration.backgroundColor());
        UrlImageView bgImage = container.findViewById(R.id.header_background);
        bgImage.load(configuration.backgroundUri());
        UrlImageView icon = container.findViewById(R.id.header_logo);
        icon.load(configuration.logoUri());
        TextView title = container.findViewById(R.id.header_title);
        // With no right button and no search button, the title's right padding gains one
        // back-button width.
        if (configuration.rightButtonType() == HeaderConfiguration.RightButtonType.NONE
            && configuration.searchButtonLink() == null) {
            // We need to correct the title spacing.
            int paddingLeft = title.getPaddingLeft();
            int paddingTop = title.getPaddingTop();
            int paddingRight = title.getTotalPaddingRight()
                + ApplicationInjector.resources().getDimensionPixelSize(R.dimen.calvaza_back_button_size);
            int paddingBottom = title.getPaddingBottom();
            title.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
        title.setText(configuration.title());
    }

    /**
     * Load the left button image. The left button
     * could be either a back button, an open menu button, or nothing.
     *
     * @param activity  the activity containing the header
     * @param container the container that wraps the header contents
     */
    private void initLeftButton(BaseActivity activity, View container) {
        UrlImageView button = container.findViewById(R.id.left_button);
        button.load(configuration.leftButtonIconUri());
        DrawerLayout drawer = container.findViewById(R.id.drawer_layout);
        // The drawer starts locked closed and is unlocked only for the MENU type, so BACK and NONE
        // headers cannot be swiped open.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);// Make sure it's locked by default.
        switch (configuration.leftButtonType()) {
            case MENU: {
                // Unlock the drawer lock mode
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                /*
                Do nothing when the user clicks on the drawer (this is so that it doesn't close when you
                stray off a clickable menu item.
                 */
                container.findViewById(R.id.calvaza_drawer_nav).setOnClickListener(new NoOpOnClickListener());

                // When the user hits the menu button on the header, the side nav opens on the left.
                button.setOnClickListener(new OnMenuButtonClickListener(drawer));
                /*
                When the user clicks the 'X' at the top, we have to close the drawer.
                 */
                container.findViewById(R.id.cancel).setOnClickListener(new OnMenuCloseClickListener(drawer));
                /*
                This listener closes the drawer when a link is selected in the menu.
                 */
                OnMenuEntrySelectedListener drawerListener = new OnMenuEntrySelectedListener(drawer);
                CalvazaMenuView menuView = container.findViewById(R.id.menu_view);
                CalvazaMenuFooterView menuFooterView = container.findViewById(R.id.menu_footer_view);
                /*
                When the user clicks on the user view, we redirect to the link provided by Calvaza UI.
                We also have to close the drawer.
                 */
                menuView.setUserViewClickListener(new OnMenuUserClickListener(drawer));
                /*
                Make sure to close the drawer when an item is selected.
                 */
                menuView.setOnMenuEntrySelected(drawerListener);
                menuFooterView.setOnMenuEntrySelected(drawerListener);
            }
            break;
            case BACK:
                button.setOnClickListener(new OnBackButtonClickListener(activity));
                break;
            case NONE:
                button.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Load the right button image. This could be an overflow menu button, the notification
     * button, the scan button, or nothing.
     *
     * @param activity  the activity on which the header is placed
     * @param container the container that wraps the header contents
     */
    private void initRightButton(BaseActivity activity, View container) {
        UrlImageView rightButton = container.findViewById(R.id.right_button);
        // loadAndFit runs even for NONE, where the button is then hidden.
        rightButton.loadAndFit(configuration.rightButtonIconUri());
        switch (configuration.rightButtonType()) {
            case NONE:
                rightButton.setVisibility(View.GONE);
                break;
            case OVERFLOW_MENU:
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setOnClickListener(new OnOverflowMenuClickListener(activity));
                break;
            case NOTIFICATION:
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setOnClickListener(new OnNotificationButtonClickListener(activity));
                break;
            case SCAN:
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setOnClickListener(new OnScanButtonClickListener(activity));
                break;
        }
    }

    private void initSearchButton(View container) {
        // A null search link is the only thing that hides the search button; the icon is loaded
        // only when a link exists.
        UrlImageView searchButton = container.findViewById(R.id.search_button);
        String searchLink = configuration.searchButtonLink();
        if (searchLink == null) {
            searchButton.setVisibility(View.GONE);
        } else {
            searchButton.load(configuration.searchButtonIconUri());
            // A click sends a select-link event for the configured link.
            SendEventClickListener.sendEventOnClick(searchButton, AppEventFactory.selectLinkEvent(searchLink));
            searchButton.setVisibility(View.VISIBLE);
        }
    }

    private void initStatusBar(BaseActivity activity, View container) {
        // Inset handling applies only when a header exists.
        if( configuration.withHeader() ) {
            /*
            Make sure the header grows by the top inset.
             */
            View header = container.findViewById(R.id.header);
            View drawerNav = container.findViewById(R.id.calvaza_drawer_nav);
            // The layout height is captured once here so the insets listener always adds the inset
            // to the original height.
            int headerHeight = header.getLayoutParams().height;
            ViewCompat.setOnApplyWindowInsetsListener(header, (v, insets) -> applyStatusBarHeight(headerHeight, v, insets));
            // The drawer nav may be missing from the wrapper layout, so its padding is applied
            // only when found.
            if(drawerNav!=null) {
                // Keep the drawer content clear of the system bars.
                ViewCompat.setOnApplyWindowInsetsListener(drawerNav, (v, insets) -> applyStatusBarPadding(v, insets));
            }
        }
    }

    /**
     * Based on the header configurations, we choose the correct wrapper.
     *
     * @return the wrapper layout, decided depending on the header overlay settings.
     */
    private int wrapperLayout() {
        // Overlay headers use a wrapper where content sits beneath the header instead of below it.
        if (configuration.isOverlay()) {
            return R.layout.layout_header_wrapper_overlay;
        } else {
            return R.layout.layout_header_wrapper;
        }
    }

    public HeaderConfiguration configuration() {
        return configuration;
    }

    /**
     * Inflates the layout for the activity.
     *
     * @param activity         the activity whose content view is inflated
     * @param mainLayoutAltResId The layout resource indicator for the __main__ layout
     * @return the inflated view
     */
    public View contentView(BaseActivity activity, int mainLayoutAltResId) {
        // Returns either the header wrapper holding the main layout or the bare main layout; the
        // result is not attached to the root in either case.
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        ViewGroup rootView = activity.findViewById(android.R.id.content);
        if (configuration.withHeader()) {
            View container = createViewContainer(layoutInflater, rootView, activity);
            ViewGroup contentWrapper = container.findViewById(R.id.header_module_content);
            if (configuration.isOverlay()) {
                // If overlay, we add the layout under the header
                contentWrapper.addView(layoutInflater.inflate(mainLayoutAltResId, contentWrapper, false), 0);
            } else {
                // If not overlay, we inflate the layout into the content wrapper
                layoutInflater.inflate(mainLayoutAltResId, contentWrapper);
            }
            return container;
        }
        // Without a header no wrapper is built, and none of the button, drawer or inset handling
        // runs.
        return layoutInflater.inflate(mainLayoutAltResId, rootView, false);
    }

    /**
     * When the user hits the drawer button, we open the drawer
     */
    public static class OnMenuButtonClickListener implements View.OnClickListener {
        private final DrawerLayout drawerLayout;

        public OnMenuButtonClickListener(DrawerLayout drawerLayout) {
            this.drawerLayout = drawerLayout;
        }

        @Override
        public void onClick(View v) {
            // Open the drawer.
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    public static class OnMenuCloseClickListener implements View.OnClickListener {

        private final DrawerLayout drawerLayout;

        public OnMenuCloseClickListener(DrawerLayout drawer) {
            drawerLayout = drawer;
        }

        @Override
        public void onClick(View v) {
            drawerLayout.closeDrawers();
        }
    }

    public class OnMenuEntrySelectedListener implements OnItemSelectedListener<String> {

        private final DrawerLayout drawerLayout;

        public OnMenuEntrySelectedListener(DrawerLayout drawer) {
            this.drawerLayout = drawer;
        }

        @Override
        public void onItemSelected(View view, String text, int index) {
            // The selected entry's text is sent as a link event before the drawer closes.
            RulesEngineInjector.rulesEngine().send(AppEventFactory.selectLinkEvent(text));
            drawerLayout.closeDrawers();
        }
    }

    public class OnMenuUserClickListener implements View.OnClickListener {

        private final DrawerLayout drawerLayout;

        public OnMenuUserClickListener(DrawerLayout drawer) {
            this.drawerLayout = drawer;
        }


        @Override
        public void onClick(View v) {
            // The link is read from the UI template at click time, so a template change is used
            // without rebuilding the view.
            RulesEngineInjector.rulesEngine().send(AppEventFactory.selectLinkEvent(
                    CalvazaUi.calvazaUiRetriever().getText("template.mobile2.menu.screen.user.link")
            ));
            drawerLayout.closeDrawers();
        }
    }

    public static class OnOverflowMenuClickListener implements View.OnClickListener {
        private final BaseActivity activity;

        public OnOverflowMenuClickListener(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.onOverflowMenuClick();
        }
    }

    public static class OnBackButtonClickListener implements View.OnClickListener {

        private final BaseActivity activity;

        public OnBackButtonClickListener(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The back button finishes the activity instead of going through the system back
            // handling.
            activity.finish();
        }
    }

    public static class OnScanButtonClickListener implements View.OnClickListener {

        private final BaseActivity activity;

        public OnScanButtonClickListener(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.startActivity(new Intent(activity, ImageMatchActivity.class));
        }
    }

    public static class OnNotificationButtonClickListener implements View.OnClickListener {

        private final BaseActivity activity;
        public OnNotificationButtonClickListener(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.startActivity(new Intent(activity, NotificationActivity.class));
        }
    }
}
