/*
 * Serves random quotes from the quote table of a database opened once through
 * QuotesDatabaseHelper. The single instance is made on the first getInstance call and needs
 * WinemakingRecipes.onCreate to have stored the application context first.
 */
package uk.co.dravenix.winemakingrecipe;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import uk.co.dravenix.winemakingrecipe.database.QuotesDatabaseHelper;

class QuoteRepository {

	private static QuoteRepository instance;

	private final SQLiteDatabase database;


	private QuoteRepository() {
		Context context = WinemakingRecipes.getContext();
		database = new QuotesDatabaseHelper(context).getWritableDatabase();
	}

	static QuoteRepository getInstance() {
		if(instance == null) {
			instance = new QuoteRepository();
		}

		return instance;
	}

	private QuoteCursor queryQuotes(String whereClause, String[] whereArgs) {
		Cursor cursor = database.query(
				"quote",
				null,
				whereClause,
				whereArgs,
				null,
				null,
				null
		);
		return new QuoteCursor(cursor);
	}

	private List<Quote> loadAllQuotes() {
		List<Quote> quotes = new ArrayList<>();
		QuoteCursor cursor = queryQuotes(null, null);

		// On an empty table moveToFirst fails and isAfterLast is true, so the loop adds nothing.
		cursor.moveToFirst();

		while(!cursor.isAfterLast()) {
			quotes.add(cursor.getQuote());
			cursor.moveToNext();
		}

		cursor.close();

		return quotes;
	}

	Quote getRandomQuote() {
		List<Quote> quotes = loadAllQuotes();
		Random random = new Random();
		// All rows are reloaded on every call, and nextInt needs a positive size, so the table
		// must hold at least one quote.
		int index = random.nextInt(quotes.size());
		return quotes.get(index);
	}

}
