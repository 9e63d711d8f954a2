/*
 * Bottom-anchored action sheet: a dimmed dialog with a ListView of titled buttons and a cancel
 * button. One constructor takes a plain item-click listener. The other reports the tapped button's
 * id to an IHybridCallback as {"id": id}. Both constructors go through initActionSheet, which
 * stores the item list that the adapter and click handler read. setCancelButton can later give the
 * cancel button its own title and report its id the same way.
 */
package com.milavan.one.hybrid.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.milavan.one.hybrid.common.base.BaseHybridModel;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.base.IHybridCallback;
import com.milavan.weex.sdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * weex actionsheet sdk
 */
public class CNActionSheetDialog  {

    public final static String CANCEL = "cancel";

    /**
     * The list that both the adapter and the hybrid click listener read; initActionSheet replaces
     * it.
     */
    public List<CNWXButtonConfig> mItems;

    public Dialog mActionSheet;
    public Button mCancelButton;
    public Context mContext;

    /**
     * Each title becomes a button whose id is its array position, 0..n-1.
     */
    public CNActionSheetDialog(Context context, String[] titles, AdapterView.OnItemClickListener listener) {
        mItems = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            mItems.add(new CNWXButtonConfig(i, titles[i]));
        }
        initActionSheet(context, mItems, listener);
    }

    /**
     * The click listener is built before mItems is assigned, but it reads mItems only at click
     * time, by then set by initActionSheet. It maps the clicked row back to the config's own id,
     * not the row position.
     */
    public CNActionSheetDialog(Context context, List<CNWXButtonConfig> buttons, final IHybridCallback listener) {
        AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The sheet is dismissed before the callback runs.
                dismiss();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", mItems.get(i).id);
                HybridResponse response = new HybridResponse<>(true);
                response.data = jsonObject;
                listener.onResult(response);
            }
        };
        initActionSheet(context, buttons, onItemClickListener);
    }

    /**
     * With a null or empty list the dialog is never shown, so the cancel button is not shown
     * either.
     */
    public void show() {
        if (mItems == null || mItems.size() <= 0) {
            return;
        }
        mActionSheet.show();
    }

    public void setDissmissListener(DialogInterface.OnDismissListener listener) {
        if(mActionSheet == null) {
            return;
        }
        mActionSheet.setOnDismissListener(listener);
    }

    /**
     * Dismisses only when the dialog exists and is showing, so repeated calls do nothing.
     */
    public void dismiss() {
        if (mActionSheet != null && mActionSheet.isShowing()) {
            mActionSheet.dismiss();
        }
    }

    public void initActionSheet(Context context, List<CNWXButtonConfig> items, AdapterView.OnItemClickListener listener) {
        mContext = context;
        mItems = items;

        mActionSheet = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        ListView listView;
        View content = LayoutInflater.from(context).inflate(R.layout.cnwx_action_sheet, null);
        mCancelButton = content.findViewById(R.id.cn_wx_btn_cancel);
        // The default cancel action only closes the dialog and reports nothing; setCancelButton
        // replaces this listener.
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActionSheet.dismiss();
            }
        });
        listView = content.findViewById(R.id.cn_wx_list);
        listView.setAdapter(new ActionSheetItemAdapter());
        listView.setOnItemClickListener(listener);

        // Full width, content height, pinned to the bottom with a slide animation, and the window
        // behind dimmed by half.
        WindowManager.LayoutParams p = mActionSheet.getWindow().getAttributes();
        p.dimAmount = 0.5f;
        p.x = 0;
        p.y = 0;
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mActionSheet.getWindow().setWindowAnimations(R.style.cn_wx_anim_translate_bottom);
        mActionSheet.getWindow().setGravity(Gravity.BOTTOM);
        mActionSheet.getWindow().setAttributes(p);
        mActionSheet.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        mActionSheet.setContentView(content);
        // Back key and outside taps close the sheet without calling any callback.
        mActionSheet.setCancelable(true);
        mActionSheet.setCanceledOnTouchOutside(true);
    }

    /**
     * Does nothing if the config is null. Otherwise it retitles the cancel button, and each tap
     * dismisses the sheet and reports config.id through the callback.
     */
    public void setCancelButton(final CNWXButtonConfig config, final IHybridCallback callback) {
        if (config == null || mCancelButton == null) {
            return;
        }
        mCancelButton.setText(config.title);
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActionSheet.dismiss();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", config.id);
                HybridResponse response = new HybridResponse<>(true);
                response.data = jsonObject;
                callback.onResult(response);
            }
        });
    }

    /**
     * Renders mItems rows; a new TextView is built for every row and the recycled view is ignored.
     */
    public class ActionSheetItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mItems != null ? mItems.size() : 0;
        }

        @Override
        public CNWXButtonConfig getItem(int i) {
            return mItems != null ? mItems.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Each row's height and text size come from dimension resources, so all rows are equal
            // height.
            int height = mContext.getResources().getDimensionPixelSize(R.dimen.cn_wx_actionsheet_item_height);
            TextView textView = new TextView(mContext);
            textView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    height
            ));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    mContext.getResources().getDimension(R.dimen.cn_wx_actionsheet_textsize));
            // A null entry still produces a row of full height but with no text.
            if (mItems != null && mItems.get(i) != null) {
                textView.setTextColor(mContext.getResources().getColor(R.color.cn_wx_actionsheet_text_normal));
                textView.setText(mItems.get(i).title);
            }
            return textView;
        }
    }

    /**
     * One button: id is what the callbacks report, title is the displayed text.
     */
    public static class CNWXButtonConfig extends BaseHybridModel {
        public CNWXButtonConfig() {
        }

        public CNWXButtonConfig(int id, String title) {
            this.id = id;
            this.title = title;
        }

        public int id;
        public String title;
    }

    /**
     * Full sheet configuration; buttons starts as an empty list, while cancelButton may stay null,
     * which setCancelButton ignores.
     */
    public static class CNWXActionConfig extends BaseHybridModel {
        public List<CNWXButtonConfig> buttons;
        public CNWXButtonConfig cancelButton;

        public CNWXActionConfig() {
            buttons = new ArrayList<>();
        }
    }

}
