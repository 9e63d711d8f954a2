/*
 * Shows the courier's personal details as a list of InfoItem rows and acts as the view for both
 * the Alipay binding presenter and the face-auth flow. onCreate builds an adapter over a shared
 * Items list, and onCreateView clears and refills that list from the cached user. onViewCreated
 * requests the face-auth status, saves it to the account service and inserts a face-auth row.
 * onStart starts the presenter, and onResume re-masks the phone and reapplies Alipay state. Clicks
 * are routed by view id to confirm dialogs, presenter calls, value reveals or the current
 * face-auth handler. The presenter and faceAuthHelper come from setPresenter and
 * setFaceAuthHelper, which must run before onStart and before any click.
 */
package com.milavan.sdk.user.profile;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.BaseFragment;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.util.HideSensitiveInfoUtil;
import com.milavan.sdk.common.util.Log;
import com.milavan.ui.CustomDialog;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.api.HighLightError;
import com.milavan.sdk.user.api.face.FaceAuthStatusRequest;
import com.milavan.sdk.user.api.face.FaceAuthStatusResponse;
import com.milavan.sdk.user.entity.AlipayAuthResult;
import com.milavan.sdk.user.entity.User;
import com.milavan.sdk.user.face.FaceAuthContract;
import com.milavan.sdk.user.face.FaceAuthHelper;
import com.milavan.sdk.user.profile.multitype.InfoItem;
import com.milavan.sdk.user.profile.multitype.InfoItemViewProvider;
import com.milavan.sdk.user.profile.statement.BindAlipayContract;

