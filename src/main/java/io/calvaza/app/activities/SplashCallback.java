/*
 * Callback that, when called, runs SplashActivity's on-resume check against the activity it was
 * built with.
 */
package io.calvaza.app.activities;

public final class SplashCallback implements m5.a_2
{
  public final SplashActivity activity;

  public SplashCallback(final SplashActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void call()
  {
    SplashActivity.runOnResumeCheck( activity );
  }
}
