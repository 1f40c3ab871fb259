/*
 * Immutable value holder for a POI category, with hand-written equals, hashCode and toString over
 * all ten fields. The two icon URLs and two Base64 icons may be null and are handled null-safely.
 * hashCode dereferences the other four strings and customFields, so it throws NullPointerException
 * if any of them is null. toString labels the value RoomPoiCategory.
 */
package es.zaltaren.sdk.internal;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class PoiCategory2 {
    public final String accountIdentifier;
    public final String poiCategoryIdentifier;
    public final String code;
    public final String name;
    public final String unselectedIconUrl;
    public final String selectedIconUrl;
    public final String unselectedIconBase64;
    public final String selectedIconBase64;
    public final boolean isPublic;
    public final Map<String, String> customFields;

    @Override
    public int hashCode() {
        // Each step adds a field's hash and multiplies by 31, in int arithmetic that wraps on
        // overflow; for accountIdentifier "a" (hash 97) the start is 3007. customFields is added
        // last without a multiply.
        int result = accountIdentifier.hashCode() * 31;
        result = (result + poiCategoryIdentifier.hashCode()) * 31;
        result = (result + code.hashCode()) * 31;
        result = (result + name.hashCode()) * 31;
        // A null icon field contributes 0, so null and any string hashing to 0 add the same
        // amount.
        result = (result + (unselectedIconUrl == null ? 0 : unselectedIconUrl.hashCode())) * 31;
        result = (result + (selectedIconUrl == null ? 0 : selectedIconUrl.hashCode())) * 31;
        result = (result + (unselectedIconBase64 == null ? 0 : unselectedIconBase64.hashCode())) * 31;
        result = (result + (selectedIconBase64 == null ? 0 : selectedIconBase64.hashCode())) * 31;
        // isPublic contributes 1 or 0 before the final multiply.
        result = (result + (isPublic ? 1 : 0)) * 31;
        return customFields.hashCode() + result;
    }

    public PoiCategory2(String accountIdentifier, String poiCategoryIdentifier,
                        String code, String name, String unselectedIconUrl,
                        String selectedIconUrl, String unselectedIconBase64, String selectedIconBase64,
                        boolean isPublic, Map<String, String> customFields) {
        this.accountIdentifier = accountIdentifier;
        this.poiCategoryIdentifier = poiCategoryIdentifier;
        this.code = code;
        this.name = name;
        this.unselectedIconUrl = unselectedIconUrl;
        this.selectedIconUrl = selectedIconUrl;
        this.unselectedIconBase64 = unselectedIconBase64;
        this.selectedIconBase64 = selectedIconBase64;
        this.isPublic = isPublic;
        this.customFields = customFields;
    }

    @Override
    public boolean equals(Object o) {
        // Identity shortcut before the field-by-field comparison.
        if (this == o) {
            return true;
        }
        // instanceof also rejects null; the class is final, so no subclass can match.
        if (!(o instanceof PoiCategory2)) {
            return false;
        }
        PoiCategory2 other = (PoiCategory2) o;
        // Intrinsics.areEqual is Kotlin's null-safe equals; fields are compared in declaration
        // order and the first mismatch returns false.
        if (!Intrinsics.areEqual(accountIdentifier, other.accountIdentifier)) {
            return false;
        }
        if (!Intrinsics.areEqual(poiCategoryIdentifier, other.poiCategoryIdentifier)) {
            return false;
        }
        if (!Intrinsics.areEqual(code, other.code)) {
            return false;
        }
        if (!Intrinsics.areEqual(name, other.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(unselectedIconUrl, other.unselectedIconUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(selectedIconUrl, other.selectedIconUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(unselectedIconBase64, other.unselectedIconBase64)) {
            return false;
        }
        if (!Intrinsics.areEqual(selectedIconBase64, other.selectedIconBase64)) {
            return false;
        }
        if (isPublic != other.isPublic) {
            return false;
        }
        // Map equality compares entries, so two maps with the same mappings are equal whatever
        // their implementation type.
        if (!Intrinsics.areEqual(customFields, other.customFields)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "RoomPoiCategory(accountIdentifier=" + accountIdentifier + ", poiCategoryIdentifier="
                + poiCategoryIdentifier + ", code=" + code + ", name=" + name
                + ", unselectedIconUrl=" + unselectedIconUrl + ", selectedIconUrl=" + selectedIconUrl
                + ", unselectedIconBase64=" + unselectedIconBase64
                + ", selectedIconBase64=" + selectedIconBase64 + ", isPublic=" + isPublic
                + ", customFields=" + customFields + ")";
    }
}
