/*
 * Receives broadcasts from the push SDK and switches on the action code in the extras:
 * pass-through payloads become a notification and a dispatched message, and a newly issued client
 * id is saved in the shared preference store.
 */
package com.solnenor.hylobatidae.app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solnenor.hylobatidae.app.MApplication;
import com.solnenor.hylobatidae.bean.entity.PushMessage;
import com.solnenor.hylobatidae.bean.parser.PushMessageParser;
import com.solnenor.hylobatidae.utils.push.NotificationHelper;
import com.solnenor.hylobatidae.utils.push.PushDispatcher;
import com.igexin.sdk.PushConsts;

/**
 * 个推推送服务的接收器
 */
public class GeTuiReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传数据 payload
                byte[] payload = bundle.getByteArray("payload");
                if (payload != null) {
                    // Bytes are decoded with the platform default charset; a null payload is
                    // skipped, so nothing is shown or dispatched.
                    String data = new String(payload);
                    // 解析为pushMessage entity
                    PushMessage pushMessage = new PushMessageParser().parse(data);
                    // 通知栏显示信息
                    NotificationHelper.getInstance().showNotification(pushMessage);
                    // 分发推送消息
                    PushDispatcher.getInstance().dispatch(pushMessage);
                }
                break;
            // Each new client id overwrites the one saved before it; any other action code reaches
            // default and is ignored.
            case PushConsts.GET_CLIENTID:
                // 获取ClientID(CID)并保存
                String cid = bundle.getString("clientid");
                // The id is stored under the key "cid".
                MApplication.getDataStore().put("cid", cid);
                break;
            default:
                break;
        }
    }
}
