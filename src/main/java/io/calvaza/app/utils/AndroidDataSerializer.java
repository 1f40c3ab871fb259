/*
 * Reads and writes the intent and bundle extras that screens pass to each other: tour, point and
 * asset ids, a list index, GPS and beacon flags, navigation-stack markers, node filters,
 * notification data, shared text and file streams. Readers return the platform default when an
 * extra is missing: null, false, 0 or -1. Writers put one extra and hand back the same intent or
 * bundle, so calls chain. Compound writers copy values from a source intent by pairing each reader
 * with its writer, which keeps their keys in step.
 */
package io.calvaza.app.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.FileProvider;

import io.calvaza.android.rulesengine.engine.constants.NotificationContext;
import io.calvaza.android.rulesengine.engine.model.Media;
import io.calvaza.android.rulesengine.engine.model.NotificationParams;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.mvp.bean.Aspect;
import io.calvaza.app.mvp.bean.data.UnitDescriptor;
import io.calvaza.app.mvp.filters.NodeFilter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AndroidDataSerializer {

    /**
     * Public keys for the node filter; serializeNodeFilter writes all three and nodeFilterFrom
     * reads them back.
     */
    public static final String EXTRA_FILTER_TAGS = "io.calvaza.app.intent.extra.FILTER_TAGS";
    public static final String EXTRA_FILTER_ASPECTS = "io.calvaza.app.intent.extra.FILTER_ASPECTS";
    public static final String EXTRA_FILTER_IS_ROOT = "io.calvaza.app.intent.extra.FILTER_IS_ROOT";

    /**
     * These three keys are private, so only this class reads or writes them. The stored strings,
     * not the constant names, are what sender and receiver must agree on.
     */
    private static final String EXTRA_STACK_IDENTIFIER = "io.calvaza.app.intent.extra.QUEUE_IDENTIFIER";
    private static final String EXTRA_HIDE_EXPLORE_BUTTON = "io.calvaza.app.intent.extra.HIDE_EXPLORE_BUTTON";
    private static final String EXTRA_STACK_IS_ROOT = "io.calvaza.app.intent.extra.IS_NAVIGATION_ROOT";

    private AndroidDataSerializer() {
    }

    public static String assetIdFrom(Intent intent) {
        // Null when the extra is absent.
        return intent.getStringExtra("io.calvaza.android.rulesengine.intent.extra.ASSET_ID");
    }

    public static boolean hideExploreButton(Intent intent) {
        return intent.getBooleanExtra(EXTRA_HIDE_EXPLORE_BUTTON, false);
    }

    public static int indexFrom(Intent intent) {
        // 0 when absent, so a missing index reads as the first position.
        return intent.getIntExtra("io.calvaza.android.rulesengine.intent.extra.INDEX", 0);
    }

    public static boolean isBookmarkRelated(Intent intent) {
        // A null action gives false instead of throwing; only the three bookmark launch actions
        // give true.
        String action = intent.getAction();
        return action != null && (action.equals("io.calvaza.android.rulesengine.intent.action.LAUNCH_BOOKMARK_LIST")
                || action.equals("io.calvaza.android.rulesengine.intent.action.LAUNCH_BOOKMARK_MAP")
                || action.equals("io.calvaza.android.rulesengine.intent.action.LAUNCH_BOOKMARK_DETAIL"));
    }

    public static boolean isHomeTileset(Intent intent) {
        // Calling equals on the literal means a missing name gives false rather than throwing.
        return "home".equals(nameFrom(intent));
    }

    public static boolean isStackRoot(Intent intent) {
        return intent.getBooleanExtra(EXTRA_STACK_IS_ROOT, false);
    }

    @SuppressWarnings("unchecked")
    public static List<Media> mediasFrom(Intent intent) {
        // The intent must carry this bundle, or the next line calls getSerializable on null. The
        // cast is unchecked, so a list holding other types fails only when its items are read as
        // Media.
        Bundle bundle = intent.getBundleExtra("io.calvaza.android.rulesengine.intent.extra.BUNDLE");
        return (List<Media>) bundle.getSerializable("medias");
    }

    public static String nameFrom(Intent intent) {
        return intent.getStringExtra("io.calvaza.android.rulesengine.intent.extra.EXTRA_NAME");
    }

    public static boolean needsBeaconDetection(Intent intent) {
        return intent.getBooleanExtra("io.calvaza.android.rulesengine.intent.extra.BEACON_DETECTION_STATE", false);
    }

    public static boolean needsGps(Intent intent) {
        return intent.getBooleanExtra("io.calvaza.android.rulesengine.intent.extra.GPS_STATE", false);
    }

    public static NodeFilter nodeFilterFrom(Intent intent) {
        // Rebuilds the filter that serializeNodeFilter stored. The root flag defaults to false,
        // and tags and aspects are added only when present.
        NodeFilter.Builder builder = NodeFilter.Builder.nodeFilter().withIsRoot(intent.getBooleanExtra(EXTRA_FILTER_IS_ROOT, false));

        ArrayList<String> tags = intent.getStringArrayListExtra(EXTRA_FILTER_TAGS);
        if (tags != null) {
            // Copied so the filter does not keep the intent's list.
            builder.withAtLeastOneTagIn(new ArrayList<>(tags));
        }

        // The raw key list is null when the extra is absent; a null converted set skips the aspect
        // clause.
        Set<Aspect> aspects = ConverterInjector.rawAspectsToAspectsConverter()
                .convert(intent.getStringArrayListExtra(EXTRA_FILTER_ASPECTS));
        if (aspects != null) {
            builder.withAtLeastOneAspectIn(new ArrayList<>(aspects));
        }
        return builder.build();
    }

    public static NotificationContext notificationContextFrom(Intent intent) {
        // Null when absent; a Serializable of another type under this key makes the cast throw
        // ClassCastException.
        return (NotificationContext) intent.getSerializableExtra("io.calvaza.android.rulesengine.intent.extra.EXTRA_NOTIFICATION_CONTEXT");
    }

    public static long notificationIdFrom(Intent intent) {
        // -1 stands for a missing id.
        return intent.getLongExtra("io.calvaza.android.rulesengine.intent.extra.EXTRA_NOTIFICATION_ID", -1);
    }

    public static NotificationParams notificationParamsFrom(Intent intent) {
        // The return type fixes the expected Parcelable class; null when absent.
        return intent.getParcelableExtra("io.calvaza.android.rulesengine.intent.extra.EXTRA_NOTIFICATION_PARAMS");
    }

    public static String poiIdFrom(Intent intent) {
        return intent.getStringExtra("io.calvaza.android.rulesengine.intent.extra.POI_ID");
    }

    public static String poiIdFrom(Bundle bundle) {
        // Same key as the intent overloads, so the id can travel in either container.
        return bundle.getString("io.calvaza.android.rulesengine.intent.extra.POI_ID");
    }

    public static Intent serializeExtraStream(Intent launchIntent, File stream) {
        // A null file leaves the intent untouched.
        if (stream != null) {
            Uri streamUri;
            if (OsUtils.isNougatOrAbove()) {
                // A content URI for the file from the closest matching FileProvider root; a file
                // outside every configured root can't be served, so the call throws.
                streamUri = FileProvider.getUriForFile(ApplicationInjector.applicationContext(),
                        "com.calvaza.dijonmba.provider", stream);
            } else {
                streamUri = Uri.fromFile(stream);
            }
            launchIntent.putExtra(Intent.EXTRA_STREAM, streamUri);
            // Lets the receiving app open the content URI.
            launchIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return launchIntent;
    }

    public static Intent serializeHideExploreButton(Intent intent, boolean hideExploreButton) {
        return intent.putExtra(EXTRA_HIDE_EXPLORE_BUTTON, hideExploreButton);
    }

    public static Intent serializeIndex(Intent intent, int index) {
        intent.putExtra("io.calvaza.android.rulesengine.intent.extra.INDEX", index);
        return intent;
    }

    public static Intent serializePoiId(Intent intent, String poiId) {
        intent.putExtra("io.calvaza.android.rulesengine.intent.extra.POI_ID", poiId);
        return intent;
    }

    public static Bundle serializePoiId(Bundle bundle, String poiId) {
        bundle.putString("io.calvaza.android.rulesengine.intent.extra.POI_ID", poiId);
        return bundle;
    }

    public static Intent serializeStackIdentifier(Intent intent, String queueIdentifier) {
        intent.putExtra(EXTRA_STACK_IDENTIFIER, queueIdentifier);
        return intent;
    }

    public static Intent serializeIsStackRoot(Intent intent, boolean isRoot) {
        intent.putExtra(EXTRA_STACK_IS_ROOT, isRoot);
        return intent;
    }

    public static Intent serializeNeedGps(Intent intent, boolean needGps) {
        intent.putExtra("io.calvaza.android.rulesengine.intent.extra.GPS_STATE", needGps);
        return intent;
    }

    /**
     * Aspects are stored as their keys and tags as a copied list, the form nodeFilterFrom reads.
     * The filter's aspect and tag collections must be non-null.
     */
    public static Intent serializeNodeFilter(Intent intent, NodeFilter filter) {
        ArrayList<String> aspectRawList = new ArrayList<>();
        for (Aspect aspect : filter.getAspects()) {
            aspectRawList.add(aspect.key());
        }
        return intent.putExtra(EXTRA_FILTER_IS_ROOT, filter.isRoot())
                .putStringArrayListExtra(EXTRA_FILTER_TAGS, new ArrayList<>(filter.getTags()))
                .putStringArrayListExtra(EXTRA_FILTER_ASPECTS, aspectRawList);
    }

    public static Intent serializeSyncSlideshowData(Intent intent, Intent sourceIntent) {
        // Copies just the point id and GPS flag; a missing point id is carried over as null.
        serializePoiId(intent, poiIdFrom(sourceIntent));
        serializeNeedGps(intent, needsGps(sourceIntent));
        return intent;
    }

    public static Intent serializeText(Intent intent, CharSequence postedText) {
        intent.putExtra("io.calvaza.android.rulesengine.intent.extra.TEXT", postedText);
        return intent;
    }

    public static Intent serializeTourData(Intent intent, Intent sourceIntent) {
        serializePoiId(intent, poiIdFrom(sourceIntent));
        serializeTourId(intent, tourIdFrom(sourceIntent));
        serializeNeedGps(intent, needsGps(sourceIntent));
        // The filter is rebuilt from the source's extras, so the target gets all three filter keys
        // even when the source had none.
        serializeNodeFilter(intent, nodeFilterFrom(sourceIntent));
        return intent;
    }

    public static Bundle serializeTourId(Bundle bundle, String tourId) {
        bundle.putString("io.calvaza.android.rulesengine.intent.extra.TOUR_ID", tourId);
        return bundle;
    }

    public static boolean shouldClearTop(Intent intent) {
        // Both navigation flags here default to false when absent.
        return intent.getBooleanExtra("io.calvaza.android.rulesengine.intent.extra.EXTRA_CLEAR_TOP", false);
    }

    public static boolean shouldFinishTopActivity(Intent intent) {
        return intent.getBooleanExtra("io.calvaza.android.rulesengine.intent.extra.SHOULD_FINISH_TOP_ACTIVITY", false);
    }

    public static String stackIdentifierFrom(Intent intent) {
        return intent.getStringExtra(EXTRA_STACK_IDENTIFIER);
    }

    public static String tagFrom(Intent intent) {
        return intent.getStringExtra("io.calvaza.android.rulesengine.intent.extra.EXTRA_TAG");
    }

    public static CharSequence textFrom(Intent intent) {
        // Read as a CharSequence to match serializeText.
        return intent.getCharSequenceExtra("io.calvaza.android.rulesengine.intent.extra.TEXT");
    }

    /**
     * Reads the key written by both serializeTourId overloads.
     */
    public static String tourIdFrom(Bundle bundle) {
        return bundle.getString("io.calvaza.android.rulesengine.intent.extra.TOUR_ID");
    }

    public static String tourIdFrom(Intent intent) {
        return intent.getStringExtra("io.calvaza.android.rulesengine.intent.extra.TOUR_ID");
    }

    public static Intent serializeTourId(Intent intent, String tourId) {
        intent.putExtra("io.calvaza.android.rulesengine.intent.extra.TOUR_ID", tourId);
        return intent;
    }

    public static UnitDescriptor unitDescriptorFrom(Intent intent) {
        // Bookmark actions ignore any tour id; every other intent gets a tour descriptor for its
        // tour id, which may be null.
        return isBookmarkRelated(intent) ? UnitDescriptor.Builder.bookmarkUnitDescriptor() : UnitDescriptor.Builder.tourUnitDescriptor(
                tourIdFrom(intent));
    }

    public static String urlFrom(Intent intent) {
        // Null when absent, like the other string readers.
        return intent.getStringExtra("io.calvaza.android.rulesengine.intent.extra.URL");
    }
}
