/*
 * Turns an Event into a JavaScript call statement of the form NEW_EVENT("name", {...}) for the
 * rules engine to evaluate. The event name and argument keys are escaped and quoted as JavaScript
 * strings. Argument values are inserted unquoted, so each must already be a valid JavaScript
 * expression.
 */
package io.calvaza.android.rulesengine.engine.managers.events;

import io.calvaza.android.common.Converter;

import java.util.Map;

public class EventToJavascriptConverter implements Converter<Event, String> {

  @Override
  public String convert(Event event) {
    // A null event gives a null statement rather than an exception.
    if (event == null) {
      return null;
    }

    String eventStatement = "NEW_EVENT(\"" + escapeJavascriptString(event.getName()) + "\", ";
    Map<String, String> args = event.getArgs();

    if (args.isEmpty()) {
      eventStatement += "{}";
    } else {
      eventStatement += "{";

      boolean first = true;
      // Entries follow the map's iteration order. For an event named tap with x mapped to 1, the
      // output is NEW_EVENT("tap", {"x": 1}).
      for (Map.Entry<String, String> argEntry : args.entrySet()) {
        if (first) {
          first = false;
        } else {
          eventStatement += ", ";
        }

        eventStatement += "\"" + escapeJavascriptString(argEntry.getKey()) + "\": " + argEntry.getValue();
      }

      eventStatement += "}";
    }

    eventStatement += ")";

    return eventStatement;
  }

  private static String escapeJavascriptString(String value) {
    // String.valueOf turns a null name or key into the text "null" instead of throwing.
    String text = String.valueOf(value);
    // The 8 extra characters leave headroom for a few escapes before the builder must grow.
    StringBuilder builder = new StringBuilder(text.length() + 8);
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      switch (c) {
        case '"':
          builder.append("\\\"");
          break;
        case '\'':
          builder.append("\\'");
          break;
        case '\\':
          builder.append("\\\\");
          break;
        case '\n':
          builder.append("\\n");
          break;
        case '\r':
          builder.append("\\r");
          break;
        case '\t':
          builder.append("\\t");
          break;
        default:
          if (c < 0x20 || c == 0x2028 || c == 0x2029 || c == '<' || c == '>') {
            builder.append(String.format("\\u%04x", (int) c));
          } else {
            builder.append(c);
          }
      }
    }
    return builder.toString();
  }
}
