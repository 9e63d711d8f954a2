/*
 * Builds the opened-packet page in code, with no layout file. It starts from the shared header
 * from RedPacketViews and adds a large amount line and a status line. All of these are read from
 * the RedPacketViewModel that newInstance stored in the fragment's arguments.
 */
package com.milavan.wireless.im.ui.packet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.milavan.wireless.im.ui.packet.model.RedPacketViewModel;

/**
 * An opened packet: sender, tip, amount and status; a tap on it goes to the activity when that
 * listens for clicks.
 */
public class OpenedRedPacketFragment extends Fragment {

    /**
     * Stores the model under the "red_packet" argument key so it survives the fragment being
     * recreated; onCreateView reads it back from the same key.
     */
    public static OpenedRedPacketFragment newInstance(RedPacketViewModel model) {
        OpenedRedPacketFragment fragment = new OpenedRedPacketFragment();
        Bundle args = new Bundle();
        args.putSerializable("red_packet", model);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no arguments the model is null and every text falls back to "", so the page still
        // builds.
        RedPacketViewModel model = getArguments() == null ? null
                : (RedPacketViewModel) getArguments().getSerializable("red_packet");
        LinearLayout root = RedPacketViews.header(inflater.getContext(), model);
        TextView amount = new TextView(inflater.getContext());
        amount.setText(model == null ? "" : model.getAmount());
        amount.setTextSize(32);
        root.addView(amount);
        TextView status = new TextView(inflater.getContext());
        status.setText(model == null ? "" : model.getStatus());
        root.addView(status);
        if (getActivity() instanceof View.OnClickListener) {
            root.setOnClickListener((View.OnClickListener) getActivity());
        }
        return root;
    }
}
