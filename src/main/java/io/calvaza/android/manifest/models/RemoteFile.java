/*
 * Immutable value made through Builder: remoteFile() starts it, the with methods chain, and
 * build() copies the six fields into final fields. Nothing checks the MD5 format, the size, or
 * whether path and url are set. Unset strings stay null and an unset size stays 0.
 */
package io.calvaza.android.manifest.models;

/**
 * A file of an asset definition: where it is found locally and remotely, its format, MD5 and size, and the transformation it is labelled with.
 */
public class RemoteFile {

	public static class Builder {
		private String md5;
		private String format;
		private String transformation;
		private String path;
		private String url;
		/**
		 * Held as a long, so sizes beyond the roughly 2 GB limit of an int fit without overflow.
		 */
		private long size;

		public static Builder remoteFile() {
			return new Builder();
		}

		public RemoteFile build() {
			return new RemoteFile(this);
		}

		public Builder withMd5(final String md5) {
			this.md5 = md5;
			return this;
		}

		public Builder withFormat(final String format) {
			this.format = format;
			return this;
		}

		public Builder withTransformation(final String transformation) {
			this.transformation = transformation;
			return this;
		}

		public Builder withPath(final String path) {
			this.path = path;
			return this;
		}

		public Builder withUrl(final String url) {
			this.url = url;
			return this;
		}

		public Builder withSize(final long size) {
			this.size = size;
			return this;
		}
	}

	private final String md5;
	private final String format;
	private final String transformation;
	private final String path;
	private final String url;
	private final long size;

	private RemoteFile(final Builder builder) {
		this.md5 = builder.md5;
		this.format = builder.format;
		this.transformation = builder.transformation;
		this.path = builder.path;
		this.url = builder.url;
		this.size = builder.size;
	}

	/**
	 * Returns the MD5 string exactly as given to withMd5, so any comparison with a computed digest
	 * has to match its case and format.
	 */
	public String getMd5() {
		return md5;
	}

	public String getFormat() {
		return format;
	}

	/**
	 * Returns the value given to withTransformation; no getter carries the transformation name.
	 */
	public String getLabel() {
		return transformation;
	}

	public String getPath() {
		return path;
	}

	public String getUrl() {
		return url;
	}

	public long getSize() {
		return size;
	}
}
