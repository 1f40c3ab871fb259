/*
 * Models one tour asset: an id, text attributes, one original AssetFile and a list of transformed
 * AssetFiles. Instances come only from Builder.asset() and build(), because the constructor is
 * private. Unlike the other fields, the list goes by reference from the builder to the asset and
 * is returned as is by its getter, so the builder, the asset and any caller share one mutable
 * list.
 */
package io.calvaza.android.manager.tourdata.models.beans.assets;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents an asset of a tour. Contains its original AssetFile and a list
 * of transformed AssetFile.
 */
public class Asset {

	public static class Builder {
		/**
		 * With no setters called, an asset gets an empty id and an original file made from
		 * AssetFile defaults instead of nulls. Description, subject, title and usage still start
		 * as null.
		 */
		private String assetId = "";
		private String description;
		private AssetFile originalFile = AssetFile.Builder.assetFile().build();
		private String subject;
		private String title;
		private List<AssetFile> transformedFiles = new ArrayList<AssetFile>();
		private String usage;

		public static Builder asset() {
			return new Builder();
		}

		public Asset build() {
			return new Asset(this);
		}

		public Builder withDescription(final String description) {
			this.description = description;
			return this;
		}

		public Builder withId(final String assetId) {
			this.assetId = assetId;
			return this;
		}

		public Builder withOriginalFile(final AssetFile originalFile) {
			this.originalFile = originalFile;
			return this;
		}

		public Builder withSubject(final String subject) {
			this.subject = subject;
			return this;
		}

		public Builder withTitle(final String title) {
			this.title = title;
			return this;
		}

		/**
		 * Appends to whatever list the builder holds at that moment, which after
		 * withTransformedFiles(List) is the caller's own list. If that list is null the add throws
		 * NullPointerException, and if it is unmodifiable the add throws
		 * UnsupportedOperationException.
		 */
		public Builder withTransformedFiles(final AssetFile file) {
			this.transformedFiles.add(file);
			return this;
		}

		/**
		 * Replaces the list entirely, so files added one by one before this call are dropped.
		 */
		public Builder withTransformedFiles(final List<AssetFile> files) {
			this.transformedFiles = files;
			return this;
		}

		public Builder withUsage(final String usage) {
			this.usage = usage;
			return this;
		}

	}

	private final String assetId;
	private final String description;
	private final AssetFile originalFile;
	private final String subject;
	private final String title;
	private final List<AssetFile> transformedFiles;
	private final String usage;

	public String getAssetId() {
		return assetId;
	}

	public String getDescription() {
		return description;
	}

	public AssetFile getOriginalFile() {
		return originalFile;
	}

	public String getSubject() {
		return subject;
	}

	public String getTitle() {
		return title;
	}

	public List<AssetFile> getTransformedFiles() {
		return transformedFiles;
	}

	public String getUsage() {
		return usage;
	}

	private Asset(final Builder builder) {
		this.assetId = builder.assetId;
		this.usage = builder.usage;
		this.title = builder.title;
		this.subject = builder.subject;
		this.description = builder.description;
		this.originalFile = builder.originalFile;
		this.transformedFiles = builder.transformedFiles;
	}

}
