package uk.co.dravenix.winemakingrecipe.database;

import android.content.Context;

public class QuotesDatabaseHelper extends com.readystatesoftware.sqliteasset.SQLiteAssetHelper
{
    public QuotesDatabaseHelper(Context context)
    {
        // The same number is passed here and to setForcedUpgrade(); change both together.
        super(context, "quotesBase.db", null, 2);
        setForcedUpgrade(2);
    }
}
