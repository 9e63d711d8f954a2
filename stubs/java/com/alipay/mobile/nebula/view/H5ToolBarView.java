// Stand-in for one of the H5 container's page chrome views (none is called here).
package com.alipay.mobile.nebula.view;

public interface H5ToolBarView {
}
