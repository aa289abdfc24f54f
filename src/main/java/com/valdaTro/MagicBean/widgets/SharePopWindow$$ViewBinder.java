/*
 * Fills SharePopWindow's @Bind fields for ButterKnife. bind looks up each of the seven views by id
 * in the inflated share layout and casts it to the field's type; unbind clears them again.
 * SharePopWindow's createContentView triggers bind and its dismiss triggers unbind, so the fields
 * are set only between those calls.
 */
package com.valdaTro.MagicBean.widgets;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valdaTro.MagicBean.R;

public class SharePopWindow$$ViewBinder<T extends SharePopWindow> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field if the layout lacks the id, so
    // the layout and this field list must change together.
    view = finder.findRequiredView(source, R.id.vsp_text_qq, "field 'mVspTextQQ'");
    target.mVspTextQQ = finder.<TextView>castView(view, R.id.vsp_text_qq, "field 'mVspTextQQ'");
    view = finder.findRequiredView(source, R.id.vsp_text_qzone, "field 'mVspTextQZone'");
    target.mVspTextQZone = finder.<TextView>castView(view, R.id.vsp_text_qzone, "field 'mVspTextQZone'");
    view = finder.findRequiredView(source, R.id.vsp_text_sina, "field 'mVspTextSina'");
    target.mVspTextSina = finder.<TextView>castView(view, R.id.vsp_text_sina, "field 'mVspTextSina'");
    view = finder.findRequiredView(source, R.id.vsp_text_timeline, "field 'mVspTextTimeline'");
    target.mVspTextTimeline = finder.<TextView>castView(view, R.id.vsp_text_timeline, "field 'mVspTextTimeline'");
    view = finder.findRequiredView(source, R.id.vsp_text_wx, "field 'mVspTextWX'");
    target.mVspTextWX = finder.<TextView>castView(view, R.id.vsp_text_wx, "field 'mVspTextWX'");
    view = finder.findRequiredView(source, R.id.vsp_btn_cancel, "field 'mVspBtnCancel'");
    target.mVspBtnCancel = finder.<Button>castView(view, R.id.vsp_btn_cancel, "field 'mVspBtnCancel'");
    // The copy entry is kept as a plain View, so no cast is applied.
    view = finder.findRequiredView(source, R.id.vsp_view_copy, "field 'mVspViewCopy'");
    target.mVspViewCopy = view;
  }

  /**
   * After this, the window's view fields are null, so any code touching them must run before
   * dismiss.
   */
  @Override public void unbind(T target) {
    target.mVspTextQQ = null;
    target.mVspTextQZone = null;
    target.mVspTextSina = null;
    target.mVspTextTimeline = null;
    target.mVspTextWX = null;
    target.mVspBtnCancel = null;
    target.mVspViewCopy = null;
  }
}
