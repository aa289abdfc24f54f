/*
 * Serves as the base for activities. onCreate registers the activity with AppManager and then
 * calls initView, initData and initListener in that order, and onDestroy unregisters it.
 * openActivity starts another activity class with optional extras.
 */
package com.valdaTro.MagicBean.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valdaTro.MagicBean.app.AppManager;
import com.valdaTro.MagicBean.view.activity.inf.ActivityInterface;

/**
 * Activity基类
 */
public abstract class BaseActivity extends Activity implements ActivityInterface {
    protected AppManager appManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appManager = AppManager.getAppManager();
        appManager.addActivity(this);
        // The order matters: LoginActivity's initListener uses views found in initView, and
        // ShareActivity registers for events in initView before initData sends a WeChat request.
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        // Removing the activity here means finishAllActivities no longer reaches an activity that
        // is already being destroyed.
        appManager.removeActivity(this);
        super.onDestroy();
    }

    public abstract void initView();

    public abstract void initData();

    public abstract void initListener();

    @Override
    public void openActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }
}
