package com.milavan.sdk.common.widget;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A TextView that copies its whole text to the clipboard on a long press and shows a "复制成功" toast.
 * It picks the API 11+ ClipboardManager or the older android.text.ClipboardManager by SDK level.
 * Any exception during the copy is logged and no toast is shown.
 */
public class CopyableTextView extends TextView implements View.OnLongClickListener {

    public CopyableTextView(Context context) {
        super(context);
        init();
    }

    public CopyableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CopyableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    /**
     * Every constructor calls this, so long-click copying works from code and from XML.
     */
    private void init() {
        this.setLongClickable(true);
        this.setOnLongClickListener(this);
    }

    @Override
    public boolean onLongClick(View v) {
        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {// API 11
                copyToClipboard(getContext(), getText().toString());
            } else {
                copyToClipboardUnderAPI11(getContext(), getText().toString());
            }
            // Reached only if the copy did not throw.
            Toast.makeText(getContext(), "复制成功", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e("cpsdk", "clipboard error");
        }
        // Returning false leaves the long click unconsumed, so other long-press handling may still
        // run.
        return false;
    }


    @TargetApi(11)
    public static void copyToClipboard(Context context, String myText) {
        ClipboardManager bpm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData.Item myClip = new ClipData.Item(myText);
        String[] descriptions = new String[]{"text/plain"};
        // Builds a single-item clip labelled "data" with MIME type text/plain.
        ClipData clipData = new ClipData("data", descriptions, myClip);
        bpm.setPrimaryClip(clipData);
    }

    public static void copyToClipboardUnderAPI11(Context context, String myText) {
        // Before API 11 the clipboard service is the older android.text.ClipboardManager, which
        // takes plain text.
        android.text.ClipboardManager bpm = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        bpm.setText(myText);
    }

}
