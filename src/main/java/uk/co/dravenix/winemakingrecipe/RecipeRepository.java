/*
 * Reads wine recipes from the "wine" table through a single instance created on first use. The
 * constructor opens a writable database through WineDatabaseHelper. queryWines wraps the query
 * result in a RecipeCursor, getAllWines walks that cursor into a new list, and findByName searches
 * that list. close shuts the database and clears the instance, so the next getInstance opens the
 * database again.
 */
package uk.co.dravenix.winemakingrecipe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.List;

import uk.co.dravenix.winemakingrecipe.database.RecipeCursor;
import uk.co.dravenix.winemakingrecipe.database.WineDatabaseHelper;

class RecipeRepository {

	private static RecipeRepository instance;

	private SQLiteDatabase database;

	private RecipeRepository() {

		// This runs once, when getInstance first builds the instance.
		Context context = WinemakingRecipes.getContext();
		try {
			WineDatabaseHelper wineDatabaseHelper = new WineDatabaseHelper(context);
			database = wineDatabaseHelper.getWritableDatabase();
		} catch(SQLiteException sqle) {
			// database stays unset if it cannot be opened
		}
	}

	@SuppressLint("Recycle")
	private RecipeCursor queryWines(String where, String[] whereArgs) {

		Cursor cursor = null;
		try {
			// Null columns select every column, and a null where clause selects every row.
			cursor = database.query("wine",
					null,
					where,
					whereArgs,
					null,
					null,
					null);
			return new RecipeCursor(cursor);
		} catch(Exception e) {
			e.printStackTrace();
			// An empty cursor gives callers an empty list.
			return new RecipeCursor(new MatrixCursor(new String[0]));
		}
	}

	static RecipeRepository getInstance() {

		// The instance is built on first use; later calls return the same object until close
		// resets it.
		if (instance == null) {
			instance = new RecipeRepository();
		}
		return instance;
	}

	/**
	 * Reads the whole table on each call and compares names exactly, with case. The first match
	 * wins, and null means no recipe has that name.
	 */
	WineRecipe findByName(String name) {

		List<WineRecipe> recipes = getAllWines();

		for (WineRecipe w: recipes) {
			if (w.getName().equals(name)) {
				return w;
			}
		}
		return null;
	}

	List<WineRecipe> getAllWines() {

		List<WineRecipe> wines = new ArrayList<>();
		RecipeCursor wineCursor = queryWines(null, null);

		// On an empty cursor, moveToFirst leaves it after the last row, so the loop body does not
		// run.
		wineCursor.moveToFirst();
		while(!wineCursor.isAfterLast()) {
			wines.add(wineCursor.readRecipe());
			wineCursor.moveToNext();
		}
		wineCursor.close();

		return wines;
	}

	public void close() {

		if (database != null && database.isOpen()) {
			database.close();
		}
		instance = null;
	}
}
