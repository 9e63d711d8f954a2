/*
 * Collects the eight Target fields through chained setters that each return the same builder, then
 * passes them to the Target constructor in create. Fields left unset stay null, and both times
 * default to Target.DEFAULT_TIME, so the time window stays off unless both times are set.
 */
package com.milavan.phoenix;

import androidx.annotation.NonNull;

public class TargetBuilder {
    public String handleName;
    public String limitedHandleName;
    public String pageUrl;
    public String limitedPageUrl;
    public String tabName;
    public String limitedTabName;
    /**
     * Because this defaults to the unset marker, an entry built without times always resolves to
     * its regular values in toTargetUrl.
     */
    public long startTime = Target.DEFAULT_TIME;
    public long endTime = Target.DEFAULT_TIME;

    @NonNull
    public Target create() {
        // Each call builds a new Target from the current field values, so the builder can be
        // reused and later changes do not affect Targets already created.
        return new Target(handleName, limitedHandleName, pageUrl, limitedPageUrl, tabName, limitedTabName, startTime, endTime);
    }

    @NonNull
    public TargetBuilder setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    @NonNull
    public TargetBuilder setHandleName(@NonNull String handleName) {
        this.handleName = handleName;
        return this;
    }

    @NonNull
    public TargetBuilder setLimitedHandleName(@NonNull String limitedHandleName) {
        this.limitedHandleName = limitedHandleName;
        return this;
    }

    @NonNull
    public TargetBuilder setLimitedPageUrl(@NonNull String limitedPageUrl) {
        this.limitedPageUrl = limitedPageUrl;
        return this;
    }

    @NonNull
    public TargetBuilder setLimitedTabName(@NonNull String limitedTabName) {
        this.limitedTabName = limitedTabName;
        return this;
    }

    @NonNull
    public TargetBuilder setPageUrl(@NonNull String pageUrl) {
        this.pageUrl = pageUrl;
        return this;
    }

    @NonNull
    public TargetBuilder setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    @NonNull
    public TargetBuilder setTabName(@NonNull String tabName) {
        this.tabName = tabName;
        return this;
    }
}
