/*
 * Shows a bottom share sheet with five share targets, a copy-link entry and a cancel button, bound
 * through ButterKnife, with every click handled in onClick. Callers set the title, summary, image
 * path, URL and optional extras first. Tapping a target packs these with a numeric target type
 * into a Bundle and opens ShareActivity through the host activity. Copy places the URL on the
 * clipboard, and every click ends by dismissing the window.
 */
package com.valdaTro.MagicBean.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valdaTro.MagicBean.R;
import com.valdaTro.MagicBean.app.Constants;
import com.valdaTro.MagicBean.utils.PhoneUtils;
import com.valdaTro.MagicBean.utils.ToastUtils;
import com.valdaTro.MagicBean.view.activity.ShareActivity;
import com.valdaTro.MagicBean.view.activity.inf.ActivityInterface;

/**
 * Title:        SharePopWindow
 */
public class SharePopWindow extends PopupWindow implements View.OnClickListener {

    private String title;
    private String summary;
    private String url;
    private String imagePath;
    /**
     * Set by markLocalImage; makes the timeline target share the saved local image without a link.
     */
    private boolean localImage;
    private Bundle extras;

    /**
     * The host must implement ActivityInterface, because shareTo casts it to open ShareActivity.
     */
    private Activity activity;

    @Bind(R.id.vsp_text_qq)
    TextView mVspTextQQ;
    @Bind(R.id.vsp_text_qzone)
    TextView mVspTextQZone;
    @Bind(R.id.vsp_text_sina)
    TextView mVspTextSina;
    @Bind(R.id.vsp_text_timeline)
    TextView mVspTextTimeline;
    @Bind(R.id.vsp_text_wx)
    TextView mVspTextWX;
    @Bind(R.id.vsp_btn_cancel)
    Button mVspBtnCancel;
    @Bind(R.id.vsp_view_copy)
    View mVspViewCopy;


    public SharePopWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        initContent(activity);
    }
    //type分类：1.qq，2.qq空间，3.微信朋友，4.微信朋友圈，5.新浪微博
    private void shareTo(int id) {
        int type = 0;
        switch (id) {
            case R.id.vsp_text_qq:
                type = 1;
                break;
            case R.id.vsp_text_qzone:
                type = 2;
                break;
            case R.id.vsp_text_wx:
                type = 3;
                break;
            case R.id.vsp_text_timeline:
                type = 4;
                break;
            case R.id.vsp_text_sina:
                type = 5;
                break;
            default:
                break;
        }
        Bundle b = new Bundle();
        b.putInt("type", type);
        b.putString("image_item", imagePath);
        b.putString("title", title);
        b.putString("summary", summary);
        b.putString("url", url);
        // Extras travel as a nested bundle and are left out entirely when none were set.
        if (extras != null) {
            b.putBundle("field_extras", extras);
        }
        ((ActivityInterface) activity).openActivity(ShareActivity.class, b);
    }

    /**
     * 初始化界面内容和事件
     */
    private void initContent(Context context) {
        setContentView(createContentView(context));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);
    }

    private View createContentView(Context context) {
        View sharePopView = LayoutInflater.from(context).inflate(R.layout.view_share_pop, null);
        // Fills the @Bind fields from the inflated view; the listener calls below rely on them
        // being non-null.
        ButterKnife.bind(this, sharePopView);
        mVspTextQQ.setOnClickListener(this);
        mVspTextQZone.setOnClickListener(this);
        mVspTextSina.setOnClickListener(this);
        mVspTextTimeline.setOnClickListener(this);
        mVspTextWX.setOnClickListener(this);
        mVspBtnCancel.setOnClickListener(this);
        mVspViewCopy.setOnClickListener(this);
        return sharePopView;
    }

    private void copyLink() {
        PhoneUtils.copyToClipboard(activity, url);
        ToastUtils.show(activity.getApplicationContext(), "已复制到剪切版");
    }

    public void markLocalImage() {
        localImage = true;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public void setImagePath(@NonNull String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Stores all four values at once; setImagePath can later change only the image.
     */
    public void setShareContent(@NonNull String title, @NonNull String summary, @NonNull String imagePath, @NonNull String url) {
        this.imagePath = imagePath;
        this.summary = summary;
        this.title = title;
        this.url = url;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clears the bound view fields after the window closes; the content view and its listeners
        // stay attached to this window.
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vsp_text_qq:
            case R.id.vsp_text_qzone:
            case R.id.vsp_text_sina:
            case R.id.vsp_text_wx:
                shareTo(v.getId());
                break;
            case R.id.vsp_text_timeline:
                // For a local image, the timeline share uses share.jpg in the image directory and
                // an empty URL. These values replace the stored ones for every later share from
                // this window.
                if (localImage) {
                    imagePath = Constants.IMAGE_DIR + "share.jpg";
                    url = "";
                }
                shareTo(v.getId());
                break;
            case R.id.vsp_view_copy:
                copyLink();
                break;
            case R.id.vsp_btn_cancel:
                break;
            default:
                break;
        }
        // Runs for every click, including cancel and copy, so one tap always closes the sheet.
        dismiss();

    }


}
