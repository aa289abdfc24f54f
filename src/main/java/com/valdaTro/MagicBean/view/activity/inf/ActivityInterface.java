/*
 * Declares the one navigation call that BaseActivity implements: start an activity class with
 * optional extras.
 */
package com.valdaTro.MagicBean.view.activity.inf;

import android.os.Bundle;

public interface ActivityInterface {
    void openActivity(Class<?> cls, Bundle extras);
}
