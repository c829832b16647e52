/*
 * Hosts the user-center screens inside a drawer that slides in from the left or the right, chosen
 * by the "type" intent extra. Each goto method builds a fragment, gives it any bundle or value it
 * needs and passes it to showFragment. showFragment swaps the fragment into the chosen side's
 * frame and pushes it onto fragmentStack. Back pops that stack by redisplaying the previous entry,
 * and closing the drawer finishes the activity, so the last back press leaves the user center. The
 * first fragment is shown only when the notch callback arrives, after the top margin has been
 * stored in marginTop.
 */
package com.pelritec.sdk.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelritec.sdk.PelriTecGameSDK;
import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.model.PelriTecMessage;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.event.CXEventCenter;
import com.pelritec.sdk.login.RealNameDialogFragment;
import com.pelritec.sdk.view.PelriTecBaseActivity;
import com.pelritec.sdk.view.PelriTecThreeUserCenterBaseFragment;
import com.pelritec.sdk.view.fragment.user.usercenter.PelriTecUCAcPwdChangeFragment;
import com.pelritec.sdk.view.fragment.user.usercenter.PelriTecUCAcSecurityFragment;
import com.pelritec.sdk.view.fragment.user.usercenter.PelriTecUCAutResultFragment;
import com.pelritec.sdk.view.fragment.user.usercenter.PelriTecUCAuthenticationFragment;
import com.pelritec.sdk.view.fragment.user.usercenter.PelriTecUCBindPhoneFragment;
import com.pelritec.sdk.view.fragment.user.usercenter.PelriTecUCBoundFragment;
import com.pelritec.sdk.view.fragment.user.usercenter.PelriTecUCChangeBindPhoneFragment;
import com.pelritec.sdk.view.fragment.user.usercenter.PelriTecUCChangePwdFragment;
import com.pelritec.sdk.view.fragment.user.usercenter.PelriTecUCMessageFragment;
import com.pelritec.sdk.view.fragment.user.usercenter.PelriTecUCMessageInfoFragment;
import com.pelritec.sdk.view.fragment.user.usercenter.PelriTecUCMySelfFragment;
import com.pelritec.sdk.view.fragment.user.usercenter.PelriTecUCPhonePwdChangeFragment;
import com.pelritec.sdk.view.fragment.user.usercenter.PelriTecUCWebViewFragment;
import com.pelritec.sdk.view.fragment.user.usercenter.PelriTecUserCenterBindAccountOneFragment;
import com.pelritec.sdk.view.fragment.user.usercenter.PelriTecUserCenterBindAccountTwoFragment;
import com.pelritec.sdk.view.fragment.user.usercenter.PelriTecUserCenterChangePwdFragment;
import com.pelritec.sdk.view.fragment.user.usercenter.PelriTecUserCenterHomeFragment;

import java.util.ArrayList;

import notchtools.geek.com.notchtools.NotchTools;
import notchtools.geek.com.notchtools.core.NotchProperty;
import notchtools.geek.com.notchtools.core.OnNotchCallBack;

public class PelriTecUserCenterActivity extends PelriTecBaseActivity implements OnNotchCallBack {

    /**
     * Values for the "type" extra. onCreate defaults to TYPE_LEFT, and every other value behaves
     * as TYPE_RIGHT.
     */
    public static final int TYPE_LEFT = 0;
    public static final int TYPE_RIGHT = 1;
    public static final String ACTION = "action";
    /**
     * When the ACTION extra equals this value, the screen opens on the authentication fragment
     * instead of the home fragment.
     */
    public static final int FLAG_AUTH_NAME = 3;
    /**
     * Fragments in the order they were shown; the last entry is the one in the drawer frame.
     * showFragment pushes, onBackPressed and removeTop remove, and returnHomeFragment and finish
     * clear the list.
     */
    private ArrayList<Fragment> fragmentStack = new ArrayList<>();

    private DrawerLayout drawerLayout;
    private RelativeLayout leftRoot;
    private RelativeLayout rightRoot;
    private ImageView leftDismissImage;
    private ImageView rightDismissImage;
    private int drawerType;
    private int leftFrameId;
    private int rightFrameId;
    /**
     * Set from the notch callback before the first fragment is shown. It is public, static and
     * volatile so other classes can read the latest value.
     */
    public static volatile int marginTop;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    public void gotoServer() {
        // Opens the chat through PelriTecGameSDK; no fragment is pushed.
        PelriTecGameSDK.getInstance().openZcChat(this);
    }

    public void gotoMessageFragment() {
        showFragment(new PelriTecUCMessageFragment());
    }

    public void goToPelriTecUCMySelfFragment() {
        showFragment(new PelriTecUCMySelfFragment());
    }

