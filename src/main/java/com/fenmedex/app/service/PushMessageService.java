/*
 * Receives push-service callbacks, mostly logging them after handing each to the superclass. The
 * alias-result callback does more: on a nonzero error code it schedules a retry that sets the
 * alias to the current user's id ten seconds later. For error code 6027 it also sends an API
 * request first. Subscriptions from such requests collect in one shared container, which is
 * disposed when the service is destroyed.
 */
package com.fenmedex.app.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageService;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenmedex.app.user.CurrentUser;

import api.ApiRequest;

import java.text.MessageFormat;

import reactive.CompositeDisposable;
import reactive.Disposable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PushMessageService extends JPushMessageService {

    private static final Logger log = LoggerFactory.getLogger(PushMessageService.class);
    /**
     * Holds subscriptions from requests sent in onAliasOperatorResult so that onDestroy can
     * dispose them together.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
        log.debug("JIGUANG-JPush alias: " + jPushMessage.getAlias());
        // A zero code returns here, so only failed alias operations reach the request and the
        // delayed retry below.
        if (jPushMessage.getErrorCode() == 0) {
            return;
        }

        if (jPushMessage.getErrorCode() == 6027) {
            log.debug("JIGUANG-JPush alias 别名设置已达上限");

            // The response is not used; the request is only sent.
            Disposable subscribe = ApiRequest.newRequest(
                    ).map((JsonNode node) -> {
                    }).toObservable()
                    .subscribe();
            // Adding the subscription ties the request's lifetime to this service, so onDestroy
            // can dispose it.
            this.mCompositeDisposable.add(subscribe);
        }
        // Every failure, 6027 included, posts another retry. A Handler made with no arguments
        // binds to the calling thread's Looper, so the setAlias call runs on that thread after
        // 10000 ms. Sequence 0 and the user id formatted with an empty prefix are passed.
        new Handler().postDelayed(() -> JPushInterface.setAlias(this, 0,
                MessageFormat.format("{0}{1}", "", CurrentUser.getInstance().getId())
        ), 10000L);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing after super.onDestroy cancels any request subscriptions still held in the
        // container.
        this.mCompositeDisposable.dispose();
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
        log.debug(MessageFormat.format("JIGUANG-JPush message: {0}",
                customMessage));
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        super.onMultiActionClicked(context, intent);
        log.debug("JIGUANG-JPush onMultiActionClicked 用户点击了通知栏按钮 ");
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageArrived(context, notificationMessage);
        log.debug(MessageFormat.format("JIGUANG-JPush onNotifyMessageArrived: {0}", notificationMessage));
    }

    /**
     * Like the other message callbacks, this passes the event to the superclass before logging it.
     */
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageOpened(context, notificationMessage);
        log.debug(MessageFormat.format("JIGUANG-JPush onNotifyMessageOpened: {0}",
                notificationMessage));
    }
}
