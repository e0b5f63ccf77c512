/*
 * Serves test files as media content. add writes bytes to a file, records its path, and returns a
 * Uri that ends in the path's 1-based position in the shared list. query and openFile map that
 * trailing number back to the path. The write-side methods do nothing.
 */
package com.brilenia.videochat;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's media store for the tests: files added here are picked as
 * content://media/external/images/media/image:N, as a document picker returns them.
 */
public class MediaProvider extends ContentProvider {
    /**
     * Static and never cleared, so numbering carries on across tests in the same run.
     */
    static final List<String> files = new ArrayList<>();

    /** Writes a file of the given bytes and returns its picker Uri. */
    public static Uri add(File dir, String name, byte[] bytes) throws IOException {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        files.add(file.getPath());
        // The number is the list size after adding, so the first file gives image:1 and the second
        // gives image:2.
        return Uri.parse("content://media/external/images/media/image:" + files.size());
    }

    /**
     * Takes the digits after the last ':' and subtracts one, so "image:3" reads files.get(2). An
     * id with no number there throws NumberFormatException.
     */
    private static String path(String id) {
        return files.get(Integer.parseInt(id.substring(id.lastIndexOf(':') + 1)) - 1);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA});
        // A query with selection arguments looks up the first argument; otherwise it uses the
        // Uri's last segment.
        String id = args != null ? args[0] : uri.getLastPathSegment();
        try {
            cursor.addRow(new Object[]{id, path(id)});
        } catch (NumberFormatException e) {
            // no media has that id: no row
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
        // Opens the file read-only whatever mode is asked for.
        return ParcelFileDescriptor.open(new File(path(uri.getLastPathSegment())), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
