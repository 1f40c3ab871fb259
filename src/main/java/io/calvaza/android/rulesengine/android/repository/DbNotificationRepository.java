/*
 * Stores JsNotification rows in the js_notification SQLite table through a DatabaseExecutor. Reads
 * go through a DatabaseCommand that returns a Cursor, which the injected converter turns into a
 * list of JsNotification; deletes run as a DatabaseTransaction. An activation flag is also kept
 * apart from the database, in memory only.
 */
package io.calvaza.android.rulesengine.android.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.database.DatabaseCommand;
import io.calvaza.android.database.DatabaseExecutor;
import io.calvaza.android.database.DatabaseTransaction;
import io.calvaza.android.rulesengine.engine.model.JsNotification;
import io.calvaza.android.rulesengine.engine.repository.NotificationRepository;

import java.util.List;

public class DbNotificationRepository implements NotificationRepository {

    private final DatabaseExecutor databaseExecutor;
    private final Converter<JsNotification, ContentValues> jsNotificationToContentValuesConverter;
    private final Converter<Cursor, List<JsNotification>> cursorToJsNotificationListConverter;
    /**
     * Never persisted, so it starts false for each new instance and only activateNotification and
     * deactivateNotification change it.
     */
    private boolean notification_activation;

    public DbNotificationRepository(DatabaseExecutor databaseExecutor, Converter<JsNotification, ContentValues> jsNotificationToContentValuesConverter, Converter<Cursor, List<JsNotification>> cursorToJsNotificationListConverter) {
        this.databaseExecutor = databaseExecutor;
        this.jsNotificationToContentValuesConverter = jsNotificationToContentValuesConverter;
        this.cursorToJsNotificationListConverter = cursorToJsNotificationListConverter;
    }

    @Override
    public void activateNotification() {
        notification_activation = true;
    }

    @Override
    public JsNotification addNotification(final JsNotification jsNotification) {
        // The row is inserted and then queried back by its generated id, so the caller gets the
        // notification as stored, including its _id; if the insert fails it returns -1 and the
        // query then looks up _id -1.
        List<JsNotification> list = databaseExecutor.execute(new DatabaseCommand() {
            @Override
            public Cursor call(SQLiteDatabase db) {
                long insertedId = db.insert("js_notification", null, jsNotificationToContentValuesConverter.convert(jsNotification));
                return db.query("js_notification", null, "_id = ?", new String[]{String.valueOf(insertedId)}, null, null, null, null);
            }
        }, cursorToJsNotificationListConverter);

        // Only the first row is used, since an _id lookup yields at most one; when nothing comes
        // back the method returns null.
        if (ListUtils.isNotEmpty(list)) {
            return list.get(0);
        }

        return null;
    }

    @Override
    public void clearAll() {
        databaseExecutor.execute(new DatabaseTransaction() {
            @Override
            public void call(SQLiteDatabase db) {
                // A null where clause deletes every row in the table.
                db.delete("js_notification", null, null);
            }
        });
    }

    @Override
    public void clearTourItems() {
        databaseExecutor.execute(new DatabaseTransaction() {
            @Override
            public void call(SQLiteDatabase db) {
                // Only rows that have a params_tour_id value are removed; rows with a null tour id
                // stay.
                db.delete("js_notification", "params_tour_id is not null", null);
            }
        });
    }

    @Override
    public void deactivateNotification() {
        notification_activation = false;
    }

    @Override
    public List<JsNotification> getAllNotifications() {
        return databaseExecutor.execute(new DatabaseCommand() {
            @Override
            public Cursor call(SQLiteDatabase db) {
                // Sorted on the timestamp column in descending order, so the newest notifications
                // come first.
                return db.query("js_notification", null, null, null, null, null, "timestamp DESC");
            }
        }, cursorToJsNotificationListConverter);
    }

    @Override
    public JsNotification getNotification(final long notificationId) {
        List<JsNotification> list = databaseExecutor.execute(new DatabaseCommand() {
            @Override
            public Cursor call(SQLiteDatabase db) {
                // The id is passed as a bound string argument, for example 42 becomes "42"; a
                // missing row makes the method return null.
                return db.query("js_notification", null, "_id = ?", new String[]{String.valueOf(notificationId)}, null, null, null, null);
            }
        }, cursorToJsNotificationListConverter);

        if (ListUtils.isNotEmpty(list)) {
            return list.get(0);
        }

        return null;
    }

    @Override
    public boolean notificationActivate() {
        return notification_activation;
    }
}
