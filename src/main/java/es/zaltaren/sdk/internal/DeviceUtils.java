/*
 * Static device helpers: SHA-256 hex hashing, date parsing and formatting with one shared
 * dd-MM-yyyy-HH-mm-ss pattern, an active-network check, and a 40-bit numeric id derived from the
 * Android ID and cached in cachedAndroidId.
 */
package es.zaltaren.sdk.internal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DeviceUtils {
    /**
     * Null until the first lookup; a cached 0 counts as unknown and is recomputed on the next
     * call.
     */
    public static Long cachedAndroidId = null;
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd-MM-yyyy-HH-mm-ss");
    public static String sha256Hex(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA256");
            md.reset();
            md.update(str.getBytes(StandardCharsets.UTF_8));
            byte[] digest = md.digest();
            String hex = "";

            for (byte b : digest) {
                // Adding 0x100 forces three hex digits so substring(1) keeps a zero-padded pair,
                // e.g. byte 0x0A gives 0x10A, "10a", then "0a".
                hex += Integer.toString((b & 0xFF) + 0x100, 16).substring(1);
            }
            return hex;
        } catch (Exception e){
            return str;
        }
    }

    public static Date parseDate(String string) throws ParseException {
        return DATE_FORMAT.parse(string);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnected();
    }

    public static String formatDate(Date date) {
        return DATE_FORMAT.format(date);
    }

    /**
     * Returns a numeric id derived from the android id of the device, caching it once it is known.
     * If the android ID is not available, returns 0.
     * @param appContext your app context
     * @return 0 if it fails, or the id derived from the android ID if it succeeds.
     */
    public static long getAndroidIdLong(Context appContext) {
        // A null context stores 0, so a later call with a valid context still computes the id.
        if(cachedAndroidId == null || cachedAndroidId == 0L) {
            cachedAndroidId = appContext != null ? computeAndroidId(appContext) : 0L;
        }
        return cachedAndroidId;
    }

    public static long computeAndroidId(Context appContext) {
        String rawId = Settings.Secure.getString(appContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if(rawId == null || rawId.isEmpty()) {
            return 0L;
        }
        // The first character is dropped before parsing, e.g. "a1234" becomes "1234" and parses as
        // hex 0x1234 = 4660.
        if(rawId.length() > 1) {
            rawId = rawId.substring(1);
        }
        long androidId = 0L;
        try {
            androidId = Long.parseLong(rawId, 16);
        } catch(NumberFormatException nfe) {
            androidId = 0L;
        }
        // Keeps only the low 40 bits, so the result lies between 0 and 2^40 - 1.
        return androidId & 0xFFFFFFFFFFL;
    }
}
