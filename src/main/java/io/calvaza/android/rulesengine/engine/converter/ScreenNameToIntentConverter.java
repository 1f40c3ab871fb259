/*
 * Resolves a screen name string from script rules to the intent that opens that screen. The name
 * first goes through ScreenName.screenNameFor, then a switch picks the matching factory method.
 * Some intents are then given a clear-top flag, and a group of others receive the loaded tour id
 * and the current GPS and beacon detection states from the script context repository. Unknown
 * names become UNKNOWN, the one constant without a case, and give null.
 */
package io.calvaza.android.rulesengine.engine.converter;

import android.content.Intent;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.JsContextRepository;
import io.calvaza.android.rulesengine.engine.constants.ScreenName;
import io.calvaza.android.rulesengine.engine.factory.IntentDecorator;
import io.calvaza.android.rulesengine.engine.factory.ScreenIntentFactory;

public class ScreenNameToIntentConverter implements Converter<String, Intent>
{
    private final ScreenIntentFactory intentFactory;
    private final JsContextRepository jsContextRepository;
    private final IntentDecorator intentDecorator;

    public ScreenNameToIntentConverter(ScreenIntentFactory intentFactory,
                                       JsContextRepository jsContextRepository,
                                       IntentDecorator intentDecorator)
    {
        this.intentFactory = intentFactory;
        this.jsContextRepository = jsContextRepository;
        this.intentDecorator = intentDecorator;
    }

    /**
     * Sets the clear-top flag through the decorator and returns the same intent, so calls can be
     * nested.
     */
    private Intent clearTop(Intent intent)
    {
        intentDecorator.decorWithClearTop(intent, true);
        return intent;
    }

    /**
     * Adds the loaded tour id and also the GPS and beacon detection states, each read from the
     * repository at call time, then returns the same intent.
     */
    private Intent intentWithTourId(Intent intent)
    {
        intentDecorator.decorWithTourId(intent, this.jsContextRepository.getLoadedTourId());
        intentDecorator.decorWithGpsState(intent, this.jsContextRepository.isGpsStarted());
        intentDecorator.decorWithBeaconDetectionState(intent, this.jsContextRepository.isBeaconDetectionStarted());
        return intent;
    }

    @Override
    public Intent convert(String source)
    {
        // Null or unmatched strings become UNKNOWN here, so the switch never sees null.
        ScreenName screenName = ScreenName.screenNameFor(source);

        switch (screenName)
        {
            case HOME:
                return intentFactory.makeHomeIntent();
            case TILESET:
                return intentFactory.makeTilesetIntent();
            case TOUR_LIST:
                return intentFactory.makeTourListIntent();
            case TOUR_DETAIL:
                return intentFactory.makeTourDetailIntent();
            case BROWSER:
                return intentFactory.makeBrowserIntent();
            case IMAGE360:
                return intentFactory.makeImage360Intent();
            case LANGUAGE:
                return intentFactory.makeChooseLanguageIntent();
            case CONTINUUM_COLLECTION_LIST:
                return intentFactory.makeContinuumCollectionListIntent();
            case BOOKMARK_LIST:
                return intentFactory.makeBookmarkListIntent();
            case BOOKMARK_MAP:
                // The bookmark map is the only screen that gets clear-top without the tour context
                // extras.
                return clearTop(intentFactory.makeBookmarkMapIntent());
            case BOOKMARK_DETAIL:
                return intentFactory.makeBookmarkDetailIntent();
            case POI_MAP:
                // The poi map is the only screen that gets both clear-top and the tour context
                // extras.
                return intentWithTourId(clearTop(intentFactory.makePoiMapIntent()));
            case POI_LIST:
                // This screen and the ones down to poi share get the tour context extras without
                // clear-top.
                return intentWithTourId(intentFactory.makePoiListIntent());
            case TEXT_SEARCH:
                return intentWithTourId(intentFactory.makePoiTextSearchIntent());
            case KEYBOARD_SEARCH:
                return intentWithTourId(intentFactory.makePoiKeyboardSearchIntent());
            case QRCODE_SEARCH:
                return intentWithTourId(intentFactory.makePoiQrCodeSearchIntent());
            case POI_DETAIL:
                return intentWithTourId(intentFactory.makePoiDetailIntent());
            case MEDIA:
                return intentWithTourId(intentFactory.makeMediaIntent());
            case READER:
                return intentWithTourId(intentFactory.makeReaderIntent());
            case POI_SHARE:
                return intentWithTourId(intentFactory.makeSharePoiIntent());
            case APP_SHARE:
                // Sharing the app, unlike sharing a poi, carries no tour context.
                return intentFactory.makeShareAppIntent();
            case ADVERTISEMENT:
                return intentFactory.makeAdvertisemenetIntent();
        }

        // Reached only for UNKNOWN, since every other constant returns in a case above.
        return null;
    }
}
