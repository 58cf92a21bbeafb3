// Stand-in for SqlBrite's BriteDatabase, as repackaged inside the drone SDK (an AAR, not usable here).
package dji.thirdparty.com.squareup.sqlbrite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

/**
 * A SQLite database whose queries are observables: a query runs when subscribed and again each
 * time one of its tables is changed through this object (after the transaction, inside one).
 */
public class BriteDatabase {

    private final SQLiteOpenHelper helper;
    private final SqlBrite.Logger logger;
    private final Scheduler scheduler;
    private final PublishSubject<String> changedTables = PublishSubject.create();
    private final ThreadLocal<Set<String>> transactionTables = new ThreadLocal<Set<String>>();

    BriteDatabase(SQLiteOpenHelper helper, SqlBrite.Logger logger, Scheduler scheduler) {
        this.helper = helper;
        this.logger = logger;
        this.scheduler = scheduler;
    }

    /**
     * Logs every statement whenever a logger was given, unlike the public SqlBrite, which logs
     * only after setLoggingEnabled(true).
     */
    private void log(String message) {
        if (logger != null) {
            logger.log(message);
        }
    }

    private void changed(String table) {
        Set<String> pending = transactionTables.get();
        if (pending != null) {
            pending.add(table);
        } else {
            changedTables.onNext(table);
        }
    }

    public long insert(String table, ContentValues values) {
        log("INSERT " + table);
        long id = helper.getWritableDatabase().insert(table, null, values);
        if (id != -1) {
            changed(table);
        }
        return id;
    }

    public int delete(String table, String whereClause) {
        log("DELETE " + table + " WHERE " + whereClause);
        int rows = helper.getWritableDatabase().delete(table, whereClause, null);
        if (rows > 0) {
            changed(table);
        }
        return rows;
    }

    public void execute(String sql) {
        log("EXECUTE " + sql);
        helper.getWritableDatabase().execSQL(sql);
    }

    public void close() {
        helper.close();
    }

    /**
     * Each call replaces this thread's set of pending tables, so a nested transaction drops the
     * outer one's tables, unlike the public class, which nests transactions.
     */
    public Transaction newTransaction() {
        helper.getWritableDatabase().beginTransaction();
        transactionTables.set(new LinkedHashSet<String>());
        return new Transaction();
    }

    public QueryObservable createQuery(final String table, final String sql) {
        Observable<String> triggers = changedTables.filter(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String changed) {
                return table.equals(changed);
            }
        }).startWith(table);
        return new QueryObservable(triggers, sql);
    }

    public class Transaction {
        private boolean successful;

        public void markSuccessful() {
            helper.getWritableDatabase().setTransactionSuccessful();
            successful = true;
        }

        /** Commits (if marked successful) or rolls back, then reports the changed tables. */
        public void end() {
            helper.getWritableDatabase().endTransaction();
            Set<String> tables = transactionTables.get();
            transactionTables.remove();
            if (successful && tables != null) {
                for (String table : tables) {
                    changedTables.onNext(table);
                }
            }
        }
    }

    /** A query that runs again whenever its table changes. */
    public class QueryObservable {
        private final Observable<String> triggers;
        private final String sql;

        QueryObservable(Observable<String> triggers, String sql) {
            this.triggers = triggers;
            this.sql = sql;
        }

        private Cursor run() {
            log("QUERY " + sql);
            SQLiteDatabase db = helper.getReadableDatabase();
            return db.rawQuery(sql, null);
        }

        /** Every row, each mapped. */
        public <T> Observable<List<T>> mapToList(final Func1<Cursor, T> mapper) {
            return triggers.observeOn(scheduler).map(new Func1<String, List<T>>() {
                @Override
                public List<T> call(String table) {
                    List<T> items = new ArrayList<T>();
                    Cursor cursor = run();
                    try {
                        while (cursor.moveToNext()) {
                            items.add(mapper.call(cursor));
                        }
                    } finally {
                        cursor.close();
                    }
                    return items;
                }
            });
        }

        /** The first row, mapped (nothing is emitted for an empty result). */
        public <T> Observable<T> mapToOne(final Func1<Cursor, T> mapper) {
            return triggers.observeOn(scheduler).concatMap(new Func1<String, Observable<T>>() {
                @Override
                public Observable<T> call(String table) {
                    Cursor cursor = run();
                    try {
                        // Takes the first row and ignores any further rows in this stub, unlike
                        // the public mapToOne, which reports an error when the result has more
                        // than one row.
                        if (cursor.moveToFirst()) {
                            return Observable.just(mapper.call(cursor));
                        }
                        return Observable.empty();
                    } finally {
                        cursor.close();
                    }
                }
            });
        }
    }
}
