package uk.co.dravenix.winemakingrecipe.database;

import android.content.Context;

public class WineDatabaseHelper extends com.a.a.a_2
{
    public WineDatabaseHelper(Context context)
    {
        // The same number is passed here and to a(); change both together.
        super(context, "wineBase.db", null, 10);
        a(10);
    }
}
