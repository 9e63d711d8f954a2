/*
 * Defines the view type codes that list adapters share, plus three reusable holders for loading,
 * error and empty rows. Each holder's Context constructor inflates its own layout into the given
 * parent without attaching it. The error holder connects a LoadingErrorView to a retry callback
 * and an optional message. The empty holder has setters for text, image and button; passing -1 or
 * empty text leaves the inflated view alone or falls back to a default message.
 */
package com.milavan.sdk.common.base.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.widget.LoadingErrorView;
import com.milavan.sdk.user.R;

public abstract class BaseRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    public static final int LOADING_ID = 0x00000000;
    public static final int DIVIDER_WITH_DESC_ID = 0x00000111;
    public static final int ITEM_ID = 0x00000010;
    public static final int DIVIDER_ID = 0x00000011;
    public static final int EMPTY_ID = 0x00001000;
    public static final int GROUP_ID = 0x00010000;
    public static final int ERROR_ID = 0x00100000;
    // Header and footer view types keep their position in the bits outside this mask.
    public static final int HEADER_FOOTER_TYPE_MASK = 0x11000000;
    /**
     * Example: header 2 becomes 2 | HEADER_TYPE = 0x10000002. Masking that with
     * HEADER_FOOTER_TYPE_MASK gives HEADER_TYPE, and masking with ~mask gives back 2. Positions
     * must stay below 0x01000000 so they never set a flag bit.
     */
    public static final int HEADER_TYPE = 0x10000000;
    public static final int FOOTER_TYPE = 0x01000000;

    public static class LoadingViewHolder extends BaseViewHolder {

        public LoadingViewHolder(Context context, ViewGroup parent) {
            this(LayoutInflater.from(context).inflate(R.layout.cn_loading_item, parent, false));
        }

        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ErrorViewHolder extends BaseViewHolder {
        public LoadingErrorView loadingErrorView;

        public ErrorViewHolder(Context context, ViewGroup parent) {
            this(LayoutInflater.from(context).inflate(R.layout.cn_error_item, parent, false));
            // The cast requires the root view of cn_error_item to be a LoadingErrorView. Both
            // setRetry methods depend on this field being assigned here.
            loadingErrorView = (LoadingErrorView) itemView;
        }

        public ErrorViewHolder(View itemView) {
            super(itemView);
        }

        public void setRetry(LoadingErrorView.LoadRetry loadRetry) {
            loadingErrorView.setCallBack(loadRetry);
        }

        /**
         * Works like the one-argument form but also replaces the error message text.
         */
        public void setRetry(String errormsg, LoadingErrorView.LoadRetry loadRetry) {
            loadingErrorView.setErrorMessage(errormsg);
            loadingErrorView.setCallBack(loadRetry);
        }
    }


    public static class EmptyViewHolder extends BaseViewHolder {

        public TextView emptyTextView;

        public ImageView emptyImage;

        public Button emptyButton;

        public EmptyViewHolder(Context context, ViewGroup parent) {
            this(LayoutInflater.from(context).inflate(R.layout.cn_empty_item, parent, false));
        }

        /**
         * Finds the three child views by id; the text view uses the framework id
         * android.R.id.empty.
         */
        public EmptyViewHolder(View itemView) {
            super(itemView);
            emptyTextView = (TextView) itemView.findViewById(android.R.id.empty);
            emptyImage = (ImageView) itemView.findViewById(R.id.error_bad);
            emptyButton = (Button) itemView.findViewById(R.id.empty_button);
        }

        /**
         * Passing -1 means no button, so the call changes nothing and the button keeps its
         * inflated visibility, text and listener.
         */
        public void setEmptyButton(int emptyBtnTitleRes, View.OnClickListener clickListener) {
            if (emptyBtnTitleRes != -1) {
                emptyButton.setVisibility(View.VISIBLE);
                emptyButton.setText(emptyBtnTitleRes);
                emptyButton.setOnClickListener(clickListener);
            }
        }

        /**
         * Passing -1 leaves the layout's own image in place.
         */
        public void setEmptyImageRes(int emptyImageRes) {
            if (emptyImageRes != -1) {
                emptyImage.setImageResource(emptyImageRes);
            }
        }

        /**
         * Null or empty text falls back to the cn_default_empty_msg string resource.
         */
        public void setEmptyText(String emptyText) {
            if (!TextUtils.isEmpty(emptyText)) {
                emptyTextView.setText(emptyText);
            } else {
                String noData = getResources().getString(R.string.cn_default_empty_msg);
                emptyTextView.setText(noData);
            }
        }
    }
}
