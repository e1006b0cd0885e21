/*
 * The SQLite database of a stand-in provider: in memory, made by the given statements, so that a
 * stand-in holds only the rows given to it.
 */
package standin;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class InMemoryDatabase {

    public static SQLiteDatabase open(Context context, final String... statements) {
        return new SQLiteOpenHelper(context, null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String statement : statements) {
                    db.execSQL(statement);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }
}
