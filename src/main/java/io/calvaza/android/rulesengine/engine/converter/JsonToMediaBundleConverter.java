/*
 * Wraps the media list parsed from a JSON string in a Bundle. A fresh bundle comes from the
 * injected provider, and the ArrayList produced by the list converter is stored in it under the
 * medias key.
 */
package io.calvaza.android.rulesengine.engine.converter;

import android.os.Bundle;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.Provider;
import io.calvaza.android.rulesengine.engine.model.Media;

import java.util.ArrayList;

public class JsonToMediaBundleConverter implements Converter<String, Bundle>
{
    private final Converter<String, ArrayList<Media>> jsonToMediaListConverter;
    private final Provider<Bundle> bundleFactory;

    public JsonToMediaBundleConverter(Converter<String, ArrayList<Media>> jsonToMediaListConverter,
                                      Provider<Bundle> bundleFactory)
    {
        this.jsonToMediaListConverter = jsonToMediaListConverter;
        this.bundleFactory = bundleFactory;
    }

    @Override
    public Bundle convert(String source)
    {
        Bundle bundle = bundleFactory.get();
        // The list is stored through the Serializable overload, so readers must fetch it with
        // getSerializable under the same medias key.
        bundle.putSerializable("medias", jsonToMediaListConverter.convert(source));
        return bundle;
    }
}
