/*
 * Combines the links grouped under one registry key into a single node whose state sums up theirs.
 * PoiMapItemConverter.groupBindings creates each node and fills children. evaluate then rebuilds
 * state from the children, and getState returns it. For each of two slots, entry 0 holds a parity
 * result over the children reporting 1, and entries 1 and 2 are merged by applyChildren only when
 * some child has detail.
 */
package app.cache;

import app.routing.ParityChecker;

import bindings.Group;
import bindings.Link;

import conditions.Condition;

import java.util.ArrayList;
import java.util.Iterator;

import nodes.StateNode;

public final class CompositeNode extends Link {
   /**
    * Links merged into this node. groupBindings sets this list and adds to it, and evaluate reads
    * it on every call.
    */
   public ArrayList children;

   @Override
   public void evaluate(ParityChecker parityChecker) {
      // True when at least one child reports detail. It picks the shape of the new slot nodes and
      // decides whether entries 1 and 2 are merged.
      boolean detailed = false;
      Iterator iterator = this.children.iterator();

      while(iterator.hasNext()) {
         if (((Link)iterator.next()).getState().hasDetail()) {
            detailed = true;
         }
      }

      if (detailed) {
         StateNode node = new StateNode('\0', 15);
         StateNode[] slots = new StateNode[2];
         node.values = slots;
         slots[0] = new StateNode((byte)0, 16);
         slots[1] = new StateNode((byte)0, 16);
         this.state = node;
      } else {
         StateNode node = new StateNode('\0', 15);
         StateNode[] slots = new StateNode[2];
         node.values = slots;
         slots[0] = new StateNode(0);
         slots[1] = new StateNode(0);
         this.state = node;
      }

      for(int slot = 0; slot < 2; ++slot) {
         Iterator childIterator = this.children.iterator();
         int setCount = 0;
         boolean anyClear = false;

         while(childIterator.hasNext()) {
            int value = ((Link)childIterator.next()).getState().firstValue(slot);
            if (value == 1) {
               ++setCount;
            }

            if (value == 0) {
               anyClear = true;
            }
         }

         // Example: child values 1, 1, 0 give setCount 2 and result 0 if the checker says 2 is not
         // odd, and values 1, 0, 0 give result 1. If no child reports 0 or 1, the result stays -1.
         int result;
         if (anyClear) {
            result = 0;
         } else {
            result = -1;
         }

         if (setCount > 0) {
            result = parityChecker.isOdd(setCount) ? 1 : 0;
         }

         ((int[])((StateNode[])this.state.values)[slot].values)[0] = result;
         if (detailed) {
            this.applyChildren(slot, 1);
            this.applyChildren(slot, 2);
         }
      }

   }

   @Override
   public StateNode getState() {
      return this.state;
   }

   // A detailed child reporting 0 wins; otherwise a 2 is carried over.
   public void applyChildren(int slot, int index) {
      // Relies on the int[] slot entries that evaluate has just built, and skips children without
      // detail. If no child reports 0 or 2, the entry keeps the value it was created with.
      Iterator iterator = this.children.iterator();

      while(iterator.hasNext()) {
         Link child = (Link)iterator.next();
         if (child.getState().hasDetail()) {
            int value = child.getState().valueAt(slot, index);
            if (value == 0) {
               ((int[])((StateNode[])this.state.values)[slot].values)[index] = 0;
               return;
            }

            if (value == 2) {
               ((int[])((StateNode[])this.state.values)[slot].values)[index] = 2;
            }
         }
      }

   }

   public CompositeNode(Group group, Condition source, Condition target, StateNode state) {
      super(group, source, target, state);
   }
}
