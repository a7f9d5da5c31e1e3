/*
 * Rebuilds a WineLog from the row the wrapped cursor is on. Text columns are read directly, the
 * start date is parsed from text, and four blob columns hold JSON that Gson turns into WineStage
 * objects and lists. The has_inoculation and has_bottling flags go to the constructor and also
 * decide whether the parsed inoculation and bottling stages are attached.
 */
package uk.co.dravenix.winemakingrecipe.database;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import uk.co.dravenix.winemakingrecipe.WineLog;
import uk.co.dravenix.winemakingrecipe.WineStage;

public class WineLogCursor extends CursorWrapper {
    public WineLogCursor(Cursor cursor) {
        super(cursor);
    }

    public WineLog readWineLog() {
        UUID logUuid = UUID.fromString(getString(getColumnIndex("uuid")));

        // Same layout as Date.toString(), whose day and month names are always English.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.US);
        // This is the fallback when the stored text cannot be parsed: the log then starts at the
        // moment it is read, and the only record of the failure is the printed stack trace.
        Date startDate = new Date();
        String sd = getString(getColumnIndex("start_date"));
        try {
            startDate = dateFormat.parse(sd);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String title = getString(getColumnIndex("wine_name"));
        String notes = getString(getColumnIndex("additional_notes"));
        String yeast = getString(getColumnIndex("yeast"));
        String tasting = getString(getColumnIndex("tasting_notes"));

        byte[] b = getBlob(getColumnIndex("inoculation"));
        // The blobs hold JSON text, and new String(byte[]) decodes it with the platform default
        // charset.
        String inocStr = new String(b);
        WineStage inoc = new Gson().fromJson(inocStr, WineStage.class);

        b = getBlob(getColumnIndex("bottling"));
        String bottStr = new String(b);
        WineStage bot = new Gson().fromJson(bottStr, WineStage.class);

        b = getBlob(getColumnIndex("ingredient_list"));
        String ingStr = new String(b);
        // The anonymous TypeToken subclass keeps the generic element type at runtime, which a raw
        // class literal cannot do.
        List<String> ingredients = new Gson().fromJson(ingStr, new TypeToken<ArrayList<String>>(){}.getType());

        b = getBlob(getColumnIndex("racking"));
        String rackStr = new String(b);
        List<WineStage> racking = new Gson().fromJson(rackStr, new TypeToken<ArrayList<WineStage>>(){}.getType());

        int inoc_enabled = getInt(getColumnIndex("has_inoculation"));
        int bot_enabled = getInt(getColumnIndex("has_bottling"));

        WineLog log = new WineLog(title, logUuid, startDate, ingredients, racking, inoc_enabled != 0, bot_enabled != 0);
        log.setAdditionalNotes(notes);
        log.setYeast(yeast);
        log.setTastingNotes(tasting);

        // Both stages are always parsed above, but each is set on the log only when its flag is
        // non-zero.
        if (inoc_enabled != 0)
            log.setInoculation(inoc);
        if (bot_enabled != 0)
            log.setBottling(bot);

        return log;
    }
}
