/*
 * Maps a picked image Uri to a filesystem path. A file Uri gives its path directly; any other Uri
 * is queried for MediaStore's DATA column, and the first row's value is returned.
 */
package com.torretia.gardenphotoeditor.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The file path behind a picked image's Uri.
 */
public class UriPathResolver {

    /**
     * A file Uri's path, or a content Uri's MediaStore DATA column; null when there is none.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme()))
            return uri.getPath();
        String[] projection = {MediaStore.Images.Media.DATA};
        // try-with-resources closes the cursor and skips closing when the query returned null.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst())
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        }
        // Reached when the query gave no cursor or no rows.
        return null;
    }
}
