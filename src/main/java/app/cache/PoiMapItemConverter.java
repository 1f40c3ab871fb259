/*
 * Holds one of several unrelated data sets in five untyped fields, chosen by the constructor and
 * tagged by kind, and each method casts those fields to the types it expects. The timed-cue
 * variant builds a sorted event-time array for eventCount, nextEventIndex and eventTime, and
 * cuesAt turns its node tree, styles, regions and encoded images into cues for one time. putValue
 * keeps the keyed-state maps and their holders in step, and toString describes the font-request
 * variant. applyBindings, propagate, groupBindings and markTargets move state values between
 * layers, groups and lookup bindings. Calling a method on a variant whose fields hold other types
 * fails with ClassCastException.
 */
package app.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaCodec;
import android.text.SpannableStringBuilder;
import android.util.Base64;
import android.util.Pair;

import app.routing.RouteEvaluator;

import bindings.Binding;
import bindings.Group;
import bindings.Layer;
import bindings.Link;
import bindings.Member;

import callbacks.OwnerCallback;

import captions.CueItem;
import captions.CueItemBuilder;
import captions.TimedCueSource;

import checks.ArgumentChecker;

import conditions.Condition;
import conditions.ConditionSet;

import handlers.OwnerHandler;

import input.InputSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import lookup.PatternLookup;

import maps.MapFactory;

import markup.MarkerSpan;
import markup.RegionStyle;
import markup.TimedNode;

import nodes.StateNode;

import observable.KeyedValue;
import observable.MutableKeyedValue;

import platform.Platform;

import registry.Registry;

import tracking.Tracker;

public final class PoiMapItemConverter implements TimedCueSource {
   /**
    * Variant tag set by each constructor, either 1 to 5 or any value passed to the int
    * constructor. It tells which types the five Object fields hold, and toString formats only kind
    * 1.
    */
   public int kind;
   public Object first;
   public Object second;
   public Object third;
   public Object fourth;
   public Object fifth;

   @Override
   public int eventCount() {
      // Counts the distinct cue times that the timed-node constructor collected.
      return ((long[])this.second).length;
   }

   /**
    * For every group in layer index, writes into the index slot of each member condition's
    * binding. When the group's value is 1, each existing entry flips: 1 becomes 0 and anything
    * else becomes 1, and bindings without state are skipped. Any other group value only fills
    * gaps: a missing state is created holding 0, an unset slot is set to 0, and entries that are
    * already set stay as they are.
    */
   public void applyBindings(int index) {
      Iterator groupIterator = ((Layer[])this.third)[index].groups.iterator();

      while(groupIterator.hasNext()) {
         Group group = (Group)groupIterator.next();
         int groupValue = ((StateNode)group.state).firstValue(index);
         Iterator memberIterator = ((TreeMap)group.registry.entries).values().iterator();

         while(memberIterator.hasNext()) {
            Condition condition = ((Member)memberIterator.next()).condition;
            ConditionBinding binding = (ConditionBinding)((PatternLookup)this.fourth).bindingFor(condition);
            int flag = 1;
            if (groupValue == 1) {
               if (((StateNode)binding.state) == null) {
                  continue;
               }

               int value = ((StateNode)binding.state).firstValue(index);
               if (value == 1) {
                  flag = 0;
               }

               ((int[])((StateNode[])((StateNode)binding.state).values)[index].values)[0] = flag;
            } else if (((StateNode)binding.state) == null || ((StateNode[])((StateNode)binding.state).values)[index].isUnset()) {
               if (((StateNode)binding.state) == null) {
                  binding.state = new StateNode(index, 0);
               } else {
                  ((int[])((StateNode[])((StateNode)binding.state).values)[index].values)[0] = 0;
               }
            }
         }
      }

   }

   /**
    * Copies each layer binding's entry for index into the lookup binding for the same condition. A
    * target without state gets a new StateNode(index, value), and an existing target entry is
    * overwritten.
    */
   public void propagate(int index) {
      Iterator iterator = ((Layer[])this.third)[index].bindingSet.bindingIterator();

      while(iterator.hasNext()) {
         Binding source = (Binding)iterator.next();
         Condition condition = source.condition;
         Binding target = ((PatternLookup)this.fourth).bindingFor(condition);
         int value = ((StateNode)source.state).firstValue(index);
         if (((StateNode)target.state) == null) {
            target.state = new StateNode(index, value);
         } else {
            ((int[])((StateNode[])((StateNode)target.state).values)[index].values)[0] = value;
         }
      }

   }

