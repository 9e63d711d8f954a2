/*
 * Shows the packet header with an open button and a close button, and passes both taps to a
 * listener set from outside. The model travels in the arguments under "red_packet". The listener
 * is a plain field, so a recreated fragment has none until it is set again, and taps then do
 * nothing. While an open request is pending, the open button is disabled; it is enabled again on
 * the UI thread once the listener reports back, whatever the answer.
 */
package com.milavan.wireless.im.ui.packet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.milavan.wireless.im.support.Action;
import com.milavan.wireless.im.ui.packet.model.RedPacketViewModel;

/**
 * A packet not yet opened: "开" asks the listener to open it (the button waits for the answer),
 * "关闭" cancels.
 */
public class UnopenedRedPacketFragment extends Fragment {

    /**
     * onOpen receives the packet and a callback it must call once the open attempt ends; onCancel
     * serves the close button.
     */
    public interface OnOpenRedPacketListener {
        void onOpen(RedPacketViewModel model, Action<Boolean> callback);

        void onCancel();
    }

    private OnOpenRedPacketListener listener;

    public static UnopenedRedPacketFragment newInstace(RedPacketViewModel model) {
        UnopenedRedPacketFragment fragment = new UnopenedRedPacketFragment();
        Bundle args = new Bundle();
        args.putSerializable("red_packet", model);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnOpenRedPacketListener(OnOpenRedPacketListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final RedPacketViewModel model = getArguments() == null ? null
                : (RedPacketViewModel) getArguments().getSerializable("red_packet");
        LinearLayout root = RedPacketViews.header(inflater.getContext(), model);
        final Button open = new Button(inflater.getContext());
        open.setText("开");
        Button close = new Button(inflater.getContext());
        close.setText("关闭");
        root.addView(open);
        root.addView(close);
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                // Disabling before the call keeps a second tap from starting another open while
                // the first is still pending.
                open.setEnabled(false);
                listener.onOpen(model, new Action<Boolean>() {
                    @Override
                    public void done(Boolean opened) {
                        // post moves the re-enable onto the button's UI thread, so the callback
                        // can be called from a background thread; the Boolean result itself is
                        // never read.
                        open.post(new Runnable() {
                            @Override
                            public void run() {
                                open.setEnabled(true);
                            }
                        });
                    }
                });
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        return root;
    }
}
