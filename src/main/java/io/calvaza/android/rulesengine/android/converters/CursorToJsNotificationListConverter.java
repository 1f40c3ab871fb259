/*
 * Maps one cursor row to a JsNotification through a row converter handed to CursorToListConverter.
 * The parameters come from two places: key and action are parsed from the row's raw JSON, the POI
 * id comes from its own column, and the raw text is kept as it is. Type and context are rebuilt
 * from their stored string keys.
 */
package io.calvaza.android.rulesengine.android.converters;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.android.database.CursorToListConverter;
import io.calvaza.android.rulesengine.engine.constants.NotificationContext;
import io.calvaza.android.rulesengine.engine.constants.NotificationType;
import io.calvaza.android.rulesengine.engine.converter.JsonToNotificationParamsConverter;
import io.calvaza.android.rulesengine.engine.database.NotificationTable;
import io.calvaza.android.rulesengine.engine.model.JsNotification;
import io.calvaza.android.rulesengine.engine.model.NotificationParams;

/**
 * Reads every row of the js_notification table back into a notification, the reverse of
 * JsNotificationToContentValuesConverter.
 */
public class CursorToJsNotificationListConverter extends CursorToListConverter<JsNotification> {

	public CursorToJsNotificationListConverter() {
		super(new Converter<Cursor, JsNotification>() {
			// One parser per converter instance, reused for every row.
			private final JsonToNotificationParamsConverter jsonToNotificationParamsConverter = new JsonToNotificationParamsConverter();

			@Override
			public JsNotification convert(Cursor cursor) {
				// getColumnIndexOrThrow throws IllegalArgumentException when a column is missing
				// instead of reading at an invalid index.
				String rawParams = cursor.getString(cursor.getColumnIndexOrThrow(NotificationTable.PARAMS_RAW));
				NotificationParams parsedParams = jsonToNotificationParamsConverter.convert(rawParams);
				// Only key and action are taken from the parsed params; the POI id is read from
				// its own column.
				NotificationParams params = NotificationParams.Builder.notificationParams()
						.withPoiId(cursor.getString(cursor.getColumnIndexOrThrow(NotificationTable.PARAMS_NODE_ID)))
						.withKey(parsedParams.getKey())
						.withAction(parsedParams.getAction())
						.withRawParams(rawParams)
						.build();

				return JsNotification.Builder.jsNotification()
						.withId(cursor.getLong(cursor.getColumnIndexOrThrow(NotificationTable._ID)))
						.withTimestamp(cursor.getLong(cursor.getColumnIndexOrThrow(NotificationTable.TIMESTAMP)))
						.withType(NotificationType.fromJsKey(cursor.getString(cursor.getColumnIndexOrThrow(NotificationTable.TYPE))))
						.withContext(NotificationContext.Builder.notificationContext()
								.withJsKey(cursor.getString(cursor.getColumnIndexOrThrow(NotificationTable.CONTEXT)))
								.build())
						.withTourId(cursor.getString(cursor.getColumnIndexOrThrow(NotificationTable.TOUR_ID)))
						.withParams(params)
						.build();
			}
		});
	}
}