import flow.core.Chain2;
import flow.core.ErrorListener;
import flow.func.EndConsumer;
import flow.func.TransformFunction;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class PersonInfoFragment extends BaseFragment implements BindAlipayContract.View, View.OnClickListener, FaceAuthContract.View {

    public static final String TAG = PersonInfoFragment.class.getSimpleName();
    public BindAlipayContract.Presenter presenter;

    /**
     * Set only through setFaceAuthHelper. The not-verified, reviewing and failed handlers call
     * requestAuth on it.
     */
    public FaceAuthContract.Helper faceAuthHelper;
    /**
     * Replaced by each face-auth state method, and set to null on success so that tapping the row
     * does nothing.
     */
    public OnFaceAuthItemClickHandler onFaceAuthItemClickHandler;

    /**
     * These row references are kept so state methods can update them in place, and so onClick can
     * identify a row by comparing its view tag by reference.
     */
    public InfoItem alipayItem;
    public InfoItem phoneItem;
    public InfoItem faceAuthItem;
    public InfoItem identityItem;
    public Items items;
    public MultiTypeAdapter adapter;
    /**
     * Read when the fragment object is constructed. If it is null, onCreateItems substitutes an
     * empty User.
     */
    public User user = CourierSDK.instance().accountService().userInfo();

    /**
     * Appends the rows in a fixed order: name, phone, Alipay, account id, identity card, company,
     * employee number, city and station. onUpdateFaceAuthItemView later inserts the face-auth row
     * at index 3, between the Alipay row and the account-id row.
     */
    private void onCreateItems(Items items) {
        if (user == null) {
            user = new User();
        }
        items.add(new InfoItem("姓名", user.getName()));

        // The phone is shown masked through hideMobile and gets an action button labelled with the
        // change-mobile string.
        phoneItem = new InfoItem("手机号码", HideSensitiveInfoUtil.hideMobile(user.getPhone()),
                false,
                true,
                getString(R.string.account_mobile_change_action));
        phoneItem.type = 1;
        items.add(phoneItem);

        // Starts empty. refreshAlipayStatus fills it or leaves it blank depending on the bound
        // flag.
        items.add(alipayItem = new InfoItem("支付宝账号", ""));

        items.add(new InfoItem("菜鸟账号", user.getOpenID()));

        items.add(identityItem = new InfoItem("身份证", user.getIdentityCard(), true));

        items.add(new InfoItem("公司", user.getCompany()));

        items.add(new InfoItem("工号", user.getEmployeeNo()));

        items.add(new InfoItem("城市", user.getCity()));


        items.add(new InfoItem("网点", user.getWorkStation(), true));
    }

    /**
     * Opaque red in ARGB, used for the not-verified and failed face-auth text.
     */
    public static final int COLOR_RED = 0xffFF001F;

    /**
     * Only adds a face-auth row when the user has face verification enabled. The status maps -1 to
     * not verified, 0 to reviewing, 1 to succeeded, and 2 or any other value to failed. For
     * example, a status of 5 falls to the default case and shows as failed.
     */
    private void onUpdateFaceAuthItemView() {
        if (user.isFaceVerificationEnabled()) {
            faceAuthItem = new InfoItem("人脸认证", "");
            faceAuthItem.setShowArrow(true);

            // The row is inserted before the switch because every state method writes to
            // faceAuthItem and redraws the adapter.
            items.add(3, faceAuthItem);

            int status = user.getFaceVerificationStatus();
            switch (status) {
                case -1:
                    onNotVerified();
                    break;
                case 0:
                    onAuthReviewing();
                    break;
                case 1: {
                    onAuthSucceeded();
                    break;
                }
                case 2:
                    onAuthFailed();
                    break;
                default:
                    onAuthFailed();
            }
        } else {
            Log.d(TAG, "isFaceVerificationEnabled == false");
        }
    }

    /**
     * The bound flag comes from the account service's current user, while onAlipayBound fills the
     * values from this fragment's cached user field.
     */
    private void refreshAlipayStatus() {
        boolean isAlipayBound = CourierSDK.instance().accountService().userInfo().isAlipayBound();
        if (isAlipayBound) {
            onAlipayBound();
        } else {
            onAlipayNoBound();
        }

        // This must run after onAlipayBound, which sets showAction to true. When isCourierAPP is
        // true and isDebangAPP is false, it hides the action again so the account cannot be
        // unbound here.
        if (CourierSDK.instance().isCourierAPP() && !CourierSDK.instance().isDebangAPP()) {
            onAlipayCannotChange();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.action) {
            // The view provider puts the row's InfoItem in the button's tag. It is compared by
            // reference to tell the phone row from the Alipay row.
            final InfoItem tag = (InfoItem) v.getTag();
            if (tag == phoneItem) {
                new CustomDialog.Builder(getContext())
                        .setMessage(R.string.account_change_mobile_tips)
                        .setPositiveButton(R.string.account_go_to_alipay_auth, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The presenter is only called after the user confirms the dialog.
                                // Cancel closes it without action.
                                presenter.changeMobile();
                            }
                        })
                        .setNegativeButton(R.string.cn_cancel, null)
                        .create()
                        .show();
            } else if (tag == alipayItem) {
                new CustomDialog.Builder(getContext())
                        .setMessage(R.string.account_unbind_alipay_tips)
                        .setPositiveButton(R.string.account_go_to_alipay_auth, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                presenter.unbindAlipay();
                            }
                        })
                        .setNegativeButton(R.string.cn_cancel, null)
                        .create()
                        .show();
            }
        } else if (id == R.id.exclusive_action) {
            // 绑定支付宝
            presenter.bindAlipay();
        } else if (id == R.id.cn_person_info_fragment_item_value) {
            // Tapping a value shows the unmasked phone or the full Alipay account. onResume masks
            // the phone again.
            final InfoItem item = (InfoItem) v.getTag();
            if (item == phoneItem) {
                item.setValue(user.getPhone());
                adapter.notifyDataSetChanged();
            }
            if (item == alipayItem) {
                item.setValue(user.getAlipayAccount());
                adapter.notifyDataSetChanged();
            }

            // Runs the handler set by the last face-auth state. After success the handler is null,
            // so the tap is ignored.
            if (item == faceAuthItem) {
                if (onFaceAuthItemClickHandler != null) {
                    onFaceAuthItemClickHandler.accept(item);
                }
            }
        }
    }

    /**
     * Fills the Alipay and identity values from the cached user, offers the unbind action, hides
     * the bind button and clears the tip.
     */
    public void onAlipayBound() {
        alipayItem.setValue(user.getAlipayAccount());
        identityItem.setValue(user.getIdentityCard());
        alipayItem.actionName = getString(R.string.unbind);
        alipayItem.setTips("");
        alipayItem.showAction = true;
        alipayItem.showExclusiveAction = false;
        adapter.notifyDataSetChanged();
    }

    public void onAlipayCannotChange() {
        alipayItem.showAction = false;
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears both values, shows the bind button with its tip, then resets the face-auth row to not
     * verified if that row exists.
     */
    @Override
    public void onAlipayNoBound() {
        alipayItem.setValue("");
        identityItem.setValue("");
        alipayItem.exclusiveActionName = getString(R.string.bind_self_alipay);
        alipayItem.setTips(getString(R.string.tip_bind_alipay));
        alipayItem.showExclusiveAction = true;
        alipayItem.showAction = false;
        adapter.notifyDataSetChanged();
        onNotVerified();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter wraps this same Items list, so onCreateItems fills the list in place.
        // Passing this to the provider makes the fragment the click listener for every row.
        items = new Items();
        adapter = new MultiTypeAdapter(items);
        adapter.register(InfoItem.class, new InfoItemViewProvider(this));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View result = inflater.inflate(R.layout.cn_person_info_fragment_layout, container, false);
        final RecyclerView list = result.findViewById(R.id.cn_person_info_recyclerView);
        // Items are rebuilt on every onCreateView call, replacing the contents of the list created in onCreate.
        items.clear();
        onCreateItems(items);
        list.setAdapter(adapter);

        return result;
    }

    /**
     * Unlike onNotVerified, this does not check faceAuthItem for null, so the face-auth row must
     * already exist. Tapping the row retries by requesting auth again.
     */
    @Override
    public void onAuthFailed() {
        onFaceAuthItemClickHandler = new OnFaceAuthItemClickHandler() {
            @Override
            public void accept(InfoItem item) {
                faceAuthHelper.requestAuth();
            }
        };

        faceAuthItem.setShowArrow(true);
        faceAuthItem.setValue(getString(R.string.cn_face_auth_failed));
        faceAuthItem.setValueTextColor(COLOR_RED);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAuthReviewing() {
        onFaceAuthItemClickHandler = new OnFaceAuthItemClickHandler() {
            @Override
            public void accept(InfoItem item) {
                faceAuthHelper.requestAuth();
            }
        };

        faceAuthItem.setShowArrow(true);
        faceAuthItem.setValue(getString(R.string.cn_face_auth_reviewing));
        faceAuthItem.setValueTextColor(ContextCompat.getColor(getContext(), R.color.text_primary));
        adapter.notifyDataSetChanged();
    }

    /**
     * Success hides the arrow and removes the click handler, which leaves the row with no action.
     */
    @Override
    public void onAuthSucceeded() {
        onFaceAuthItemClickHandler = null;
        faceAuthItem.setShowArrow(false);
        faceAuthItem.setValue(getString(R.string.cn_face_auth_succeeded));
        faceAuthItem.setValueTextColor(getResources().getColor(R.color.text_primary));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onNotVerified() {
        // The row exists only after the face-auth status response has arrived with verification
        // enabled. onAlipayNoBound can run earlier, from onResume, so this guard makes that call a
        // no-op.
        if (faceAuthItem == null) {
            Log.w(TAG, "faceAuthItem == null");
            return;
        }

        onFaceAuthItemClickHandler = new OnFaceAuthItemClickHandler() {
            @Override
            public void accept(InfoItem item) {
                faceAuthHelper.requestAuth();
            }
        };

        faceAuthItem.setShowArrow(true);
        faceAuthItem.setValue(getString(R.string.cn_face_auth_not_verified));
        faceAuthItem.setValueTextColor(COLOR_RED);
        adapter.notifyDataSetChanged();
    }


    @Override
    public Activity provideActivity() {
        return getActivity();
    }

    @Override
    public void setPresenter(BindAlipayContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setProgressDialogVisibility(boolean isVisible) {
        // Does nothing unless the fragment is present. The host activity must be a
        // ToolbarActivity, because it is cast to one to show or dismiss the dialog.
        if (!isPresent()) {
            return;
        }
        if (isVisible) {
            ((ToolbarActivity) getActivity()).showProgressDialog("请稍候...");
        } else {
            ((ToolbarActivity) getActivity()).dismissProgressDialog();
        }
    }

    @Override
    public boolean onBoundFailed(HighLightError error) {
        // A failed bind reverts the row to the unbound state.
        if (isPresent()) {
            onAlipayNoBound();
        }
        return false;
    }

    @Override
    public void onRequestError(@Nullable String error) {
        // A null message shows no toast.
        if (error != null) {
            Toast.makeText(getContext(), error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onAuthSuccess(AlipayAuthResult result) {

    }

    @Override
    public void onBoundSuccess(String realName) {
        // The row state is refreshed first. Then a new FaceAuthHelper, built with this fragment as
        // its view rather than the faceAuthHelper field, starts the follow-up face auth.
        refreshAlipayStatus();

        // 绑定了新的支付宝账号，需要做人脸认证
        FaceAuthHelper helper = new FaceAuthHelper(getContext(), this);
        helper.requestAuthWhenAlipayChangedIfEnable();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (phoneItem != null) {
            // Re-masks the phone each time the fragment resumes, undoing a reveal tapped earlier.
            // phoneItem is null until onCreateView has run.
            phoneItem.value = HideSensitiveInfoUtil.hideMobile(user.getPhone());
            adapter.notifyDataSetChanged();
        }

        // Called on every resume, so the Alipay row reflects any bind or unbind done in another
        // screen. alipayItem must already exist.
        refreshAlipayStatus();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts the presenter on every onStart, so setPresenter must have been called before the
        // fragment starts.
        presenter.start();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each new view triggers a fresh face-auth status request.
        requestCheckingFaceAuth();
    }

    private void requestCheckingFaceAuth() {
        // The request runs in the background. Its data is unwrapped and then applied on the UI
        // thread, and the chain is cancelled through the fragment-bound checker.
        Chain2 chain = Chain2.startEmpty()
                .mapBackground(new FaceAuthStatusRequest().startAction())
                .map(new TransformFunction<TopDataWrap<FaceAuthStatusResponse>, FaceAuthStatusResponse>() {
                    @Override
                    public FaceAuthStatusResponse call(TopDataWrap<FaceAuthStatusResponse> wrap) {
                        return wrap.data;
                    }
                })
                .mapUi(new EndConsumer<FaceAuthStatusResponse>() {
                    @Override
                    public void end(FaceAuthStatusResponse response) {
                        // The status is saved before the row is built, because
                        // onUpdateFaceAuthItemView reads the enabled flag and status from the
                        // refreshed user.
                        updateFaceAuthStatus(response);

                        onUpdateFaceAuthItemView();
                    }
                });

        // Errors are passed on to the shared default error listener.
        chain.filter(new ErrorListener() {
            @Override
            public void onError(Throwable error) {
                ApiHandler.defaultErrorListener().onError(error);
            }
        });
        chain.setCancelChecker(ApiHandler.defaultCancelable(this));
        chain.execute();
    }

    private void updateFaceAuthStatus(FaceAuthStatusResponse result) {
        // Updates and saves the account service's user, which the face-auth row then reads.
        user = CourierSDK.instance().accountService().userInfo();
        user.updateFaceAuthInfo(result);
        // Saving makes the updated face-auth info visible to later reads of userInfo, such as
        // refreshAlipayStatus.
        CourierSDK.instance().accountService().saveUserInfo(user);
    }

    public void setFaceAuthHelper(FaceAuthHelper faceAuthHelper) {
        this.faceAuthHelper = faceAuthHelper;
    }

    /**
     * Callback run when the face-auth row's value is tapped. It receives the tapped InfoItem.
     */
    public interface OnFaceAuthItemClickHandler {
        void accept(InfoItem item);
    }

}
