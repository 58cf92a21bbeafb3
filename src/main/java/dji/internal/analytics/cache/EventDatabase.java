package dji.internal.analytics.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.dji.frame.util.JsonUtil;

import dji.internal.analytics.helper.DatabaseHelper;
import dji.internal.network.DJIAnalyticsEvent;
import dji.internal.network.EventValuesConverter;
import dji.log.DJILog;
import dji.sdk.sdkmanager.DJISDKManager;
import dji.thirdparty.com.squareup.sqlbrite.BriteDatabase;
import dji.thirdparty.com.squareup.sqlbrite.SqlBrite;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.AbstractQueue;
import java.util.List;

/**
 * Manages the stored events in the database
 */
public class EventDatabase {

    private static EventDatabase instance;
    private static final String countSql = "SELECT COUNT(*) FROM event_item";
    private static final String latestSql = "SELECT * FROM event_item ORDER BY _id DESC LIMIT 1";
    private static final String LOG_TAG = "SQLBriteDatabase";
    private static final String DB_NAME = "DJIAnalytics.db";
    private static final String deleteAllSql = "DELETE FROM event_item";

    private BriteDatabase database;
    private DatabaseHelper helper;

    private String buildOldestQuery(int limit) {
        // The limit is clamped so that zero or a negative value still fetches the oldest row. For
        // example, 100 yields "... ORDER BY _id ASC LIMIT 100".
        return "SELECT * FROM event_item ORDER BY _id ASC LIMIT " + (limit < 1 ? 1 : limit);
    }
    private String allEventsQuery() {
        return "SELECT * FROM event_item ORDER BY _id ASC ";
    }

    public synchronized static EventDatabase getInstance() {
        if (instance == null) {
            instance = new EventDatabase();
        }
        return instance;
    }

    private EventDatabase() {
        SqlBrite.Logger logger = new SqlBrite.Logger() {
            @Override
            public void log(String message) {
                DJILog.d(LOG_TAG, message);
            }
        };
        SqlBrite sqlBrite = SqlBrite.create(logger);
        // The SDK manager must already have a context when the singleton is first requested.
        helper = new DatabaseHelper(DJISDKManager.getInstance().getContext(), DB_NAME);
        database = sqlBrite.wrapDatabaseHelper(helper, Schedulers.io());
    }

    private boolean isStorageLow() {
        return helper.belowMemThreshold();
    }

    public long getDatabaseSize() {
        return helper.getDatabaseFileSize();
    }

    /**
     * Deletes the given number of oldest events from the database
     *
     * @param limit number of events to delete
     */
    public void deleteOldest(final int limit) {
        // A limit below 1 deletes nothing.
        if (limit < 1) return;
        // The delete runs on the computation scheduler, so this method returns before any rows are
        // removed.
        Observable.just(true).observeOn(Schedulers.computation()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                // The subquery selects the oldest rows by ascending _id because DELETE itself
                // takes no ORDER BY or LIMIT here.
                String where = "_id IN ( SELECT _id FROM event_item ORDER BY _id LIMIT " + limit + ")";
                database.delete("event_item", where);
            }
        });
    }

    /**
     * Inserts a new event into the database
     *
     * @param event to store in the database
     * @return true on successful insert. False if there is not enough space
     */
    public boolean insertEvent(DJIAnalyticsEvent event) {
        boolean inserted = false;

        if (isStorageLow()) {
            DJILog.e(LOG_TAG, "There is not enough space left on the device to store data, so data was discarded");
        } else {
            DJILog.d(LOG_TAG, "Inserting " + event.getEvent());
            ContentValues values = EventValuesConverter.toContentValues(event);
            database.insert("event_item", values);
            // The result reports whether storage is still above the helper's threshold after the
            // insert, not the outcome of the insert call itself.
            inserted = !isStorageLow();
        }
        return inserted;
    }

    /**
     * Insert all provided events in a single transaction
     *
     * @param events queue of events to insert
     * @return true if all events successfully stored. False is there is a failure to store all events, such as
     * not enough available space on the device
     */
    public boolean insertAll(AbstractQueue<DJIAnalyticsEvent> events) {
        boolean allInserted = false;
        if (isStorageLow()) {
            DJILog.e(LOG_TAG, "There is not enough space left on the device to store data, so data was discarded");
        } else {
            final BriteDatabase.Transaction transaction = database.newTransaction();
            try {
                // The size is captured first, so events added to the queue during the loop are
                // left for the next call. Each event is removed from the caller's queue as it is
                // polled.
                int count = events.size();
                DJIAnalyticsEvent event;

                // One ContentValues is reused for every row; only event_data is overwritten each
                // time.
                ContentValues values = new ContentValues();
                for (int i = 0; i < count; i++) {
                    event = events.poll();
                    if (event != null) {
                        // Rows here are stored as JSON from JsonUtil, while insertEvent uses
                        // EventValuesConverter.
                        values.put("event_data", JsonUtil.toJson(event));
                        database.insert("event_item", values);
                    }
                }

                // All inserts commit together only if the loop completes. An exception skips this
                // call, and end() then rolls the transaction back.
                transaction.markSuccessful();
            } finally {
                transaction.end();
            }
            allInserted = !isStorageLow();
        }
        return allInserted;
    }


    public Observable<List<DJIAnalyticsEvent>> queryOldest(int limit) {
        if (limit < 1) limit = 1;
        // The query is bound to event_item, so it re-runs whenever that table changes through this
        // BriteDatabase.
        return database.createQuery("event_item", buildOldestQuery(limit))
                .mapToList(DJIAnalyticsEvent.MAPPER).subscribeOn(Schedulers.computation());
    }

    public void close() {
        database.close();
    }

    public void removeOldest() {
        deleteOldest(1);
    }

    /**
     * Get the oldest stored {@link DJIAnalyticsEvent} stored in the database
     *
     * @return emits a list with the oldest item each time the table changes
     * @see SqlBrite
     */
    public Observable<List<DJIAnalyticsEvent>> observeOldestEvent() {
        return queryOldest(1);
    }

    /**
     * Retrieve the ID to the latest stored event by the SQLiteDatabase
     * @return latest id
     */
    Observable<Long> observeLatestId() {
        return database.createQuery("event_item", latestSql)
                .mapToOne(new Func1<Cursor, Long>() {
                    @Override
                    public Long call(Cursor cursor) {
                        long latestId = cursor.getLong(0);
                        cursor.close();
                        return latestId;
                    }
                }).subscribeOn(Schedulers.computation());
    }

    public Observable<List<DJIAnalyticsEvent>> observeAllEvents() {
        return database.createQuery("event_item", allEventsQuery()).mapToList(DJIAnalyticsEvent.MAPPER).subscribeOn(Schedulers.computation());
    }

    public Observable<Long> observeCount() {
        return database.createQuery("event_item", countSql)
                .mapToOne(new Func1<Cursor, Long>() {
                    @Override
                    public Long call(Cursor cursor) {
                        // COUNT(*) always yields exactly one row, so reading column 0 is valid
                        // even for an empty table.
                        long count = cursor.getLong(0);
                        cursor.close();
                        return count;
                    }
                }).subscribeOn(Schedulers.computation());
    }

    public void clearAll() {
        database.execute(deleteAllSql);
    }
}
