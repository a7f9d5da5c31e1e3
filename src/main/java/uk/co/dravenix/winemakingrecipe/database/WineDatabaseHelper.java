package uk.co.dravenix.winemakingrecipe.database;

import android.content.Context;

public class WineDatabaseHelper extends com.readystatesoftware.sqliteasset.SQLiteAssetHelper
{
    public WineDatabaseHelper(Context context)
    {
        // The same number is passed here and to setForcedUpgrade(); change both together.
        super(context, "wineBase.db", null, 10);
        setForcedUpgrade(10);
    }
}
