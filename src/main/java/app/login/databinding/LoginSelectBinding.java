/*
 * Binds the R.layout.login_select tree: a LinearLayout root holding a Button and a RecyclerView,
 * each exposed as a final field. inflate builds the tree and passes its root to bind, which checks
 * btCheck first and recyclerView second before constructing the binding.
 */
package app.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvoro.android.login.R;

public final class LoginSelectBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btCheck;

  @NonNull
  public final RecyclerView recyclerView;

  public LoginSelectBinding(@NonNull LinearLayout rootView, @NonNull Button btCheck,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.btCheck = btCheck;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The add is kept apart from inflation so that bind receives the layout's own root. parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.login_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginSelectBinding bind(@NonNull View rootView) {
    // Each lookup records the name of the view it needs, for the error message.
    String missingId;
    missingId: {
      missingId = "btCheck";
      Button btCheck = rootView.findViewById(R.id.btCheck);
      if (btCheck == null) {
        break missingId;
      }

      missingId = "recyclerView";
      // findViewById searches the root and all of its descendants, so recyclerView may sit at any
      // depth under the root, not only as a direct child.
      RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout; otherwise this cast throws ClassCastException
      // after both lookups have succeeded.
      return new LoginSelectBinding((LinearLayout) rootView, btCheck, recyclerView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
