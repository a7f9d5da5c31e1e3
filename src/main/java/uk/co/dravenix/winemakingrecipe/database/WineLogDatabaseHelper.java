package uk.co.dravenix.winemakingrecipe.database;

import android.content.Context;

public class WineLogDatabaseHelper extends com.readystatesoftware.sqliteasset.SQLiteAssetHelper
{
    public WineLogDatabaseHelper(Context context)
    {
        // The same number is passed here and to setForcedUpgrade(); change both together.
        super(context, "wineLogBase.db", null, 1);
        setForcedUpgrade(1);
    }
}
