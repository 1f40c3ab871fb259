/*
 * Handles a screenshot request from the game. It parses the payload into region ratios, renders
 * that region to a bitmap and hands it to a persister, then tells the game the screenshot was
 * taken. The bridge and subscription start as no-op objects, so a request before onBridgeAttached
 * still runs, and its final notification is dropped.
 */
package io.calvaza.android.utils.game.listeners;

import android.graphics.Bitmap;
import android.graphics.RectF;

import io.calvaza.android.common.Converter;
import io.calvaza.android.utils.game.GameEvent;
import io.calvaza.android.utils.game.CalvazaGameBridge;
import io.calvaza.android.utils.game.CalvazaGameListener;
import io.calvaza.android.utils.persisters.Persister;
import io.calvaza.android.utils.rx.NoOpSubscription;

import rx.Subscription;
import rx.functions.Actions;

public class TakeScreenshotCalvazaGameListener implements CalvazaGameListener {

    private final Converter<RectF, Bitmap> positionToBitmapConverter;
    private final Persister<Bitmap> bitmapPersister;
    private final Converter<String, RectF> rawPositionToPositionConverter;
    private CalvazaGameBridge bridge = CalvazaGameBridge.NO_OP;
    private Subscription subscription = new NoOpSubscription();

    public TakeScreenshotCalvazaGameListener(Converter<String, RectF> rawPositionToPositionConverter,
                                           Converter<RectF, Bitmap> positionToBitmapConverter,
                                           Persister<Bitmap> bitmapPersister) {
        this.rawPositionToPositionConverter = rawPositionToPositionConverter;
        this.positionToBitmapConverter = positionToBitmapConverter;
        this.bitmapPersister = bitmapPersister;
    }

    private void persists(Bitmap screenshot) {
        // Cancels the previous save before starting a new one, so only the latest persist stays
        // subscribed. Both its result and any error are discarded.
        subscription.unsubscribe();
        subscription = bitmapPersister.persists(screenshot).subscribe(Actions.empty(), Actions.empty());
    }

    @Override
    public void onBridgeAttached(CalvazaGameBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onEventReceived(GameEvent gameEvent, String payload) {
        if (gameEvent == GameEvent.EVENT_REQUEST_SCREENSHOT) {
            // If parsing or rendering throws, the remaining steps are skipped and
            // EVENT_SCREENSHOT_TAKEN is not sent.
            RectF screenshotPosition = rawPositionToPositionConverter.convert(payload);
            Bitmap screenshotBitmap = positionToBitmapConverter.convert(screenshotPosition);
            persists(screenshotBitmap);
            screenshotBitmap.recycle();
            // The notification carries no data.
            bridge.sendEvent(GameEvent.EVENT_SCREENSHOT_TAKEN, null);
        }
    }
}
