// Stand-in for Sina push's PushSystemMethod: not the vendor's code. Nothing leaves the process: a
// started, enabled client is issued a push id (aid) locally, which it broadcasts to the app's
// message-receive action.
package com.sina.push.spns;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushSystemMethod {
    private static PushSystemMethod sInstance;

    private final Context mContext;
    private String mAppId;
    private String mMsgReceiveAction;
    private boolean mEnabled;
    private String mAid;

    private PushSystemMethod(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized PushSystemMethod getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushSystemMethod(context);
        }
        return sInstance;
    }

    public void initialize(String appId, String packageName, String clientUa, String serviceAction,
                           String msgReceiveAction, String channel, String fromId) {
        mAppId = appId;
        mMsgReceiveAction = msgReceiveAction;
    }

    /** 1: pushes may be shown. No push is shown here, so there is nothing to keep. */
    public void setCanPushFlag(int flag) {
    }

    public void setPushServiceEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    /** Issues the push id on the first start of an initialized, enabled client and broadcasts it (extra "aid"). */
    public void appStart() {
        if (!mEnabled || mAppId == null) {
            return;
        }
        if (mAid == null) {
            mAid = UUID.randomUUID().toString().replace("-", "");
        }
        mContext.sendBroadcast(new Intent(mMsgReceiveAction).setPackage(mContext.getPackageName()).putExtra("aid", mAid));
    }

    public String getAid() {
        return mAid;
    }
}
