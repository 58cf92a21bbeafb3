// Stand-in for the drone SDK's internal class DatabaseHelper (the SDK's internals are not available here).
package dji.internal.analytics.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * The analytics event database: one table event_item with an _id and the event as JSON text
 * (event_data), the columns EventDatabase reads and writes.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final int VERSION = 1;
    /** Storage counts as low below this many free bytes. */
    private static final long LOW_STORAGE_BYTES = 10L * 1024 * 1024;

    private final File databaseFile;

    public DatabaseHelper(Context context, String name) {
        super(context, name, null, VERSION);
        this.databaseFile = context.getDatabasePath(name);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE event_item (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean belowMemThreshold() {
        File dir = databaseFile.getParentFile();
        return dir != null && dir.exists() && dir.getUsableSpace() < LOW_STORAGE_BYTES;
    }

    public long getDatabaseFileSize() {
        return databaseFile.length();
    }
}
