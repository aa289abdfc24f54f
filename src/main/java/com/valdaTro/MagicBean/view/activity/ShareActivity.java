/*
 * Performs one share chosen by the integer type extra and then closes. Types 3 and 4 go through
 * the WeChat OpenSDK to a friend chat or to the timeline. For those, the activity stays open until
 * a ShareEvent arrives on the EventBus, then shows a toast and finishes. Other types send a
 * plain-text ACTION_SEND intent to the matching app package and finish at once. Registration
 * happens in initView, so it comes before the WeChat request that initData sends, and onDestroy
 * unregisters.
 */
package com.valdaTro.MagicBean.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valdaTro.MagicBean.events.ShareEvent;
import com.valdaTro.MagicBean.utils.SharedPreferencesUtils;
import com.valdaTro.MagicBean.utils.ToastUtils;
import com.valdaTro.MagicBean.utils.Utils;

import de.greenrobot.event.EventBus;

/**
 * 分享到各平台
 * type分类：1.qq，2.qq空间，3.微信朋友，4.微信朋友圈，5.新浪微博
 */
public class ShareActivity extends BaseActivity {
    /**
     * Indexed by type minus one; the two empty entries sit at the WeChat types, which take the
     * other branch and never read this array.
     */
    private static final String[] APP_PACKAGES = {"com.tencent.mobileqq", "com.qzone", "", "", "com.sina.weibo"};

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        Bundle b = getIntent().getExtras();
        int type = b.getInt("type");
        if (type == 3 || type == 4) {
            // Type 3 selects WXSceneSession (a chat) and type 4 selects WXSceneTimeline.
            shareToWX(b, type == 3 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline);
        } else {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, b.getString("title"));
            // The summary and url are joined by a single space; ShareTest expects "summary "
            // followed by the link.
            intent.putExtra(Intent.EXTRA_TEXT, b.getString("summary") + " " + b.getString("url"));
            intent.setPackage(APP_PACKAGES[type - 1]);
            startActivity(intent);
            // No reply is awaited on this path, so the activity closes right after handing off the
            // intent.
            finish();
        }
    }

    private void shareToWX(Bundle b, int scene) {
        String appId = Utils.getWxAppId(this);
        //WXEntryActivity用它接收结果
        SharedPreferencesUtils.put(this, "key_share_singel_app_id", appId);
        IWXAPI wxApi = WXAPIFactory.createWXAPI(this, appId, false);
        wxApi.registerApp(appId);

        WXMediaMessage message;
        // A missing or empty url switches to an image share using the path in image_item;
        // otherwise a web-page message pointing at the url is sent.
        if (TextUtils.isEmpty(b.getString("url"))) {
            WXImageObject image = new WXImageObject();
            image.setImagePath(b.getString("image_item"));
            message = new WXMediaMessage(image);
        } else {
            message = new WXMediaMessage(new WXWebpageObject(b.getString("url")));
        }
        message.title = b.getString("title");
        message.description = b.getString("summary");

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each send its own transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = scene;
        wxApi.sendReq(req);
    }

    @Override
    public void initListener() {

    }

    /**
     * EventBus calls this method by its onEvent naming convention when a ShareEvent is posted;
     * ShareTest reaches it through WXEntryActivity after WeChat's reply, with error code -2 giving
     * the failure toast and 0 the success toast.
     */
    public void onEvent(ShareEvent event) {
        ToastUtils.show(this, event.isSuccess() ? "分享成功" : "分享失败");
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super stops later events from reaching an activity that is being
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
