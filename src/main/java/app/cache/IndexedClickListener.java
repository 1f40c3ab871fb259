/*
 * Overrides u so that each condition gets a ConditionBinding backed by its own new registry.
 */
package app.cache;

import bindings.Binding;

import conditions.Condition;

import io.sentry.hints.i_2;

import java.util.TreeMap;

import registry.Registry;

public final class IndexedClickListener extends i_2 {
   public IndexedClickListener(int kind) {
      super(kind);
   }

   @Override
   public Binding u(Condition condition) {
      // Each call gets a separate registry with an empty TreeMap and bounds {-1, -1}, so no two
      // bindings share entries.
      Registry registry = new Registry(1, false);
      registry.entries = new TreeMap();
      registry.bounds = new int[]{-1, -1};
      return new ConditionBinding(condition, registry);
   }
}
