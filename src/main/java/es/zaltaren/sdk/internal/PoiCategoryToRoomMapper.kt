/*
 * Builds a PoiCategory2 row from a domain PoiCategory, tagged with EndpointHolder.tertiaryUrl.
 * Each icon URL is unwrapped through its value.
 */
package es.zaltaren.sdk.internal

import es.zaltaren.sdk.model.cartography.PoiCategory

internal object PoiCategoryToRoomMapper {
    fun map(payload: PoiCategory) = payload.run {
        PoiCategory2(
            EndpointHolder.tertiaryUrl,
            getIdentifier(), getCode(), getName(),
            getUnselectedIconUrl().value,
            getSelectedIconUrl().value,
            getUnselectedIconBase64(),
            getSelectedIconBase64(),
            isPublic(),
            getCustomFields()
        )
    }
}
