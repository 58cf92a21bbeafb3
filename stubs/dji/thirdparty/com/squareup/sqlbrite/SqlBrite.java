// Stand-in for SqlBrite's SqlBrite, as repackaged inside the drone SDK (an AAR, not usable here).
package dji.thirdparty.com.squareup.sqlbrite;

import android.database.sqlite.SQLiteOpenHelper;

import rx.Scheduler;

/** Makes observable databases from SQLite open helpers. */
public class SqlBrite {

    public interface Logger {
        void log(String message);
    }

    private final Logger logger;

    private SqlBrite(Logger logger) {
        this.logger = logger;
    }

    public static SqlBrite create(Logger logger) {
        return new SqlBrite(logger);
    }

    /** Queries of the returned database run on the given scheduler. */
    public BriteDatabase wrapDatabaseHelper(SQLiteOpenHelper helper, Scheduler scheduler) {
        return new BriteDatabase(helper, logger, scheduler);
    }
}
