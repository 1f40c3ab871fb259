/*
 * Passes the condition and registry straight to Binding; applyBindings casts looked-up bindings to
 * this exact type.
 */
package app.cache;

import bindings.Binding;

import conditions.Condition;

import registry.Registry;

public final class ConditionBinding extends Binding {
   public ConditionBinding(Condition condition, Registry registry) {
      super(condition, registry);
   }
}
