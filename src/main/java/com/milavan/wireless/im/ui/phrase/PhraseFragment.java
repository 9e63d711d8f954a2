/*
 * Manages favourite phrases for one source. The phrases live in a static map keyed by source, so
 * every PhraseFragment with the same source shares one list for the life of the process. Adding
 * and deleting go through handlers set from outside, and the shared list changes only when a
 * handler's callback reports success; each change then reposts a full redraw of the adapter. The
 * input box and both handlers are plain fields: without them, the matching taps do nothing.
 */
package com.milavan.wireless.im.ui.phrase;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.milavan.wireless.im.phrase.FavoritePhrase;
import com.milavan.wireless.im.phrase.rpc.PhraseAdd;
import com.milavan.wireless.im.phrase.rpc.PhraseDelete;
import com.milavan.wireless.im.support.Action;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The favourite-phrase board: a tap puts the phrase into the input, "添加" stores the input's text
 * through the add handler, a long press deletes through the delete handler. Phrases are kept per
 * source while the app runs.
 */
public class PhraseFragment extends Fragment {
    /**
     * phrases() locks the map only while looking up or creating a source's list.
     */
    private static final Map<String, List<FavoritePhrase>> PHRASES = new HashMap<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private String source;
    private EditText input;
    private PhraseAdd addHandler;
    private PhraseDelete deleteHandler;
    private ArrayAdapter<String> adapter;

    public static PhraseFragment newInstance(String source) {
        PhraseFragment fragment = new PhraseFragment();
        Bundle args = new Bundle();
        args.putString("source", source);
        fragment.setArguments(args);
        // source is also set directly so phrases() works before onCreateView reads it back from
        // the arguments; after recreation only the arguments copy remains, and onCreateView
        // restores it from there.
        fragment.source = source;
        return fragment;
    }

    public void setInput(EditText input) {
        this.input = input;
    }

    public void setAddHandler(PhraseAdd addHandler) {
        this.addHandler = addHandler;
    }

    public void setDeleteHandler(PhraseDelete deleteHandler) {
        this.deleteHandler = deleteHandler;
    }

    /**
     * A null source is a valid HashMap key, so fragments without a source share one list.
     */
    private List<FavoritePhrase> phrases() {
        synchronized (PHRASES) {
            List<FavoritePhrase> list = PHRASES.get(source);
            if (list == null) {
                list = new ArrayList<>();
                PHRASES.put(source, list);
            }
            return list;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (source == null && getArguments() != null) {
            source = getArguments().getString("source");
        }
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        Button add = new Button(inflater.getContext());
        add.setText("添加");
        ListView list = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        root.addView(add);
        root.addView(list);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is trimmed before it is checked and passed on, so input of only spaces is
                // ignored and surrounding spaces never reach the handler.
                String text = input == null ? null : input.getText().toString().trim();
                if (TextUtils.isEmpty(text) || addHandler == null) {
                    return;
                }
                addHandler.add(text, new Action<FavoritePhrase>() {
                    @Override
                    public void done(FavoritePhrase phrase) {
                        if (phrase != null) {
                            phrases().add(phrase);
                            show();
                        }
                    }
                });
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (input != null) {
                // position indexes the shared list directly, relying on the adapter rows having
                // been built from it in the same order.
                input.setText(phrases().get(position).content);
                input.setSelection(input.getText().length());
            }
        });
        list.setOnItemLongClickListener((parent, view, position, id) -> {
            final FavoritePhrase phrase = phrases().get(position);
            if (deleteHandler != null) {
                deleteHandler.delete(phrase, new Action<Boolean>() {
                    @Override
                    public void done(Boolean deleted) {
                        if (Boolean.TRUE.equals(deleted)) {
                            phrases().remove(phrase);
                            show();
                        }
                    }
                });
            }
            // Returning true consumes the long press, so no item click follows it, whether or not
            // a delete handler is set.
            return true;
        });
        show();
        return root;
    }

    private void show() {
        // Posting keeps adapter changes on the main thread even when a handler answers from
        // another thread; the adapter is rebuilt from the whole list each time.
        main.post(new Runnable() {
            @Override
            public void run() {
                if (adapter == null) {
                    return;
                }
                adapter.clear();
                for (FavoritePhrase phrase : phrases()) {
                    adapter.add(phrase.content);
                }
            }
        });
    }
}
