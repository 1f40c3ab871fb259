/*
 * Immutable value made through Builder: relation() starts it, the with methods chain, and build()
 * copies the five fields into final fields. Unset fields stay false or null. The aspects list is
 * held by reference, so later changes to the list that was passed in show through getAspects().
 */
package io.calvaza.android.manager.tourdata.models.beans;

import java.util.List;

/**
 * A relation from a node to another node, named and typed.
 */
public class Relation {

	public static class Builder {
		private boolean isSubject;
		private String name;
		private String nodeId;
		private NodeType nodeType;
		private List<String> aspects;

		public static Builder relation() {
			return new Builder();
		}

		public Relation build() {
			return new Relation(this);
		}

		public Builder withIsSubject(final boolean isSubject) {
			this.isSubject = isSubject;
			return this;
		}

		public Builder withName(final String name) {
			this.name = name;
			return this;
		}

		public Builder withNodeId(final String nodeId) {
			this.nodeId = nodeId;
			return this;
		}

		public Builder withNodeType(final NodeType nodeType) {
			this.nodeType = nodeType;
			return this;
		}

		public Builder withAspects(final List<String> aspects) {
			this.aspects = aspects;
			return this;
		}
	}

	/**
	 * Set only through withIsSubject; the flag is stored as given, and nothing in the class checks
	 * it against nodeId or nodeType.
	 */
	private final boolean isSubject;
	private final String name;
	private final String nodeId;
	private final NodeType nodeType;
	private final List<String> aspects;

	private Relation(final Builder builder) {
		this.isSubject = builder.isSubject;
		this.name = builder.name;
		this.nodeId = builder.nodeId;
		this.nodeType = builder.nodeType;
		this.aspects = builder.aspects;
	}

	public boolean isSubject() {
		return isSubject;
	}

	public String getName() {
		return name;
	}

	public String getNodeId() {
		return nodeId;
	}

	public NodeType getNodeType() {
		return nodeType;
	}

	public List<String> getAspects() {
		return aspects;
	}
}
