/*
 * Holds one immutable routing entry: a regular handle name, page URL and tab name, plus alternates
 * that apply only inside a time window. toTargetUrl picks one of the two sets against the current
 * clock and builds a URL string from it. equals, hashCode and toString cover all eight fields, so
 * entries can be compared and logged.
 */
package com.milavan.phoenix;

import android.net.Uri;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@Keep
public class Target {
    /**
     * Marks a bound that was not given; if either startTime or endTime holds it, toTargetUrl never
     * switches to the limited values.
     */
    public final static long DEFAULT_TIME = -1;

    public @NonNull final String handleName;
    public @Nullable final String limitedHandleName;
    public @Nullable final String pageUrl;
    public @Nullable final String limitedPageUrl;
    /**
     * Epoch milliseconds, compared against System.currentTimeMillis in toTargetUrl; the window
     * includes both ends.
     */
    public final long startTime;
    public final long endTime;
    public @Nullable final String tabName;
    public @Nullable final String limitedTabName;

    public Target(
        @NonNull String handleName,
        @Nullable String limitedHandleName,
        @Nullable String pageUrl,
        @Nullable String limitedPageUrl,
        @Nullable String tabName,
        @Nullable String limitedTabName,
        long startTime,
        long endTime) {
        this.handleName = handleName;
        this.limitedHandleName = limitedHandleName;
        this.pageUrl = pageUrl;
        this.limitedPageUrl = limitedPageUrl;
        this.startTime = startTime;
        this.endTime = endTime;
        this.tabName = tabName;
        this.limitedTabName = limitedTabName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The class must match exactly, so a subclass instance never equals a plain Target even
        // when every field is the same.
        if (o == null || Target.class != o.getClass()) return false;

        Target target = (Target)o;

        if (startTime != target.startTime) return false;
        if (endTime != target.endTime) return false;
        if (!handleName.equals(target.handleName)) return false;
        if (limitedHandleName != null ? !limitedHandleName.equals(target.limitedHandleName) : target.limitedHandleName != null)
            return false;
        if (pageUrl != null ? !pageUrl.equals(target.pageUrl) : target.pageUrl != null)
            return false;
        if (limitedPageUrl != null ? !limitedPageUrl.equals(target.limitedPageUrl) : target.limitedPageUrl != null)
            return false;
        if (tabName != null ? !tabName.equals(target.tabName) : target.tabName != null)
            return false;
        return limitedTabName != null ? limitedTabName.equals(target.limitedTabName) : target.limitedTabName == null;
    }

    public long getEndTime() {
        return endTime;
    }

    @NonNull
    public String getHandleName() {
        return handleName;
    }

    @Nullable
    public String getLimitedHandleName() {
        return limitedHandleName;
    }

    @Nullable
    public String getLimitedPageUrl() {
        return limitedPageUrl;
    }

    @Nullable
    public String getLimitedTabName() {
        return limitedTabName;
    }

    @Nullable
    public String getPageUrl() {
        return pageUrl;
    }

    public long getStartTime() {
        return startTime;
    }

    @Nullable
    public String getTabName() {
        return tabName;
    }

    @Override
    public int hashCode() {
        int result = handleName.hashCode();
        result = 31 * result + (limitedHandleName != null ? limitedHandleName.hashCode() : 0);
        result = 31 * result + (pageUrl != null ? pageUrl.hashCode() : 0);
        result = 31 * result + (limitedPageUrl != null ? limitedPageUrl.hashCode() : 0);
        // Folds the long into an int; for DEFAULT_TIME, -1 ^ (-1 >>> 32) is 0xFFFFFFFF00000000,
        // which casts to 0.
        result = 31 * result + (int)(startTime ^ (startTime >>> 32));
        result = 31 * result + (int)(endTime ^ (endTime >>> 32));
        result = 31 * result + (tabName != null ? tabName.hashCode() : 0);
        result = 31 * result + (limitedTabName != null ? limitedTabName.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Target " +
            "{handle_name='" + handleName + '\'' +
            ", limited_handle_name='" + limitedHandleName + '\'' +
            ", page_url='" + pageUrl + '\'' +
            ", limited_page_url='" + limitedPageUrl + '\'' +
            ", start_time=" + startTime +
            ", end_time=" + endTime +
            ", tab_name='" + tabName + '\'' +
            ", limited_tab_name='" + limitedTabName + '\'' +
            '}';
    }

    @NonNull
    public String toTargetUrl() {
        String hn = handleName;
        String pu = pageUrl;
        String tn = tabName;
        // Both bounds must be set; a window with only one side given is ignored and the regular
        // values are used.
        if (startTime != DEFAULT_TIME && endTime != DEFAULT_TIME) {
            long now = System.currentTimeMillis();
            // Example: with start 1000 and end 2000, the limited values apply when now is 1000,
            // 1500 or 2000, but not at 999 or 2001. Start is not checked against end, so a
            // reversed window never matches.
            if (now >= startTime && now <= endTime) {
                // All three values switch together. A limited value is used as it stands, with no
                // fallback to its regular counterpart, except that a null limited handle name keeps
                // the regular one.
                hn = limitedHandleName != null ? limitedHandleName : handleName;
                pu = limitedPageUrl;
                tn = limitedTabName;
            }
        }

        // The chosen handle name is parsed as the base URI and the query parameters are appended
        // to it, with values percent-encoded by the builder. For example, base "h" with no page
        // URL and tab "t" yields "h?tab=t".
        Uri.Builder builder = Uri.parse(hn).buildUpon();
        // Null and empty values are both skipped, so an empty limited value leaves the parameter
        // out entirely during the window.
        if (pu != null && !pu.isEmpty()) {
            builder.appendQueryParameter("url", pu);
        }
        if (tn != null && !tn.isEmpty()) {
            builder.appendQueryParameter("tab", tn);
        }
        return builder.build().toString();
    }
}
