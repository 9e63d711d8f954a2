/*
 * Shows the courier's face-verification state and offers a button to start verification. The
 * status code comes in through the arguments bundle in newInstance and is read back in onCreate.
 * onCreateView then picks one of the four FaceAuthContract.View callbacks to draw that state. The
 * same callbacks can be called later by the helper to redraw the screen. Taps on the button are
 * passed to the FaceAuthHelper supplied through setFaceAuthHelper.
 */
package com.milavan.sdk.user.face;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.milavan.sdk.common.base.BaseFragment;
import com.milavan.sdk.user.R;

public class FaceAuthFragment extends BaseFragment implements FaceAuthContract.View {
    /**
     * Status code shared with FaceAuthHelper: -1 means not verified, 0 under review, 1 passed and
     * 2 failed.
     */
    public int status;

    /**
     * Must be set before the auth button can be tapped, because both click listeners call it
     * directly.
     */
    public FaceAuthHelper faceAuthHelper;

    public TextView tip;
    public TextView hint;
    public Button authButton;

    public static FaceAuthFragment newInstance(int status) {
        FaceAuthFragment fragment = new FaceAuthFragment();
        Bundle args = new Bundle();
        args.putInt("extra_status", status);
        fragment.setArguments(args);
        return fragment;
    }

    private void parseArguments() {
        Bundle args = getArguments();
        // Bundle.getInt returns 0 when the key is missing, so a fragment built without newInstance
        // would show the reviewing state.
        status = args.getInt("extra_status");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Done in onCreate so that status is already set when onCreateView reads it.
        parseArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.cn_fragment_face_auth, container, false);
        tip = rootView.findViewById(R.id.tip);
        hint = rootView.findViewById(R.id.hint);
        authButton = rootView.findViewById(R.id.action_auth);
        // Any unknown code falls to the default branch, so a status of 5 renders the same screen
        // as a failure (2).
        switch(status){
            case -1:
                onNotVerified();
                break;
            case 0:
                onAuthReviewing();
                break;
            case 2:
                onAuthFailed();
                break;
            case 1:
                onAuthSucceeded();
                break;
            default:
                onAuthFailed();
                break;
        }
        return rootView;
    }

    /**
     * This and the other UI callbacks use the views found in onCreateView, so they can only run
     * after the view exists.
     */
    @Override
    public void onNotVerified() {
        tip.setText(R.string.cn_tip_face_auth_guide_force);
        hint.setVisibility(View.GONE);
        authButton.setText(R.string.cn_face_auth_now);
        authButton.setVisibility(View.VISIBLE);
        authButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                faceAuthHelper.requestAuth();
            }
        });
    }

    @Override
    public void onAuthReviewing() {
        tip.setText(R.string.cn_tip_face_auth_guide_force);
        hint.setVisibility(View.VISIBLE);
        hint.setText(R.string.cn_hint_face_auth_home_reviewing);
        authButton.setVisibility(View.GONE);
    }

    @Override
    public void onAuthSucceeded() {
        // A passed check needs no screen, so the fragment removes itself. commitAllowingStateLoss
        // lets the removal go through even after the host's state has been saved.
        getFragmentManager().beginTransaction()
                .remove(FaceAuthFragment.this).commitAllowingStateLoss();
    }

    @Override
    public void onAuthFailed() {
        tip.setText(R.string.cn_tip_face_auth_failed_can_not_taking);
        hint.setVisibility(View.VISIBLE);
        hint.setText(R.string.cn_hint_face_auth_match);
        authButton.setText(R.string.cn_face_auth_again);
        authButton.setVisibility(View.VISIBLE);
        authButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                faceAuthHelper.requestAuth();
            }
        });
    }

    public void setFaceAuthHelper(FaceAuthHelper faceAuthHelper) {
        this.faceAuthHelper = faceAuthHelper;
    }
}
