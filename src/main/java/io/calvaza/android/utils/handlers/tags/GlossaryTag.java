/*
 * Immutable value naming a glossary node by id, built through its nested Builder; a builder whose
 * withNodeId is never called yields an empty id.
 */
package io.calvaza.android.utils.handlers.tags;

public class GlossaryTag {

	private final String nodeId;

	private GlossaryTag(Builder builder) {
		nodeId = builder.nodeId;
	}

	public String getNodeId() {
		return nodeId;
	}

	public static class Builder {
		private String nodeId = "";
		public static Builder glossaryTag() {
			return new Builder();
		}

		public Builder withNodeId(String nodeId) {
			this.nodeId = nodeId;
			return this;
		}

		public GlossaryTag build() {
			return new GlossaryTag(this);
		}
	}
}
