/*
 * Looks each raw key up through the aspect lookup and keeps the matches in a linked set. The first
 * occurrence fixes each aspect's position, and a repeated key yields a single aspect. A null
 * collection gives an empty set.
 */
package io.calvaza.app.converters.data;

import io.calvaza.android.common.Converter;
import io.calvaza.app.mvp.bean.Aspect;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The known aspects among the raw keys; unknown keys are left out.
 */
public class RawAspectsToAspectsConverter implements Converter<Collection<String>, Set<Aspect>> {

    @Override
    public Set<Aspect> convert(Collection<String> rawAspects) {
        Set<Aspect> aspects = new LinkedHashSet<>();
        if (rawAspects != null) {
            for (String raw : rawAspects) {
                Aspect aspect = Aspect.aspectFrom(raw);
                if (aspect != null) {
                    aspects.add(aspect);
                }
            }
        }
        return aspects;
    }
}
