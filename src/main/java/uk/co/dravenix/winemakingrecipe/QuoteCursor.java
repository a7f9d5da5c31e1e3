/*
 * Wraps a cursor to turn the quote and author columns of its current row into a Quote; callers
 * move the cursor.
 */
package uk.co.dravenix.winemakingrecipe;

import android.database.Cursor;
import android.database.CursorWrapper;

public class QuoteCursor extends CursorWrapper {

	public QuoteCursor(Cursor cursor) {
		super(cursor);
	}

	public Quote getQuote() {

		String quote = getString(getColumnIndex("quote"));
		String author = getString(getColumnIndex("author"));
		return new Quote(author, quote);
	}
}
