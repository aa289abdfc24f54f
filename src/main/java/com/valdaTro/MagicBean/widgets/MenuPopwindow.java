/*
 * Builds a drop-down popup listing menu types as equal-width text tiles in a FlowLayout.
 * obtainPopupWindow creates the window once and caches it. layoutMenuItems picks the tiles per row
 * and the gap between them from the screen width, then adds one TextView per model with id
 * MENU_TYPE_BASE plus its index. A tile click maps the id back to the index for the listener and
 * dismisses the popup, which fires onPopupDismissed. showPopup needs obtainPopupWindow to have run
 * first.
 */
package com.valdaTro.MagicBean.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valdaTro.MagicBean.R;
import com.valdaTro.MagicBean.model.json.MenuModel;
import com.valdaTro.MagicBean.utils.PhoneUtils;

import java.util.List;

/**
 * 显示类型菜单的PopupWindow
 *
 */
public class MenuPopwindow implements View.OnClickListener {
    /**
     * Added to each list index to form a tile's view id, and subtracted again in onClick, so index
     * 2 gets id MENU_TYPE_BASE + 2 and reports 2.
     */
    private static final int MENU_TYPE_BASE = 0x66060600;

    private PopupWindow popupWindow;
    private FlowLayout flowLayout;
    private List<MenuModel> menuModels;
    private Context context;

    MenuPopListener listener;

    /**
     * 计算子删数量下的item子空间大小
     */
    private int calculateSpacing(int containerWidth, int childCount, float factor) {
        // Gives the tile width w for which n tiles plus n − 1 gaps of factor × w fill the
        // container: n·w + (n−1)·f·w = W, so w = W / (n(1+f) − f). With W = 960, n = 5 and f =
        // 0.2, w = 960 / 5.8 ≈ 165.
        return (int) (containerWidth / (childCount * (1f + factor) - factor));
    }

    private void addMenuItem(int itemId, MenuModel model, int childSpacing, int padding) {
        TextView menuView = new TextView(context);
        menuView.setId(itemId);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(childSpacing, ViewGroup.LayoutParams.WRAP_CONTENT);
        menuView.setLayoutParams(params);
        menuView.setBackgroundResource(R.drawable.corner_white_stroke);
        menuView.setText(model.type.trim());
        menuView.setTextColor(context.getResources().getColor(R.color.textGray));
        menuView.setGravity(Gravity.CENTER);
        menuView.setPadding(padding, padding / 2, padding, padding / 2);
        menuView.setOnClickListener(this);
        flowLayout.addView(menuView);
    }

    private View createContainer() {
        final int padding = PhoneUtils.dp2px(context, 10.0F);
        flowLayout = new FlowLayout(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        flowLayout.setLayoutParams(params);
        // Twice the padding on each side is the four paddings that layoutMenuItems subtracts from
        // the screen width.
        flowLayout.setPadding(padding * 2, padding, padding * 2, padding);
        flowLayout.setBackgroundColor(context.getResources().getColor(R.color.background));
        layoutMenuItems();
        return flowLayout;
    }

    private void layoutMenuItems() {
        final int padding = PhoneUtils.dp2px(context, 10.0F);
        final int screenWidth = PhoneUtils.getScreenWidth(context);
        final int containerWidth = screenWidth - padding * 4;
        final float percentChange = 0.2F;
        int childsCount = 6;
        final int minSpacing = padding * 5;
        final int maxSpacing = padding * 7;
        int spacing = 0;
        float targetFactor = percentChange;
        // Searches for a tile width above five paddings and at most seven. Too narrow drops one
        // tile per row and resets the gap factor to 0.2; too wide adds a tile and halves the
        // factor. Once the factor is 0.02 or less, it is doubled back, the width is recomputed,
        // and the search stops. For example, with padding 30 px on a 1080 px screen, the container
        // is 960 px and the limits are 150 and 210. The first pass tries 5 tiles and gets 165,
        // which fits.
        while (spacing <= minSpacing || spacing > maxSpacing) {
            if (spacing <= minSpacing) {
                childsCount--;
                spacing = calculateSpacing(containerWidth, childsCount, percentChange);
                targetFactor = percentChange;
            }
            if (spacing > maxSpacing && targetFactor > 0.02F) {
                childsCount++;
                targetFactor *= 0.5F;
                spacing = calculateSpacing(containerWidth, childsCount, targetFactor);
            }
            if (targetFactor <= 0.02F) {
                targetFactor *= 2F;
                spacing = calculateSpacing(containerWidth, childsCount, targetFactor);
                break;
            }
        }
        // The gap is the chosen factor times the tile width, matching the gap that
        // calculateSpacing assumed; in the example, 0.2 × 165 = 33 px.
        flowLayout.setHorizontalSpacing((int) (targetFactor * spacing));
        flowLayout.setVerticalSpacing(padding / 2);

        // Every model gets a tile as wide as the computed width, and the FlowLayout wraps them
        // into rows.
        int menuCount = menuModels.size();
        for (int i = 0; i < menuCount; i++) {
            addMenuItem(MENU_TYPE_BASE + i, menuModels.get(i), spacing, padding);
        }
    }

    @SuppressLint("InflateParams")
    public PopupWindow obtainPopupWindow(Context context, List<MenuModel> menuModels) {
        this.context = context;
        // A cached window is returned as it is. The menu list passed on later calls is not used,
        // though the context field is still replaced.
        if (popupWindow != null) {
            return popupWindow;
        }
        this.menuModels = menuModels;
        View bgLayout = createContainer();
        // A tap on the container background, outside any tile, closes the popup.
        bgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });
        popupWindow = new PopupWindow(bgLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        return popupWindow;
    }

    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void showPopup(View anchor) {
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The listener is attached on every show, so onPopupDismissed follows each dismissal,
        // whether it comes from a tile, the background or the system.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onPopupDismissed();
                }
            }
        });
        popupWindow.showAsDropDown(anchor);
    }

    public void setListener(MenuPopListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Recovers the list index from the tile id given in addMenuItem.
        final int index = v.getId() - MENU_TYPE_BASE;
        if (listener != null) {
            listener.onMenuClicked(index);
        }
        dismissPopup();
    }

    public interface MenuPopListener {
        void onPopupDismissed();

        void onMenuClicked(int menuIndex);
    }
}
