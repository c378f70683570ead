/*
 * Uses a content provider's onCreate, which Android runs before Application.onCreate, to store the
 * context and start activity tracking before app code or any activity can call into the library.
 */
package com.ss.union.game.sdk.common.utils;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Starts the library: Android creates this provider, declared in the library's manifest, when the
 * app starts. It serves no data.
 */
public class SdkInitProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        // Must come first: the next line reads the context back through ContextUtils and would get
        // null otherwise.
        ContextUtils.setContext(getContext());
        ActivityStack.init((Application) ContextUtils.getContext());
        // True reports the provider as loaded.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) { return null; }

    @Override
    public String getType(Uri uri) { return null; }

    @Override
    public Uri insert(Uri uri, ContentValues values) { return null; }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
}
