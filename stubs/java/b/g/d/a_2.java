/*
 * Stand-in for the ORM library's database (shortened name b.g.d.a): a opens the named SQLite
 * database of the app; a(boolean) turns its debug log on or off.
 */
package b.g.d;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class a_2 extends SQLiteOpenHelper {
    public boolean debugged;

    private a_2(Context context, String name) {
        super(context.getApplicationContext(), name, null, 1);
    }

    public static a_2 a(Context context, String name) {
        return new a_2(context, name);
    }

    public void a(boolean debugged) {
        this.debugged = debugged;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
