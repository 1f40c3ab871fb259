/*
 * Value holder for one POI row tied to an account, with data-class style equality. equals compares
 * all eight fields with Intrinsics.areEqual, hashCode folds the same eight fields with a factor of
 * 31, and toString lists them. Both equals and hashCode use the constructor's parameter order, not
 * the order in which the fields are declared.
 */
package es.zaltaren.sdk.internal;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.Map;

public final class RoomPoi {
    public final String accountIdentifier;
    public final Map<String, String> customFields;
    public final String infoHtml;
    public final String name;
    public final PoiPosition position;
    public final String poiCategoryIdentifier;
    public final Collection<String> poiCategoryIdentifiers;
    public final String poiIdentifier;

    public RoomPoi(String accountIdentifier, String poiIdentifier, String name, String infoHtml, String poiCategoryIdentifier, Collection<String> poiCategoryIdentifiers, PoiPosition position, Map<String, String> customFields) {
        this.accountIdentifier = accountIdentifier;
        this.poiIdentifier = poiIdentifier;
        this.name = name;
        this.infoHtml = infoHtml;
        this.poiCategoryIdentifier = poiCategoryIdentifier;
        this.poiCategoryIdentifiers = poiCategoryIdentifiers;
        this.position = position;
        this.customFields = customFields;
    }

    public int hashCode() {
        // Each field's hashCode() is called directly, so every field must be non-null before
        // hashing, unlike equals, which accepts nulls. The fold is h = ((a*31 + b)*31 + c)..., and
        // int overflow wraps silently.
        return (((((((((((((accountIdentifier.hashCode() * 31) + this.poiIdentifier.hashCode()) * 31) + this.name.hashCode()) * 31) + this.infoHtml.hashCode()) * 31) + this.poiCategoryIdentifier.hashCode()) * 31) + this.poiCategoryIdentifiers.hashCode()) * 31) + this.position.hashCode()) * 31) + this.customFields.hashCode();
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RoomPoi)) {
            return false;
        }
        RoomPoi roomPoi = (RoomPoi) other;
        // areEqual treats two nulls as equal and otherwise calls equals on the first argument.
        if (!Intrinsics.areEqual(accountIdentifier, roomPoi.accountIdentifier)) {
            return false;
        }
        if (!Intrinsics.areEqual(poiIdentifier, roomPoi.poiIdentifier)) {
            return false;
        }
        if (!Intrinsics.areEqual(name, roomPoi.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(infoHtml, roomPoi.infoHtml)) {
            return false;
        }
        if (!Intrinsics.areEqual(poiCategoryIdentifier, roomPoi.poiCategoryIdentifier)) {
            return false;
        }
        // This uses the collection's own equals, so for lists the order of identifiers matters,
        // and a List never equals a Set that holds the same elements.
        if (!Intrinsics.areEqual(poiCategoryIdentifiers, roomPoi.poiCategoryIdentifiers)) {
            return false;
        }
        if (!Intrinsics.areEqual(position, roomPoi.position)) {
            return false;
        }
        if (!Intrinsics.areEqual(customFields, roomPoi.customFields)) {
            return false;
        }
        return true;
    }

    /**
     * Nested values appear through their own toString.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("RoomPoi(accountIdentifier=");
        sb.append(accountIdentifier);
        sb.append(", poiIdentifier=");
        sb.append(poiIdentifier);
        sb.append(", name=");
        sb.append(name);
        sb.append(", infoHtml=");
        sb.append(infoHtml);
        sb.append(", poiCategoryIdentifier=");
        sb.append(poiCategoryIdentifier);
        sb.append(", poiCategoryIdentifiers=");
        sb.append(poiCategoryIdentifiers);
        sb.append(", position=");
        sb.append(position);
        sb.append(", customFields=");
        sb.append(customFields);
        sb.append(')');
        return sb.toString();
    }
}
