/*
 * Handles Xiaomi push callbacks. Each callback copies the latest message, topic, alias,
 * registration id, account or accept-time window into instance fields and logs it. When a
 * notification arrives, a stored flag is set and an EventBus event is posted on the UI thread. A
 * click opens the order screen or the login screen, depending on PreDataUtils' login state, and
 * getCurrentTask decides whether the main screen must also be placed beneath it. Command results
 * are only logged and copied into the fields.
 */
package com.syrirel.order.receiver;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.syrirel.order.common.api.EventCode;
import com.syrirel.order.common.base.BaseEvent;
import com.syrirel.order.common.utils.PreDataUtils;
import com.syrirel.order.common.utils.rxjava.RxScheduler;
import com.syrirel.order.common.utils.rxjava.UITask;
import com.syrirel.order.modules.login.activity.LoginActivity;
import com.syrirel.order.modules.order.activity.OrderMainActivity;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class MiPushReceiver extends PushMessageReceiver {


    public static final String TAG = "MiPush";
    /**
     * These fields are written by the callbacks below and read only for logging in this class;
     * each holds whatever the most recent callback that sets it stored.
     */
    private String mMessage;
    private String mTopic;
    private String mAlias;
    private String mStartTime;
    private String mEndTime;
    private String mRegId;
    private String mAccount;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        mMessage = miPushMessage.getContent();
        Log.i(TAG, "收到服务器发送过来的一条透传消息:" + mMessage);
        // Topic takes precedence: the alias is stored only when the message has no topic, and
        // neither field is cleared when both are empty.
        if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
            mTopic = miPushMessage.getTopic();
        } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
            mAlias = miPushMessage.getAlias();
        }

    }


    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        mMessage = miPushMessage.getContent();
        Log.i(TAG, "收到通知栏消息(点击型):" + mMessage);
        if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
            mTopic = miPushMessage.getTopic();
        } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
            mAlias = miPushMessage.getAlias();
        }
        //判断该应用是否已有运行中的任务
        if (getCurrentTask(context)) {
            //应用已在运行，不用向栈底添加主界面
            Intent intent = new Intent(context, OrderMainActivity.class);
            // A receiver context is not an activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (PreDataUtils.Companion.IsLogin()) {
                // Only notify id 1 carries a target; e.g. notify id 1 with extra listsId "42"
                // opens OrderMainActivity with taskId "42", while any other id opens it with no
                // extra.
                if (miPushMessage.getNotifyId() == 1) {
                    intent.putExtra("taskId", miPushMessage.getExtra().get("listsId"));
                }
            } else {
                // setClass swaps only the target component, so the NEW_TASK flag set above still
                // applies to the login screen.
                intent.setClass(context, LoginActivity.class);
            }
            context.startActivity(intent);

        } else {
            //应用未运行时需要新建2个Intent 一个向栈底添加，一个真正跳转
            Intent activityIntent = new Intent(context,OrderMainActivity.class);
            // As the first intent given to startActivities from a non-activity context, this one
            // must carry NEW_TASK; it becomes the bottom of the new back stack, so going back from
            // the second screen returns to OrderMainActivity.
            activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (PreDataUtils.Companion.IsLogin()) {
                Intent goInItemIntent=new Intent(context, OrderMainActivity.class);
                    if (miPushMessage.getNotifyId() == 1) {
                        goInItemIntent.putExtra("taskId", miPushMessage.getExtra().get("listsId"));
                    }
                // startActivities launches the array in order, so the last intent is the screen
                // the user sees and the first stays beneath it.
                context.startActivities(new Intent[]{activityIntent, goInItemIntent});
            } else {
                context.startActivities(new Intent[]{activityIntent, new Intent(context, LoginActivity.class)});
            }
        }


    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        mMessage = miPushMessage.getContent();
        Log.i(TAG, "收到通知栏消息(到达型):" + mMessage);
        if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
            mTopic = miPushMessage.getTopic();
        } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
            mAlias = miPushMessage.getAlias();
        }
        LogUtils.i(miPushMessage.getExtra());
        //在主线程记录有新通知并发送通知事件
        RxScheduler.doOnUiThread(new UITask<Object>() {
            @Override
            public void doOnUIThread() {
                // The flag is stored before the event is posted, so a subscriber that reads it on
                // receipt already sees true.
                PreDataUtils.Companion.setNotication(true);
                EventBus.getDefault().post(new BaseEvent<>(EventCode.Companion.getNOTFICION(),true));
            }
        });
    }




    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        // 打印日志
        Log.i(TAG, "服务器发送命令消息后返回响应:" + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // A null or short argument list yields null; e.g. arguments ["abc"] give cmdArg1 "abc" and
        // cmdArg2 null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // A result code of 0 is taken as success; any other code logs message.getReason() and
            // leaves the fields unchanged.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                Log.i(TAG, String.format(Locale.CHINA, "注册小米推送%s成功", mRegId));
            } else {
                Log.i(TAG, String.format(Locale.CHINA, "注册小米推送失败:%s", message.getReason()));
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
                Log.i(TAG, String.format(Locale.CHINA, "设置别名%s成功", mAlias));
            } else {
                Log.i(TAG, String.format(Locale.CHINA, "设置别名失败:%s", message.getReason()));
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
                Log.i(TAG, String.format(Locale.CHINA, "撤销别名%s成功", mAlias));
            } else {
                Log.i(TAG, String.format(Locale.CHINA, "撤销别名失败:%s", message.getReason()));
            }
        } else if ("set-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAccount = cmdArg1;
                Log.i(TAG, String.format(Locale.CHINA, "设置账号%s成功", mAccount));
            } else {
                Log.i(TAG, String.format(Locale.CHINA, "设置账号失败:%s", message.getReason()));
            }
        } else if ("unset-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAccount = cmdArg1;
                Log.i(TAG, String.format(Locale.CHINA, "撤销账号%s成功", mAccount));
            } else {
                Log.i(TAG, String.format(Locale.CHINA, "撤销账号失败:%s", message.getReason()));
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
                Log.i(TAG, String.format(Locale.CHINA, "设置标签%s成功", mTopic));
            } else {
                Log.i(TAG, String.format(Locale.CHINA, "设置标签失败:%s", message.getReason()));
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
                Log.i(TAG, String.format(Locale.CHINA, "撤销标签%s成功", mTopic));
            } else {
                Log.i(TAG, String.format(Locale.CHINA, "撤销标签失败:%s", message.getReason()));
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                // For accept-time the first two arguments are kept as the start and end of the
                // window.
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
                Log.i(TAG, "设置时间成功");
            } else {
                Log.i(TAG, String.format(Locale.CHINA, "设置时间失败:%s", message.getReason()));
            }
        } else {
            // Any command not matched above only has its reason logged.
            Log.i(TAG, message.getReason());
        }
    }

    /**
     * Registration results are handled here as well as in onCommandResult; both store the first
     * argument as the registration id when the result code is 0.
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Log.i(TAG, "接收到服务端发送注册命令返回消息回应:" + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                Log.i(TAG, "小米推送注册成功 ");
            } else {
                Log.i(TAG, "小米推送注册失败 ");
            }
        }
    }
   /**
    * Asks ActivityManager for at most 50 running tasks and reports true at the first one whose
    * base or top activity belongs to this package; an empty list gives false.
    */
   private boolean getCurrentTask(Context context){
        ActivityManager manager= (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
       List<ActivityManager.RunningTaskInfo> runningTasks = manager.getRunningTasks(50);
       boolean isTopTask=false;
       for(int i=0;i<runningTasks.size();i++){
          boolean baseIsTask= runningTasks.get(i).baseActivity.getPackageName().equals(context.getPackageName());
          boolean topIsTask= runningTasks.get(i).topActivity.getPackageName().equals(context.getPackageName());
          if(baseIsTask||topIsTask){
              isTopTask=true;
              break;
          }

       }
       return  isTopTask;


   }
}
