/*
 * Hosts a PersonInfoFragment below the toolbar. Before the fragment is added, a
 * BindAlipayPresenter and a FaceAuthHelper bound to this activity are wired into it.
 */
package com.milavan.sdk.user.profile.activity;

import android.os.Bundle;

import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.face.FaceAuthHelper;
import com.milavan.sdk.user.profile.PersonInfoFragment;
import com.milavan.sdk.user.profile.statement.BindAlipayPresenter;

public class CpPersonInfoActivity extends ToolbarActivity {
    public PersonInfoFragment personInfoFragment;

    @Override
    public int getLayoutResource() {
        return R.layout.cn_person_info_activity_layout;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPersonInfoFragment();
    }

    /**
     * The presenter and the face-auth helper are set before the transaction, so they are in place
     * when the fragment attaches. commitAllowingStateLoss lets the replace go through even after
     * state has been saved, but the transaction may then be lost on restore.
     */
    private void showPersonInfoFragment() {
        personInfoFragment = new PersonInfoFragment();
        personInfoFragment.setPresenter(new BindAlipayPresenter(personInfoFragment));
        FaceAuthHelper mFaceAuthHelper = new FaceAuthHelper(this, personInfoFragment);
        personInfoFragment.setFaceAuthHelper(mFaceAuthHelper);
        getSupportFragmentManager().beginTransaction().replace(R.id.cn_person_info_fragment_container, personInfoFragment).commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
