/*
 * Stand-in for androidx.appcompat's ActionBarActivity (an AAR): the older name of
 * AppCompatActivity.
 */
package androidx.appcompat.app;

public class ActionBarActivity extends AppCompatActivity {
}
