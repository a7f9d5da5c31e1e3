package uk.co.dravenix.winemakingrecipe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.soloader.SoLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command: launches HomeActivity through its launcher intent under
 * Robolectric, the app's host here, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        SoLoader.setInTestMode();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        StringBuilder screen = new StringBuilder("\n== Winemaking Recipes ==\nTitle: " + activity.getTitle() + "\n");
        Menu drawer = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        screen.append("Drawer:");
        for (int i = 0; i < drawer.size(); i++) {
            screen.append(drawer.getItem(i).isChecked() ? " [" : " ").append(drawer.getItem(i).getTitle())
                    .append(drawer.getItem(i).isChecked() ? "]" : "");
        }
        screen.append("\nRecipe list:\n");
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            screen.append("  ").append(((TextView) row.findViewById(R.id.recipe_name_textview)).getText())
                    .append(" - ").append(((TextView) row.findViewById(R.id.sub_title)).getText()).append('\n');
        }
        screen.append("Banner: ").append(((TextView) activity.findViewById(R.id.adView)).getText()).append('\n');
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof MaterialDialog && dialog.isShowing()) {
            MaterialDialog unitDialog = (MaterialDialog) dialog;
            screen.append("Dialog: ").append(unitDialog.getTitleView().getText()).append(' ')
                    .append(java.util.Arrays.toString(unitDialog.getItems().toArray()))
                    .append(", selected ").append(unitDialog.getSelectedIndex()).append('\n');
        }
        System.out.println(screen);
    }
}
