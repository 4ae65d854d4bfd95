/* Stand-in for JPush's client SDK (not served): keeps the alias of each app in its preferences. */
package cn.jpush.android.api;

import android.content.Context;

public final class JPushInterface {

    /**
     * The sequence is ignored and the alias is only stored locally; JPush instead answers setAlias
     * through onAliasOperatorResult.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().putString("alias", alias).apply();
    }
}
