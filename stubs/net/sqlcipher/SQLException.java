// Stand-in for SQLCipher's SQLException (SQLCipher ships as an Android AAR, not usable here).
package net.sqlcipher;

public class SQLException extends RuntimeException {
}
