/*
 * Builds a bottom-anchored action sheet dialog from a list of button configs and reports the
 * chosen button's id to a Weex JS callback. The constructor inflates the layout, wires the list
 * through the inner adapter and sets the window attributes. setCancelButton optionally wires the
 * cancel button, and show displays the dialog only when there is at least one item. Both click
 * paths dismiss first, then invoke the callback with a success response whose data is an object
 * holding the id, converted by WeexSDKManager.getResponseMap.
 */
package com.milavan.sdk.common.weex.view;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.milavan.one.hybrid.WeexSDKManager;
import com.milavan.sdk.common.weex.model.CNWXButtonConfig;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.sdk.user.R;
import com.taobao.weex.bridge.JSCallback;

import java.util.List;

/**
 * ActionSheet Dialog
 *
 */
public class CNActionSheetDialog {
    public static final String CANCEL = "cancel";

    public Dialog mActionSheet;
    public Context mContext;
    public List<CNWXButtonConfig> mItems;
    public Button mCancelButton;


    /**
     * items is stored, not copied, and is read on every click and adapter call; the callback is
     * captured by the item click listener.
     */
    public CNActionSheetDialog(Context context, List<CNWXButtonConfig> items, final JSCallback callback) {
        this.mContext = context;
        this.mItems = items;

        // A translucent no-title theme lets the dimmed area behind the sheet show; the window
        // settings below pin the sheet to the bottom edge.
        mActionSheet = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        View actionSheetView = LayoutInflater.from(mContext).inflate(R.layout.cn_wx_action_sheet, null);

        mCancelButton = (Button)actionSheetView.findViewById(R.id.cn_wx_btn_cancel);

        ActionSheetItemAdapter adapter = new ActionSheetItemAdapter();
        ListView listView = (ListView)actionSheetView.findViewById(R.id.cn_wx_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                dismiss();
                JSONObject jo = new JSONObject();
                jo.put("id", mItems.get(i).getId());
                CNWXResponse response = new CNWXResponse<JSONObject>();
                response.success = true;
                response.data = jo;
                callback.invoke(WeexSDKManager.getResponseMap(response));
            }
        });

        // Full width, content height, zero offset and half dimming behind; the bottom gravity and
        // slide animation make the sheet rise from the bottom edge.
        WindowManager.LayoutParams lp = mActionSheet.getWindow().getAttributes();
        lp.dimAmount = 0.5f;
        lp.x = 0;
        lp.y = 0;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mActionSheet.getWindow().setWindowAnimations(R.style.cn_wx_anim_translate_bottom);
        mActionSheet.getWindow().setGravity(Gravity.BOTTOM);
        mActionSheet.getWindow().setAttributes(lp);
        mActionSheet.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        mActionSheet.setContentView(actionSheetView);
        // Back key and outside taps close the sheet without invoking the callback, since only the
        // two click listeners call it.
        mActionSheet.setCancelable(true);
        mActionSheet.setCanceledOnTouchOutside(true);
    }

    public void dismiss() {
        if (mActionSheet != null && mActionSheet.isShowing()) {
            mActionSheet.dismiss();
        }
    }

    /**
     * Does nothing when config is null or the layout has no cancel button; otherwise it replaces
     * the button's title and click listener, so a second call overrides the first.
     */
    public void setCancelButton(final CNWXButtonConfig config, final JSCallback callback) {
        if(config != null && mCancelButton != null){
            mCancelButton.setText(config.getTitle());
            mCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mActionSheet.dismiss();
                    JSONObject jo = new JSONObject();
                    jo.put("id", config.getId());
                    CNWXResponse response = new CNWXResponse<JSONObject>();
                    response.success = true;
                    response.data = jo;
                    callback.invoke(WeexSDKManager.getResponseMap(response));
                }
            });

        }
    }

    /**
     * A null or empty item list never shows the dialog.
     */
    public void show() {
        if(mItems != null && mItems.size() > 0){
            mActionSheet.show();
        }
    }

    public class ActionSheetItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mItems!=null ?mItems.size():0;
        }

        @Override
        public CNWXButtonConfig getItem(int i) {
            return mItems!=null?mItems.get(i):null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Builds a fresh TextView for every row instead of reusing the recycled view argument; row
         * height and text size come from dimension resources.
         */
        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            int itemHeight = mContext.getResources().getDimensionPixelSize(R.dimen.cn_wx_actionsheet_item_height);

            TextView itemText = new TextView(mContext);
            itemText.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
            itemText.setGravity(Gravity.CENTER);
            itemText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.cn_wx_actionsheet_textsize));

            // A null entry yields a blank row with the default text color.
            if(mItems !=null && mItems.get(position) != null){
                itemText.setTextColor(mContext.getResources().getColor(R.color.cn_wx_actionsheet_text_normal));
                itemText.setText(mItems.get(position).getTitle());
            }
            return itemText;
        }
    }
}
