/*
 * Keeps one non-cancelable ProgressDialog per helper for the given context. showProgressDialog
 * creates it lazily, shows it if hidden and always updates its message, so repeated calls just
 * change the text. dismissProgressDialog closes a showing dialog and drops it, so the next show
 * builds a new one.
 */
package com.milavan.sdk.common.util;

import android.app.ProgressDialog;
import android.content.Context;

public class PorgressBarHelper {

    public Context context;

    public ProgressDialog progressDialog;

    public PorgressBarHelper(Context context){
        this.context = context;
    }

    public void dismissProgressDialog(){
        if(progressDialog!=null && progressDialog.isShowing()){
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public boolean isShowProgressDialog(){
        if(progressDialog!=null){
            return progressDialog.isShowing();
        }
        return false;
    }

    public void showProgressDialog(String loading){
        if(progressDialog==null){
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
        }

        if(!progressDialog.isShowing()){
            progressDialog.show();
        }
        progressDialog.setMessage(loading);

    }

}