    public void goToPelriTecUCBindPhoneFragment(Bundle bundle) {
        PelriTecUCBindPhoneFragment fragment = new PelriTecUCBindPhoneFragment();
        fragment.setBundle(bundle);
        showFragment(fragment);
    }


    public void gotoMessageInfoFragment(PelriTecMessage pelriTecMessage) {
        PelriTecUCMessageInfoFragment fragment = new PelriTecUCMessageInfoFragment();
        fragment.setPelriTecMessage(pelriTecMessage);
        showFragment(fragment);
    }

    public void gotoAuthenticationFragment() {
        showFragment(new PelriTecUCAuthenticationFragment());
    }

    public void gotoForceAuthFragment() {
        RealNameDialogFragment authFragment = RealNameDialogFragment.getInstance();
        // The real-name dialog is shown through the fragment manager as a dialog and is not added
        // to fragmentStack.
        authFragment.show(fragmentManager, authFragment.getClass().getSimpleName());
    }

    public void gotoAutResultFragment() {
        showFragment(new PelriTecUCAutResultFragment());
    }

    public void goToPelriTecUCAcSecurityFragment() {
        showFragment(new PelriTecUCAcSecurityFragment());
    }

    public void gotoChangePwdFragment() {
        showFragment(new PelriTecUserCenterChangePwdFragment());
    }

    public void gotoUserAgreementFragment() {
        // The user agreement and privacy pages open as separate activities through PelriTecCore,
        // so fragmentStack is unchanged.
        PelriTecCore.getInstance().openProtocolAgreeActivity(this);
    }

    public void gotoPolicyProtocolFragment() {
        PelriTecCore.getInstance().openPrivacyAgreeActivity(this);
    }

    public void gotoWebViewFragment(String title, String url) {
        PelriTecUCWebViewFragment fragment = new PelriTecUCWebViewFragment();
        // The web fragment receives its title and its address under the keys title and openUrl.
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("openUrl", url);
        fragment.setBundle(bundle);
        showFragment(fragment);
    }

    public void gotoAcPwdChangeFragment() {
        showFragment(new PelriTecUCAcPwdChangeFragment());
    }

    public void gotoPhonePwdChangeFragment() {
        showFragment(new PelriTecUCPhonePwdChangeFragment());
    }

    public void gotoActualChangePwdFragment(Bundle bundle) {
        PelriTecUCChangePwdFragment fragment = new PelriTecUCChangePwdFragment();
        fragment.setBundle(bundle);
        showFragment(fragment);
    }


    public void gotoPelriTecUCBindAccountFragment() {
        showFragment(new PelriTecUserCenterBindAccountOneFragment());
    }

    public void gotoUCBindAccountTwoFragment() {
        showFragment(new PelriTecUserCenterBindAccountTwoFragment());
    }


    public void gotoChangeBindPhoneFragment(Bundle bundle) {
        PelriTecUCChangeBindPhoneFragment fragment = new PelriTecUCChangeBindPhoneFragment();
        fragment.setBundle(bundle);
        showFragment(fragment);
    }

    public void goToPelriTecUCBoundFragment(int type) {
        PelriTecUCBoundFragment fragment = new PelriTecUCBoundFragment();
        fragment.setType(type);
        showFragment(fragment);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the down and up events of the back key are consumed, and onBackPressed runs only on
        // up. One press is therefore handled once, and the default back handling never runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                onBackPressed();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        // An empty stack makes back do nothing.
        if (fragmentStack.size() > 0) {
            // The soft keyboard is hidden first so it is not left open over the next screen.
            if (getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            // With one fragment left, the drawer is closed instead, and the close listener set in
            // onCreate finishes the activity.
            if (1 == fragmentStack.size()) {
                if (drawerType == TYPE_LEFT) {
                    drawerLayout.closeDrawer(leftRoot);
                } else
                    drawerLayout.closeDrawer(rightRoot);
            } else {
                // For example, with [home, security, change password] on the stack, back shows
                // security again and the stack becomes [home, security]. The top entry is removed
                // only after the transaction is committed.
                Fragment nextTop = fragmentStack.get(fragmentStack.size() - 2);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (drawerType == TYPE_LEFT) {
                    transaction.replace(leftFrameId, nextTop);
                } else {
                    transaction.replace(rightFrameId, nextTop);
                }
                // commitAllowingStateLoss lets back work even after the activity state has been
                // saved, where commit would throw.
                transaction.commitAllowingStateLoss();
                fragmentStack.remove(fragmentStack.size() - 1);
            }
        }
    }

    /**
     * Each call shows the fragment in the frame of the side chosen at creation and records it.
     * replace adds nothing to the FragmentManager back stack, so fragmentStack is the only
     * history.
     */
    private void showFragment(PelriTecThreeUserCenterBaseFragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (drawerType == TYPE_LEFT) {
            transaction.replace(leftFrameId, fragment);
        } else {
            transaction.replace(rightFrameId, fragment);
        }
        // commit throws if the activity state has already been saved, unlike the commit used for
        // back.
        transaction.commit();
        fragmentStack.add(fragment);
    }

    @Override
    public void finish() {
        super.finish();
        fragmentStack.clear();
        overridePendingTransition(-1, -1);
    }

    public void returnHomeFragment() {
        // Each stacked fragment is removed in its own transaction, and then a fresh home fragment
        // becomes the only entry.
        for (Fragment fragment : fragmentStack) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
        }
        fragmentStack.clear();
        showFragment(new PelriTecUserCenterHomeFragment());
    }

