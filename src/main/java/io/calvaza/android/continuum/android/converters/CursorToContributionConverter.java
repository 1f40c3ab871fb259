/*
 * Builds a Contribution from the current cursor row. It maps contribution_id, mime_type, note and
 * timestamp directly and takes its URI either from the stored remote uri or from the local file
 * path.
 */
package io.calvaza.android.continuum.android.converters;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.android.continuum.models.Contribution;

public class CursorToContributionConverter implements Converter<Cursor, Contribution> {
    private String stringFor(Cursor cursor, String columnName) {
        return cursor.getString(cursor.getColumnIndex(columnName));
    }

    @Override
    public Contribution convert(Cursor input) {
        String uri = stringFor(input, "uri");
        String localPath = stringFor(input, "local_path");

        // Falls back to a file URI built from the local path when no remote URI is stored
        return Contribution.Builder.contribution()
                .withId(stringFor(input, "contribution_id"))
                .withUri(uri != null ? uri : "file://" + localPath)
                .withMimeType(stringFor(input, "mime_type"))
                .withNote(stringFor(input, "note"))
                .withCreationDate(input.getLong(input.getColumnIndex("timestamp")))
                .build();
    }
}
