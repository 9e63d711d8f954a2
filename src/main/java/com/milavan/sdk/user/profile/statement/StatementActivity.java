/*
 * Shows a pull-to-refresh list of statement rows under a single header row, with StatementAdapter
 * doing the loading and binding. onCreate wires up the refresh layout, a vertical list with a
 * divider, and an adapter that is given both the activity and the refresh layout. A pull-down
 * refresh and a mail delivered through Mailbox both call adapter.reset(false), which zeroes the
 * adapter's paging cursors before the base reset runs. The page registers with Mailbox in onResume
 * and leaves in onPause, so a mail only triggers a reload while the page is in the foreground.
 */
package com.milavan.sdk.user.profile.statement;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.common.base.TipToolbarActivity;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.helper.WVNavhelper;
import com.milavan.sdk.common.widget.DividerItemDecoration;
import com.milavan.sdk.user.R;

import me.drakeet.mailotto.Mail;
import me.drakeet.mailotto.Mailbox;
import me.drakeet.mailotto.OnMailReceived;

/**
 * Description:账单页面
 */
public class StatementActivity extends TipToolbarActivity implements
        SwipeRefreshLayout.OnRefreshListener {
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;
    public StatementAdapter adapter;

    @Override
    public boolean hasCustomNavigationIcon() {
        return true;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.cn_statement_layout;
    }

    @Override
    public String getPageName() {
        return "Page_CNDTakingSDK_Wallet";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be found before the adapter is built, because the adapter is handed the
        // refresh layout below.
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, R.drawable.cn_divider);
        itemDecoration.setOffset(1);
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new StatementAdapter();
        // The adapter passes this activity on to the header holder, which casts it to
        // ToolbarActivity to show its progress dialog.
        adapter.setActivity(this);
        adapter.setSwipeRefreshLayout(swipeRefreshLayout);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cn_menu_statement, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_rule_guide) {
            // Only the rules item records a statistics hit before it opens the web page.
            CNStatisticHelper.customHit("Page_CNDTakingSDK_Wallet", "help");
            WVNavhelper.gotoWVWebView(this, "http://h5.courier.example/act/courier-rule-01.html", "补贴相关规则");
            return true;
        }
        if (itemId == R.id.action_person_info) {
            Phoenix.navigation(this, "personal_info").start();
            return true;
        }
        // Any item not handled here, such as the navigation icon, goes to the base class.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the mailbox here pairs with atHome in onResume, so mails are not handled while
        // the page is paused.
        Mailbox.getInstance().leave(this);
    }

    @Override
    public void onRefresh() {
        adapter.reset(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        Mailbox.getInstance().atHome(this);
    }

    /**
     * Mailbox invokes this for mails delivered while the page is registered; the mail's content is
     * ignored and the whole list reloads.
     */
    @OnMailReceived
    public void onRefreshBalance(Mail mail) {
        adapter.reset(false);
    }
}
