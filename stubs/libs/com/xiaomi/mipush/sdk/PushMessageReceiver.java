// Stand-in for the MiPush SDK's PushMessageReceiver (not served for the Support Library): a
// BroadcastReceiver for ACTION_RECEIVE_MESSAGE; the extra EXTRA_TYPE picks the callback and the
// extra EXTRA_MESSAGE holds the MiPushMessage (TYPE_PASS_THROUGH, TYPE_NOTIFICATION_CLICKED,
// TYPE_NOTIFICATION_ARRIVED) or MiPushCommandMessage (TYPE_COMMAND_RESULT, TYPE_REGISTER_RESULT).
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Callbacks fire only for this package's own broadcasts that carry EXTRA_TYPE and a serialized
 * EXTRA_MESSAGE, such as MiPushClient sends here. An unknown type or message class is dropped
 * silently, and onReceive is final.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String EXTRA_TYPE = "mipush_type";
    public static final String EXTRA_MESSAGE = "mipush_message";

    public static final String TYPE_PASS_THROUGH = "pass_through";
    public static final String TYPE_NOTIFICATION_CLICKED = "notification_clicked";
    public static final String TYPE_NOTIFICATION_ARRIVED = "notification_arrived";
    public static final String TYPE_COMMAND_RESULT = "command_result";
    public static final String TYPE_REGISTER_RESULT = "register_result";

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) return;
        String type = intent.getStringExtra(EXTRA_TYPE);
        Object message = intent.getSerializableExtra(EXTRA_MESSAGE);
        if (message instanceof MiPushMessage) {
            MiPushMessage m = (MiPushMessage) message;
            if (TYPE_PASS_THROUGH.equals(type)) onReceivePassThroughMessage(context, m);
            else if (TYPE_NOTIFICATION_CLICKED.equals(type)) onNotificationMessageClicked(context, m);
            else if (TYPE_NOTIFICATION_ARRIVED.equals(type)) onNotificationMessageArrived(context, m);
        } else if (message instanceof MiPushCommandMessage) {
            MiPushCommandMessage m = (MiPushCommandMessage) message;
            if (TYPE_COMMAND_RESULT.equals(type)) onCommandResult(context, m);
            else if (TYPE_REGISTER_RESULT.equals(type)) onReceiveRegisterResult(context, m);
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
