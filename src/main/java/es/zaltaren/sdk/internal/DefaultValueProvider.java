/*
 * A stateless Kotlin zero-argument function whose invoke always returns Unit; it is exposed
 * through INSTANCE.
 */
package es.zaltaren.sdk.internal;

public final class DefaultValueProvider extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
  public static final DefaultValueProvider INSTANCE = new DefaultValueProvider();

  public DefaultValueProvider() {
    super(0);
  }

  @Override
  public Object invoke() {
    return kotlin.Unit.INSTANCE;
  }
}
