// Stand-in for SQLCipher's SQLiteFullException (SQLCipher ships as an Android AAR, not usable here).
package net.sqlcipher.database;

public class SQLiteFullException extends RuntimeException {
}
