/*
 * Holds the steps the material tests share and the media table they run against. start() seeds a
 * user, logs in, grants storage and registers MediaRows under the media authority, so every
 * MediaStore URI the app or a test uses lands in one in-memory SQLite table. The opening, tapping
 * and waiting helpers poll through TestSupport.waitFor until the expected activity, list row or
 * dialog is present. addMedia() adds the rows a test wants listed, and saved() reads back only the
 * rows the app itself wrote.
 */
package com.telrira.aiwirte.material;

import static com.telrira.aiwirte.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telrira.aiwirte.R;
import com.telrira.aiwirte.TestSupport;

import java.io.File;
import java.io.FileNotFoundException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Shared steps of the material tests. */
final class MaterialKit {
    /**
     * Requests to this base URL reach the stub server; the tests build every expected URL from it.
     */
    static final String BASE = "https://api.example:8099";

    private MaterialKit() {
    }

    /** A fresh stand-in, a logged-in user, storage granted and the media store of this test. */
    static StubServer.User start(StubServer server) {
        StubServer.User user = server.addUser("13712345678", "abc123456");
        TestSupport.logIn(user);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaRows.class, "media");
        return user;
    }

    /**
     * The explicit intent gives the activity a non-null intent even when no extras are needed.
     */
    static <T extends Activity> T open(Class<T> screen) {
        return open(Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)));
    }

    /**
     * After setup, a fixed 100 ms pause lets background loading started in onCreate or onResume
     * run before the test looks at the screen.
     */
    static <T extends Activity> T open(ActivityController<T> controller) {
        T activity = controller.setup().get();
        waitFor(() -> false, 100);
        return activity;
    }

    /** Taps the view and returns the screen it starts. */
    static Intent started(Activity activity, View view) {
        // The click may start the next screen only after a background call, so the recorded intent
        // is polled and then popped.
        view.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The view of a list row, laid out. */
    static View row(RecyclerView list, int position) {
        // Rows are only bound once scrolled into view, so the list is scrolled and then polled
        // until a holder exists for the position.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The showing dialog that holds this view id. */
    static Dialog dialogWith(int id) {
        // The latest dialog must be showing and hold the id, so an older dialog or a different one
        // is never returned.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** The text of the showing confirm dialog (CustomDialogTask). */
    static String dialogText() {
        return ((android.widget.TextView) dialogWith(R.id.tv_content).findViewById(R.id.tv_content)).getText().toString();
    }

    /** Taps the confirm button of the showing confirm dialog. */
    static void confirm() {
        // After the tap, a 100 ms pause lets whatever the confirm button starts get recorded.
        dialogWith(R.id.tv_confirm).findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> false, 100);
    }

    /**
     * Opens the picker the host started for a result, taps its first row and hands the answer back
     * to the host; returns the picker.
     */
    @SuppressWarnings("unchecked")
    static Activity pickFirst(Activity host, int rowClickId) throws Exception {
        // The picker request is taken from the for-result list; the next line drops the same
        // request from the plain started list, so a later started() does not return the picker
        // again.
        Intent request = shadowOf(host).getNextStartedActivityForResult().intent;
        shadowOf(host).getNextStartedActivity();
        // The picker is built from the host's own request, so it sees the extras the host sent.
        Activity picker = open(Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(request.getComponent().getClassName()), request));
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        // Rows are loaded in the background, so the list is polled until it has at least one
        // before the first row is laid out.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        View row = row(list, 0);
        (rowClickId == 0 ? row : row.findViewById(rowClickId)).performClick();
        // Whatever result the picker set is delivered to the host as if the picker had finished.
        shadowOf(host).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // A 200 ms pause lets the host handle the result before the test checks its views.
        waitFor(() -> false, 200);
        return picker;
    }

    /** Adds a row to MediaStore (images, video or audio) for a file. */
    static void addMedia(Uri table, File file, long duration, long modified) {
        ContentValues values = new ContentValues();
        // The name is written to both the display name and the title column.
        values.put("_display_name", file.getName());
        values.put("title", file.getName());
        values.put("_data", file.getAbsolutePath());
        values.put("_size", file.length());
        values.put("duration", duration);
        values.put("date_modified", modified);
        // Each call adds one row; since _data is always set, MediaRows does not point it at a
        // cache file of its own.
        RuntimeEnvironment.getApplication().getContentResolver().insert(table, values);
    }

    /** The rows the app wrote to a MediaStore table: {display name, bytes}. */
    static java.util.List<Object[]> saved(Uri table) throws Exception {
        java.util.List<Object[]> rows = new java.util.ArrayList<>();
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(table, new String[]{"_display_name", "_data"}, "relative_path IS NOT NULL AND is_pending = 0", null, "_id")) {
            while (c.moveToNext()) {
                // Each row's bytes are read from the file its _data column names.
                rows.add(new Object[]{c.getString(0), java.nio.file.Files.readAllBytes(new File(c.getString(1)).toPath())});
            }
        }
        return rows;
    }

    static byte[] get(String url) throws Exception {
        return com.telrira.aiwirte.utils.network.LhttpUtil.newGetCall(url).execute().body().bytes();
    }

    /** MediaStore as this test's device holds it: one SQLite table, files under the cache. */
    public static class MediaRows extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database, so the table lasts only as long as this
            // provider instance.
            db = SQLiteDatabase.create(null);
            // One table holds every kind of media; the kind column set on insert keeps images,
            // video and audio apart.
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, kind TEXT, _display_name TEXT, title TEXT,"
                    + " _data TEXT, _size INTEGER, duration INTEGER, date_modified INTEGER, datetaken INTEGER,"
                    + " date_added INTEGER, artist TEXT, mime_type TEXT, relative_path TEXT, is_pending INTEGER DEFAULT 0)");
            return true;
        }

        /** "kind = 'video'" (and the row id) for content://media/<volume>/<kind>/media[/<id>]. */
        private static String where(Uri uri, String selection) {
            String w = "kind = '" + uri.getPathSegments().get(1) + "'";
            // A fourth segment is a row id: for .../video/media/5 the filter becomes kind =
            // 'video' AND _id = 5.
            if (uri.getPathSegments().size() > 3) w += " AND _id = " + ContentUris.parseId(uri);
            // A caller's selection is added in parentheses so an OR inside it cannot widen the
            // kind filter.
            return selection == null ? w : w + " AND (" + selection + ")";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return db.query("files", projection, where(uri, selection), args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The values are copied before kind is added, so the caller's ContentValues is left
            // unchanged.
            ContentValues row = new ContentValues(values);
            row.put("kind", uri.getPathSegments().get(1));
            long id = db.insert("files", null, row);
            // A row inserted without _data is pointed at cache/media-<id>, the same file openFile
            // opens, so what is written through the returned URI can later be read through _data.
            if (!values.containsKey("_data")) {
                ContentValues data = new ContentValues();
                data.put("_data", new File(getContext().getCacheDir(), "media-" + id).getAbsolutePath());
                db.update("files", data, "_id = " + id, null);
            }
            return ContentUris.withAppendedId(uri, id);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update("files", values, where(uri, selection), args);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete("files", where(uri, selection), args);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The file is found from the row id alone, the same path insert gives rows that arrive
            // without _data.
            File file = new File(getContext().getCacheDir(), "media-" + ContentUris.parseId(uri));
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
