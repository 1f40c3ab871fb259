/*
 * Value pair of a list of MAC strings and a type string, both required to be non-null. equals,
 * hashCode and toString all work over these two fields.
 */
package es.zaltaren.sdk.internal;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ScansData {

    public final List<String> macs;

    public final String type;

    public ScansData(List<String> macs, String type) {
        Intrinsics.checkNotNullParameter(macs, "macs");
        Intrinsics.checkNotNullParameter(type, "type");
        this.macs = macs;
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ScansData)) return false;
        ScansData that = (ScansData) o;
        // Lists compare element by element in order, so the same MACs in another order make the
        // two objects unequal.
        if (!Intrinsics.areEqual(this.macs, that.macs)) return false;
        if (!Intrinsics.areEqual(this.type, that.type)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int hashCode = 0;
        hashCode *= 31;
        // The list is held by reference, so changing it after construction changes this hash as
        // well.
        hashCode = hashCode + macs.hashCode();
        hashCode *= 31;
        hashCode = hashCode + type.hashCode();
        return hashCode;
    }

    @Override
    public String toString() {
        return "ScansData(" +
                "macs=" + macs +
                ", type=" + type +
                ')';
    }
}
