/*
 * Lets the user measure how each configured login server responds and pick one from the list. A
 * click on the check button does the following. It builds one ServerItem per entry of
 * LoginManager2's server URL map and shows them all with spinners. It then starts checkServer for
 * each through runOnUi, and all of them share one CyclicBarrier sized to the server count. Each
 * check writes latency and status into its ServerItem, refreshes the list through post, and waits
 * at the barrier. When the last server arrives, the barrier action sorts the list by latency and
 * re-enables the button. Tapping a row posts that server's name as the result and closes the
 * fragment.
 */
package app.login2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.binding.BindingLookup;
import app.net.request.ApiRequest2;
import app.ui.adapter.BaseListAdapter;
import app.login.databinding.LoginSelectBinding;
import app.login.databinding.LoginSelectItemBinding;

import com.ixvoro.android.login.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CyclicBarrier;

import okhttp3.Request;

import org.joda.time.DateTime;

public class ServerTimeCheckFragment extends BindingLookup {

    /**
     * Assigned in onCreateView; bindViews dereferences it, so bindViews must run after inflation.
     */
    public LoginSelectBinding binding;

    public ServerTimeCheckFragment() {
    }

    @Override
    public void bindViews() {
        super.bindViews();

        setTitleText("遇到问题");

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.recyclerView.setAdapter(adapter);

        binding.btCheck.setOnClickListener(v -> {

            if (!getAppHelper().getDeviceKit().isNetworkConnected(getContext())) {
                toast("手机网络未连接，请连接后再试");
                return;
            }
            // A tap within the 20000 ms window given to isRapidClick gets a toast and no new round
            // starts.
            if (isRapidClick(20000)) {
                toast("检测太频繁，请休息2分钟或切换网络重试");
                return;
            }

            // The button stays disabled until sortAndReport's posted block re-enables it, so a
            // second round cannot start while the barrier is still waiting.
            binding.btCheck.setText("正在检测");
            binding.btCheck.setEnabled(false);
            // The list size becomes the barrier's party count; an empty server map gives zero
            // parties, which the CyclicBarrier constructor rejects with IllegalArgumentException.
            List<ServerItem> servers = buildServerList();

            adapter.setItems(servers);

            // Once every server has reported, the list is sorted and the result shown
            CyclicBarrier cb = new CyclicBarrier(servers.size(), () -> sortAndReport(servers));

            for (ServerItem server : servers){
                // "-1" is the in-progress marker bindItem checks to show the spinner, and every
                // checkServer path replaces it with a number before sortAndReport parses it;
                // EMPTY_VALUE clears the previous round's status.
                server.latency = "-1";
                server.status = ServerItem.EMPTY_VALUE;
                adapter.notifyDataSetChanged();
                // Each server gets its own checkServer call with the shared barrier; the round
                // finishes only after every one of them has called await.
                runOnUi(() -> checkServer(server, cb));
            }

        });
    }

