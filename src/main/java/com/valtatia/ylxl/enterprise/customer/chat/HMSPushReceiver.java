/*
 * Receives a new push token and, if it is non-null and non-empty, forwards it through EMClient to
 * the chat server.
 */
package com.valtatia.ylxl.enterprise.customer.chat;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;
import com.hyphenate.chat.EMClient;

/**
 * 华为Push的Receiver，收到token后上报给环信服务器
 */
public class HMSPushReceiver extends PushReceiver {


    @Override
    public void onToken(Context context, String token, Bundle extras){
        //token为华为Push SDK返回的新的token
        if(token != null && !token.equals("")){
            EMClient.getInstance().sendHMSPushTokenToServer("YOUR_HMS_APP_ID",token);
        }
    }
}
