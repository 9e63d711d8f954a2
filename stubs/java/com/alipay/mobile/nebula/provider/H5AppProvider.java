// Stand-in for the H5 container's app provider type.
package com.alipay.mobile.nebula.provider;

public interface H5AppProvider {
}