    /**
     * The map's iteration order sets the initial row order; the endpoint path is appended
     * directly, so a base ending in '/' yields '<base>v1/ServerTimeService/SyncTime'.
     */
    public final List<ServerItem> buildServerList() {

        List<ServerItem> items = new ArrayList<>();

        for (Map.Entry<String, String> entry : LoginManager2.getInstance().getServerUrls().entrySet()) {

            ServerItem item = new ServerItem();
            item.name = entry.getKey();
            item.url = entry.getValue() + "v1/ServerTimeService/SyncTime";

            items.add(item);
        }

        return items;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = LoginSelectBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /**
     * Set by onDestroy and read inside posted runnables, so results arriving later don't update
     * the adapter or views of a destroyed fragment.
     */
    public boolean destroyed = false;

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    /**
     * onCreateViewHolder stores each row's binding as a view tag keyed by the item layout id, and
     * bindItem reads it back from there.
     */
    public BaseListAdapter<ServerItem> adapter = new BaseListAdapter<ServerItem>(0) {
        @Override
        public void bindItem(ItemHolder holder, int position) {

            LoginSelectItemBinding itemBinding = (LoginSelectItemBinding) holder.itemView.getTag(R.layout.login_select_item);

            ServerItem s = getItem(position);

            itemBinding.tvName.setText(s.name);
            itemBinding.tvState.setText(s.status);

            // Latency "-1" means the check is still running, so the spinner replaces the status
            // text; a finished row with latency "340" shows its status instead.
            if (TextUtils.equals(s.latency, "-1")) {
                itemBinding.tvState.setVisibility(View.INVISIBLE);
                itemBinding.progressBar.setVisibility(View.VISIBLE);
            } else {
                itemBinding.tvState.setVisibility(View.VISIBLE);
                itemBinding.progressBar.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onItemClick(ItemHolder holder, int position) {
            super.onItemClick(holder, position);
            ServerItem item = getItem(position);
            // The chosen server's name, the map key from buildServerList, is passed back through
            // postResult before the fragment closes.
            postResult(item.name);
            close();
        }

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LoginSelectItemBinding itemBinding = LoginSelectItemBinding.inflate(getLayoutInflater(), parent, false);
            itemBinding.getRoot().setTag(R.layout.login_select_item, itemBinding);
            return createHolder(itemBinding.getRoot());
        }
    };

    /**
     * Called by checkServer after each result; the notify is deferred through post and dropped
     * once the fragment is destroyed.
     */
    public final void refreshList() {
        post(() -> {
            if (!destroyed) {
                adapter.notifyDataSetChanged();
            }
        });
    }

    public final void sortAndReport(List<ServerItem> servers) {

        // Sorts ascending by numeric latency: rows at 340 ms and 1500 ms keep that order, and a
        // 2500 ms row goes last.
        Collections.sort(servers, (left, right) -> {

            long leftLatency = Long.parseLong(left.latency);
            long rightLatency = Long.parseLong(right.latency);

            if (leftLatency > rightLatency) {
                return 1;
            } else if (leftLatency < rightLatency) {
                return -1;
            } else {
                return 0;
            }
        });

        // The posted block runs only if the fragment still exists; it replaces the adapter items
        // with the sorted list and re-arms the button for another round.
        post(() -> {
            if (!destroyed) {
                adapter.setItems(servers);
                toast("检测完毕");
                binding.btCheck.setEnabled(true);
                binding.btCheck.setText("重新检测");
            }
        });

    }

    /**
     * Each call builds a fresh request that sets the server's own SyncTime URL through setUrl2
     * before delegating to the base buildRequest.
     */
    public final ApiRequest2<DateTime> createRequest(ServerItem server) {
        return new ApiRequest2<DateTime>(LoginManager2.getInstance()) {
            @Override
            public Request buildRequest() {
                setUrl2(server.url);
                return super.buildRequest();
            }
        };
    }

    /**
     * Records one of three outcomes in the item: error when the first request is not successful,
     * no response when the second request yields a null DateTime, or a speed grade from the first
     * request's timing. Every path sets latency, refreshes the list and awaits the barrier.
     */
    public final void checkServer(ServerItem server, CyclicBarrier cyclicBarrier) {

        // Latency spans only createRequest and enqueue of the first request; the second request's
        // time is not counted.
        Date start = new Date(System.currentTimeMillis());

        long latency = 0;

        try {

            ApiRequest2<DateTime> apiRequest2 = createRequest(server);
            apiRequest2.enqueue();

            Date end = new Date(System.currentTimeMillis());
            latency = end.getTime() - start.getTime();

            server.latency = String.valueOf(latency);

            if(!apiRequest2.isSuccess()){
                server.status = "异常";
                refreshList();
                cyclicBarrier.await();
                return;
            }

            // A second, new request is sent, and its result, not the first one's, provides the
            // server time.
            apiRequest2 = createRequest(server);
            apiRequest2.enqueue();

            DateTime serverTime = apiRequest2.getResult();

            if (serverTime == null) {
                logDebug("checkServer no response");
                server.status = "无响应";
                refreshList();
                cyclicBarrier.await();
                return;
            }

            server.serverTime = serverTime.toString();

            // Grades the first request's latency with inclusive limits: 800 ms gives 快, 1500 ms
            // gives 中, and 2001 ms or more gives 慢.
            if (latency <= 1000) {
                server.status = "快";
            } else if (latency <= 2000) {
                server.status = "中";
            } else {
                server.status = "慢";
            }

            refreshList();
            cyclicBarrier.await();

        } catch (Exception e) {
            // Any failure, including one from createRequest, still stores the elapsed time and the
            // error status, so sortAndReport can parse every latency.
            logError(e, "timeSync Error");
            Date end = new Date(System.currentTimeMillis());

            latency = end.getTime() - start.getTime();
            server.latency = String.valueOf(latency);

            server.status = "异常";

            refreshList();
            // The barrier must still be reached, or the waits of the other servers would never
            // complete; a failure here is only printed.
            try {
                cyclicBarrier.await();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Mutable row state, written by checkServer and read by the adapter and the sort.
     */
    public static class ServerItem {

        /**
         * null, so assigning it as status leaves the row's status text empty.
         */
        public static final String EMPTY_VALUE = null;

        public String name;
        public String url;

        /// "-1" ==> 正在检测，"214747"==>检测完毕
        public String latency;

        public String status;

        /**
         * Filled only after a successful check, with the DateTime's toString.
         */
        public String serverTime;
    }
}
