/*
 * Wraps the LinearLayout root of R.layout.login_qr_layout together with two of its descendants, an
 * ImageView and a nested LinearLayout, as final fields. inflate creates the tree and delegates to
 * bind, which looks up both children and throws NullPointerException if either is absent.
 */
package app.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvoro.android.login.R;

public final class LoginQrLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView loginDialogIvPic;

  @NonNull
  public final LinearLayout loginQrLl;

  public LoginQrLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView loginDialogIvPic,
      @NonNull LinearLayout loginQrLl) {
    this.rootView = rootView;
    this.loginDialogIvPic = loginDialogIvPic;
    this.loginQrLl = loginQrLl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginQrLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; if attachToParent is true it must be non-null,
    // or the add below throws NullPointerException.
    View root = inflater.inflate(R.layout.login_qr_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginQrLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records the name of the view it needs, for the error message.
    String missingId;
    missingId: {
      // The recorded name is the field name, not the resource name, so a missing
      // R.id.login_dialog_ivPic is reported as "Missing required view with ID: loginDialogIvPic".
      missingId = "loginDialogIvPic";
      ImageView loginDialogIvPic = rootView.findViewById(R.id.login_dialog_ivPic);
      if (loginDialogIvPic == null) {
        break missingId;
      }

      missingId = "loginQrLl";
      LinearLayout loginQrLl = rootView.findViewById(R.id.login_qr_ll);
      if (loginQrLl == null) {
        break missingId;
      }

      // The root passed to bind must itself be a LinearLayout, or this cast throws
      // ClassCastException.
      return new LoginQrLayoutBinding((LinearLayout) rootView, loginDialogIvPic, loginQrLl);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
