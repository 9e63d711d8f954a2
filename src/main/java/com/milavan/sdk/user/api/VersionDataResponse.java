/*
 * Envelope of a version-check reply holding the success flag, the request id and the
 * VersionDataEntity payload under "data".
 */
package com.milavan.sdk.user.api;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;

public class VersionDataResponse implements ApiModel {
    public static final long serialVersionUID = -6416114545342885457L;
    @JSONField(name = "is_success")
    public boolean isSuccess;

    @JSONField(name = "data")
    public VersionDataEntity data;

    @JSONField(name = "request_id")
    public String requestId;
}