   /**
    * Places links into CompositeNodes stored in the registry of their source condition's binding,
    * keyed by the link itself. Links that the TreeMap orders as equal share one node, whose
    * children keep arrival order. Only adding a new key clears registry.cache; appending to an
    * existing node leaves the cache field alone.
    */
   public void groupBindings(ArrayList links) {
      for(Iterator iterator = links.iterator(); iterator.hasNext(); ) {
         Link link = (Link)iterator.next();
         Registry registry = ((PatternLookup)this.fourth).bindingFor(link.source).registry;
         TreeMap entries = (TreeMap)registry.entries;
         CompositeNode node = (CompositeNode)entries.get(link);
         if (node == null) {
            // The new node starts from a state built from the first link's state, and
            // CompositeNode.evaluate later replaces it.
            node = new CompositeNode(link.group, link.source, link.target, new StateNode(link.getState()));
            node.children = new ArrayList();
            node.children.add(link);
            entries.put(link, node);
            registry.cache = null;
         } else {
            node.children.add(link);
         }
      }

   }

   /**
    * For each active group in layer index, fills every entry of its targetIndex slot and appends
    * the group to the fifth list. This method never clears that list, so repeated calls add the
    * same group again. Inactive groups are neither written nor recorded.
    */
   public void markTargets(int index, int targetIndex) {
      Layer[] layers = (Layer[])this.third;
      Iterator iterator = layers[index].groups.iterator();

      while(iterator.hasNext()) {
         Group group = (Group)iterator.next();
         if (group.active) {
            // When the target layer has conditions, one evaluation of the group's first condition
            // (null if the group has none) goes into all entries. An empty target set writes 2
            // into every entry instead.
            ConditionSet conditionSet = layers[targetIndex].conditionSet;
            int count = conditionSet.count();
            int position = 0;
            if (count > 0) {
               Condition condition;
               if (group.conditions.length > 0) {
                  Condition[] conditions = group.conditions;
                  condition = conditions[0];
               } else {
                  condition = null;
               }

               int result = ((RouteEvaluator)this.second).evaluate(condition, conditionSet);
               StateNode slot = ((StateNode[])((StateNode)group.state).values)[targetIndex];

               while(true) {
                  int[] values = (int[])slot.values;
                  if (position >= values.length) {
                     break;
                  }

                  values[position] = result;
                  ++position;
               }
            } else {
               StateNode slot = ((StateNode[])((StateNode)group.state).values)[targetIndex];

               while(true) {
                  int[] values = (int[])slot.values;
                  if (position >= values.length) {
                     break;
                  }

                  values[position] = 2;
                  ++position;
               }
            }

            ((ArrayList)this.fifth).add(group);
         }
      }

   }

   /**
    * Stores value under key in the first map, then pushes it to any holder registered under the
    * same key in the third and fourth maps. A key without a holder is only stored. These are the
    * maps the initialState constructor creates.
    */
   public void putValue(Object value, String key) {
      ArgumentChecker.checkNotNull(key, "key");
      ((LinkedHashMap)this.first).put(key, value);
      KeyedValue holder = (KeyedValue)((LinkedHashMap)this.third).get(key);
      if (holder != null) {
         ((MutableKeyedValue)holder).setValue(value);
      }

      KeyedValue flowHolder = (KeyedValue)((LinkedHashMap)this.fourth).get(key);
      if (flowHolder != null) {
         ((MutableKeyedValue)flowHolder).setValue(value);
      }

   }

   /**
    * Returns the index Platform.ceilingIndex yields when it lies inside the sorted times, or -1
    * when it is at or past the end. Example: with times [0, 500, 1000] and a helper result of 3,
    * the answer is -1.
    */
   @Override
   public int nextEventIndex(long timeUs) {
      long[] times = (long[])this.second;
      int found = Platform.ceilingIndex(times, timeUs, false);
      int result;
      if (found < times.length) {
         result = found;
      } else {
         result = -1;
      }

      return result;
   }

   @Override
   public long eventTime(int index) {
      // The index must be below eventCount(), or the array access throws.
      return ((long[])this.second)[index];
   }

