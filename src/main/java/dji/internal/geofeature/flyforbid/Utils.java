/*
 * Provides account and region helpers built on the login controller and country-code singletons,
 * plus a routine that reads every file in a zip archive and logs it. The account getters look up
 * account info again on every check and return the sentinel string when a field is missing.
 * Callers then pass that string to isAccountInfoValid. isVerified combines the region check with
 * the account checks, so a region counted as China overrides any verified flag.
 */
package dji.internal.geofeature.flyforbid;

import android.text.TextUtils;

import dji.internal.logics.countrycode.CountryCodeProvider;
import dji.internal.useraccount.LoginVerifyController;
import dji.log.DJILog;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Utils {
    /**
     * Sentinel for missing account data; isAccountInfoValid treats only this exact value as
     * invalid.
     */
    private static final String DEFAULT_OUTPUT_STRING = "N/A";

    public static String getUserAccount() {
        // Unlike the user id and token getters, the account name also requires isValid(), so an
        // expired or invalid session yields the sentinel even when the name is set.
        if (LoginVerifyController.getInstance().getAccountInfo() == null || LoginVerifyController.getInstance().getAccountInfo().account == null || !LoginVerifyController.getInstance().getAccountInfo().isValid()) {
            return DEFAULT_OUTPUT_STRING;
        }
        return LoginVerifyController.getInstance().getAccountInfo().account;
    }

    public static String getUserId() {
        if (LoginVerifyController.getInstance().getAccountInfo() == null || LoginVerifyController.getInstance().getAccountInfo().userId == null) {
            return DEFAULT_OUTPUT_STRING;
        }
        return LoginVerifyController.getInstance().getAccountInfo().userId;
    }

    public static String getUserToken() {
        if (LoginVerifyController.getInstance().getAccountInfo() == null || LoginVerifyController.getInstance().getAccountInfo().token == null) {
            return DEFAULT_OUTPUT_STRING;
        }
        return LoginVerifyController.getInstance().getAccountInfo().token;
    }

    /**
     * The argument must be non-null; a null string throws NullPointerException from equals.
     */
    public static boolean isAccountInfoValid(String str) {
        return !str.equals(DEFAULT_OUTPUT_STRING);
    }

    public static boolean isInChina() {
        String countryCode = CountryCodeProvider.getInstance().getCountryCode();
        // A null or empty country code counts as China, so an unknown region returns true.
        return TextUtils.isEmpty(countryCode) || countryCode.equals("CN");
    }

    public static boolean isVerified() {
        // When the region counts as China, including an unknown region, this returns false without
        // reading the verified flag.
        if (isInChina() || LoginVerifyController.getInstance().getAccountInfo() == null || LoginVerifyController.getInstance().getAccountInfo().account == null || !LoginVerifyController.getInstance().getAccountInfo().isValid()) {
            return false;
        }
        return LoginVerifyController.getInstance().getAccountInfo().verified;
    }

    // Logs the text content of every file entry in the archive; nothing is written to disk.
    public static void upZipFile(File file) throws IOException {
        ZipFile zipFile = new ZipFile(file);
        try {
            Enumeration entries = zipFile.entries();
            // One 1024-byte buffer is shared by all entries, while each entry gets its own
            // ByteArrayOutputStream.
            byte[] buffer = new byte[1024];
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = (ZipEntry) entries.nextElement();
                // Directory entries have no content and are skipped.
                if (!zipEntry.isDirectory()) {
                    InputStream bufferedInputStream = new BufferedInputStream(zipFile.getInputStream(zipEntry));
                    try {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        while (true) {
                            int read = bufferedInputStream.read(buffer, 0, 1024);
                            if (read == -1) {
                                break;
                            }
                            bytes.write(buffer, 0, read);
                        }
                        // Decoding only after the whole entry is collected keeps a multi-byte
                        // UTF-8 character from being split at a 1024-byte chunk edge.
                        String str = new String(bytes.toByteArray(), Charset.forName("UTF-8"));
                        DJILog.d("fly_unlimit", str);
                    } finally {
                        // Each entry stream is closed even if a read throws, before the next entry
                        // is opened.
                        bufferedInputStream.close();
                    }
                }
            }
        } finally {
            zipFile.close();
        }
    }
}
