/*
 * Tests the menu popup and the countdown task. The menu test builds five typed entries, shows them
 * in a FlowLayout anchored to the login button, and checks trimming, wrapping, and that a click
 * reports its index before the dismissal. The countdown tests collect every reported value in
 * heard, which JUnit creates afresh for each test.
 */
package com.valdaTro.MagicBean;

import static org.junit.Assert.*;

import android.widget.*;

import com.valdaTro.MagicBean.model.json.MenuModel;
import com.valdaTro.MagicBean.task.CountdownTask;
import com.valdaTro.MagicBean.view.activity.LoginActivity;
import com.valdaTro.MagicBean.widgets.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class MenuCountdownTest {
    private final List<Object> heard = new ArrayList<>();

    @Test
    public void menuShowsTypesAndReportsClick() throws Exception {
        LoginActivity host = Robolectric.buildActivity(LoginActivity.class).setup().get();
        List<MenuModel> models = new ArrayList<>();
        for (String type : new String[]{"电影", " 音乐 ", "游戏", "动漫", "体育"}) {
            MenuModel model = new MenuModel();
            model.type = type;
            models.add(model);
        }
        MenuPopwindow menu = new MenuPopwindow();
        menu.setListener(new MenuPopwindow.MenuPopListener() {
            public void onPopupDismissed() {
                heard.add("dismissed");
            }

            public void onMenuClicked(int menuIndex) {
                heard.add(menuIndex);
            }
        });
        PopupWindow popup = menu.obtainPopupWindow(host, models);
        FlowLayout flow = (FlowLayout) popup.getContentView();
        // Leading and trailing spaces are trimmed from the type text.
        assertEquals("音乐", ((TextView) flow.getChildAt(1)).getText().toString());

        menu.showPopup(host.findViewById(R.id.btn_login));
        // Running pending main-thread work lets the popup show and lay out its children.
        TestUtil.settle(0);
        assertTrue(popup.isShowing());
        // Children 0 to 3 share the first row, and child 4 starts below it, so the fifth entry
        // wraps.
        assertEquals(flow.getChildAt(0).getTop(), flow.getChildAt(3).getTop());
        assertTrue(flow.getChildAt(4).getTop() > flow.getChildAt(0).getBottom());

        flow.getChildAt(1).performClick();
        assertFalse(popup.isShowing());
        // The clicked index must be reported before the dismissal callback.
        assertEquals(Arrays.asList(1, "dismissed"), heard);
    }

    private CountdownTask countdown() {
        // Counts down from 3, adding each reported value to heard.
        CountdownTask task = new CountdownTask.Builder().setStartValue(3).setListener(heard::add).build();
        task.execute();
        return task;
    }

    @Test
    public void countdownCountsToZero() throws Exception {
        countdown();
        TestUtil.await(() -> heard.contains(0));
        // Every value from 3 down to 0 is reported once, in order.
        assertEquals(Arrays.asList(3, 2, 1, 0), heard);
    }

    @Test
    public void cancelStopsCountdown() throws Exception {
        CountdownTask task = countdown();
        TestUtil.await(() -> heard.contains(3));
        // Cancelling after the first value must report 0 at once and stop further ticks; the 1500
        // ms wait leaves time for any tick that must not arrive.
        task.cancelCountdown();
        TestUtil.settle(1500);
        assertEquals(Arrays.asList(3, 0), heard);
        assertFalse(task.isRunning());
    }
}
