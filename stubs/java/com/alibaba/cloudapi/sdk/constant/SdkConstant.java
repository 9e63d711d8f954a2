// Stand-in for the cloud API gateway client's SdkConstant: the charset of bodies.
package com.alibaba.cloudapi.sdk.constant;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class SdkConstant {
    public static final Charset CLOUDAPI_ENCODING = StandardCharsets.UTF_8;
}
