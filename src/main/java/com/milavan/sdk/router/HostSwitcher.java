/*
 * Rewrites routed URLs for non-production environments. When a request's key is in hostKey, the
 * part before the query gets a _daily or _prerelease suffix, depending on the SDK environment. The
 * constructor seeds hostKey from shouldSwitches, and putSwitchKey adds more keys at runtime.
 * intercept returns a new Chain built from the possibly rewritten URL.
 */
package com.milavan.sdk.router;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.milavan.phoenix.Chain;
import com.milavan.phoenix.Interceptor;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.router.config.RouterConfig;

import java.util.HashSet;

public class HostSwitcher implements Interceptor {
  public static final String SUFFIX_DAILY = "_daily";
  public static final String SUFFIX_PRE_ONLINE = "_prerelease";

  public HashSet<String> hostKey = new HashSet<>();

  public String[] shouldSwitches = {
      "change_mobile_verify_new_phone", "taking_beginner_guide", "taking_bill_edit_insure",
      "order-sop-list", "order-sop-detail", "taking_select_cp"
  };

  public HostSwitcher() {
    init();
  }


  @NonNull
  private String getURLWithEnv(@NonNull String originURL) {
    String[] splitURLs = splitURL(originURL);
    if (CourierSDK.instance().getSdkEnv().isDaily()) {
      // Example: a/b?x=1 in the daily environment becomes a/b_daily?x=1; outside daily and
      // pre-online the URL comes back unchanged.
      return splitURLs[0] + SUFFIX_DAILY + splitURLs[1];
    } else if (CourierSDK.instance().getSdkEnv().isPreOnline()) {
      return splitURLs[0] + SUFFIX_PRE_ONLINE + splitURLs[1];
    }
    return originURL;
  }



  private void init() {
    for (String prefix : shouldSwitches) {
      hostKey.add(prefix);
    }
  }

  @NonNull
  @Override
  public Chain intercept(@NonNull Chain chain) {
    String url = chain.request().toString();
    String target = RouterConfig.toKey(url);
    // Keys not in the set pass through with their URL untouched, but still inside a fresh Chain.
    if (hostKey.contains(target)) {
      url = getURLWithEnv(url);
    }
    return new Chain(Uri.parse(url));
  }

  synchronized public void putSwitchKey(String key) {
    hostKey.add(key);
  }


  @NonNull
  @VisibleForTesting
  public String[] splitURL(@NonNull String originURL) {
    String base = originURL;
    String queryPart = "";
    // Splits at the first '?', which stays in the query part; without a '?' the query part is
    // empty, so the suffix lands at the end of the URL.
    int querySplit = originURL.indexOf("?");
    if (querySplit != -1) {
      base = originURL.substring(0, querySplit);
      queryPart = originURL.substring(querySplit);
    }
    return new String[] {base, queryPart};
  }

}
