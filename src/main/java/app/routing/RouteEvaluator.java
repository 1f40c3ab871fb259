/*
 * Classifies a Condition against a Shape as code 0, 1 or 2. evaluate dispatches by runtime type to
 * evaluateSimple for a Lane or evaluateComposite for a StreamResult; other shapes go through the
 * matched and matchCount tally, which is reduced to a code by parity.
 */
package app.routing;

import algorithms.RouteGeometries;

import geometry.Boxes;
import geometry.Condition;
import geometry.Lane;
import geometry.Marker;
import geometry.Shape;
import geometry.StreamResult;

import points.PointList;

import segments.ConditionSet;

public final class RouteEvaluator {

  public boolean matched;
  public int matchCount;

  /**
   * Only a 0 from the outer lane reaches the inner lanes; an empty outer, a condition outside its
   * bounds or an outer result of 2 gives 2, and 1 passes straight through.
   */
  public static int evaluateComposite(
  Condition condition, StreamResult composite) {
    if (composite.outer.isEmpty()
        || !composite.outer.bounds().contains(condition)) {
      return 2;
    }
    int outerResult =
        RouteGeometries.locate(condition, composite.outer.path.points);
    if (outerResult == 2) {
      return 2;
    }
    if (outerResult == 1) {
      return 1;
    }

    // The first decisive inner lane wins: its 0 becomes 2, its 1 passes through, and 2 moves on to
    // the next lane; with no inner lanes, or all of them giving 2, the result is 0.
    for (Lane innerLane : composite.inner) {
      int innerResult;
      if (innerLane.bounds().contains(condition)) {
        innerResult =
            RouteGeometries.locate(condition, innerLane.path.points);
      } else {
        // Outside the bounds of this lane
        innerResult = 2;
      }

      if (innerResult == 0) {
        return 2;
      }

      if (innerResult == 1) {
        return 1;
      }
    }
    return 0;
  }

  public static int evaluateSimple(Condition condition, Lane lanes) {
    if (!lanes.bounds().contains(condition)) {
      return 2;
    }

    final PointList lineString = lanes.path;
    // An empty lane counts as a loop; otherwise the path is a loop when its first and last points
    // share a position.
    boolean isLoop;
    if (lanes.isEmpty()) {
      isLoop = true;
    } else if (lanes.isEmpty()) {
      isLoop = false;
    } else {
      final Condition[] points = lanes.path.points;
      isLoop = points[0].samePosition(points[points.length - 1]);
    }
    final Condition lineEnd = lineString.points[0];
    // An end point of an open line
    if (!isLoop && (condition.equals(lineEnd)
        || condition.equals(
        lineString.points[lineString.points.length - 1]))) {
      return 1;
    }

    ConditionSet clientPositionChecker = new ConditionSet();

    Condition conditionA = new Condition();
    Condition conditionB = new Condition();

    int lineStringsLength = lineString.points.length;
    // Loop through each connected line segment
    for (int i = 1; i < lineStringsLength; ++i) {
      conditionA.copyFrom(lineString.points[i - 1]);
      conditionB.copyFrom(lineString.points[i]);

      clientPositionChecker.inside = false;

      // A segment qualifies when the box test passes and the orientation index is 0 in both
      // directions, A to B and B to A.
      if (Boxes.intersects(conditionA, conditionB,
              condition)
          && orientation.PoiMapItemConverter.index(
                conditionA,
                conditionB,
                condition
            ) == 0
          && orientation.PoiMapItemConverter.index(
            conditionB,
            conditionA,
            condition
        ) == 0) {
        clientPositionChecker.inside = true;
        if (condition.equals(conditionA) || condition.equals(conditionB)) {
          clientPositionChecker.inside = false;
        }
        clientPositionChecker.result = 1;
      } else {
        clientPositionChecker.result = 0;
      }

      // Any qualifying segment returns 0, even when the condition equals one of that segment's end
      // points; if no segment qualifies the result is 2.
      if (clientPositionChecker.result != 0) {
        return 0;
      }
    }
    return 2;
  }

  public int evaluate(Condition condition, Shape lanes) {
    if (lanes.isEmpty()) {
      return 2;
    }

    final boolean isSimple = lanes instanceof Lane;
    if (isSimple) {
      return evaluateSimple(condition, (Lane) lanes);
    }

    final boolean isComposite =
        lanes instanceof StreamResult;
    if (isComposite) {
      return evaluateComposite(
          condition, (StreamResult) lanes);
    }
    matched = false;
    matchCount = 0;

    if (lanes instanceof Marker) {
      int result;
      Condition bbox =
          ((Marker) lanes).position();
      boolean isOnBoundary =
          bbox.samePosition(condition);
      if (isOnBoundary) {
        result = 0;
      } else {
        result = 2;
      }

      if (result == 0) {
        matched = true;
      }
      if (result == 1) {
        matchCount++;
      }
    }

    if (isSimple) {
      int result = evaluateSimple(condition, (Lane) lanes);
      if (result == 0) {
        matched = true;
      } else if (result == 1) {
        matchCount++;
      }
    } else if (isComposite) {
      int result = evaluateComposite(
          condition, (StreamResult) lanes);
      if (result == 0) {
        matched = true;
      } else if (result == 1) {
        matchCount++;
      }
    }

    // Odd counts give 1, then any count or match gives 0. Example: a Marker at the condition's
    // position sets matched and leaves matchCount at 0, which is even, so the result is 0; a
    // Marker elsewhere gives 2.
    if (ParityChecker.instance.isOdd(matchCount)) {
      return 1;
    }
    if (matchCount > 0 || matched) {
      return 0;
    }

    return 2;
  }

}
