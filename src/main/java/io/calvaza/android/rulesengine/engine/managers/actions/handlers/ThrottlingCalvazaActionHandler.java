/*
 * Wraps another action handler so that forwarded action calls are spaced at least
 * minDurationBetweenCalls apart, measured in the timestamp provider's units. A call that arrives
 * too soon is not dropped; it is queued on the timer for the next free slot. lastCallTime is the
 * only shared state: it records the latest time already given to a call. It can run ahead of the
 * clock while calls are queued. Invalid-action reports pass straight through without throttling.
 */
package io.calvaza.android.rulesengine.engine.managers.actions.handlers;

import io.calvaza.android.common.Provider;
import io.calvaza.android.common.Timer;
import io.calvaza.android.rulesengine.engine.constants.ActionName;
import io.calvaza.android.rulesengine.engine.managers.actions.CalvazaActionHandler;

import java.util.Map;

public class ThrottlingCalvazaActionHandler implements CalvazaActionHandler {

  private final CalvazaActionHandler actionHandler;
  private final Provider<Long> timestampProvider;
  private final Timer timer;

  private final long minDurationBetweenCalls;
  /**
   * Starts at 0, so the first call is forwarded at once whenever the first timestamp exceeds
   * minDurationBetweenCalls.
   */
  private long lastCallTime;

  public ThrottlingCalvazaActionHandler(CalvazaActionHandler actionHandler, Provider<Long> timestampProvider, Timer timer, long minDurationBetweenCalls) {
    this.actionHandler = actionHandler;
    this.timestampProvider = timestampProvider;
    this.timer = timer;
    this.minDurationBetweenCalls = minDurationBetweenCalls;
  }

  @Override
  public void onActionCalled(ActionName actionName, Map<String, String> arguments) {
    long actionCallTime = timestampProvider.get();
    // Gaps equal to the minimum are still delayed, because the test is strictly greater. With a
    // minimum of 1000 and the last call at 5000, a call at 5200 moves lastCallTime to 6000 and
    // waits 800. A second call at 5300 moves it to 7000 and waits 1700, so queued calls stay 1000
    // apart.
    if (actionCallTime - lastCallTime > minDurationBetweenCalls) {
      lastCallTime = actionCallTime;
      actionHandler.onActionCalled(actionName, arguments);
    } else {
      lastCallTime += minDurationBetweenCalls;
      timer.scheduleWithDelay(new DelayedActionCalledRunnable(actionName, arguments), lastCallTime - actionCallTime);
    }
  }

  @Override
  public void onInvalidAction(String actionStatement) {
    actionHandler.onInvalidAction(actionStatement);
  }

  /**
   * Runs on the timer and forwards the captured call to the wrapped handler, skipping the throttle
   * check because its slot was already reserved.
   */
  public class DelayedActionCalledRunnable implements Runnable {

    private final ActionName name;
    private final Map<String, String> args;

    private DelayedActionCalledRunnable(ActionName name, Map<String, String> args) {
      this.name = name;
      this.args = args;
    }

    @Override
    public void run() {
      actionHandler.onActionCalled(name, args);
    }
  }
}
