/*
 * Holds a named event together with string arguments, built from either an EventName constant or a
 * raw name. The static event(...) factories mirror the constructors, and all of them funnel into
 * the (String, Map) constructor.
 */
package io.calvaza.android.rulesengine.engine.managers.events;

import io.calvaza.android.rulesengine.engine.constants.EventName;

import java.util.HashMap;
import java.util.Map;

public class Event {

  /**
   * Always non-null. getArgs hands out this live map, so callers that change it change the event
   * itself.
   */
  private final Map<String, String> args = new HashMap<>();
  private final String name;

  public Event(EventName name) {
    this(name.getName(), null);
  }

  public static Event event(EventName name) {
    return new Event(name);
  }

  public Event(String name) {
    this(name, null);
  }

  public static Event event(String name) {
    return new Event(name);
  }

  public Event(EventName name, Map<String, String> args) {
    this(name.getName(), args);
  }

  public static Event event(EventName name, Map<String, String> args) {
    return new Event(name, args);
  }

  public Event(String name, Map<String, String> args) {
    this.name = name;
    // A null map leaves the event with no arguments. Otherwise the entries are copied, so later
    // changes to the caller's map do not reach the event.
    if (args != null) {
      this.args.putAll(args);
    }
  }

  public static Event event(String name, Map<String, String> args) {
    return new Event(name, args);
  }

  public Map<String, String> getArgs() {
    return args;
  }

  public String getName() {
    return name;
  }
}
