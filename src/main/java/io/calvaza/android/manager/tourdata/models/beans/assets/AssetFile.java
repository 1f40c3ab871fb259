/*
 * Describes a single stored file of an asset through seven attributes, set on Builder.assetFile()
 * and frozen by build(), which calls the private constructor. Format, md5, path and transformation
 * default to empty strings and size defaults to 0. Metadata and providedUri default to null, so
 * only those two need null checks when unset.
 */
package io.calvaza.android.manager.tourdata.models.beans.assets;

/**
 * Represents a file of an asset.
 */
public class AssetFile {

	public static class Builder {
		private String format = "";
		private String md5 = "";
		private String metadata;
		private String path = "";
		private String providedUri;

		private long size;
		private String transformation = "";

		public static Builder assetFile() {
			return new Builder();
		}

		public AssetFile build() {
			return new AssetFile(this);
		}

		public Builder withFormat(final String format) {
			this.format = format;
			return this;
		}

		/**
		 * The checksum is stored as given; nothing here computes it from the file or checks its
		 * length.
		 */
		public Builder withMd5(final String md5) {
			this.md5 = md5;
			return this;
		}

		public Builder withMetadata(final String metadata) {
			this.metadata = metadata;
			return this;
		}

		public Builder withPath(final String path) {
			this.path = path;
			return this;
		}

		public Builder withProvidedUri(final String providedUri) {
			this.providedUri = providedUri;
			return this;
		}

		/**
		 * A long, so sizes above the int range fit; negative values are not rejected.
		 */
		public Builder withSize(final long size) {
			this.size = size;
			return this;
		}

		public Builder withTransformation(final String transformation) {
			this.transformation = transformation;
			return this;
		}

	}

	private final String format;
	private final String md5;
	private final String metadata;
	private final String path;
	private final String providedUri;
	private final long size;
	private final String transformation;

	public String getFormat() {
		return format;
	}

	public String getMd5() {
		return md5;
	}

	public String getMetadata() {
		return metadata;
	}

	public String getPath() {
		return path;
	}

	public String getProvidedUri() {
		return providedUri;
	}

	public long getSize() {
		return size;
	}

	public String getTransformation() {
		return transformation;
	}

	/**
	 * Copies all seven builder values, so a builder reused after build() does not alter this
	 * object.
	 */
	private AssetFile(final Builder builder) {
		this.size = builder.size;
		this.transformation = builder.transformation;
		this.md5 = builder.md5;
		this.format = builder.format;
		this.path = builder.path;
		this.providedUri = builder.providedUri;
		this.metadata = builder.metadata;
	}

}
