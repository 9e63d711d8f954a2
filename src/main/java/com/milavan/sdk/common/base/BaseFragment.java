package com.milavan.sdk.common.base;

import androidx.fragment.app.Fragment;

/**
 * The SDK's fragment base: isPresent tells whether the fragment is still on a live screen, so
 * that answers arriving late don't touch a gone view.
 */
public class BaseFragment extends Fragment {

    public boolean isPresent() {
        return isAdded() && !getActivity().isFinishing();
    }
}
