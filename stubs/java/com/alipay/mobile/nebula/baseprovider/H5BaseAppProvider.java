// Stand-in for the H5 container's base app provider.
package com.alipay.mobile.nebula.baseprovider;

import com.alipay.mobile.nebula.provider.H5AppProvider;

public abstract class H5BaseAppProvider implements H5AppProvider {
    public abstract void setReq();
}
