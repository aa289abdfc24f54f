/*
 * Shows a full-screen result popup that fades in an image, starts its frame animation, fades a
 * text in and out, then closes itself. obtainPopupWindow inflates and binds the content once and
 * caches the window, and showPopup runs the animation. dismissPopup, reached by a tap or when the
 * animation ends, closes the window, drops the cache and unbinds the views. The next
 * obtainPopupWindow therefore builds everything again.
 */
package com.valdaTro.MagicBean.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valdaTro.MagicBean.R;

import java.util.Locale;

/**
 * Title:        ShareResultPopWindow
 */
public class ShareResultPopWindow implements View.OnClickListener {

    private Context context;

    private PopupWindow popupWindow;

    @Bind(R.id.vsr_img)
    ImageView mVsrImg;

    @Bind(R.id.vsr_text)
    TextView mVsrText;


    private View createContentView() {
        View resultPopView = LayoutInflater.from(context).
                inflate(R.layout.view_share_result_pop, null);
        // The listener set in obtainPopupWindow replaces this one; both dismiss the popup.
        resultPopView.setOnClickListener(this);
        ButterKnife.bind(this, resultPopView);
        return resultPopView;
    }

    @SuppressLint("InflateParams")
    public PopupWindow obtainPopupWindow(Context context) {
        this.context = context;
        if (popupWindow != null) {
            return popupWindow;
        }

        View bgLayout = createContentView();
        bgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });
        popupWindow = new PopupWindow(bgLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        return popupWindow;
    }

    public void dismissPopup() {
        try {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        } catch (Exception e) {
        } finally {
            // Clearing the reference here, even if dismissing throws, is what lets
            // obtainPopupWindow create a fresh window next time.
            popupWindow = null;
        }
        ButterKnife.unbind(this);
    }

    public void setFormattedValue(float value) {
        // The layout's text serves as the format pattern: if it reads "%.1f" and value is 2.5, the
        // text becomes "2.5" under the default locale. The pattern is overwritten, so a second
        // call formats the already-formatted text.
        mVsrText.setText(String.format(Locale.getDefault(), mVsrText.getText().toString(), value));
    }

    public void showPopup(View anchor) {
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        popupWindow.setAnimationStyle(R.style.popwindow_anim_alpha);

        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);

        // The text starts invisible, so only the image shows during the first second.
        mVsrText.setAlpha(0);
        // The image's background must be an AnimationDrawable, or this cast fails before anything
        // animates.
        final AnimationDrawable animatedBackground = (AnimationDrawable) mVsrImg.getBackground();

        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(mVsrImg,"alpha",0F,1F);
        animator1.setDuration(1000);
        animator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animatedBackground.start();
            }
        });

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(mVsrText,"alpha",0.2F,1f, 0f);
        animator2.setDuration(2000);

        // Plays the text after the image: a 1 s image fade-in, then 2 s in which the text goes
        // from 0.2 to 1 to 0. The popup therefore closes after about three seconds unless tapped
        // sooner.
        animatorSet.play(animator1).before(animator2);
        animatorSet.play(animator2);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dismissPopup();
            }
        });

        animatorSet.start();
    }

    @Override
    public void onClick(View v) {
        dismissPopup();
    }
}
