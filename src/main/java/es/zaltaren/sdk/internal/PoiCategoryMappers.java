/*
 * Converts PoiCategory2 records into PoiCategory models through one shared, stateless Mapper, one
 * output per input in iteration order.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.I18nString;
import es.zaltaren.sdk.model.URL;
import es.zaltaren.sdk.model.cartography.PoiCategory;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.jvm.internal.Intrinsics;

public final class PoiCategoryMappers {

    public static final Mapper mapper = new Mapper();

    public static final class Mapper {
        public final Collection<PoiCategory> map(Collection<PoiCategory2> poiCategoriesData) {
            // A null collection is rejected here, and an empty one gives an empty list.
            Intrinsics.checkNotNullParameter(poiCategoriesData, "categories");
            // Sized to the input count, since the loop adds exactly one category per element.
            final ArrayList<PoiCategory> poiCategories = new ArrayList<>(poiCategoriesData.size());
            for (final PoiCategory2 poiCategory : poiCategoriesData) {
                // The raw name is wrapped in an I18nString, while identifier, code, visibility and
                // custom fields are copied as given.
                PoiCategory.Builder b = new PoiCategory.Builder()
                        .identifier(poiCategory.poiCategoryIdentifier)
                        .code(poiCategory.code)
                        .name(new I18nString.Builder(poiCategory.name).build())
                        .isPublic(poiCategory.isPublic)
                        .customFields(poiCategory.customFields);
                // Each icon setter runs only for a non-null value, so absent icons keep the
                // builder's defaults. URL icons and base64 icons are set independently, so a
                // category can carry both.
                if (poiCategory.unselectedIconUrl != null) {
                    b.unselectedIcon(new URL(poiCategory.unselectedIconUrl));
                }
                if (poiCategory.selectedIconUrl != null) {
                    b.selectedIcon(new URL(poiCategory.selectedIconUrl));
                }
                if (poiCategory.selectedIconBase64 != null) {
                    b.selectedIconBase64(poiCategory.selectedIconBase64);
                }
                if (poiCategory.unselectedIconBase64 != null) {
                    b.unselectedIconBase64(poiCategory.unselectedIconBase64);
                }
                poiCategories.add(b.build());
            }
            return poiCategories;
        }
    }

}
