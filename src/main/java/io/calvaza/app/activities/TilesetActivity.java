/*
 * Shows a tileset screen: a grid of tiles for the tileset named in the launching intent ("home"
 * when none), a bottom bar and a locked side drawer, styled from CalvazaUi template keys. onCreate
 * builds the views, then starts two Rx loads: tiles are zipped with agenda events, link tiles for
 * event lists are swapped for an events tile, and the result fills the grid; bottom-bar items fill
 * the bar. TilesetListener and TilesetCallback objects carry results and errors back through this
 * class's static entry points. Bottom-bar and drawer taps send select-link events to the rules
 * engine, with hasActivityLaunched allowing one until the next onResume.
 */
package io.calvaza.app.activities;

import io.calvaza.app.models.TilesetBottomBarItem;

import androidx.core.view.GravityCompat;

import org.matomo.sdk.extra.TrackHelper.Screen;

import org.matomo.sdk.extra.TrackHelper;

import io.reactivex.rxjava3.core.Single;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.rulesengine.RulesEngine;
import io.calvaza.android.rulesengine.engine.factory.events.AppEventFactory;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.R;
import io.calvaza.app.activities.callbacks.LockingOrientationLifecycleCallback;
import io.calvaza.app.injectors.AgendaInjector;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.HeaderStateInjector;
import io.calvaza.app.injectors.KioskInjector;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.injectors.repository.tiles.TilesRepositoryInjector;
import io.calvaza.app.injectors.views.HeaderManagerInjector;
import io.calvaza.app.models.tiles.CalvazaTile;
import io.calvaza.app.models.tiles.items.CalvazaAgendaEvent;
import io.calvaza.app.models.tiles.items.CalvazaAgendaEventsTile;
import io.calvaza.app.models.tiles.items.CalvazaLinkTile;
import io.calvaza.app.mvp.bean.agenda.AgendaEvent;
import io.calvaza.app.system.MatmotoClient;
import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.app.utils.EdgeToEdgeHelper;
import io.calvaza.app.views.drawer.HeaderManager;
import io.calvaza.app.views.home.HomeBottomBarLayout;
import io.calvaza.app.views.home.CalvazaGridView;
import io.calvaza.app.views.home.events.HomeAgendaEventsAdapter;
import io.calvaza.app.views.images.UrlImageView;
import io.calvaza.app.views.listeners.NoOpOnClickListener;
import io.calvaza.app.views.listeners.OnItemSelectedListener;
import io.calvaza.app.views.menu.CalvazaMenuFooterView;
import io.calvaza.app.views.menu.CalvazaMenuView;
import io.calvaza.app.views.textview.UiTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


