/*
 * Key made of a building ID, a type and a numeric ID. Equality and hashing use all three fields.
 */
package es.zaltaren.sdk.internal;

import kotlin.jvm.internal.Intrinsics;

public final class ModelApKey {

    public final String buildingId;
    public final String type;
    public final long id;

    public ModelApKey(String buildingId, String type, long id) {
        // Both strings are rejected when null, so hashCode and equals can use them without null
        // checks.
        Intrinsics.checkNotNullParameter(buildingId, "buildingId");
        Intrinsics.checkNotNullParameter(type, "type");
        this.buildingId = buildingId;
        this.type = type;
        this.id = id;
    }

    @Override
    public int hashCode() {
        // With string hashes b and t and long hash h, the result is (b*31 + t)*31 + h, and int
        // overflow wraps.
        int hash = buildingId.hashCode() * 31;
        hash = (hash + type.hashCode()) * 31;
        hash += Long.hashCode(id);
        return hash;

    }

    @Override
    public boolean equals(Object t) {
        if (this == t) {
            return true;
        }
        if (!(t instanceof ModelApKey)) {
            return false;
        }
        ModelApKey o = ((ModelApKey) t);
        if (!Intrinsics.areEqual(buildingId, o.buildingId)) {
            return false;
        }
        if (!Intrinsics.areEqual(type, o.type)) {
            return false;
        }
        if (id != o.id) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // The printed label is "ModelAp", not the class name.
        return "ModelAp(" + "buildingId=" + buildingId + ", " + "type=" + type + ", " + "id=" + id + ")";
    }
}