    /**
     * Removes the given fragment from the frame and from wherever it sits in fragmentStack,
     * without showing another one. A fragment that is not in the stack leaves the list unchanged.
     * This relies on fragmentManager, which onCreate sets.
     */
    public void removeTop(Fragment fragment) {
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.remove(fragment);
        fragmentStack.remove(fragment);
        fragmentTransaction.commit();

    }


    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PelriTecResourceUtil.getLayout(this, "cx_activity_usercenter_layout"));
        leftFrameId = PelriTecResourceUtil.getId(this, "cx_left_framelayout");
        rightFrameId = PelriTecResourceUtil.getId(this, "cx_right_framelayout");
        FrameLayout lFrameLayout = findViewById(leftFrameId);
        FrameLayout rFrameLayout = findViewById(rightFrameId);
        drawerType = getIntent().getIntExtra("type", TYPE_LEFT);
        drawerLayout = findViewById(PelriTecResourceUtil.getId(this, "root_drawerlayout"));
        // The transparent scrim and the locked-closed mode stop the user from opening the drawer
        // by swiping, so it opens and closes only from code.
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        leftRoot = findViewById(PelriTecResourceUtil.getId(this, "cx_left_root_layout"));
        rightRoot = findViewById(PelriTecResourceUtil.getId(this, "cx_right_root_layout"));
        leftDismissImage = findViewById(PelriTecResourceUtil.getId(this, "cx_left_dismiss_img"));
        rightDismissImage = findViewById(PelriTecResourceUtil.getId(this, "cx_right_dismiss_img"));
        // Each dismiss image closes its drawer, which in turn finishes the activity through the
        // close listener.
        leftDismissImage.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                drawerLayout.closeDrawer(leftRoot);
            }
        });
        rightDismissImage.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                drawerLayout.closeDrawer(rightRoot);
            }
        });
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        if (drawerType == TYPE_LEFT) {
            // Only the drawer for the chosen side is opened, and the other stays closed.
            drawerLayout.openDrawer(leftRoot);
        } else {
            drawerLayout.openDrawer(rightRoot);
        }
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            public final void onDrawerSlide(View drawerView, float slideOffset) {
            }

            public final void onDrawerOpened(View drawerView) {
            }

            public final void onDrawerClosed(View drawerView) {
                // Any close, whether by back, a dismiss image or code, ends the activity.
                finish();
            }

            public final void onDrawerStateChanged(int newState) {
            }
        });

        // Either full-screen call reports back through onNotchPropertyCallback, which shows the
        // first fragment.
        if (NotchTools.getFullScreenTools().isNotchScreen(getWindow())) {
            NotchTools.getFullScreenTools().fullScreenDontUseStatusForActivityOnCreate(this, this);
        } else {
            NotchTools.getFullScreenTools().fullScreenUseStatusForActivityOnCreate(this, this);
        }
    }

    protected final void onDestroy() {
        // Sends the messageUnreadCountChange event as the activity is destroyed.
        CXEventCenter.dispatchEvent("messageUnreadCountChange", 2, 0, null);
        super.onDestroy();
    }

    @Override
    public void onNotchPropertyCallback(NotchProperty notchProperty) {
        // marginTop is stored before any fragment is created.
        marginTop = notchProperty.getMarginTop();
        if (getIntent().getIntExtra(ACTION, 0) != FLAG_AUTH_NAME) {
            showFragment(new PelriTecUserCenterHomeFragment());
        } else {
            gotoAuthenticationFragment();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // Full screen is reapplied each time the window regains focus.
            NotchTools.getFullScreenTools().fullScreenUseStatusForOnWindowFocusChanged(this);
        }
        super.onWindowFocusChanged(hasFocus);
    }
}
