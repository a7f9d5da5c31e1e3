package uk.co.dravenix.winemakingrecipe.database;

import android.content.Context;

public class QuotesDatabaseHelper extends com.a.a.a_2
{
    public QuotesDatabaseHelper(Context context)
    {
        // The same number is passed here and to a(); change both together.
        super(context, "quotesBase.db", null, 2);
        a(2);
    }
}
