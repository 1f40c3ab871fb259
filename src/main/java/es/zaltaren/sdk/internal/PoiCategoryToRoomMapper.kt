package es.zaltaren.sdk.internal

import es.zaltaren.sdk.model.cartography.PoiCategory

internal object PoiCategoryToRoomMapper {
    /**
     * The stored row takes the tertiary URL current at mapping time and the plain values of both
     * icon URL wrappers.
     */
    fun map(payload: PoiCategory) = payload.run {
        RoomPoiCategory(
            customFields = customFields,
            tertiaryUrl = EndpointHolder.tertiaryUrl,
            identifier = identifier, code = code, name = name,
            unselectedIconUrl = unselectedIconUrl.value,
            selectedIconUrl = selectedIconUrl.value,
            unselectedIconBase64 = unselectedIconBase64,
            selectedIconBase64 = selectedIconBase64,
            isPublic = isPublic
        )
    }
}
