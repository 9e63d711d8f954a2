package com.milavan.sdk.user.face;

/**
 * Face verification: the view shows its state, the helper starts a verification.
 */
public interface FaceAuthContract {
    interface View {
        void onNotVerified();

        void onAuthReviewing();

        void onAuthFailed();

        void onAuthSucceeded();
    }

    interface Helper {
        void requestAuth();
    }
}
