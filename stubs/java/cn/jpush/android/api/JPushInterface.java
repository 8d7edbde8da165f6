// Stand-in for the JPush SDK's JPushInterface (cn.jiguang.sdk:jpush, not served here; a push service). No server is
// reached and it delivers no push itself: init makes a registration id that stays the same for the install (kept in the app's
// preferences), the alias and tags the app sets are recorded there, and stopPush / resumePush keep
// the push state there ("stopped"). A push that arrives is JPush's notification broadcast, sent by the host (the start, the tests).
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.Charset;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Random;
import java.util.Set;
import java.util.regex.Pattern;

public class JPushInterface {
    private static final String PREFS = "jpush_standin";
    // Tags and aliases: letters (any script), digits, _ ! @ # $ & * + = . |, at most 40 bytes.
    private static final Pattern VALID = Pattern.compile("[\\p{L}\\p{N}_!@#$&*+=.|]+");
    private static boolean debugMode;
    // The extras of JPush's notification broadcast (cn.jpush.android.intent.NOTIFICATION_RECEIVED).
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        SharedPreferences p = prefs(context);
        if (p.getString("registration_id", "").isEmpty()) {
            Random random = new Random();
            StringBuilder id = new StringBuilder();
            for (int i = 0; i < 19; i++) id.append(Integer.toHexString(random.nextInt(16)));
            p.edit().putString("registration_id", id.toString()).apply();
        }
    }

    /** The id made by init, or "" before the first init. */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString("registration_id", "");
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean("stopped", true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("stopped", false).apply();
    }

    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        prefs(context).edit().putStringSet("tags", new HashSet<>(tags)).apply();
    }

    /** The tags JPush accepts, in order; invalid ones are dropped. */
    public static Set<String> filterValidTags(Set<String> tags) {
        Set<String> valid = new LinkedHashSet<>();
        if (tags == null) return valid;
        for (String tag : tags) {
            if (tag != null && VALID.matcher(tag).matches() && tag.getBytes(Charset.forName("UTF-8")).length <= 40) valid.add(tag);
        }
        return valid;
    }
}
