/*
 * Launch screen that either walks a first-time user through the guide or starts the game's own
 * activity. onCreate reads the firstLogin flag from the pelritec_sp_storage preferences and shows
 * GuideFragment when it is set; otherwise enterGame runs at once. The three show methods create
 * their fragment on first use, then reuse it, swapping it into the splashAcContent container.
 * enterGame reads the game's start activity class from manifest meta-data, initialises the
 * third-party SDKs, launches that class and finishes this screen.
 */
package com.pelritec.sdk.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelritec.sdk.PelriTecApplication;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.MiitHelper;
import com.pelritec.sdk.login.GuideFragment;
import com.pelritec.sdk.login.RichAuthHelper;
import com.pelritec.sdk.login.WebProtocolFragment;
import com.pelritec.sdk.login.WelcomeFragment;
import com.sobot.chat.ZCSobotApi;

public class PelriTecSplashActivity extends AppCompatActivity {

    private WelcomeFragment welcomeFragment;
    private GuideFragment guideFragment;
    private WebProtocolFragment statusFragment;

    public final void showWelcomeFragment() {
        if (welcomeFragment == null) {
            welcomeFragment = new WelcomeFragment();
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace drops whatever fragment currently fills the container, so only one of the three
        // splash fragments is shown at a time.
        transaction.replace(PelriTecResourceUtil.getId(this, "splashAcContent"), welcomeFragment);
        transaction.commit();
    }

    public final void showStatusFragment(int type) {
        if (statusFragment == null) {
            statusFragment = new WebProtocolFragment();
        }
        // The protocol type is set on every call, so the cached fragment still shows the type
        // requested this time.
        statusFragment.setProtocolType(type);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(PelriTecResourceUtil.getId(this, "splashAcContent"), statusFragment);
        transaction.commit();
    }

    public final void showGuideFragment() {
        if (guideFragment == null) {
            guideFragment = new GuideFragment();
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(PelriTecResourceUtil.getId(this, "splashAcContent"), guideFragment);
        transaction.commit();
    }

    public final void enterGame() {
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            String mainActivityName = appInfo.metaData.getString("gameStartActivity");
            // A missing or empty gameStartActivity raises an exception that the catch below
            // prints. The splash screen then stays open and no game is started.
            if (TextUtils.isEmpty(mainActivityName)) {
                throw new NullPointerException("gameStartActivity in manifest is not configured");
            }
            // The SDKs are initialised before the class lookup, so they are set up even if the
            // class name fails to load.
            initThirdPartySdks();
            Class<?> mainActivityClass = Class.forName(mainActivityName);
            Intent intent = new Intent(this, mainActivityClass);
            startActivity(intent);
            // Finishing removes the splash from the back stack, so pressing back in the game does
            // not return here.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initThirdPartySdks() {
        Context applicationContext = getApplicationContext();
        try {
            ApplicationInfo applicationInfo = applicationContext.getPackageManager()
                    .getApplicationInfo(applicationContext.getPackageName(), PackageManager.GET_META_DATA);
            // Reading with get() and toString() accepts any meta-data type. The key is optional,
            // and its first character is dropped before init.
            Object phoneKey = applicationInfo.metaData.get("cxPhoneKey");
            if (phoneKey != null) {
                // For example, a meta-data value of A12345 yields the bizId 12345.
                String bizId = phoneKey.toString().substring(1);
                RichAuthHelper.init(applicationContext, bizId);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Only a missing package is caught here, and the chat setup below runs either way.
            e.printStackTrace();
        }

        ZCSobotApi.setShowDebug(false);
        ZCSobotApi.setNotificationFlag(applicationContext, true,
                PelriTecResourceUtil.getDrawable(this, "sobot_logo_small_icon"),
                PelriTecResourceUtil.getDrawable(this, "sobot_logo_icon"));
        String appKey = getString(PelriTecResourceUtil.getString(this, "cx_zhichi_appkey"));
        String chatUrl = "";
        // ZCSobotApi is configured with debug output off and two notification icons, then started
        // with the app key from the cx_zhichi_appkey string resource.
        ZCSobotApi.initSobotSDK(applicationContext, appKey, chatUrl);

        new MiitHelper(PelriTecApplication.APP_IDS_UPDATER).getDeviceIds(applicationContext);
    }

    @Override
    public final Resources getResources() {
        // Each call applies a freshly defaulted Configuration to the Resources before returning
        // them. Lookups in this activity therefore use default configuration values rather than
        // the device's own settings.
        Resources res = super.getResources();
        Configuration newConfig = new Configuration();
        newConfig.setToDefaults();
        res.updateConfiguration(newConfig, res.getDisplayMetrics());
        return res;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PelriTecResourceUtil.getLayout(this, "activity_chu_xin_splash"));
        Context applicationContext = getApplicationContext().getApplicationContext();
        SharedPreferences preferences = applicationContext.getSharedPreferences("pelritec_sp_storage", Context.MODE_PRIVATE);
        // firstLogin defaults to true, so a fresh install or cleared data shows the guide first.
        // Nothing in this class writes the flag.
        boolean isFirstLogin = preferences.getBoolean("firstLogin", true);
        if (isFirstLogin) {
            showGuideFragment();
        } else {
            enterGame();
        }
    }
}
