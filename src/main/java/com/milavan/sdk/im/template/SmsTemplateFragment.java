/*
 * Hosts the template list. onCreateView inflates the layout and finds the RecyclerView, and
 * onActivityCreated builds the store and adapter and wires up the listeners and a divider. Every
 * onResume reloads templates from the store and binds them. A long press opens a confirmation
 * dialog whose confirm button asks the server to delete the template, and the row is removed only
 * when the call reports success.
 */
package com.milavan.sdk.im.template;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.Toasts;
import com.milavan.sdk.im.template.orm.DelivererMsgTemplate;
import com.milavan.sdk.im.template.orm.DelivererMsgTemplateStore;
import com.milavan.sdk.im.template.rpc.delete.TopMsgTemplateDeleteRPC;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.R;

import flow.core.Chain2;
import flow.func.EndConsumer;
import flow.func.TransformFunction;

import java.util.List;

public class SmsTemplateFragment extends Fragment {

    public DelivererMsgTemplateStore store;

    public SmsTemplateAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Copied into the adapter once in onActivityCreated, so setContentClickListener has to be
     * called before then for taps to reach it.
     */
    public SmsTemplateAdapter.OnContentClickListener contentClickListener;

    public static final String IS_SHOW_HEAD = "is_show_head";

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Missing arguments mean no header row.
        boolean showHead = getArguments() != null && getArguments().getBoolean(IS_SHOW_HEAD);

        store = new DelivererMsgTemplateStore();
        adapter = new SmsTemplateAdapter(showHead);
        adapter.setContentClickListener(this.contentClickListener);
        adapter.setContentLongClickListener(contentLongClickListener);
        // recyclerView is non-null here because onCreateView runs before onActivityCreated in the
        // fragment lifecycle.
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.im_sms_template, container, false);

        recyclerView = view.findViewById(R.id.template_list);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on each resume, so templates changed elsewhere appear on return; store and adapter
        // already exist because onActivityCreated precedes onResume. The query runs in the
        // mapBackground step, and its result reaches adapter.bind in the mapUi step.
        Chain2 chain = Chain2.startEmpty()
                .mapBackground(new TransformFunction<Void, List<DelivererMsgTemplate>>() {
                    @Override
                    public List<DelivererMsgTemplate> call(Void unused) {
                        return store.query();
                    }
                })
                .mapUi(new EndConsumer<List<DelivererMsgTemplate>>() {
                    @Override
                    public void end(List<DelivererMsgTemplate> templates) {
                        adapter.bind(templates);
                    }
                });
        // A failure anywhere in the chain goes to the shared default error listener instead of
        // reaching bind.
        chain.setCallback(ApiHandler.defaultErrorListener());
        chain.execute();
    }

    public void setContentClickListener(SmsTemplateAdapter.OnContentClickListener onContentClickListener) {
        contentClickListener = onContentClickListener;
    }

    /**
     * Initialized together with the fragment, so it already exists when onActivityCreated hands it
     * to the adapter.
     */
    public SmsTemplateAdapter.OnContentLongClickListener contentLongClickListener = new SmsTemplateAdapter.OnContentLongClickListener() {
        @Override
        public void onLongClick(Context context, DelivererMsgTemplate model) {
            // The dialog is built on the fragment's context rather than the one the adapter passes
            // in; deletion happens only on the positive button.
            AlertDialog dialog = new AlertDialog.Builder(getContext())
                    .setMessage("确定要删除此模板吗?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            removeTemplate(model);
                            CNStatisticHelper.customHit("Page_CustomerInteraction_IMConversation", "Page_CustomerInteraction_IMConversation-delete");
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            dialog.show();
        }
    };

    private void removeTemplate(final DelivererMsgTemplate model) {
        TopMsgTemplateDeleteRPC.delete(model.templateId, new EndConsumer<Boolean>() {
            @Override
            public void end(Boolean result) {
                // The row leaves the list only after the server confirms; on failure the list is
                // untouched and a short toast appears.
                if (result) {
                    adapter.remove(model);
                } else {
                    Toasts.showShort("删除模板失败");
                }
            }
        });
    }

    public static class DividerItemDecoration extends RecyclerView.ItemDecoration {

        public Drawable divider;
        public Rect padding = new Rect();

        public DividerItemDecoration(Context context) {
            this.divider = context.getResources().getDrawable(R.drawable.im_sms_divider);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Reserves the divider's intrinsic height below every row, header and footer included,
            // which is the gap onDraw paints into.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + divider.getIntrinsicHeight();

                // One Rect is reused for every child so that drawing allocates nothing. Example:
                // with width 1080, side padding of 32 each and drawable padding of 16 left and
                // right, the bounds run from 48 to 1032; a child bottom of 200 with no margin and
                // a 2px divider spans 200 to 202.
                divider.getPadding(padding);
                divider.setBounds(left + padding.left, top, right - padding.right, bottom);
                divider.draw(c);
            }
        }
    }

}
