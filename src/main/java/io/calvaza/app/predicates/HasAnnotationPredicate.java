/*
 * Matches objects whose runtime class carries the given annotation type; null never matches.
 */
package io.calvaza.app.predicates;

import io.calvaza.android.common.Predicate;

import java.lang.annotation.Annotation;

public class HasAnnotationPredicate<E> implements Predicate<E> {

  private final Class<? extends Annotation> annotationType;

  public HasAnnotationPredicate(final Class<? extends Annotation> annotationType) {
    this.annotationType = annotationType;

  }

  @Override
  public boolean apply(final E e) {
    // Uses the object's concrete class, not the declared type E, and the annotation needs runtime
    // retention to be seen.
    return e != null && e.getClass().isAnnotationPresent(annotationType);
  }
}