@LockingOrientationLifecycleCallback.LockingOrientation
public class TilesetActivity extends BaseActivity implements HomeBottomBarLayout.HomeBottomBarListener, HomeAgendaEventsAdapter
        .HomeAgendaEventsListener {

    private static final String TAG = TilesetActivity.class.getSimpleName();
    /**
     * Static, so all instances share it; it turns a non-empty AgendaEvent list into event tiles
     * inside convertAgendaEventsInternal.
     */
    private static final Converter<List<AgendaEvent>, List<CalvazaAgendaEvent>> agendaEventListToCalvazaEventTileConverter
            = ConverterInjector.agendaEventListToCalvazaEventTileConverter();

    private CalvazaGridView calvazaGridView;
    private HomeBottomBarLayout homeBottomBar;
    /**
     * Raw events from the last agenda load, kept so onEventClicked can map a tapped index back to
     * an event. Null until that load's mapper has run.
     */
    private List<AgendaEvent> agendaEvents;
    /**
     * Set when a bottom-bar or drawer tap has sent its event and cleared in onResume, so later
     * taps are ignored until this screen is resumed again.
     */
    private boolean hasActivityLaunched;
    private String menuBackgroundImage;

    private DrawerLayout drawerLayout;

    @Override
    public HeaderManager headerManager() {
        return HeaderManagerInjector.noHeaderManager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here. A null intent name falls back to "home", which becomes part of each
        // tileset template key below.
        String tileset = tilesetName();
        setContentView(R.layout.activity_home);

        // Reports a screen view for path "/" titled "home" to the Matomo tracker, whichever
        // tileset is shown.
        TrackHelper session = TrackHelper.track();
        Screen screen = session.screen("/");
        screen.title("home");
        screen.with(MatmotoClient.matomoTracker());

        HeaderStateInjector.headerStateRepository().setImageMatch(true);

        //Initialize ui elements
        UrlImageView backgroundImageView = (UrlImageView) findViewById(R.id.home_layout_background_image);
        // The key is built from the tileset name; for example "links" gives
        // template.mobile2.tileset.screen.links.list.background.image. The image path is turned
        // into a file URI before loading.
        backgroundImageView.load(UriUtils.pathToFileUri(CalvazaUi.calvazaUiRetriever().getImagePath
                ("template.mobile2.tileset.screen." + tileset + ".list.background.image")));

        Integer tilesetScreenColour = CalvazaUi.calvazaUiRetriever().getColor("template.mobile2.tileset.screen." + tileset + ".list" +
                ".background.color");
        menuBackgroundImage = UriUtils.pathToFileUri(CalvazaUi.calvazaUiRetriever().getImagePath
                ("template.mobile2.menu.screen" + ".background.image"));

        // The colour key may be absent, in which case the image view's background is left as the
        // layout set it.
        if (tilesetScreenColour != null) {
            backgroundImageView.setBackgroundColor(tilesetScreenColour);
        }


        calvazaGridView = (CalvazaGridView) findViewById(R.id.home_layout_items);
        // Grid tile taps go to OnHomeItemSelected, while taps on events inside an agenda tile come
        // back to this activity's onEventClicked.
        calvazaGridView.setOnItemSelectedListener(new OnHomeItemSelected());
        calvazaGridView.setHomeAgendaEventsListener(this);

        //Fetch tileset items, merged with the agenda events
        Single tiles = TilesRepositoryInjector.tilesRepository().getTilesFor(tileset).toList();
        Single events = AgendaInjector.agendaManager().events();
        // Kind 0 maps the raw AgendaEvent list, storing it in agendaEvents and substituting a
        // single NoEvents entry when the list is empty.
        TilesetListener convertEvents = new TilesetListener(this, 0);
        // zip waits for both sources. TilesetCallback(2) merges the tile list with the converted
        // events, and TilesetListener kind 1 gives the result to setGridItems. If either source
        // fails, only TilesetCallback(3) runs and logs the error, so setGridItems is not called.
        Single.zip(tiles, events.map(convertEvents), new TilesetCallback(2))
                .subscribe(new TilesetListener(this, 1), new TilesetCallback(3));

        homeBottomBar = (HomeBottomBarLayout) findViewById(R.id.home_layout_bottom_bar);
        homeBottomBar.setHomeBottomBarListener(this);
        // The links tileset hides the bar, but INVISIBLE keeps its layout space, and the bar items
        // are still loaded below.
        if (tilesetName().equals("links")) {
            homeBottomBar.setVisibility(View.INVISIBLE);
        }

        //Prepare bottom bar
        TilesRepositoryInjector.tilesRepository().getTilesetBottomBarItems()
                .subscribe(new TilesetListener(this, 2), new TilesetCallback(4));

        //Insets
        EdgeToEdgeHelper.applyBottomInsetsAsMargin(homeBottomBar);
        EdgeToEdgeHelper.applyTopInsetsAsMargin(findViewById(R.id.home_layout_container));
        View gridParent = (View) calvazaGridView.getParent();
        // The grid parent's current bottom padding is passed as the base, with the inset applied
        // on top of it.
        EdgeToEdgeHelper.applyBottomInsetsAsPadding(gridParent, gridParent.getPaddingBottom());

        // Runs after menuBackgroundImage has been set above, because initMenu loads it into the
        // drawer.
        initMenu();
    }

    private void initMenu() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_container);
        // Locked closed so gestures cannot open the drawer. onMenuClicked still opens it from
        // code, which the lock does not block.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // A click listener makes the drawer content clickable, so taps inside it are consumed and
        // do not reach the views beneath.
        findViewById(R.id.idea_drawerlayout).setOnClickListener(new NoOpOnClickListener());
        ((UrlImageView) findViewById(R.id.header_drawer_background)).loadAndFit(menuBackgroundImage);
        final CalvazaMenuView menuView = (CalvazaMenuView) findViewById(R.id.header_drawer_menu);
        final CalvazaMenuFooterView menuFooter = (CalvazaMenuFooterView) findViewById(R.id.header_drawer_footer);

        findViewById(R.id.header_drawer_close).setOnClickListener(new HeaderManager.OnMenuCloseClickListener(drawerLayout));


        // The user link goes through ActivityClickListener kind 1 to onUserLinkClicked. Menu and
        // footer entries use TilesetListener kinds 3 and 4.
        menuView.setUserViewClickListener(new ActivityClickListener(this, 1));
        menuView.setOnMenuEntrySelected(new TilesetListener(this, 3));
        menuFooter.setOnMenuEntrySelected(new TilesetListener(this, 4));

        // The fixed build string gets a "kiosk." prefix on kiosk builds and is lowercased before
        // display.
        String versionString = (KioskInjector.isKioskBuild() ? "kiosk." : "") + "3.2.0.2026012210";

        ((UiTextView) findViewById(R.id.header_drawer_version)).setText(versionString.toLowerCase());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to this screen re-enables taps blocked by the single-launch guard.
        hasActivityLaunched = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public static void onUserLinkClicked(TilesetActivity self, View v) {
        self.handleUserLinkClick(v);
    }

    private void handleUserLinkClick(View v) {
        // This handler shares hasActivityLaunched with the menu, footer and bottom-bar handlers.
        // Once any of them fires, all are ignored until onResume.
        if (hasActivityLaunched) { //prevent multiple presses
            return;
        }
        hasActivityLaunched = true;
        RulesEngine rulesEngine = RulesEngineInjector.rulesEngine();
        // The link sent is the text configured under the menu user-link template key, not a value
        // taken from the tapped view.
        rulesEngine.send(AppEventFactory.selectLinkEvent(CalvazaUi.calvazaUiRetriever().getText("template.mobile2.menu" +
                ".screen.user.link")));
        drawerLayout.closeDrawers();
    }

    public static void onMenuEntrySelected(TilesetActivity self, View v, String item, int index) {
        self.handleMenuEntry(v, item, index);
    }

    /**
     * v and index are unused here. Only the entry String is sent as the link.
     */
    private void handleMenuEntry(View v, String item, int index) {
        if (hasActivityLaunched) { //prevent multiple presses
            return;
        }
        hasActivityLaunched = true;

        RulesEngineInjector.rulesEngine().send(AppEventFactory.selectLinkEvent(item));
        drawerLayout.closeDrawers();
    }

    public static void onFooterEntrySelected(TilesetActivity self, View v, String item, int index) {
        self.handleFooterEntry(v, item, index);
    }

    /**
     * Same flow as handleMenuEntry, for entries in the drawer footer.
     */
    private void handleFooterEntry(View v, String item, int index) {
        if (hasActivityLaunched) { //prevent multiple presses
            return;
        }
        hasActivityLaunched = true;

        RulesEngineInjector.rulesEngine().send(AppEventFactory.selectLinkEvent(item));
        drawerLayout.closeDrawers();
    }

    private String tilesetName() {
        final String tilesetName = AndroidDataSerializer.nameFrom(getIntent());
        // The fallback lets the template key building and the "links" check work on a non-null
        // name.
        return tilesetName != null ? tilesetName : "home";
    }


    public class OnHomeItemSelected implements OnItemSelectedListener<CalvazaTile> {

        private OnHomeItemSelected() {}

        @Override
        public void onItemSelected(View view, CalvazaTile item, int position) {
            // Only link tiles send an event, and only while no launch is pending. Unlike the bar
            // and drawer handlers, this does not set hasActivityLaunched itself.
            if (!hasActivityLaunched && item instanceof CalvazaLinkTile) {
                String link = ((CalvazaLinkTile) item).getLink();

                RulesEngine rulesEngine = RulesEngineInjector.rulesEngine();
                rulesEngine.send(AppEventFactory.selectLinkEvent(link));
            }
        }
    }

    /**
     * These public static entry points let TilesetListener and TilesetCallback, which hold the
     * activity as a plain reference, reach the private instance methods.
     */
    public static void setGridItems(TilesetActivity self, List<CalvazaTile> items) {
        self.setGridItemsInternal(items);
    }

    public static List<CalvazaTile> mergeAgendaEventTiles(List<CalvazaTile> tiles, List<CalvazaAgendaEvent> agendaEventTiles) {
        return mergeAgendaEventTilesInternal(tiles, agendaEventTiles);
    }

    public static List<CalvazaAgendaEvent> convertAgendaEvents(TilesetActivity self, List<AgendaEvent> events) {
        return self.convertAgendaEventsInternal(events);
    }

    private List<CalvazaAgendaEvent> convertAgendaEventsInternal(List<AgendaEvent> events) {
        agendaEvents = events;
        // An empty list becomes a one-item list holding the NoEvents placeholder, so the events
        // tile gets one entry rather than none, while agendaEvents stays empty for onEventClicked
        // to check.
        return events.isEmpty() ? Collections.singletonList(CalvazaAgendaEvent.NoEvents.noEvents()) : agendaEventListToCalvazaEventTileConverter.convert(events);
    }

    /**
     * Keeps tile order and count. Each link tile whose link contains "event:list" is replaced by
     * an events tile copying its spans, panel colour, link and panel position, and any other tile
     * passes through. For example, [link "x", link "event:list"] becomes [link "x", events tile].
     * Every replaced tile gets the same event list.
     */
    private static List<CalvazaTile> mergeAgendaEventTilesInternal(List<CalvazaTile> tiles, List<CalvazaAgendaEvent> agendaEventTiles) {
        List<CalvazaTile> combinedTiles = new ArrayList<>();
        for (CalvazaTile tile : tiles) {
            if (tile instanceof CalvazaLinkTile && ((CalvazaLinkTile) tile).getLink().contains("event:list")) {
                combinedTiles.add(CalvazaAgendaEventsTile.Builder.calvazaEventsTile()
                        .withColumnSpan(tile.getColumnSpan())
                        .withRowSpan(tile.getRowSpan())
                        .withPanelColor(((CalvazaLinkTile) tile).getPanelColor())
                        .withLink(((CalvazaLinkTile) tile).getLink())
                        .withPanelPosition(((CalvazaLinkTile) tile).getPanelPosition())
                        .withEvents(agendaEventTiles)
                        .build());
            } else {
                combinedTiles.add(tile);
            }
        }
        return combinedTiles;
    }

    private void setGridItemsInternal(List<CalvazaTile> items) {
        calvazaGridView.setItems(items);
    }

    public static void logHomeItemsError(Throwable throwable) {
        logHomeItemsErrorInternal(throwable);
    }

    private static void logHomeItemsErrorInternal(Throwable throwable) {
        // Logged at info level only; nothing here shows the error to the user.
        Log.i(TAG, "Error retrieving home items", throwable);
    }

    public static void setBottomBarItems(TilesetActivity self, List<TilesetBottomBarItem> items) {
        self.setBottomBarItemsInternal(items);
    }

    private void setBottomBarItemsInternal(List<TilesetBottomBarItem> items) {
        homeBottomBar.setItems(items);
    }

    public static void logBottomBarError(Throwable throwable) {
        logBottomBarErrorInternal(throwable);
    }

    private static void logBottomBarErrorInternal(Throwable throwable) {
        Log.i(TAG, "error retrieving bottom bar items", throwable);
    }

    @Override
    public void onClick(String link) {
        // Bottom-bar taps with a null or empty link are ignored without setting the single-launch
        // guard.
        if (hasActivityLaunched || StringUtils.isEmptyOrNull(link)) {
            return;
        }
        hasActivityLaunched = true;
        RulesEngineInjector.rulesEngine().send(AppEventFactory.selectLinkEvent(link));
    }

    @Override
    public void onEventClicked(int eventIndex) {
        // With no events, the grid shows the NoEvents placeholder, whose index 0 has no entry in
        // agendaEvents, so the tap is dropped. Otherwise eventIndex is used directly as a position
        // in agendaEvents.
        if (agendaEvents.isEmpty()) {
            return;
        }
        AgendaEventDetailActivity.start(this, agendaEvents.get(eventIndex));
    }

    public void onMenuClicked(View view) {
        // Opens the drawer from code even though initMenu locked it closed.
        drawerLayout.openDrawer(GravityCompat.START);
    }
}
