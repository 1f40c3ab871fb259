/*
 * Two-state filter over the latest scan parcel, where state 0 is reported as INDOOR and state 1 as
 * OUTDOOR. Each classify call turns the parcel into a binary observation, applies one predict step
 * with TRANSITION_PROBS and one update step with INITIAL_PROBS, and keeps the resulting
 * probabilities for the next call, so results depend on call history. It also broadcasts each
 * decision with pointCount and averageSignal.
 */
package es.zaltaren.sdk.internal;

import java.util.ArrayList;
import java.util.List;

public final class IndoorOutdoorClassifier implements IndoorOutdoorDetector {

	/**
	 * Static, so shared by every instance; each state stays in itself with probability 0.99 per
	 * call.
	 */
	public static float[][] TRANSITION_PROBS = {
			{0.99f, 0.01f},
			{0.01f, 0.99f}
	};

	public float[][] INITIAL_PROBS = {
			{0.80f, 0.20f},
			{0.20f, 0.80f}
	};

	private static final float ADJUSTMENT_FACTOR = 0.05f;

	public IndoorOutdoorClassifier() {
		this.probabilities = new float[]{0.5f, 0.5f};
		this.pointCount = 0;
		this.averageSignal = 0;
		this.config = IndoorOutdoorConfig.DEFAULT;
	}

	public float[] probabilities;

	public int pointCount;

	public float averageSignal;
	public IndoorOutdoorConfig config;
	public ModelData modelData = ModelData.EMPTY;

	/**
	 * Divides in place by the sum and returns the same array; a zero sum turns every entry into
	 * NaN.
	 */
	public final float[] normalize(float[] probabilities) {
		float sum = 0;
		for (float f : probabilities) {
			sum += f;
		}
		for (int i = 0; i < probabilities.length; i++) {
			probabilities[i] = probabilities[i] / sum;
		}
		return probabilities;
	}

	@Override
	public Environment2 classify(List<TimedItemsParcel> items) {
		float avg = 0;
		int observation = 0;

		if ((!items.isEmpty())) {
			// Only the most recent parcel is taken into account
			ArrayList<ParcelItem> lastItems = new ArrayList<ParcelItem>();
			lastItems.addAll(items.get(items.size() - 1).items);
			ArrayList<ParcelItem> nonZeroItems = new ArrayList<ParcelItem>();
			for (ParcelItem item : lastItems) {
				if (item.strength != 0) {
					nonZeroItems.add(item);
				}
			}
			// Fewer than five non-zero readings count as observation 0 and reset pointCount and
			// averageSignal to 0.
			if (nonZeroItems.size() > 4) {
				if (!nonZeroItems.isEmpty()) {
					for (ParcelItem item : nonZeroItems) {
						avg += item.strength;
					}
					avg = avg / nonZeroItems.size();
				}
				pointCount = nonZeroItems.size();
				averageSignal = avg;

				if (averageSignal > config.signalThreshold) {
					observation = 1;
				} else {
					observation = 0;
				}
			} else {
				pointCount = 0;
				averageSignal = 0;
				observation = 0;
			}
		} else {
			pointCount = 0;
			averageSignal = 0;
			observation = 0;
		}

		float[] predictedProbs = {
				probabilities[0] * TRANSITION_PROBS[0][0] + probabilities[1] * TRANSITION_PROBS[1][0],
				probabilities[0] * TRANSITION_PROBS[0][1] + probabilities[1] * TRANSITION_PROBS[1][1]
		};

		// Example for observation 0 starting from 0.5/0.5: the prediction stays 0.5/0.5, the
		// likelihoods 0.80/0.20 become 0.85/0.25 after adjustment and 0.773/0.227 after
		// normalizing, so the posterior is 0.773/0.227 and INDOOR is returned.
		float[] observationProbs = {
				INITIAL_PROBS[0][observation],
				INITIAL_PROBS[1][observation],
		};
		observationProbs = new float[]{
			observationProbs[0] + ADJUSTMENT_FACTOR,
			observationProbs[1] + ADJUSTMENT_FACTOR
		};
		observationProbs = normalize(observationProbs);

		probabilities[0] = predictedProbs[0] * observationProbs[0];
		probabilities[1] = predictedProbs[1] * observationProbs[1];
		probabilities = normalize(probabilities);

		if (probabilities[1] > 0.5) {
			DaoProvider.broadcaster.notifyIndoorOutdoorInfo("OUTDOOR", pointCount, averageSignal);
			return Environment2.OUTDOOR;
		} else {
			DaoProvider.broadcaster.notifyIndoorOutdoorInfo("INDOOR", pointCount, averageSignal);
			return Environment2.INDOOR;
		}
	}
}
