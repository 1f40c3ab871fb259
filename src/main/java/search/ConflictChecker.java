package search;

import java.util.Collection;
import java.util.Iterator;

import rules.ConditionSet;

import bindings.Binding;

import conditions.Condition;

/**
 * Class for checking sets of rules against {@link ConditionSet}s.
 */

public final class ConflictChecker {

  /** The rules used by this checker. */
  public final ConditionSet rules;

  public final boolean ordered;

  public final boolean cyclic;

  public Collection[] groups;

  public boolean pending = false;

  public boolean finished = false;

  public final boolean locked;

  public ConflictChecker(final ConditionSet set,
                         final boolean useOrder,
                         final boolean useCycles) {
    // Always false after construction; no method here changes it.
    locked = false;
    rules = set;
    ordered = useOrder;
    cyclic = useCycles;
  }

  /**
   * Returns true at the first binding whose successors condition conflicts with any of the first
   * length conditions of the set; an empty collection yields false. Every element must be a
   * Binding, or the cast throws.
   */
  public static boolean hasConflict(final ConditionSet e0,
                                    final Collection e1) {

    // Iterate through the bindings:
    for (final Iterator it0 = e1.iterator(); it0.hasNext();) {
      // Take the condition of the next binding:
      final Condition c0 = ((Binding) it0.next()).successors;
      // Compare it with every condition of the set:
      for (int i = 0; i < e0.length; i++) {
        // Check for a conflict:
        if (((Condition[]) e0.conds)[i].conflictsWith(c0)) {
          // Stops at the first conflict, so later bindings are never checked.
          return true;
        }
      }
    }

    // There are no conflicts:
    return false;
  }

}
