package com.pelritec.sdk.login;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.view.activity.PelriTecSplashActivity;

/**
 * First-launch guide of PelriTecSplashActivity: offers the user agreement, the privacy policy and
 * the third-party list (showStatusFragment 1/2/3). Agreeing records "firstLogin" = false, which the
 * splash reads on the next launch, and goes on to the welcome page that enters the game.
 */
public class GuideFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PelriTecSplashActivity activity = (PelriTecSplashActivity) getActivity();
        View rootView = inflater.inflate(PelriTecResourceUtil.getLayout(activity, "cx_fragment_guide_layout"), container, false);
        rootView.findViewById(PelriTecResourceUtil.getId(activity, "guideFgUserAgreement")).setOnClickListener(v -> activity.showStatusFragment(1));
        rootView.findViewById(PelriTecResourceUtil.getId(activity, "guideFgPolicy")).setOnClickListener(v -> activity.showStatusFragment(2));
        rootView.findViewById(PelriTecResourceUtil.getId(activity, "guideFgOther")).setOnClickListener(v -> activity.showStatusFragment(3));
        rootView.findViewById(PelriTecResourceUtil.getId(activity, "guideFgAgree")).setOnClickListener(v -> {
            activity.getApplicationContext().getSharedPreferences("pelritec_sp_storage", Context.MODE_PRIVATE)
                    .edit().putBoolean("firstLogin", false).apply();
            activity.showWelcomeFragment();
        });
        return rootView;
    }
}
