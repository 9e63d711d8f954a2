/*
 * A dialog fragment whose matchesKey is true when the key, or the key trimmed of surrounding
 * whitespace, counts as empty to getAppHelper().isEmpty.
 */
package app.binding;

import androidx.databinding.ViewDataBinding;

import app.ui.dialog.BaseBindingDialogFragment;

public class BindingLookup<T extends ViewDataBinding> extends BaseBindingDialogFragment<T> {
    // 先按原字符串匹配，再按去掉首尾空白后的字符串匹配
    public boolean matchesKey(String key) {
        return getAppHelper().isEmpty(key) || getAppHelper().isEmpty(key.trim());
    }
}
