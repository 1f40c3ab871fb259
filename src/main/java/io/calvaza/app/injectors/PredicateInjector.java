/*
 * Builds Predicate instances, a new object on each call. fixedPredicate ignores the element it is
 * given and returns the boolean captured when it was made. The other methods return the app's own
 * predicate classes.
 */
package io.calvaza.app.injectors;

import android.app.Activity;

import io.calvaza.android.common.Predicate;
import io.calvaza.app.predicates.HasAnnotationPredicate;
import io.calvaza.app.predicates.HasValidGpsConfigurationPredicate;
import io.calvaza.app.predicates.IsMenuActivityPredicate;

import java.lang.annotation.Annotation;

public class PredicateInjector {

    /**
     * A predicate that answers the given value for every element.
     */
    public static <E> Predicate<E> fixedPredicate(final boolean value) {
        // The element type is inferred at the call site, so this one helper serves any kind of
        // element. The captured value never changes after creation.
        return new Predicate<E>() {
            @Override
            public boolean apply(E e) {
                return value;
            }
        };
    }

    /**
     * The caller chooses the element type E, and annotationType is passed on unchanged.
     */
    public static <E> Predicate<E> hasAnnotationPredicate(Class<? extends Annotation> annotationType) {
        return new HasAnnotationPredicate<>(annotationType);
    }

    public static Predicate<Activity> hasValidGpsConfigurationPredicate() {
        return new HasValidGpsConfigurationPredicate();
    }

    public static Predicate<Activity> isMenuActivityPredicate() {
        return new IsMenuActivityPredicate();
    }
}
