/*
 * Binds the R.layout.login_update tree: a LinearLayout root with two TextView fields named
 * btnCancel and btnOk, a tvMessage TextView and a nested LinearLayout vBottom. inflate builds the
 * tree and forwards its root to bind. bind resolves the four children in that order and returns a
 * binding only when all of them are present.
 */
package app.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvoro.android.login.R;

public final class LoginUpdateBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * btnCancel and btnOk are typed as TextView, so any TextView subclass at those IDs is accepted,
   * and callers see only TextView methods unless they cast.
   */
  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnOk;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final LinearLayout vBottom;

  public LoginUpdateBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnOk, @NonNull TextView tvMessage, @NonNull LinearLayout vBottom) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.tvMessage = tvMessage;
    this.vBottom = vBottom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for layout parameters. Attaching is a separate step, and it
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.login_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginUpdateBinding bind(@NonNull View rootView) {
    // Each lookup records the name of the view it needs, for the error message.
    String missingId;
    missingId: {
      missingId = "btnCancel";
      // Assigning the generic findViewById result to a TextView casts the found view, so a view of
      // another type carrying R.id.btnCancel throws ClassCastException rather than the
      // missing-view NullPointerException.
      TextView btnCancel = rootView.findViewById(R.id.btnCancel);
      if (btnCancel == null) {
        break missingId;
      }

      missingId = "btnOk";
      TextView btnOk = rootView.findViewById(R.id.btnOk);
      if (btnOk == null) {
        break missingId;
      }

      missingId = "tvMessage";
      TextView tvMessage = rootView.findViewById(R.id.tvMessage);
      if (tvMessage == null) {
        break missingId;
      }

      missingId = "vBottom";
      LinearLayout vBottom = rootView.findViewById(R.id.vBottom);
      if (vBottom == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout for this cast. If vBottom alone is absent, the
      // three earlier lookups pass and the message ends in "vBottom".
      return new LoginUpdateBinding((LinearLayout) rootView, btnCancel, btnOk, tvMessage, vBottom);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
