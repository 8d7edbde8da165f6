package com.fensarel.weatherapp.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.fensarel.weatherapp.bean.Push;
import com.fensarel.weatherapp.personage.message.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JPush's notification broadcast: keeps the push as a Push row for the message centre (title, text, and type,
 * articleUrl and refId from the extras' JSON) and posts a MessageEvent so the unread badges are counted again.
 */
public class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Push push = new Push();
        push.setTitle(intent.getStringExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE));
        push.setAlert(intent.getStringExtra(JPushInterface.EXTRA_ALERT));
        String extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        try {
            JSONObject extras = new JSONObject(extra == null ? "{}" : extra);
            push.setType(extras.optString("type", null));
            push.setArticleUrl(extras.optString("articleUrl", null));
            push.setRefId(extras.optString("refId", null));
        } catch (JSONException e) {
            // extras that are no JSON object: the push is kept with its title and text
        }
        push.setTime(System.currentTimeMillis());
        push.save();
        EventBus.getDefault().post(new MessageEvent("receive"));
    }
}
