/*
 * Base activity that fixes resources to a default configuration, publishes the running activity in
 * the static PelriTecConfig.context between onCreate and finish, and wraps every layout passed to
 * setContentView in a notch base layout. Subclasses keep calling setContentView(id) as usual, and
 * their views land inside the cx_content_container frame.
 */
package com.pelritec.sdk.view;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.utils.PelriTecResourceUtil;

/**
 * 通过此activity，用于所有的activity继承。
 * Activity base class for all other activities.
 */
public class PelriTecBaseActivity extends AppCompatActivity {
    // 页面内容容器
    private FrameLayout contentContainer;

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish() and clears the static slot no matter which activity stored it
        // last.
        PelriTecConfig.context = null;
    }

    @Override
    public Resources getResources() {
        final Resources resources = super.getResources();  //禁止app字体大小跟随系统字体大小调节
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        // Applied on every call, not once, so the default configuration is restored each time
        // resources are fetched.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 不限制屏幕方向
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        PelriTecConfig.context = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 设置View内容
     *
     * @param layoutResID 布局ID
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(PelriTecResourceUtil.getLayout(this, "cx_activity_notch_base"));
        FrameLayout container = findViewById(PelriTecResourceUtil.getId(this,"cx_notch_container"));
        container.setTag("notch_container");
        contentContainer = findViewById(PelriTecResourceUtil.getId(this,"cx_content_container"));
        // attachToRoot true adds the inflated views straight into the content container.
        LayoutInflater.from(this).inflate(layoutResID, contentContainer, true);
    }
}
