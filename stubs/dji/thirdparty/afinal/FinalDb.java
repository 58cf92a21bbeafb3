// Stand-in for the afinal library's FinalDb, as repackaged inside the drone SDK (not served as a jar).
package dji.thirdparty.afinal;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * An object store: one in-memory table per class. It keeps what is saved and answers queries
 * from it. SQL (where clauses, raw statements) is not evaluated: queries by where clause answer
 * null, and updates or deletes by where clause change nothing.
 */
public class FinalDb {

    public interface DbUpdateListener {
        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

        void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    /** The name of a class's table. */
    public static class TableInfo {
        private final String tableName;

        TableInfo(String tableName) {
            this.tableName = tableName;
        }

        public String getTableName() {
            return tableName;
        }
    }

    /** A row of a raw SQL query's result; this stand-in's rows have no columns. */
    public static class DbModel {
        /** No column is present, so nothing is counted: 0. */
        public int getInt(String column) {
            return 0;
        }
    }

    private final Map<Class<?>, List<Object>> tables = new HashMap<Class<?>, List<Object>>();
    private String saveManyKey;

    public static FinalDb create(Context context, String targetDirectory, String dbName, boolean isDebug,
                                 int dbVersion, DbUpdateListener dbUpdateListener) {
        return new FinalDb();
    }

    private synchronized List<Object> table(Class<?> clazz) {
        List<Object> rows = tables.get(clazz);
        if (rows == null) {
            rows = new ArrayList<Object>();
            tables.put(clazz, rows);
        }
        return rows;
    }

    public synchronized void save(Object entity) {
        table(entity.getClass()).add(entity);
    }

    /** Where clauses are not evaluated: nothing is updated. */
    public void update(Object entity, String strWhere) {
    }

    public synchronized void delete(Object entity) {
        table(entity.getClass()).remove(entity);
    }

    public synchronized void deleteAll(Class<?> clazz) {
        table(clazz).clear();
    }

    /** Where clauses are not evaluated: nothing is deleted. */
    public void deleteByWhere(Class<?> clazz, String strWhere) {
    }

    public <T> void saveManyStart(T first) {
    }

    public <T> void saveManyStep(T entity) {
        save(entity);
    }

    public void saveManyEnd() {
    }

    /** Starts a batch in which each saved item replaces the stored item with the same value of the named field. */
    public synchronized <T> void saveManyByWhereStart(T first, String key) {
        saveManyKey = key;
    }

    public synchronized <T> void saveManyStepByWhere(T entity, String keyValue) {
        List<Object> rows = table(entity.getClass());
        if (saveManyKey != null) {
            for (Iterator<Object> it = rows.iterator(); it.hasNext(); ) {
                if (keyValue.equals(String.valueOf(fieldValue(it.next(), saveManyKey)))) {
                    it.remove();
                }
            }
        }
        rows.add(entity);
    }

    public synchronized void saveManyEndByWhere() {
        saveManyKey = null;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> findAll(Class<T> clazz) {
        return new ArrayList<T>((List<T>) table(clazz));
    }

    /**
     * One page of a table ordered by the named field; limit is "offset,count".
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> findAll(Class<T> clazz, final String orderBy, String limit) {
        List<T> all = new ArrayList<T>((List<T>) table(clazz));
        Collections.sort(all, new Comparator<T>() {
            @Override
            public int compare(T a, T b) {
                Object va = fieldValue(a, orderBy);
                Object vb = fieldValue(b, orderBy);
                if (va instanceof Comparable && vb != null && va.getClass() == vb.getClass()) {
                    return ((Comparable<Object>) va).compareTo(vb);
                }
                return 0;
            }
        });
        String[] parts = limit.split(",");
        int offset = Integer.parseInt(parts[0].trim());
        int count = Integer.parseInt(parts[1].trim());
        if (offset >= all.size()) {
            return new ArrayList<T>();
        }
        return new ArrayList<T>(all.subList(offset, Math.min(all.size(), offset + count)));
    }

    /** Where clauses are not evaluated: there is no answer. */
    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
        return null;
    }

    public TableInfo checkTableExist(Class<?> clazz) {
        table(clazz);
        return new TableInfo(clazz.getName().replace('.', '_'));
    }

    /** Raw SQL is not evaluated: the answer is a row without columns. */
    public DbModel findDbModelBySQL(String strSQL) {
        return new DbModel();
    }

    /** The tables live in memory, so there is nothing to reopen. */
    public void reopen() {
    }

    private static Object fieldValue(Object entity, String name) {
        try {
            Field f = entity.getClass().getField(name);
            return f.get(entity);
        } catch (NoSuchFieldException e) {
            return null;
        } catch (IllegalAccessException e) {
            return null;
        }
    }
}
