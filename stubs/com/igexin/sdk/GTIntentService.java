// Stands in for Getui push's GTIntentService (com.igexin): the service that would receive the client
// id and pass-through messages; with no push service reached, nothing is delivered to it.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends Service {
    public void onReceiveClientId(Context context, String clientId) {
    }

    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
