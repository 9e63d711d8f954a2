/*
 * Generic base tied to a data-binding type, adding no members of its own.
 */
package app.ui.dialog;

import androidx.databinding.ViewDataBinding;

public class BaseBindingDialogFragment<T extends ViewDataBinding> extends BaseDialogFragment {

}
