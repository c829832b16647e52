package com.pelritec.sdk.login;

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
 * Shown once the guide is agreed to: the splash enters the game as soon as this page is up.
 */
public class WelcomeFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PelriTecSplashActivity activity = (PelriTecSplashActivity) getActivity();
        View rootView = inflater.inflate(PelriTecResourceUtil.getLayout(activity, "cx_fragment_welcome_layout"), container, false);
        rootView.post(activity::enterGame);
        return rootView;
    }
}
