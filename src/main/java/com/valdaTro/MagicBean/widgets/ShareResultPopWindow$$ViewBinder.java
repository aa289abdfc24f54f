/*
 * Fills ShareResultPopWindow's image and text fields from the result layout for ButterKnife, and
 * clears them on unbind. A missing id makes binding fail with an error naming the quoted field.
 */
package com.valdaTro.MagicBean.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valdaTro.MagicBean.R;

public class ShareResultPopWindow$$ViewBinder<T extends ShareResultPopWindow> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vsr_img, "field 'mVsrImg'");
    target.mVsrImg = finder.<ImageView>castView(view, R.id.vsr_img, "field 'mVsrImg'");
    view = finder.findRequiredView(source, R.id.vsr_text, "field 'mVsrText'");
    target.mVsrText = finder.<TextView>castView(view, R.id.vsr_text, "field 'mVsrText'");
  }

  /**
   * Called from dismissPopup; after that, setFormattedValue and showPopup have no views until the
   * window is obtained again.
   */
  @Override public void unbind(T target) {
    target.mVsrImg = null;
    target.mVsrText = null;
  }
}
