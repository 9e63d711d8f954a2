/*
 * Version-check result mapped from snake_case JSON fields: server time, whether an update or a
 * forced update is needed, a description, a download URL and the latest version.
 */
package com.milavan.sdk.user.api;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;

public class VersionDataEntity implements ApiModel {
    public static final long serialVersionUID = 5885489607793032464L;
    @JSONField(name = "current_server_time")
    public long currentServerTime;
    @JSONField(name = "need_update")
    public boolean needUpdate;
    @JSONField(name = "need_force_update")
    public boolean needForceUpdate;
    @JSONField(name = "update_description")
    public String updateDescription;
    @JSONField(name = "download_url")
    public String downloadUrl;
    @JSONField(name = "latest_version")
    public String latestVersion;
}
