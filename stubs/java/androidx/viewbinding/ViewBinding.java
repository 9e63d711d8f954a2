/*
 * Stand-in for androidx.viewbinding's ViewBinding (an AAR): a class holding a layout's views.
 */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
