package uk.co.dravenix.winemakingrecipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.DateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class WineLogTest extends AppTestBase {

    private RecyclerView openLogList() {
        launch();
        choose(R.id.nav_winemaking_log);
        return controller.get().findViewById(R.id.recipe_log_list_recycler_view);
    }

    private static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private View page() {
        return shown(R.id.fragment_holder).getView();
    }

    private void click(int id) {
        page().findViewById(id).performClick();
        idle();
    }

    private void type(int id, String text) {
        EditText field = page().findViewById(id);
        field.requestFocus();
        field.setText(text);
    }

    /** Drags a row to the right as a finger does, and waits for the question the swipe asks. */
    private void swipe(RecyclerView list, int row) {
        View item = list.getChildAt(row);
        int[] at = new int[2];
        item.getLocationInWindow(at);
        float x = at[0] + 20, y = at[1] + item.getHeight() / 2f;
        View window = controller.get().getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + step * 60, y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + 600, y, 0));
        drawFrames();
        assertEquals("Do you want to delete this wine log?", dialog().getContentView().getText().toString());
    }

    @Test
    public void listShowsStoredLogsAndButtonStoresAndOpensNewLog() {
        WineLog stored = new WineLog("Plum");
        WineLogRepository.getInstance().addWineLog(stored);
        RecyclerView list = openLogList();
        assertEquals("Wine Log", controller.get().getTitle().toString());
        assertEquals(Arrays.asList("Plum"), rows(list, R.id.recipe_name_edittext));
        assertEquals(DateFormat.getDateInstance().format(stored.getStartDate()),
                rows(list, R.id.recipe_start_date_editext).get(0));

        controller.get().findViewById(R.id.fab).performClick();
        idle();
        assertEquals("Enter the name of the wine:", dialog().getContentView().getText().toString());
        dialog().getInputEditText().setText("Damson");
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        idle();

        assertEquals(2, WineLogRepository.getInstance().getAllWineLogs().size());
        assertTrue(shown(R.id.fragment_holder) instanceof RecipeLogDetailFragment);
        assertEquals("Damson", ((TextView) page().findViewById(R.id.recipe_name_edittext)).getText().toString());
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void startDateIsReadBackOnFrenchDevice() {
        WineLog stored = new WineLog("Prune");
        Calendar start = Calendar.getInstance();
        start.set(2024, Calendar.SEPTEMBER, 14);
        stored.setStartDate(start.getTime());
        WineLogRepository.getInstance().addWineLog(stored);
        assertEquals(Arrays.asList(DateFormat.getDateInstance().format(start.getTime())),
                rows(openLogList(), R.id.recipe_start_date_editext));
    }

    @Test
    public void swipeDeleteRemovesLogFromDatabaseListAndPane() {
        WineLogRepository.getInstance().addWineLog(new WineLog("Plum"));
        WineLogRepository.getInstance().addWineLog(new WineLog("Damson"));
        RecyclerView list = openLogList();

        swipe(list, 0);
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("Damson"), rows(list, R.id.recipe_name_edittext));
        List<WineLog> left = WineLogRepository.getInstance().getAllWineLogs();
        assertEquals(1, left.size());
        assertEquals("Damson", left.get(0).getName());
    }

    @Test
    public void swipeCancelOrBackPutsRowBackAndDeletesNothing() {
        WineLogRepository.getInstance().addWineLog(new WineLog("Plum"));
        RecyclerView list = openLogList();

        for (boolean back : new boolean[] {false, true}) {
            swipe(list, 0);
            if (back) {
                dialog().onBackPressed();
            } else {
                dialog().getActionButton(DialogAction.NEGATIVE).performClick();
            }
            drawFrames();
            assertEquals(0f, list.getChildAt(0).getTranslationX(), 0f);
        }
        assertEquals(Arrays.asList("Plum"), rows(list, R.id.recipe_name_edittext));
        assertEquals(1, WineLogRepository.getInstance().getAllWineLogs().size());
    }

    @Test
    public void pageEditsAreSavedOnPauseAndShownOnReopen() {
        WineLog log = new WineLog("Plum");
        UUID uuid = WineLogRepository.getInstance().addWineLog(log);
        launch();
        controller.get().showWineLog(uuid);
        idle();

        type(R.id.recipe_name_edittext, "Plum and Apple");
        type(R.id.recipe_add_notes_editext, "Ripe fruit");
        click(R.id.recipe_start_date_editext);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, Calendar.MARCH, 4);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        click(R.id.ingredient_1_button);
        dialog().getInputEditText().setText("2 kg plums");
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        click(R.id.ingredient_2_button);
        dialog().getInputEditText().setText("1 kg sugar");
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        type(R.id.ingredient_2_edit, "1.2 kg sugar");

        click(R.id.inoculation_add_imageButton);
        type(R.id.inoculation_yeast_edittext, "Bordeaux");
        type(R.id.inoculation_temp_edittext, "21");
        type(R.id.inoculation_sg_edittext, "1.090");
        type(R.id.inoculation_add_notes_edittext, "Lively start");
        click(R.id.racking_1_add_imageButton);
        click(R.id.racking_2_add_imageButton);
        type(R.id.racking_2_sg_edittext, "0.998");
        click(R.id.bottling_add_imageButton);
        type(R.id.bottling_add_notes_edittext, "Twelve bottles");
        click(R.id.tasting_add_imageButton);
        type(R.id.tasting_add_notes_edittext, "Soft and fruity");
        controller.pause().resume();

        WineLog saved = WineLogRepository.getInstance().findWineLog(uuid);
        assertEquals("Plum and Apple", saved.getName());
        assertEquals("Ripe fruit", saved.getAdditionalNotes());
        Calendar start = Calendar.getInstance();
        start.setTime(saved.getStartDate());
        assertEquals(Arrays.asList(2026, Calendar.MARCH, 4),
                Arrays.asList(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH)));
        assertEquals(Arrays.asList("2 kg plums", "1.2 kg sugar"), saved.getIngredients());
        assertTrue(saved.hasInoculation());
        assertEquals("Bordeaux", saved.getYeast());
        assertEquals("21", saved.getInoculation().getNotes());
        assertEquals("1.090", saved.getInoculation().getDescription());
        assertEquals("Lively start", saved.getInoculation().getTitle());
        assertEquals(2, saved.getRackingCount());
        assertEquals("0.998", saved.getRacking(1).getDescription());
        assertTrue(saved.hasBottling());
        assertEquals("Twelve bottles", saved.getBottling().getTitle());
        assertEquals("Soft and fruity", saved.getTastingNotes());

        controller.get().showWineLog(uuid);
        idle();
        assertEquals("1.2 kg sugar", ((TextView) page().findViewById(R.id.ingredient_2_edit)).getText().toString());
        assertEquals("Bordeaux", ((TextView) page().findViewById(R.id.inoculation_yeast_edittext)).getText().toString());
        assertEquals(View.VISIBLE, page().findViewById(R.id.racking_2_sg_edittext).getVisibility());
        assertEquals("0.998", ((TextView) page().findViewById(R.id.racking_2_sg_edittext)).getText().toString());
        assertEquals(View.VISIBLE, page().findViewById(R.id.racking_3_cardview).getVisibility());
        assertEquals(View.GONE, page().findViewById(R.id.racking_4_cardview).getVisibility());
        assertEquals("Twelve bottles", ((TextView) page().findViewById(R.id.bottling_add_notes_edittext)).getText().toString());
        assertEquals("Soft and fruity", ((TextView) page().findViewById(R.id.tasting_add_notes_edittext)).getText().toString());
    }

    @Test
    public void removingSectionsAndIngredientsAsksThenClearsThem() {
        WineLog log = new WineLog("Plum");
        log.addIngredient("2 kg plums").addIngredient("1 kg sugar").addIngredient("Yeast");
        log.setInoculation(new WineStage(new Date(), "Notes", "1.080", "20"));
        log.setYeast("Bordeaux");
        log.setBottling(new WineStage(new Date(), "Corked", "0.996", "18"));
        log.addRacking(0, new WineStage(new Date(), "", "", ""));
        UUID uuid = WineLogRepository.getInstance().addWineLog(log);
        launch();
        controller.get().showWineLog(uuid);
        idle();
        assertEquals("PLUS", page().findViewById(R.id.ingredient_4_button).getTag());
        assertEquals(View.GONE, page().findViewById(R.id.ingredient_5_button).getVisibility());

        click(R.id.ingredient_2_button);
        assertEquals("Are you sure you want to delete this ingredient?", dialog().getContentView().getText().toString());
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("Yeast", ((TextView) page().findViewById(R.id.ingredient_2_edit)).getText().toString());
        assertEquals(View.GONE, page().findViewById(R.id.ingredient_3_edit).getVisibility());
        assertEquals("PLUS", page().findViewById(R.id.ingredient_3_button).getTag());

        for (int section : new int[] {R.id.inoculation_add_imageButton, R.id.racking_1_add_imageButton, R.id.bottling_add_imageButton}) {
            click(section);
            assertEquals("Do you want to delete this section?", dialog().getContentView().getText().toString());
            dialog().getActionButton(DialogAction.POSITIVE).performClick();
            assertEquals("PLUS", page().findViewById(section).getTag());
        }
        assertEquals(View.GONE, page().findViewById(R.id.inoculation_yeast_edittext).getVisibility());
        assertEquals(View.GONE, page().findViewById(R.id.racking_2_cardview).getVisibility());
        controller.pause();

        WineLog saved = WineLogRepository.getInstance().findWineLog(uuid);
        assertEquals(Arrays.asList("2 kg plums", "Yeast"), saved.getIngredients());
        assertFalse(saved.hasInoculation());
        assertFalse(saved.hasBottling());
        assertEquals(0, saved.getRackingCount());

        // Sections deleted and opened again are saved empty.
        controller.resume();
        click(R.id.inoculation_add_imageButton);
        click(R.id.bottling_add_imageButton);
        controller.pause();
        saved = WineLogRepository.getInstance().findWineLog(uuid);
        assertTrue(saved.hasInoculation() && saved.hasBottling());
        assertEquals("", saved.getYeast());
        for (WineStage stage : new WineStage[] {saved.getInoculation(), saved.getBottling()}) {
            assertEquals(Arrays.asList("", "", ""), Arrays.asList(stage.getTitle(), stage.getDescription(), stage.getNotes()));
        }
    }
}
