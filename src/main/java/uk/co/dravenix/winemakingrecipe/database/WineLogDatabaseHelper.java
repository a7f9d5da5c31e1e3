package uk.co.dravenix.winemakingrecipe.database;

import android.content.Context;

public class WineLogDatabaseHelper extends com.a.a.a_2
{
    public WineLogDatabaseHelper(Context context)
    {
        // The same number is passed here and to a(); change both together.
        super(context, "wineLogBase.db", null, 1);
        a(1);
    }
}
