/*
 * Flattens a JsNotification into ContentValues keyed by column name, turning its type and context
 * enums into their script keys.
 */
package io.calvaza.android.rulesengine.android.converters;

import android.content.ContentValues;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.engine.constants.NotificationContext;
import io.calvaza.android.rulesengine.engine.constants.NotificationType;
import io.calvaza.android.rulesengine.engine.model.JsNotification;
import io.calvaza.android.rulesengine.engine.model.NotificationParams;

public class JsNotificationToContentValuesConverter implements Converter<JsNotification, ContentValues> {

	private String convertContext(JsNotification jsNotification) {
		NotificationContext notificationContext = jsNotification.getContext();
		// A missing context is stored as null rather than given a default.
		if (notificationContext == null) {
			return null;
		}
		return notificationContext.getJsKey();
	}

	private String convertType(JsNotification jsNotification) {
		NotificationType notificationType = jsNotification.getType();
		// A missing type falls back to the key of NotificationType.DEFAULT, so a notification
		// without a type is stored as the default type.
		if (notificationType == null) {
			return NotificationType.DEFAULT.getJsKey();
		}
		return notificationType.getJsKey();
	}

	@Override
	public ContentValues convert(JsNotification input) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("timestamp", Long.valueOf(input.getTimestamp()));

		contentValues.put("params_tour_id", input.getTourId());
		contentValues.put("notification_type", convertType(input));
		contentValues.put("notification_context", convertContext(input));

		// The params object is read without a null check, so the input must carry params.
		NotificationParams notificationParams = input.getParams();
		contentValues.put("params_raw", notificationParams.getRawParams());
		contentValues.put("params_node_id", notificationParams.getPoiId());

		return contentValues;
	}
}
