// Stand-in for SQLCipher's SQLiteDatabase (SQLCipher ships as an Android AAR, not usable here).
package net.sqlcipher.database;

public class SQLiteDatabase {
}
