/*
 * Receives WeChat SDK callbacks after a share and reports each result as a ShareEvent on the
 * EventBus. onCreate builds the API with the app id stored in shared preferences, then blanks that
 * stored id so a later launch uses the default id unless it is set again. Both onCreate and
 * onNewIntent pass the launching intent to handleIntent, which calls back into onResp.
 */
package com.valdaTro.MagicBean.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.valdaTro.MagicBean.events.ShareEvent;
import com.valdaTro.MagicBean.utils.SharedPreferencesUtils;
import com.valdaTro.MagicBean.utils.Utils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * 分享
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //获得打开当前Activity的APPID
        String shareAppId = (String) SharedPreferencesUtils.get(this, "key_share_singel_app_id", "");

        // An empty stored id falls back to Utils.getWxAppId.
        wxApi = WXAPIFactory.createWXAPI(this, TextUtils.isEmpty(shareAppId) ? Utils.getWxAppId(this) : shareAppId, false);

        wxApi.handleIntent(getIntent(), this);

        //将微信分享appId初始化
        SharedPreferencesUtils.put(this, "key_share_singel_app_id", "");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Reuses the API built in onCreate, so a relaunch keeps the app id chosen at first
        // creation.
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }


    /**
     * @param resp 微信分享返回信息
     */
    @Override
    public void onResp(BaseResp resp) {
        ShareEvent shareEvent = new ShareEvent();
        // An errCode of 0 is the SDK's OK code; any cancel, denial or error counts as failure.
        shareEvent.setIsSuccess(resp.errCode == 0);
        shareEvent.setType(resp.getType());

        //将结果传入
        EventBus.getDefault().post(shareEvent);
        // The activity closes after posting each response.
        finish();
    }
}
