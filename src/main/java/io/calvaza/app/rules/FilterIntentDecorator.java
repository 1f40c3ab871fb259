/*
 * Turns rule arguments into filter extras on an Intent: "tag" and "aspect" each become a
 * one-element string list, and "isRoot" becomes a boolean. Keys are handled independently, so one
 * map can set all three extras.
 */
package io.calvaza.app.rules;

import android.content.Intent;

import io.calvaza.android.rulesengine.engine.factory.decorators.NoOpIntentDecorator;

import java.util.ArrayList;
import java.util.Map;

public class FilterIntentDecorator extends NoOpIntentDecorator{

    @Override
    public void decorWithArgs(Intent intent, Map<String, String> args) {
        // A null map leaves the Intent unchanged, entries with null values are skipped, and
        // unknown keys fall through the switch without effect.
        if (args!=null) {
            for (String key : args.keySet()) {
                String value = args.get(key);
                if (value != null) {
                    switch (key) {
                        case "tag":
                            // The value is wrapped in a one-element list because the extra is
                            // list-typed; it replaces any list already stored under that key.
                            ArrayList<String> tags = new ArrayList<>();
                            tags.add(value);
                            intent.putStringArrayListExtra("io.calvaza.app.intent.extra.FILTER_TAGS", tags);
                            break;
                        case "aspect":
                            ArrayList<String> aspects = new ArrayList<>();
                            aspects.add(value);
                            intent.putStringArrayListExtra("io.calvaza.app.intent.extra.FILTER_ASPECTS", aspects);
                            break;
                        case "isRoot":
                            // Only "true" in any letter case gives true, so "TRUE" is true while
                            // "yes" or "1" store false.
                            intent.putExtra("io.calvaza.app.intent.extra.FILTER_IS_ROOT", "true".equalsIgnoreCase(value));
                            break;
                    }
                }
            }
        }
    }
}