   @Override
   public String toString() {
      // Only kind 1 gets custom text. Each inner certificate list is printed in brackets with
      // every byte array Base64-encoded, and the fixed mCertificatesArray suffix follows the
      // closing brace. All other kinds use Object.toString.
      switch(this.kind) {
         case 1:
             StringBuilder builder = new StringBuilder();
             builder.append("FontRequest {mProviderAuthority: " + (String)this.first + ", mProviderPackage: " + (String)this.second + ", mQuery: " + (String)this.third + ", mCertificates:");

             for(int i = 0; i < ((List)this.fourth).size(); ++i) {
                 builder.append(" [");
                 List certificates = (List)((List)this.fourth).get(i);

                 for(int j = 0; j < certificates.size(); ++j) {
                     builder.append(" \"");
                     builder.append(Base64.encodeToString((byte[])certificates.get(j), 0));
                     builder.append("\"");
                 }

                 builder.append(" ]");
             }

             builder.append("}");
             builder.append("mCertificatesArray: 0");
             return builder.toString();
         default:
             return super.toString();
     }
   }

   /**
    * Builds the cues active at timeUs from the timed-node variant, adding image cues first and
    * then text cues in the TreeMap's region-key order. Images whose id has no encoded data in the
    * fifth map are skipped. The rest are decoded from Base64 into bitmaps and placed using their
    * region's style.
    */
   @Override
   public List cuesAt(long timeUs) {
      TimedNode root = (TimedNode)this.first;
      ArrayList images = new ArrayList();
      root.collectImages(timeUs, root.regionId, images);
      TreeMap texts = new TreeMap();
      root.collectText(timeUs, false, root.regionId, texts);
      Map styles = (Map)this.third;
      HashMap regions = (HashMap)this.fourth;
      root.applyStyles(timeUs, styles, regions, root.regionId, texts);
      ArrayList cues = new ArrayList();
      Iterator imageIterator = images.iterator();

      while(imageIterator.hasNext()) {
         Pair image = (Pair)imageIterator.next();
         String encoded;
         if ((encoded = (String)((HashMap)this.fifth).get(image.second)) == null) {
            continue;
         }

         byte[] bytes = Base64.decode(encoded, 0);
         Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
         RegionStyle style = (RegionStyle)regions.get(image.first);
         cues.add(new CueItem(null, null, bitmap, style.line, 0, style.lineAnchor, style.position, 0, Integer.MIN_VALUE, -3.4028235E38F, style.width, style.height, false, -16777216, style.verticalType, 0.0F));
      }

      Iterator textIterator = texts.entrySet().iterator();

      while(textIterator.hasNext()) {
         Map.Entry entry = (Map.Entry)textIterator.next();
         RegionStyle style = (RegionStyle)regions.get(entry.getKey());
         CueItemBuilder cueBuilder = (CueItemBuilder)entry.getValue();
         SpannableStringBuilder text = (SpannableStringBuilder)cueBuilder.text;
         MarkerSpan[] markers;
         int markerCount;
         int next;

         // Marker text is removed before any whitespace handling, so it never takes part in
         // collapsing or trimming.
         markers = (MarkerSpan[])text.getSpans(0, text.length(), MarkerSpan.class);
         markerCount = markers.length;

         for(int m = 0; m < markerCount; ++m) {
            text.replace(text.getSpanStart(markers[m]), text.getSpanEnd(markers[m]), "");
         }

         int i = 0;

         while(true) {
            if (i >= text.length()) {
               // These trims run after every space run has been collapsed. At most one space can
               // then start the text or a line, so a single delete is enough.
               if (text.length() > 0 && text.charAt(0) == ' ') {
                  text.delete(0, 1);
               }

               // Drop spaces that start a line.
               for(i = 0; i < text.length() - 1; ++i) {
                  next = i + 1;
                  if (text.charAt(i) == '\n' && text.charAt(next) == ' ') {
                     text.delete(next, i + 2);
                  }
               }

               if (text.length() > 0 && text.charAt(text.length() - 1) == ' ') {
                  text.delete(text.length() - 1, text.length());
               }

               // Drop spaces that end a line.
               for(i = 0; i < text.length() - 1; ++i) {
                  next = i + 1;
                  if (text.charAt(i) == ' ' && text.charAt(next) == '\n') {
                     text.delete(i, next);
                  }
               }

               // Dropped last, after the space trims, so text ending in space-newline or
               // newline-space ends with neither.
               if (text.length() > 0 && text.charAt(text.length() - 1) == '\n') {
                  text.delete(text.length() - 1, text.length());
               }

               // Copies the region's placement and size onto the builder just before building.
               // Fields not set here keep what earlier steps gave them.
               cueBuilder.line = style.line;
               cueBuilder.lineType = style.lineType;
               cueBuilder.lineAnchor = style.lineAnchor;
               cueBuilder.position = style.position;
               cueBuilder.size = style.width;
               cueBuilder.textSize = style.textSize;
               cueBuilder.textSizeType = style.textSizeType;
               cueBuilder.verticalType = style.verticalType;
               cues.add(cueBuilder.build());
               break;
            }

            // Collapse a run of spaces into a single one.
            if (text.charAt(i) == ' ') {
               next = i + 1;
               int end = next;

               while(true) {
                  if (end >= text.length() || text.charAt(end) != ' ') {
                     // Example: for "a   b" at i 1, end stops at 4, end - next gives 2 extra
                     // spaces, and delete(1, 3) leaves "a b".
                     end -= next;
                     if (end > 0) {
                        text.delete(i, i + end);
                     }
                     break;
                  }

                  ++end;
               }
            }

            ++i;
         }
      }

      return cues;
    }

