/*
 * Robolectric tests of the first-run measurement-unit dialog. Each test launches HomeActivity and
 * finds the newest dialog through unitDialog. It then checks which option is preselected for the
 * device locale and what confirming that option writes to default shared preferences. Closing and
 * relaunching within one test shows whether the dialog comes back, which follows the
 * "pref_is_first_run" flag left behind.
 */
package uk.co.dravenix.winemakingrecipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

public class FirstRunTest extends AppTestBase {

    /**
     * Empty override of the base hook, so the app starts as on a first run and the unit dialog
     * appears at launch.
     */
    @Override
    protected void firstRunDone() {
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Fails the test unless the newest dialog is showing with the unit title; the cast throws
     * ClassCastException when the newest dialog isn't a MaterialDialog.
     */
    private static MaterialDialog unitDialog() {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Set Default Measurement Unit", dialog.getTitleView().getText().toString());
        return dialog;
    }

    @Test
    public void usDevicePreselectsImperialWhichStoresZeroesOnce() {
        launch();
        MaterialDialog dialog = unitDialog();
        // With no locale qualifier, index 0 is preselected.
        assertEquals(0, dialog.getSelectedIndex());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming index 0 stores "0" under both the measurement and the temperature keys.
        assertEquals("0", prefs().getString("measurement", null));
        assertEquals("0", prefs().getString("temperature", null));
        closeApp();

        // Reset so getLatestDialog reports only dialogs from the second launch; null there means
        // no dialog was shown.
        ShadowDialog.reset();
        launch();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    @Config(qualifiers = "en-rGB")
    public void otherCountryPreselectsMetricWhichStoresNothing() {
        launch();
        MaterialDialog dialog = unitDialog();
        assertEquals(1, dialog.getSelectedIndex());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming index 1 writes neither key, so anything reading them falls back to its
        // default.
        assertFalse(prefs().contains("measurement"));
        assertFalse(prefs().contains("temperature"));
    }

    @Test
    public void dialogLeftOpenIsShownOnNextLaunch() {
        launch();
        unitDialog();
        closeApp();
        // Closing while the dialog is still unanswered leaves the first-run flag true, and the
        // relaunch below shows the dialog again.
        assertTrue(prefs().getBoolean("pref_is_first_run", false));

        ShadowDialog.reset();
        launch();
        unitDialog();
    }
}
