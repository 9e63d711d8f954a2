/*
 * Patch answer fields bound by @JSONField to patch_url, patch_md5 and patch_version; fields
 * missing from the answer stay null.
 */
package com.milavan.sdk.user.api;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;

/**
 * The patch to apply, if any.
 */
public class KuramaPatchResponseModel implements ApiModel {

    @JSONField(name = "patch_url")
    public String patchUrl;

    @JSONField(name = "patch_md5")
    public String patchMd5;

    @JSONField(name = "patch_version")
    public String patchVersion;
}
