// Stand-in for the MiPush SDK's MiPushClient (not served for the Support Library). There is no push
// server here: registration makes a local registration id (kept in SharedPreferences "mipush"), the
// alias set is kept there too, and each command's result is broadcast to the app's
// PushMessageReceiver (TYPE_COMMAND_RESULT, plus TYPE_REGISTER_RESULT for register) with code 0.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Unlike the MiPush SDK, nothing here reaches a push server. registerPush makes or reuses a random
 * regId kept in SharedPreferences, and every command, the alias ones included, is reported at once
 * with result code 0, so no failure path can be exercised.
 */
public final class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_SET_ALIAS = "set-alias";
    public static final String COMMAND_UNSET_ALIAS = "unset-alias";

    private MiPushClient() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("mipush", Context.MODE_PRIVATE);
    }

    public static void registerPush(Context context, String appId, String appKey) {
        SharedPreferences prefs = prefs(context);
        String regId = prefs.getString("regId", null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("regId", regId).putString("appId", appId).putString("appKey", appKey).apply();
        }
        MiPushCommandMessage result = new MiPushCommandMessage(COMMAND_REGISTER, Collections.singletonList(regId), 0, null);
        send(context, PushMessageReceiver.TYPE_REGISTER_RESULT, result);
        send(context, PushMessageReceiver.TYPE_COMMAND_RESULT, result);
    }

    public static void setAlias(Context context, String alias, String category) {
        Set<String> aliases = new HashSet<>(prefs(context).getStringSet("aliases", Collections.<String>emptySet()));
        aliases.add(alias);
        prefs(context).edit().putStringSet("aliases", aliases).apply();
        send(context, PushMessageReceiver.TYPE_COMMAND_RESULT,
                new MiPushCommandMessage(COMMAND_SET_ALIAS, Collections.singletonList(alias), 0, null));
    }

    public static void unsetAlias(Context context, String alias, String category) {
        Set<String> aliases = new HashSet<>(prefs(context).getStringSet("aliases", Collections.<String>emptySet()));
        aliases.remove(alias);
        prefs(context).edit().putStringSet("aliases", aliases).apply();
        send(context, PushMessageReceiver.TYPE_COMMAND_RESULT,
                new MiPushCommandMessage(COMMAND_UNSET_ALIAS, Collections.singletonList(alias), 0, null));
    }

    private static void send(Context context, String type, Serializable message) {
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE)
                .setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_TYPE, type)
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}
