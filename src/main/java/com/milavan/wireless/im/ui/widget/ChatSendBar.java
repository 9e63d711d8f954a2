/*
 * Builds the chat input bar in code, stacked from top to bottom: the action row, the input row
 * (emoticon switch, text field, send button) and a hidden extra board. The send button hands the
 * typed text to the send listener and clears the field. The switch toggles the board, and every
 * opening calls the show listener with the board as the container to fill. Getters expose the
 * inner views so the host can style them or add actions.
 */
package com.milavan.wireless.im.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.milavan.wireless.im.support.Action;

/**
 * The chat's input bar: text input and send button, the emoticon switch that opens the extra
 * board below, and the action row.
 */
public class ChatSendBar extends LinearLayout {

    public interface onExtraBoardShowListener {
        void onShow(View containerView);
    }

    private final EditText input;
    private final ImageView emoticonSwitch;
    private final LinearLayout actionBar;
    private final FrameLayout board;
    private onExtraBoardShowListener emoticonShowListener;
    private Action<String> sendListener;

    public ChatSendBar(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout inputRow = new LinearLayout(context);
        inputRow.setOrientation(HORIZONTAL);
        emoticonSwitch = new ImageView(context);
        input = new EditText(context);
        Button send = new Button(context);
        send.setText("发送");
        inputRow.addView(emoticonSwitch, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Width 0 with weight 1 lets the text field take all the room the switch and send button
        // leave.
        inputRow.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        inputRow.addView(send, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        actionBar = new LinearLayout(context);
        actionBar.setOrientation(HORIZONTAL);
        board = new FrameLayout(context);
        // A generated id gives the board a unique id, so it can be found, or used as a container,
        // by id.
        board.setId(View.generateViewId());
        board.setVisibility(GONE);
        addView(actionBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(inputRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(board, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                // Text of only spaces is not sent, but accepted text is sent as typed, spaces
                // kept. The field is cleared only when a listener took the text.
                if (!TextUtils.isEmpty(text.trim()) && sendListener != null) {
                    sendListener.done(text);
                    input.setText("");
                }
            }
        });
        emoticonSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (board.getVisibility() == VISIBLE) {
                    closeBoard();
                } else {
                    openEmotionBoard();
                }
            }
        });
    }

    public void setOnSendListener(Action<String> listener) {
        this.sendListener = listener;
    }

    public EditText getTextInputEdit() {
        return input;
    }

    public ImageView getEmoticonSwitchImage() {
        return emoticonSwitch;
    }

    public LinearLayout getActionBar() {
        return actionBar;
    }

    public void changeActionBarVisibility(boolean visible) {
        actionBar.setVisibility(visible ? VISIBLE : GONE);
    }

    public void registerOnEmoticonShowListener(onExtraBoardShowListener listener) {
        this.emoticonShowListener = listener;
    }

    /**
     * Shows the board; its listener fills the container.
     */
    public void openEmotionBoard() {
        // The listener runs on every opening, including those from the emoticon switch, after the
        // board has been made visible.
        board.setVisibility(VISIBLE);
        if (emoticonShowListener != null) {
            emoticonShowListener.onShow(board);
        }
    }

    public void closeBoard() {
        board.setVisibility(GONE);
    }
}
