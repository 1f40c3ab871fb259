/*
 * Classifies positions in a stream for a binary search by scanning for a two-byte sync marker and
 * checking the header after it with FrameReader. searchForTimestamp reads the value of the first
 * valid frame at the current position, then of the next frame after it. It compares the target
 * with both values and returns 0 for a hit, -2 when the target is later and -1 when it is earlier,
 * the codes BinarySearchSeeker acts on. readTimestampAt moves only the peek position and returns
 * the value that FrameReader leaves in the shared PositionHolder.
 */
package app.media;

import codec.ParsableBuffer;

import extractor.PositionHolder;
import extractor.SearchResult;
import extractor.SeekableInput;
import extractor.StreamInfo;
import extractor.TimestampSeeker;

import frames.FrameReader;

import java.io.IOException;

/**
 * Timestamp seeker that finds frames by their 16-bit sync marker and reads the timestamp from the
 * frame header.
 */
public final class SyncMarkerSeeker implements TimestampSeeker {
    public final StreamInfo config;
    public final int syncMarker;
    public final PositionHolder result;

    public SyncMarkerSeeker(StreamInfo config, int syncMarker) {
        this.config = config;
        this.syncMarker = syncMarker;
        this.result = new PositionHolder();
    }

    @Override
    public final SearchResult searchForTimestamp(SeekableInput input, long targetTimeUs) throws IOException {
        long inputPosition = input.position;
        long lowerBoundBitrate = readTimestampAt(input);
        long lowerBoundPosition2 = input.getPeekPosition();
        // Skips at least 6 bytes, or the minimum frame size if that is larger, so the second scan
        // cannot match the frame just found.
        input.advancePeekPosition(Math.max(6, this.config.minFrameSize), false);
        long upperBoundBitrate = readTimestampAt(input);
        long upperBoundBitrate2 = input.getPeekPosition();
        // Example: frame values 100 and 200 with a target of 150 give a hit at the first frame. A
        // target of 250 gives -2 with 200 and the second frame's position. A target of 50 gives -1
        // at the starting read position.
        return lowerBoundBitrate <= targetTimeUs && upperBoundBitrate > targetTimeUs
                ? new SearchResult(-9223372036854775807L, 0, lowerBoundPosition2)
                : upperBoundBitrate <= targetTimeUs
                ? new SearchResult(upperBoundBitrate, -2, upperBoundBitrate2)
                : new SearchResult(lowerBoundBitrate, -1, inputPosition);
    }

    // Moves the peek position to the next frame with a valid header and returns its timestamp,
    // or the stream's total sample count when the end of the input is reached first.
    public final long readTimestampAt(SeekableInput input) throws IOException {
        long length;
        PositionHolder holder;
        StreamInfo streamInfo;
        while (true) {
            long peekPosition = input.getPeekPosition();
            length = input.length;
            holder = this.result;
            streamInfo = this.config;
            // Scanning stops once the peek reaches the last 6 bytes of the input.
            if (peekPosition >= length - 6L) {
                break;
            }
            long framePosition = input.getPeekPosition();
            byte[] byteArray = new byte[2];
            input.peekFully(byteArray, 0, 2, false);
            // The two bytes are read big-endian: 0x12 0x34 becomes 0x1234.
            int marker = (byteArray[0] & 0xff) << 8 | byteArray[1] & 0xff;
            int expectedMarker = this.syncMarker;
            boolean isAddEntrySuccessful;
            if (marker == expectedMarker) {
                ParsableBuffer header = new ParsableBuffer(16);
                System.arraycopy(byteArray, 0, header.data, 0, 2);
                byte[] headerData = header.data;
                int bytesRead;
                int read;
                // Peeks up to 14 more bytes into the 16-byte header, stopping early when peek
                // returns -1 at the end of input.
                for (bytesRead = 0; bytesRead < 14; bytesRead += read) {
                    read = input.peek(headerData, 2 + bytesRead, 14 - bytesRead);
                    if (read == -1) {
                        break;
                    }
                }
                header.setLimit(bytesRead);
                input.peekOffset = 0;
                // The peek is rewound to the frame start before the check, so on success
                // getPeekPosition reports where the frame begins.
                input.advancePeekPosition((int) (framePosition - input.position), false);
                isAddEntrySuccessful = FrameReader.checkFrameHeader(header, streamInfo, expectedMarker, holder);
            } else {
                input.peekOffset = 0;
                input.advancePeekPosition((int) (framePosition - input.position), false);
                isAddEntrySuccessful = false;
            }
            if (isAddEntrySuccessful) {
                break;
            }
            // No valid frame starts here, so the scan tries again one byte further on.
            input.advancePeekPosition(1, false);
        }
        // Near the end, the peek is moved to the input length, and the stream's total sample count
        // stands in for a frame value.
        if (input.getPeekPosition() >= length - 6L) {
            input.advancePeekPosition((int) (length - input.getPeekPosition()), false);
            return streamInfo.totalSamples;
        }
        return holder.position;
    }
}
