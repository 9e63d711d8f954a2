/*
 * Stand-in for androidx.appcompat's AppCompatDialogFragment (an AAR): the DialogFragment stand-in.
 */
package androidx.appcompat.app;

import androidx.fragment.app.DialogFragment;

public class AppCompatDialogFragment extends DialogFragment {
}
