/*
 * Drives the share flow end to end. The share panel opens ShareActivity with a type from 1 to 5.
 * The text path sends an ACTION_SEND intent, while the WeChat paths send a request intent to the
 * installed WeChat package, which the test decodes back into a SendMessageToWX.Req. Replies are
 * built with the OpenSDK's own sender so that they open WXEntryActivity, whose result finishes
 * ShareActivity. The last test covers the result popup's text, animation timing and closing.
 */
package com.valdaTro.MagicBean;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.content.pm.PackageInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.*;
import android.widget.*;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.*;
import com.valdaTro.MagicBean.app.Constants;
import com.valdaTro.MagicBean.utils.Utils;
import com.valdaTro.MagicBean.view.activity.*;
import com.valdaTro.MagicBean.widgets.*;
import com.valdaTro.MagicBean.wxapi.WXEntryActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Every panel is given this link, and the tests check that it passes through unchanged.
     */
    private static final String URL = "http://magicbean/1";
    private final Application app = RuntimeEnvironment.getApplication();
    private LoginActivity host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // WeChat is a host app that is not here: its package is installed so that the SDK sends to it
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
    }

    private SharePopWindow panel() {
        SharePopWindow pop = new SharePopWindow(host);
        pop.setShareContent("title", "summary", "/img.jpg", URL);
        return pop;
    }

    private Intent click(SharePopWindow pop, int id) {
        pop.getContentView().findViewById(id).performClick();
        // Returns the intent that the click started, or null when the click started none, as for
        // the copy and cancel buttons.
        return shadowOf(host).getNextStartedActivity();
    }

    /** Opens ShareActivity as the panel's button does. */
    private ShareActivity share(SharePopWindow pop, int id) {
        return Robolectric.buildActivity(ShareActivity.class, click(pop, id)).setup().get();
    }

    private SendMessageToWX.Req sentToWeChat() {
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        // The request is rebuilt from the sent intent's extras so that its fields can be checked.
        return new SendMessageToWX.Req(sent.getExtras());
    }

    /** WeChat's answer, built by the OpenSDK's own sender, opens WXEntryActivity. */
    private WXEntryActivity answer(int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(app, args);
        return Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void panelOpensShareActivityCopiesAndCancels() {
        int[] ids = {R.id.vsp_text_qq, R.id.vsp_text_qzone, R.id.vsp_text_wx, R.id.vsp_text_timeline, R.id.vsp_text_sina};
        Intent started = null;
        for (int i = 0; i < ids.length; i++) {
            SharePopWindow pop = panel();
            // An empty extras Bundle makes the panel add a field_extras entry, which is checked
            // after the loop on the last started intent.
            pop.setExtras(new Bundle());
            started = click(pop, ids[i]);
            assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
            // The buttons map to types 1 to 5 in order, matching ShareActivity's type table.
            assertEquals(i + 1, started.getIntExtra("type", 0));
            assertEquals(URL, started.getStringExtra("url"));
        }
        assertTrue(started.hasExtra("field_extras"));

        // Copy starts no activity; instead it puts the link on the clipboard and shows a toast.
        assertNull(click(panel(), R.id.vsp_view_copy));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(URL, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪切版", ShadowToast.getTextOfLatestToast());

        SharePopWindow pop = panel();
        // The panel is shown first so that the cancel button can be seen to dismiss it.
        pop.showAtLocation(host.getWindow().getDecorView(), 0, 0, 0);
        assertNull(click(pop, R.id.vsp_btn_cancel));
        assertFalse(pop.isShowing());
    }

    @Test
    public void qqGetsTextAndUrl() {
        ShareActivity share = share(panel(), R.id.vsp_text_qq);
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        assertEquals("summary " + URL, sent.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(share.isFinishing());
    }

    @Test
    public void weChatFriendGetsWebPageAndFailedAnswer() {
        ShareActivity share = share(panel(), R.id.vsp_text_wx);
        SendMessageToWX.Req req = sentToWeChat();
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("title", req.message.title);
        assertEquals("summary", req.message.description);
        assertEquals(URL, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals(Utils.getWxAppId(app), app.getSharedPreferences("magic_bean", 0).getString("key_share_singel_app_id", null));
        // The WeChat path waits for a reply, so the activity must stay open after sending.
        assertFalse(share.isFinishing());

        // Error code -2 must give the failure toast and finish ShareActivity.
        answer(-2);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertTrue(share.isFinishing());
    }

    @Test
    public void timelineLocalImageAndWeChatAnswer() {
        SharePopWindow pop = panel();
        // After this call the panel sends the image path under IMAGE_DIR instead of the link, so
        // ShareActivity takes its image branch.
        pop.markLocalImage();
        ShareActivity share = share(pop, R.id.vsp_text_timeline);
        SendMessageToWX.Req req = sentToWeChat();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals(Constants.IMAGE_DIR + "share.jpg", ((WXImageObject) req.message.mediaObject).imagePath);
        assertTrue(answer(0).isFinishing());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(share.isFinishing());
    }

    @Test
    public void resultPopupShowsValueAnimatesAndCloses() {
        ShareResultPopWindow result = new ShareResultPopWindow();
        PopupWindow popup = result.obtainPopupWindow(host);
        View content = popup.getContentView();
        // The value 2.5 is shown in the success text as +2.5.
        result.setFormattedValue(2.5f);
        assertEquals("分享成功 +2.5", ((TextView) content.findViewById(R.id.vsr_text)).getText().toString());
        result.showPopup(host.getWindow().getDecorView());
        assertTrue(popup.isShowing());
        // After 1100 ms the frame animation must be running, and after 2000 ms more the popup must
        // have closed by itself.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertTrue(((AnimationDrawable) content.findViewById(R.id.vsr_img).getBackground()).isRunning());
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertFalse(popup.isShowing());

        result = new ShareResultPopWindow();
        popup = result.obtainPopupWindow(host);
        result.showPopup(host.getWindow().getDecorView());
        // A second popup checks that tapping its content dismisses it before any timeout.
        popup.getContentView().performClick();
        assertFalse(popup.isShowing());
    }
}
