/*
 * Holds typed references to views of the login layout so callers can reach them without doing
 * their own lookups. inflate builds the view tree from R.layout.login and hands its root to bind.
 * bind finds each required view by ID in a fixed order, stops at the first one that is absent, and
 * otherwise passes them all to the constructor. A caller that already owns an inflated tree can
 * call bind directly, and getRoot then returns that same root as a ScrollView.
 */
package app.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvoro.android.login.R;
import com.ixvoro.android.login.ScrollingImageView;

/**
 * Every field is assigned once, in the constructor. An instance obtained from bind or inflate has
 * all of them non-null, because bind throws before construction if any lookup fails.
 */
public final class LoginBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etSiteCode;

  @NonNull
  public final EditText etUserName;

  @NonNull
  public final ImageView ivGas;

  @NonNull
  public final Spinner spServer;

  @NonNull
  public final TextView tvProblem;

  @NonNull
  public final TextView tvVersion;

  /**
   * Takes seventeen views but stores only the root and eight of them. appIcon, appName, ivCar, the
   * two ScrollingImageView views, tvPassword, tvSiteCode and tvUserName must exist for bind to
   * succeed, yet they are not kept, so code that needs them has to look them up from getRoot. The
   * constructor itself checks nothing.
   */
  public LoginBinding(@NonNull ScrollView rootView, @NonNull ImageView appIcon,
      @NonNull TextView appName, @NonNull Button btnLogin, @NonNull EditText etPassword,
      @NonNull EditText etSiteCode, @NonNull EditText etUserName, @NonNull ImageView ivCar,
      @NonNull ImageView ivGas, @NonNull ScrollingImageView scrollingView1,
      @NonNull ScrollingImageView scrollingView2, @NonNull Spinner spServer,
      @NonNull TextView tvPassword, @NonNull TextView tvProblem, @NonNull TextView tvSiteCode,
      @NonNull TextView tvUserName, @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.etPassword = etPassword;
    this.etSiteCode = etSiteCode;
    this.etUserName = etUserName;
    this.ivGas = ivGas;
    this.spServer = spServer;
    this.tvProblem = tvProblem;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root while parent still supplies
    // its layout parameters. The optional add is done separately so that bind never receives the
    // parent in place of that root.
    View root = inflater.inflate(R.layout.login, parent, false);
    if (attachToParent) {
      // Whenever attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    // Each lookup records the name of the view it needs, for the error message.
    String missingId;
    // The labeled block lets any failed lookup jump past the return straight to the throw. Because
    // the lookups run in this order, only the first missing view is named: a tree lacking both
    // btnLogin and tvVersion yields "Missing required view with ID: btnLogin".
    missingId: {
      missingId = "appIcon";
      ImageView appIcon = rootView.findViewById(R.id.appIcon);
      if (appIcon == null) {
        break missingId;
      }

      missingId = "appName";
      TextView appName = rootView.findViewById(R.id.appName);
      if (appName == null) {
        break missingId;
      }

      missingId = "btnLogin";
      Button btnLogin = rootView.findViewById(R.id.btnLogin);
      if (btnLogin == null) {
        break missingId;
      }

      missingId = "etPassword";
      EditText etPassword = rootView.findViewById(R.id.etPassword);
      if (etPassword == null) {
        break missingId;
      }

      missingId = "etSiteCode";
      EditText etSiteCode = rootView.findViewById(R.id.etSiteCode);
      if (etSiteCode == null) {
        break missingId;
      }

      missingId = "etUserName";
      EditText etUserName = rootView.findViewById(R.id.etUserName);
      if (etUserName == null) {
        break missingId;
      }

      missingId = "ivCar";
      ImageView ivCar = rootView.findViewById(R.id.ivCar);
      if (ivCar == null) {
        break missingId;
      }

      missingId = "ivGas";
      ImageView ivGas = rootView.findViewById(R.id.ivGas);
      if (ivGas == null) {
        break missingId;
      }

      missingId = "scrollingView1";
      ScrollingImageView scrollingView1 = rootView.findViewById(R.id.scrollingView1);
      if (scrollingView1 == null) {
        break missingId;
      }

      missingId = "scrollingView2";
      ScrollingImageView scrollingView2 = rootView.findViewById(R.id.scrollingView2);
      if (scrollingView2 == null) {
        break missingId;
      }

      missingId = "spServer";
      Spinner spServer = rootView.findViewById(R.id.spServer);
      if (spServer == null) {
        break missingId;
      }

      missingId = "tvPassword";
      TextView tvPassword = rootView.findViewById(R.id.tvPassword);
      if (tvPassword == null) {
        break missingId;
      }

      missingId = "tvProblem";
      TextView tvProblem = rootView.findViewById(R.id.tvProblem);
      if (tvProblem == null) {
        break missingId;
      }

      missingId = "tvSiteCode";
      TextView tvSiteCode = rootView.findViewById(R.id.tvSiteCode);
      if (tvSiteCode == null) {
        break missingId;
      }

      missingId = "tvUserName";
      TextView tvUserName = rootView.findViewById(R.id.tvUserName);
      if (tvUserName == null) {
        break missingId;
      }

      missingId = "tvVersion";
      TextView tvVersion = rootView.findViewById(R.id.tvVersion);
      if (tvVersion == null) {
        break missingId;
      }

      // The cast needs the bound root itself to be a ScrollView. Any other root type throws
      // ClassCastException here, and only after every child lookup has passed.
      return new LoginBinding((ScrollView) rootView, appIcon, appName, btnLogin, etPassword,
          etSiteCode, etUserName, ivCar, ivGas, scrollingView1, scrollingView2, spServer,
          tvPassword, tvProblem, tvSiteCode, tvUserName, tvVersion);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
