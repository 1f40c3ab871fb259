/*
 * Immutable description of one playable item, made up of an id, a video URI and optional subtitle
 * and cover URIs, and built only through the nested Builder. The id and video URI default to empty
 * strings, while the subtitle and cover URIs stay null unless set.
 */
package io.calvaza.android.player.video.models;

public class VideoTrack {

	private final String trackId;
	private final String videoUri;

	private final String subtitlesUri;

	private final String coverUri;

	public String getCoverUri() {
		return coverUri;
	}

	public String getSubtitlesUri() {
		return subtitlesUri;
	}

	public String getTrackId() {
		return trackId;
	}

	public String getVideoUri() {
		return videoUri;
	}

	/**
	 * Copies the builder's values at build time, so later builder calls do not change a track that
	 * is already built.
	 */
	private VideoTrack(Builder builder) {
		this.trackId = builder.trackId;
		this.videoUri = builder.videoUri;
		this.subtitlesUri = builder.subtitlesUri;
		this.coverUri = builder.coverUri;
	}


	/**
	 * Each setter returns the same builder for chaining, and build() can be called repeatedly,
	 * each call producing a track with the values set so far.
	 */
	public static class Builder {
		private String trackId;
		private String videoUri;
		private String subtitlesUri;
		private String coverUri;

		public Builder() {
			this.videoUri = "";
			this.trackId = "";
		}

		public static Builder videoTrack() {
			return new Builder();
		}

		public VideoTrack build() {
			return new VideoTrack(this);
		}

		public Builder withCoverUri(String coverUri) {
			this.coverUri = coverUri;

			return this;
		}

		public Builder withSubtitleUri(String subtitleUri) {
			this.subtitlesUri = subtitleUri;

			return this;
		}

		public Builder withTrackId(String trackId) {
			this.trackId = trackId;

			return this;
		}

		public Builder withUri(String videoUri) {
			this.videoUri = videoUri;

			return this;
		}
	}
}
