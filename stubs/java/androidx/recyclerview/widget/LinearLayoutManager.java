/*
 * Stand-in for androidx.recyclerview's LinearLayoutManager (an AAR): rows one under another.
 */
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    public LinearLayoutManager(Context context) {
    }

    /** rows always run top to bottom here, whatever orientation is asked for */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    }

    public int getOrientation() {
        return VERTICAL;
    }
}
