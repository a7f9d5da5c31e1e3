/*
 * Stores wine logs as rows of the "winelog" table, keyed by the UUID string, through a single
 * instance created on first use. toContentValues flattens a WineLog into columns: the stages and
 * lists become Gson JSON bytes, and the has flags become 1 or 0. Both addWineLog and updateWineLog
 * use it. Reads go through queryWineLogs, whose cursor is wrapped in a WineLogCursor that turns
 * each row back into a WineLog. close shuts the database and clears the instance, so the next
 * getInstance reopens it.
 */
package uk.co.dravenix.winemakingrecipe;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import uk.co.dravenix.winemakingrecipe.database.WineLogCursor;
import uk.co.dravenix.winemakingrecipe.database.WineLogDatabaseHelper;

class WineLogRepository {

	private static WineLogRepository instance;
	private final SQLiteDatabase database;

	private WineLogRepository() {

		Context context = WinemakingRecipes.getContext();
		WineLogDatabaseHelper wineDBHelper = new WineLogDatabaseHelper(context);
		database = wineDBHelper.getWritableDatabase();
	}

	private WineLogCursor queryWineLogs(String where, String[] whereArgs) {

		Cursor cursor = null;
		try {
			cursor = database.query("winelog",
					null,
					where,
					whereArgs,
					null,
					null,
					null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new WineLogCursor(cursor);
	}

	static WineLogRepository getInstance() {

		if (instance == null) {
			instance = new WineLogRepository();
		}
		return instance;
	}

	private ContentValues toContentValues(WineLog wineLog) {

		ContentValues values = new ContentValues();
		values.put("uuid", wineLog.getUuid().toString());
		// Date.toString produces text with the weekday, month, day, time, zone and year, not a
		// number; whatever reads start_date must parse that same form.
		values.put("start_date", wineLog.getStartDate().toString());
		values.put("wine_name", wineLog.getName());
		values.put("additional_notes", wineLog.getAdditionalNotes());
		values.put("yeast", wineLog.getYeast());
		values.put("tasting_notes", wineLog.getTastingNotes());

		// getInoculation creates an empty stage when none is set, so this column holds a JSON
		// object even when has_inoculation is 0. The JSON text is stored as bytes in the platform
		// default charset.
		values.put("inoculation",
				new Gson().toJson(wineLog.getInoculation()).getBytes());

		// Like inoculation, this column holds a JSON object even when has_bottling is 0.
		values.put("bottling",
				new Gson().toJson(wineLog.getBottling()).getBytes());

		values.put("ingredient_list",
				new Gson().toJson(wineLog.getIngredients()).getBytes());

		values.put("racking",
				new Gson().toJson(wineLog.getRackings()).getBytes());

		// The boolean flags are stored as the integers 1 and 0.
		values.put("has_inoculation",
				wineLog.hasInoculation() ? 1 : 0
		);
		values.put("has_bottling",
				wineLog.hasBottling() ? 1 : 0
		);

		return values;
	}

	public UUID addWineLog(WineLog wineLog) {

		ContentValues values = toContentValues(wineLog);

		database.insert("winelog", null, values);

		// The returned UUID is the one already in the log; the insert does not create it.
		return wineLog.getUuid();
	}

	public WineLog findWineLog(UUID uuid) {

		// Scans every row instead of querying by uuid. On a match, readWineLog is called a second
		// time to build the object that is returned.
		WineLogCursor cursor = queryWineLogs(null, null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			// UUID objects are compared by value, not as strings.
			if (cursor.readWineLog().getUuid().equals(uuid)) {
				WineLog wineLog = cursor.readWineLog();
				cursor.close();
				return wineLog;
			}
			cursor.moveToNext();
		}
		cursor.close();
		return null;
	}

	public List<WineLog> getAllWineLogs() {

		List<WineLog> wineLogs = new ArrayList<>();

		WineLogCursor cursor = queryWineLogs(null, null);
		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {
			wineLogs.add(cursor.readWineLog());
			cursor.moveToNext();
		}
		cursor.close();

		return wineLogs;
	}

	public void deleteWineLog(UUID uuid) {

		// The uuid is bound as a parameter. A uuid with no matching row deletes nothing.
		database.delete("winelog", "uuid = ? ", new String[] {uuid.toString()});
	}

	public void updateWineLog(WineLog wineLog) {

		String uuid = wineLog.getUuid().toString();

		ContentValues values = toContentValues(wineLog);

		// Rewrites every column of the row whose uuid matches. If no row matches, nothing is
		// written, because update does not insert.
		database.update("winelog", values, "uuid = ? ", new String[] {uuid});
	}

	public void close() {

		if (database.isOpen()) {
			database.close();
		}
		instance = null;
	}
}
