/*
 * Prints a text snapshot of the home screen after a launcher start. It covers the title, the
 * drawer items with the checked one in square brackets, each recipe with its subtitle, the banner
 * text and, when it is showing, the unit dialog's title, items and selected index. Nothing is
 * asserted; the output goes to standard out.
 */
package uk.co.dravenix.winemakingrecipe;

import android.app.Dialog;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/**
 * The README's start command: launches HomeActivity through its launcher intent under
 * Robolectric, the app's host here, as on a first start, and prints what the screen shows.
 */
public class StartApp extends AppTestBase {

    /**
     * Empty override, so the first-run unit dialog can appear and be printed.
     */
    @Override
    protected void firstRunDone() {
    }

    @Test
    public void start() {
        HomeActivity activity = launch();

        StringBuilder screen = new StringBuilder("\n== Winemaking Recipes ==\nTitle: " + activity.getTitle() + "\n");
        Menu drawer = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        screen.append("Drawer:");
        for (int i = 0; i < drawer.size(); i++) {
            // A checked item prints as " [Title]" and any other as " Title".
            screen.append(drawer.getItem(i).isChecked() ? " [" : " ").append(drawer.getItem(i).getTitle())
                    .append(drawer.getItem(i).isChecked() ? "]" : "");
        }
        screen.append("\nRecipe list:\n");
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        List<String> names = rows(list, R.id.recipe_name_textview);
        // Names and subtitles come from the same rows, so index i pairs them; a shorter subtitle
        // list would throw IndexOutOfBoundsException.
        List<String> subtitles = rows(list, R.id.sub_title);
        for (int i = 0; i < names.size(); i++) {
            screen.append("  ").append(names.get(i)).append(" - ").append(subtitles.get(i)).append('\n');
        }
        screen.append("Banner: ").append(((TextView) activity.findViewById(R.id.adView)).getText()).append('\n');
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing MaterialDialog is printed; any other or dismissed dialog is skipped.
        if (dialog instanceof MaterialDialog && dialog.isShowing()) {
            MaterialDialog unitDialog = (MaterialDialog) dialog;
            screen.append("Dialog: ").append(unitDialog.getTitleView().getText()).append(' ')
                    .append(Arrays.toString(unitDialog.getItems().toArray()))
                    .append(", selected ").append(unitDialog.getSelectedIndex()).append('\n');
        }
        System.out.println(screen);
    }
}
