/*
 * Adds shortcuts to a row's views, resources and context, and a progress dialog, to the plain
 * RecyclerView holder. The second constructor inflates a layout into the parent without attaching
 * it, and passes it to the first.
 */
package com.milavan.sdk.common.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row's holder with the helpers rows use: its views, context, a progress dialog, and
 * opening a screen directly (not through the router).
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    public ProgressDialog progressDialog;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public BaseViewHolder(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false because the RecyclerView adds the row itself. Attaching here would
        // add it twice.
        this(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    public View findViewById(int id) {
        return itemView.findViewById(id);
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public Resources getResources() {
        return itemView.getResources();
    }

    public void showProgressDialog(String message) {
        if (progressDialog == null) {
            // Built lazily from the row view's context and kept for later calls. Back can't cancel
            // it.
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        // Unlike dismissProgressDialog, this doesn't check isShowing. A repeat call updates the
        // message and calls show again.
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void startActivityWithoutRouter(Intent intent) {
        // Uses the row view's context, which is usually the hosting activity.
        getContext().startActivity(intent);
    }
}
