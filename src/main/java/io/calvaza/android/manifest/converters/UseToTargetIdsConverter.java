/*
 * Splits the use on commas, trims each part, skips empty parts, and cuts each remaining part at
 * its first "://" into a scheme and an id.
 */
package io.calvaza.android.manifest.converters;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.manifest.models.Target;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts the "use" of an asset definition, a comma separated list such as
 * "wzsettings://home, wznode://pid", to its targets; a use without "://" is an id with no scheme.
 */
public class UseToTargetIdsConverter implements Converter<String, List<Target>> {

    @Override
    public List<Target> convert(String use) {
        List<Target> targets = new ArrayList<>();
        // Input that isEmptyOrNull accepts gives a new, modifiable empty list rather than null.
        if (StringUtils.isEmptyOrNull(use)) {
            return targets;
        }
        for (String part : use.split(",")) {
            String value = part.trim();
            int separator = value.indexOf("://");
            if (value.isEmpty()) {
                continue;
            }
            targets.add(Target.Builder.target()
                    .withScheme(separator < 0 ? null : value.substring(0, separator))
                    .withId(separator < 0 ? value : value.substring(separator + 3))
                    .build());
        }
        return targets;
    }
}
