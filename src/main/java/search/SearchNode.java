package search;

import tags.Tag;

/**
 * Class for representing search nodes.
 */

public final class SearchNode implements Comparable {

  /** Secondary ordering key, used when costs are equal. */
  public int order;

  public int index;

  public Tag label;

  /** The accumulated cost. */
  public double cost;

  /** A reference to the parent node. */
  public SearchNode parent;

  /** An opaque object. */
  public Object payload;

  /** Compares by cost, then by order. */
  @Override
  public final int compareTo(final Object o) {
    final SearchNode n = (SearchNode) o;
    // Orders ascending by cost, then by order, giving a total order for sorted queues. Two nodes
    // with equal cost and order compare as 0.
    return
         (cost < n.cost) ? -1 :
         (cost > n.cost) ? 1 :
         (order < n.order) ? -1 :
         (order > n.order) ? 1 : 0;
  }

}
