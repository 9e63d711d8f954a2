/*
 * Dialog that shows a long log text in a scrolling list, cut into 4000-character rows. The text
 * comes either from setLogInfo or from the cache under the launching activity's "logId" extra.
 * showNotification posts a silent high-priority notification whose intent can carry that logId.
 * recordRequest builds such a notification from an OkHttp request and response, and fromActivity2
 * returns a fragment when the activity was started with a logId.
 */
package app.ui.log;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.kit.BaseKit;
import app.ui.dialog.BaseDialogFragment;
import app.ui.adapter.BaseListAdapter;

import com.ixvoro.android.kit.view.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import okhttp3.Request;
import okhttp3.Response;

public class LogFragment extends BaseDialogFragment {

  public String logBody;
  public String summary;
  /**
   * Layout id 0 is never inflated, because inflateHolder below builds a plain 9-sp black TextView
   * for each row.
   */
  public BaseListAdapter<String> logAdapter = new BaseListAdapter<String>(0) {
    @Override public ItemHolder inflateHolder(ViewGroup parent, int layoutId) {
      TextView view = new TextView(getContext());
      view.setTextSize(9);
      view.setTextColor(Color.BLACK);
      return super.createHolder(view);
    }

    // A long press on any row copies the whole log body, not just that row, and consumes the
    // event.
    @Override public boolean onItemLongClick(ItemHolder holder, int position) {
      if (getAppHelper().getDeviceKit().copyToClipboard(getContext(), logBody)) {
        toast("Copy to clipboard");
      }
      return true;
    }

    @Override public void bindItem(ItemHolder holder, int position) {
      View view = holder.itemView;
      if (view instanceof TextView) {
        ((TextView) view).setText(getItem(position));
      }
    }
  };

  @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    RecyclerView recyclerView = new RecyclerView(inflater.getContext());
    setupList(recyclerView, false);
    recyclerView.setAdapter(logAdapter);
    recyclerView.setPadding(5, 5, 5, 5);
    return recyclerView;
  }

  public void setLogInfo(String summary, String logBody) {
    this.summary = summary;
    this.logBody = logBody;
  }

  @Override public void bindViews() {
    super.bindViews();
    if (getActivity() != null) {
      setTitleText(summary);
      getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }
    // Loading and splitting run through runAsync. The observer below then replaces the adapter
    // contents with the resulting list.
    final LiveData<List<String>> data = runAsync(new Callable<List<String>>() {
      @Override public List<String> call() {
        List<String> list = new ArrayList<>();
        try {
          // 正文为空时按 logId 从存储中读取
          if (getAppHelper().isEmpty(logBody)) {
            String id = requireActivity().getIntent().getStringExtra("logId");
            if (getAppHelper().isNotEmpty(id)) {
              logBody = (String) getAppHelper().getCacheKit().get(id, String.class);
            }
          }
          // 按 4000 字符分段显示
          if (getAppHelper().isNotEmpty(logBody)) {
            int len, pages;
            len = logBody.length();
            // Ceiling division. For example, 9000 characters give 3 rows (0..4000, 4000..8000,
            // 8000..9000), and 8000 give exactly 2.
            if (len % 4000 == 0) {
              pages = len / 4000;
            } else {
              pages = (len / 4000) + 1;
            }
            for (int i = 0; i < pages; i++) {
              int start = i * 4000, end;
              if (i == pages - 1) {
                end = len;
              } else {
                end = (i + 1) * 4000;
              }
              list.add(logBody.substring(start, end));
            }
          }
        } catch (Throwable tr) {
          logError(tr);
        }
        return list;
      }
    });
    asFragment();
    data.observe(this, new Observer<List<String>>() {
      @Override public void onChanged(@Nullable List<String> result) {
        logAdapter.setItems(result);
      }
    });
  }

  /**
   * 发送一条通知，需要时将正文存入存储并通过 logId 传递
   */
  public final void showNotification(Context context, String large, String small, String message, boolean saveBody) {
    summary = large + "\n" + small;
    logBody = message;
    final Context appContext = context.getApplicationContext();
    final NotificationManager notificationManager = (NotificationManager) appContext
        .getSystemService(Context.NOTIFICATION_SERVICE);
    if (notificationManager == null) {
      return;
    }
    // From Android O on, notifications need a channel. This one is created with vibration and
    // sound turned off, and the builder below uses the same "static" id.
    if (getAppHelper().getDeviceKit().isAtLeastOreo()) {
      String channelId = "static";
      NotificationChannel channel = new NotificationChannel(channelId, "PrimaryChannel", NotificationManager.IMPORTANCE_HIGH);
      channel.enableVibration(false);
      channel.setVibrationPattern(new long[]{0});
      channel.setSound(null, null);
      notificationManager.createNotificationChannel(channel);
    }
    String channelId = "static";
    NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, channelId);
    builder.setContentTitle(large)
        .setContentText(small)
        .setSmallIcon(context.getApplicationInfo().icon)
        .setPriority(Notification.PRIORITY_MAX)
        .setDefaults(Notification.DEFAULT_LIGHTS)
        .setVibrate(new long[]{0})
        .setSound(null)
        .setAutoCancel(true);
    Intent intent = createIntent(appContext);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // With saveBody, the message is stored in the cache and its id is added as the "logId" extra.
    // The log screen opened from the notification can then read the body back in bindViews.
    if (saveBody) {
      intent.putExtra("logId", getUuid());
      getAppHelper().getCacheKit().put(getUuid(), message);
    }
    // A random request code gives each notification its own PendingIntent, so FLAG_UPDATE_CURRENT
    // does not replace another notification's extras. Android 12 and later require a mutability
    // flag, which is why FLAG_IMMUTABLE is added there.
    PendingIntent pendingIntent = PendingIntent.getActivity(appContext, UUID.randomUUID().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_IMMUTABLE : 0));
    builder.setContentIntent(pendingIntent);
    // A random notification id keeps earlier notifications instead of replacing them.
    notificationManager.notify(UUID.randomUUID().hashCode(), builder.build());
  }

  /**
   * 为请求结果显示一条通知
   */
  public static void recordRequest(Request request, Response response, String logBody) {
    Context context = BaseKit.getInstance().getAppContext();
    // Does nothing without an app context or while the logger is disabled.
    if (context == null || !BaseKit.getInstance().getLogger().isEnabled()) {
      return;
    }
    try {
      String urlStr = request.url().toString();
      String encodedPath = request.url().encodedPath();
      // The title is the time followed by the URL with its encoded path cut out, which leaves
      // scheme, host and any query string. The text is the status code and the path.
      String large = BaseKit.getInstance().getNetworkKit().formatDate("HH:mm:ss", new Date()) + "  " + urlStr.replace(encodedPath, "");
      String small = response.code() + "  " + encodedPath;
      // The body is not saved, so the notification's intent carries no logId.
      new LogFragment().showNotification(context, large, small, logBody, false);
    } catch (Throwable tr) {
    }
  }

  /**
   * Returns null when logging is off, the activity or its intent is missing, or the intent has no
   * "logId". Otherwise it returns a fragment titled "Log" whose bindViews reads that same extra
   * from the activity.
   */
  public static LogFragment fromActivity2(Activity activity) {
    if (!BaseKit.getInstance().getLogger().isEnabled() || activity == null || activity.getIntent() == null) {
      return null;
    }
    String str = activity.getIntent().getStringExtra("logId");
    // 不为空代表之前有记录
    if (BaseKit.getInstance().isNotEmpty(str)) {
      LogFragment fragment = new LogFragment();
      fragment.setLogInfo("Log", "");
      return fragment;
    }
    return null;
  }
}
