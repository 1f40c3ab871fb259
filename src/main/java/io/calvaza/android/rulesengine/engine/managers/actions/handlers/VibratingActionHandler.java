/*
 * Reacts to the VIBRATE action by vibrating the device; every other action is ignored, and
 * invalid-action handling is inherited from the no-op base handler.
 */
package io.calvaza.android.rulesengine.engine.managers.actions.handlers;

import io.calvaza.android.rulesengine.device.Vibrator;
import io.calvaza.android.rulesengine.engine.constants.ActionName;

import java.util.Map;

public class VibratingActionHandler extends NoOpCalvazaActionHandler {

  private final Vibrator vibrator;

  public VibratingActionHandler(Vibrator vibrator) {
    this.vibrator = vibrator;
  }

  @Override
  public void onActionCalled(ActionName actionName, Map<String, String> arguments) {
    if (actionName == ActionName.VIBRATE) {
      // Always uses a fixed duration of 500 and ignores any arguments passed with the action.
      vibrator.vibrate(500L);
    }
  }
}