   /**
    * Kind 5 without downmixing or a target loudness, so fourth becomes false and fifth null.
    */
   public PoiMapItemConverter(Boolean haveLoudness, Double originalOffset) {
     this(haveLoudness, originalOffset, null, Boolean.FALSE, null);
   }
   public PoiMapItemConverter(Boolean haveLoudness, Double originalOffset, Double originalPcmFullScale) {
     this(haveLoudness, originalOffset, originalPcmFullScale, Boolean.FALSE, null);
   }
   /**
    * fourth is true only when haveLoudness and isDownmixing are both true. fifth holds the target
    * loudness, which may be null.
    */
   public PoiMapItemConverter(Boolean haveLoudness, Double originalOffset, Double originalPcmFullScale, Boolean isDownmixing, Double targetLoudness) {
     this.kind = 5;
     this.first = haveLoudness;
     this.second = originalOffset;
     this.third = originalPcmFullScale;
     this.fourth = (haveLoudness && isDownmixing);
     this.fifth = targetLoudness;
   }
   /**
    * Keyed-state variant used by putValue. first holds what MapFactory.mutableCopy returns for
    * initialState, third and fourth start as empty holder maps, and fifth is an OwnerCallback tied
    * to this instance.
    */
   public PoiMapItemConverter(Map initialState) {
      this.kind = 3;
      ArgumentChecker.checkNotNull(initialState, "initialState");
      this.first = MapFactory.mutableCopy((Map)initialState);
      this.second = new LinkedHashMap();
      this.third = new LinkedHashMap();
      this.fourth = new LinkedHashMap();
      this.fifth = new OwnerCallback(this, 0);
   }

   /**
    * The TreeSet sorts and deduplicates the node tree's times, so second is ascending without
    * repeats, as nextEventIndex needs. Example: collected times 0, 2000, 2000, 5000 become [0,
    * 2000, 5000].
    */
   public PoiMapItemConverter(TimedNode root, HashMap styles, HashMap regions, HashMap images) {
      this.kind = 4;
      this.first = root;
      this.fourth = regions;
      this.fifth = images;
      this.third = Collections.unmodifiableMap(styles);
      TreeSet times = new TreeSet();
      int position = 0;
      root.collectTimes(times, false);
      long[] eventTimes = new long[times.size()];

      for(Iterator iterator = times.iterator(); iterator.hasNext(); ++position) {
         eventTimes[position] = (Long)iterator.next();
      }

      this.second = eventTimes;
   }


   /**
    * Input-source variant: third keeps the source, and fifth starts as an empty list.
    */
   public PoiMapItemConverter(InputSource source) {
      this.kind = 2;
      this.fifth = new ArrayList();
      this.first = new Tracker();
      this.fourth = new io.sentry.internal.debugmeta.c_2(new OwnerHandler(this, 2));
      this.third = source;
   }

   /**
    * The getClass() calls throw NullPointerException at once for a null authority, package name or
    * certificates list. query is not checked, and a null query shows as "null" in the id string
    * kept in fifth.
    */
   public PoiMapItemConverter(String authority, String packageName, String query, List certificates) {
      this.kind = 1;
      authority.getClass();
      this.first=authority;
      packageName.getClass();
      this.second=packageName;
      this.third=query;
      certificates.getClass();
      this.fourth=certificates;
      this.fifth=(authority + "-" + packageName + "-" + query);
   }

  /**
   * Only kind 6 sets fields: a new CryptoInfo goes in fourth, and fifth gets a PatternLookup
   * wrapping it on SDK level 24 or higher, otherwise null. Any other kind leaves all five fields
   * null.
   */
  public PoiMapItemConverter(int k) {
    this.kind = k;
    switch (k){
      case 6:
        MediaCodec.CryptoInfo mCryptoInfo = new MediaCodec.CryptoInfo();
        this.fourth = mCryptoInfo;
        this.fifth = Platform.sdkLevel >= 24 ? new PatternLookup(mCryptoInfo) : null;
        break;
    }

  }
}
