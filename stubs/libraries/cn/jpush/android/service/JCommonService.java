// A small stand-in for JPush's JCommonService, written from this app's callers: the service the
// app's PushService extends. With no push connection here it does nothing and binds to nothing.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
