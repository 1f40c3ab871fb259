/*
 * Immutable result made through the nested Builder: missingData() starts a builder, each with
 * method sets one field and returns the builder for chaining, and build() copies the fields into a
 * new instance. Fields that are never set stay false, null or 0. The asset list is stored by
 * reference in both the builder and the result, so changes made to it after build() show through
 * getMissingAssets().
 */
package io.calvaza.android.manager.tourdata.models;

import io.calvaza.android.manager.tourdata.models.server.Asset;
import java.util.List;

/**
 * What an update of an item has to download: its metadata, and the assets that differ from the local ones.
 */
public class MissingData {

	/**
	 * One builder can be reused: each build() copies the current values, so later with calls do
	 * not change instances that were already built.
	 */
	public static class Builder {
		private boolean onlyMetadata;
		private List<Asset> missingAssets;
		private long missingAssetsSize;
		private long metadataSize;

		public static Builder missingData() {
			return new Builder();
		}

		public MissingData build() {
			return new MissingData(this);
		}

		public Builder withOnlyMetadata(final boolean onlyMetadata) {
			this.onlyMetadata = onlyMetadata;
			return this;
		}

		public Builder withMissingAssets(final List<Asset> missingAssets) {
			this.missingAssets = missingAssets;
			return this;
		}

		public Builder withMissingAssetsSize(final long missingAssetsSize) {
			this.missingAssetsSize = missingAssetsSize;
			return this;
		}

		public Builder withMetadataSize(final long metadataSize) {
			this.metadataSize = metadataSize;
			return this;
		}
	}

	private final boolean onlyMetadata;
	private final List<Asset> missingAssets;
	private final long missingAssetsSize;
	private final long metadataSize;

	private MissingData(final Builder builder) {
		this.onlyMetadata = builder.onlyMetadata;
		this.missingAssets = builder.missingAssets;
		this.missingAssetsSize = builder.missingAssetsSize;
		this.metadataSize = builder.metadataSize;
	}

	public boolean isOnlyMetadata() {
		return onlyMetadata;
	}

	public List<Asset> getMissingAssets() {
		return missingAssets;
	}

	public long getMissingAssetsSize() {
		return missingAssetsSize;
	}

	public long getMetadataSize() {
		return metadataSize;
	}
}
