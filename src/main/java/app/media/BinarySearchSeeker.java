/*
 * Finds the byte position of a target timestamp by estimating a position, probing it and narrowing
 * the range. The constructor stores the starting bounds in a SearchSeekMap, and
 * updateCurrentSegment turns them into a SeekOperation for one target. searchNextSegment then asks
 * the TimestampSeeker to classify the data at each estimated position and pulls in the floor or
 * ceiling after each probe. Each return goes through resultAtPosition, so a caller that gets 1
 * seeks to the position in the PositionHolder and calls again. The SeekOperation is the only
 * mutable state, and it is cleared with onSeekFinished once the search ends.
 */
package app.media;

import extractor.PositionHolder;
import extractor.SearchResult;
import extractor.SearchSeekMap;
import extractor.SeekOperation;
import extractor.SeekableInput;
import extractor.TimestampConverter;
import extractor.TimestampSeeker;

import util.Checks;

import java.io.IOException;

/**
 * Binary search over byte positions for the frame that holds a target timestamp.
 */
public final class BinarySearchSeeker {
    public final SearchSeekMap segmentFactory;
    public final TimestampSeeker seeker;
    public final int seekThreshold;
    /**
     * Null until updateCurrentSegment runs and again after every finished search;
     * searchNextSegment needs it set.
     */
    public SeekOperation currentSegment;

    public BinarySearchSeeker(
            TimestampConverter seekMap,
            TimestampSeeker seeker,
            long durationUs,
            long startPosition,
            long endPosition,
            long estimatedBitrate,
            long minimumSearchRange,
            int seekThreshold) {
        this.seeker = seeker;
        this.seekThreshold = seekThreshold;
        this.segmentFactory =
                new SearchSeekMap(
                        seekMap,
                        durationUs,
                        startPosition,
                        endPosition,
                        estimatedBitrate,
                        minimumSearchRange);
    }

    public final int searchNextSegment(SeekableInput input, PositionHolder seekResult) throws IOException {
        long expectedPosition;
        TimestampSeeker timestampSeeker;
        while (true) {
            SeekOperation operation = this.currentSegment;
            Checks.checkNotNull(operation);
            long start = operation.floorPosition;
            long end = operation.ceilingPosition;
            expectedPosition = operation.nextSearchPosition;
            timestampSeeker = this.seeker;
            // The range is narrow enough, so the search stops at the floor. Example: floor 900 and
            // ceiling 980 with seekThreshold 100 give 80 <= 100, and the search ends at byte 900.
            if (end - start <= this.seekThreshold) {
                this.currentSegment = null;
                timestampSeeker.onSeekFinished();
                return resultAtPosition(input, start, seekResult);
            }
            long position = expectedPosition - input.position;
            // Too far to skip within the current read: ask the caller to seek instead.
            if (position < 0 || position > 262144) {
                return resultAtPosition(input, expectedPosition, seekResult);
            }
            // Skipping forward and resetting the peek offset means the seeker probes from exactly
            // the estimated position.
            input.skipFully((int) position);
            input.peekOffset = 0;
            SearchResult result = timestampSeeker.searchForTimestamp(input, operation.targetTime);
            int type = result.type;
            // Code -3 ends the search at the position that was estimated for this step.
            if (type == -3) {
                break;
            }
            long targetTimeUs = result.timestamp;
            long resultPosition = result.position;
            if (type != -2) {
                if (type != -1) {
                    // Only codes 0, -1, -2 and -3 are handled; any other code throws
                    // IllegalStateException.
                    if (type != 0) {
                        throw new IllegalStateException("Invalid case");
                    }
                    // Code 0 is a hit. A hit no more than 256 KiB ahead is skipped to directly, so
                    // resultAtPosition can return 0 without asking for a seek.
                    long skipOffset = resultPosition - input.position;
                    if (skipOffset >= 0 && skipOffset <= 262144) {
                        input.skipFully((int) skipOffset);
                    }
                    this.currentSegment = null;
                    timestampSeeker.onSeekFinished();
                    return resultAtPosition(input, resultPosition, seekResult);
                }
                // Code -1 places the target before the probe, so the probe becomes the new ceiling
                // and the next position is estimated inside the smaller range.
                operation.ceilingTime = targetTimeUs;
                operation.ceilingPosition = resultPosition;
                operation.nextSearchPosition = SeekOperation.estimatePosition(operation.targetTime, operation.floorTime,
                        targetTimeUs, operation.floorPosition, resultPosition, operation.bytesPerStep);
                continue;
            }
            // Code -2 places the target after the probe, so the probe becomes the new floor and
            // the loop estimates again.
            operation.floorTime = targetTimeUs;
            operation.floorPosition = resultPosition;
            operation.nextSearchPosition = SeekOperation.estimatePosition(operation.targetTime, targetTimeUs,
                    operation.ceilingTime, resultPosition, operation.ceilingPosition, operation.bytesPerStep);
        }
        this.currentSegment = null;
        timestampSeeker.onSeekFinished();
        return resultAtPosition(input, expectedPosition, seekResult);
    }

    /**
     * Keeps the existing operation when its seekTimeUs equals the target, so repeated calls after
     * a seek continue with the narrowed bounds. Any other target restarts from the full range held
     * in segmentFactory, and the converter's value for the target is passed as the second
     * constructor argument.
     */
    public final void updateCurrentSegment(long targetTimestamp) {
        SeekOperation operation = this.currentSegment;
        if (operation == null || operation.seekTimeUs != targetTimestamp) {
            SearchSeekMap factory = this.segmentFactory;
            long estimatedPosition =
                    factory.converter.toClampedTimeUs(targetTimestamp);
            this.currentSegment =
                    new SeekOperation(targetTimestamp,
                            estimatedPosition,
                            factory.floorTime,
                            factory.ceilingTime,
                            factory.floorPosition,
                            factory.ceilingPosition);
        }
    }

    /**
     * Packs four bytes starting at position, most significant first: bytes 0x01 0x02 0x03 0x04
     * give 0x01020304. position + 3 must lie inside the buffer.
     */
    public static int readBigEndianInt(int position, byte[] buffer) {
        return ((buffer[position] & 0xFF) << 24) | ((buffer[1 + position] & 0xFF) << 16) | ((buffer[2 + position] & 0xFF) << 8) | ((buffer[3 + position] & 0xFF));
    }

    // 0 when the input already sits at the position, otherwise 1 with the position to seek to.
    public static int resultAtPosition(SeekableInput input, long position, PositionHolder seekResult) {
        if (position == input.position)
            return 0;
        // seekResult is written only when a seek is requested.
        seekResult.position = position;
        return 1;
    }
}
