/*
 * Edits one WineLog, found by the UUID passed through newInstance, in a form of fixed widget slots
 * whose visibility follows how many ingredients and rackings the log holds. onCreate loads the log
 * and its ingredient count. onCreateView fills every widget from the log and attaches listeners
 * after the fill, so loading does not write values back. Text watchers copy typed text into the
 * in-memory log, with stage fields going into a WineStage's notes, description and title, and
 * onPause passes the log to the repository's updateWineLog. Add and remove buttons keep their
 * state in a "PLUS" or "MINUS" view tag, while ingredientCount and rackingCount drive
 * showIngredients and updateRackingSections, which rebuild their slots from scratch.
 */
package uk.co.dravenix.winemakingrecipe;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

/**
 * Shows one stored wine log as fixed slots: up to 10 ingredients, up to 5 rackings, plus
 * inoculation, bottling and tasting sections. Edits are written into the in-memory WineLog as they
 * are typed and handed back to the repository in onPause().
 */
public class RecipeLogDetailFragment extends android.support.v4.app.Fragment {

    /**
     * Read from the arguments in onCreate and used only for the repository lookup.
     */
    private UUID recipeId;
    /**
     * The log that every listener reads and writes; set in onCreate, left null when there are no
     * arguments, and passed as it is to updateWineLog in onPause.
     */
    private WineLog recipe;
    /**
     * Number of filled ingredient slots; starts at the log's getIngredientCount, rises by one per
     * added and falls by one per deleted ingredient, and is the argument showIngredients handles
     * for 0 to 10.
     */
    private int ingredientCount;

    /**
     * Ten text slots. Each one's view tag must hold an integer string, because
     * IngredientTextWatcher and IngredientButtonListener parse their ingredient index from it with
     * Integer.valueOf.
     */
    private EditText ingredientEdit1;
    private EditText ingredientEdit2;
    private EditText ingredientEdit3;
    private EditText ingredientEdit4;
    private EditText ingredientEdit5;
    private EditText ingredientEdit6;
    private EditText ingredientEdit7;
    private EditText ingredientEdit8;
    private EditText ingredientEdit9;
    private EditText ingredientEdit10;
    /**
     * Button n adds or removes slot n; its "PLUS" or "MINUS" tag decides which dialog a click
     * opens, and after showIngredients only the button just past the last filled slot is on PLUS.
     */
    private ImageButton ingredientButton1;
    private ImageButton ingredientButton2;
    private ImageButton ingredientButton3;
    private ImageButton ingredientButton4;
    private ImageButton ingredientButton5;
    private ImageButton ingredientButton6;
    private ImageButton ingredientButton7;
    private ImageButton ingredientButton8;
    private ImageButton ingredientButton9;
    private ImageButton ingredientButton10;

    /**
     * Number of racking sections shown open, 0 to 5 for updateRackingSections; set from
     * getRackingCountOrZero when the view is built and moved by one on each RackingToggleListener
     * add or delete.
     */
    private int rackingCount;

    /**
     * Five racking slots, each a card, a toggle, a date button and three text fields; slot n shows
     * the log's racking at zero-based index n-1.
     */
    private CardView rackingCard1;
    private ImageButton rackingAddButton1;
    private Button rackingDateButton1;
    private EditText rackingTempField1;
    private EditText rackingGravityField1;
    private EditText rackingNotesField1;

    private CardView rackingCard2;
    private Button rackingDateButton2;
    private ImageButton rackingAddButton2;
    private EditText rackingTempField2;
    private EditText rackingGravityField2;
    private EditText rackingNotesField2;

    private CardView rackingCard3;
    private Button rackingDateButton3;
    private ImageButton rackingAddButton3;
    private EditText rackingTempField3;
    private EditText rackingGravityField3;
    private EditText rackingNotesField3;
    
    private CardView rackingCard4;
    private Button rackingDateButton4;
    private ImageButton rackingAddButton4;
    private EditText rackingTempField4;
    private EditText rackingGravityField4;
    private EditText rackingNotesField4;

    private CardView rackingCard5;
    private Button rackingDateButton5;
    private ImageButton rackingAddButton5;
    private EditText rackingTempField5;
    private EditText rackingGravityField5;
    private EditText rackingNotesField5;

    /**
     * Kept public with no arguments so the framework can re-create the fragment; the UUID arrives
     * through the arguments bundle instead.
     */
    public RecipeLogDetailFragment() {
    }

    /**
     * Puts the UUID in the fragment's arguments, which the framework keeps when it re-creates the
     * fragment, unlike constructor parameters.
     */
    public static RecipeLogDetailFragment newInstance(UUID uuid)
    {
        Bundle args = new Bundle();
        // The key must match the one read back in onCreate(Bundle) when the recipe is looked up.
        args.putSerializable("arg_uuid", uuid);
        RecipeLogDetailFragment fragment = new RecipeLogDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Every widget is filled from the recipe loaded in onCreate(Bundle), so that recipe must be non-null
     * by the time this runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // In each section below, widgets are filled before their listeners are attached, so the
        // initial setText calls do not reach the log.
        View view = inflater.inflate(R.layout.fragment_recipe_log_detail, container, false);
        EditText recipeNameEdit = view.findViewById(R.id.recipe_name_edittext);
        recipeNameEdit.setText(recipe.getName());
        // Attached after setText above, so loading the name does not call setName; from here every
        // change replaces the whole name, with no focus check.
        recipeNameEdit.addTextChangedListener(new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                recipe.setName(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
        // Shows the start date in the default locale's date style; DateButtonListener picks which
        // stored date to edit from this button's tag.
        Button dateButton = view.findViewById(R.id.recipe_start_date_editext);
        dateButton.setText(DateFormat.getDateInstance().format(recipe.getStartDate()));
        dateButton.setOnClickListener(new DateButtonListener(dateButton));
        EditText recipeNotesEdit = view.findViewById(R.id.recipe_add_notes_editext);
        recipeNotesEdit.setText(recipe.getAdditionalNotes());
        // Like the name watcher, this one has no focus check, so any later setText on the notes
        // field would also update the log.
        recipeNotesEdit.addTextChangedListener(new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                recipe.setAdditionalNotes(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // Ingredients
        ingredientEdit1 = view.findViewById(R.id.ingredient_1_edit);
        ingredientEdit2 = view.findViewById(R.id.ingredient_2_edit);
        ingredientEdit3 = view.findViewById(R.id.ingredient_3_edit);
        ingredientEdit4 = view.findViewById(R.id.ingredient_4_edit);
        ingredientEdit5 = view.findViewById(R.id.ingredient_5_edit);
        ingredientEdit6 = view.findViewById(R.id.ingredient_6_edit);
        ingredientEdit7 = view.findViewById(R.id.ingredient_7_edit);
        ingredientEdit8 = view.findViewById(R.id.ingredient_8_edit);
        ingredientEdit9 = view.findViewById(R.id.ingredient_9_edit);
        ingredientEdit10 = view.findViewById(R.id.ingredient_10_edit);

        ingredientButton1 = view.findViewById(R.id.ingredient_1_button);
        ingredientButton2 = view.findViewById(R.id.ingredient_2_button);
        ingredientButton3 = view.findViewById(R.id.ingredient_3_button);
        ingredientButton4 = view.findViewById(R.id.ingredient_4_button);
        ingredientButton5 = view.findViewById(R.id.ingredient_5_button);
        ingredientButton6 = view.findViewById(R.id.ingredient_6_button);
        ingredientButton7 = view.findViewById(R.id.ingredient_7_button);
        ingredientButton8 = view.findViewById(R.id.ingredient_8_button);
        ingredientButton9 = view.findViewById(R.id.ingredient_9_button);
        ingredientButton10 = view.findViewById(R.id.ingredient_10_button);

        // Order matters: showIngredients fills slot text before bindIngredientWatchers attaches
        // watchers, and it also sets the button tags the button listeners read on click.
        showIngredients(ingredientCount);
        bindIngredientButtons();
        bindIngredientWatchers();

        // Inoculation
        final ImageButton inoculationAddButton = view.findViewById(R.id.inoculation_add_imageButton);
        final Button inoculationDateButton = view.findViewById(R.id.inoculation_date_edittext);
        final EditText inoculationTempField = view.findViewById(R.id.inoculation_temp_edittext);
        final EditText inoculationGravityField = view.findViewById(R.id.inoculation_sg_edittext);
        final EditText inoculationYeastField = view.findViewById(R.id.inoculation_yeast_edittext);
        final EditText inoculationNotesField = view.findViewById(R.id.inoculation_add_notes_edittext);
        // The toggle's tag holds the section state: PLUS expands the section and flags the log as
        // having an inoculation, MINUS asks before deleting it.
        inoculationAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanding shows the stored inoculation date, so getInoculation() and its date
                // must be non-null here.
                if (inoculationAddButton.getTag().equals("PLUS")) {
                    inoculationDateButton.setText(DateFormat.getDateInstance().format(recipe.getInoculation().getDate()));
                    inoculationDateButton.setVisibility(View.VISIBLE);
                    inoculationYeastField.setVisibility(View.VISIBLE);
                    inoculationTempField.setVisibility(View.VISIBLE);
                    inoculationGravityField.setVisibility(View.VISIBLE);
                    inoculationNotesField.setVisibility(View.VISIBLE);
                    recipe.setHasInoculation(true);
                    setExpandToggle(inoculationAddButton, false);
                } else {
                    // Nothing changes unless Delete is pressed; Cancel only closes the dialog and
                    // the section stays open.
                    new MaterialDialog.Builder(getActivity())
                            .title("Wine Log")
                            .content("Do you want to delete this section?")
                            .titleColorRes(R.color.colorPrimary)
                            .positiveText("Delete")
                            .negativeText("Cancel")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    inoculationDateButton.setText("");
                                    // The stage is replaced with one dated today and empty texts
                                    // rather than set to null, so a later expand, the date picker
                                    // and the field watchers still find a stage to use.
                                    recipe.setInoculation(new WineStage(new Date(), "", "", ""));
                                    // Yeast is held on the log itself rather than on the stage, so
                                    // it has to be cleared on its own.
                                    recipe.setYeast("");
                                    inoculationDateButton.setVisibility(View.GONE);
                                    inoculationYeastField.setText("");
                                    inoculationYeastField.setVisibility(View.GONE);
                                    inoculationTempField.setText("");
                                    inoculationTempField.setVisibility(View.GONE);
                                    inoculationGravityField.setText("");
                                    inoculationGravityField.setVisibility(View.GONE);
                                    inoculationNotesField.setText("");
                                    inoculationNotesField.setVisibility(View.GONE);
                                    recipe.setHasInoculation(false);
                                    setExpandToggle(inoculationAddButton, true);
                                }
                            })
                            .show();
                }
            }
        });

        // On load the section opens only when the log's flag is set; fields follow the mapping
        // InoculationFieldWatcher writes back: temperature from notes, gravity from description,
        // notes from title.
        if (recipe.hasInoculation()){
            if (recipe.getInoculation() != null) {
                if (recipe.getInoculation().getDate() != null) {
                    inoculationDateButton.setText(DateFormat.getDateInstance().format(recipe.getInoculation().getDate()));
                }
                inoculationTempField.setText(recipe.getInoculation().getNotes());
                inoculationGravityField.setText(recipe.getInoculation().getDescription());
                if (recipe.getInoculation().getTitle() != null) {
                    inoculationNotesField.setText(recipe.getInoculation().getTitle());
                }
            }
            // Yeast is shown only when set; otherwise the field keeps its inflated text.
            if (recipe.getYeast() != null)
                inoculationYeastField.setText(recipe.getYeast());
            inoculationDateButton.setVisibility(View.VISIBLE);
            inoculationYeastField.setVisibility(View.VISIBLE);
            inoculationTempField.setVisibility(View.VISIBLE);
            inoculationGravityField.setVisibility(View.VISIBLE);
            inoculationNotesField.setVisibility(View.VISIBLE);
            setExpandToggle(inoculationAddButton, false);
        }

        // Listeners go on after the fill above, so loading does not echo values back; the date
        // button is routed by its tag.
        inoculationDateButton.setOnClickListener(new DateButtonListener(inoculationDateButton));
        // The kind picks the setter InoculationFieldWatcher calls; the field passed in is the one
        // whose focus gates each write.
        inoculationTempField.addTextChangedListener(new InoculationFieldWatcher(FieldKind.TEMPERATURE, inoculationTempField));
        inoculationGravityField.addTextChangedListener(new InoculationFieldWatcher(FieldKind.GRAVITY, inoculationGravityField));
        inoculationYeastField.addTextChangedListener(new InoculationFieldWatcher(FieldKind.YEAST, inoculationYeastField));
        inoculationNotesField.addTextChangedListener(new InoculationFieldWatcher(FieldKind.ADD_NOTES, inoculationNotesField));

        /////////////////////////////
        // RACKING                  //
        ///////////////////////////
        rackingCount = recipe.getRackingCountOrZero();

        // All five slots must be looked up before updateRackingSections, which touches every one
        // of them.
        rackingCard1 = view.findViewById(R.id.racking_1_cardview);
        rackingAddButton1 = view.findViewById(R.id.racking_1_add_imageButton);
        rackingDateButton1 = view.findViewById(R.id.racking_1_date_edittext);
        rackingTempField1 = view.findViewById(R.id.racking_1_temp_edittext);
        rackingGravityField1 = view.findViewById(R.id.racking_1_sg_edittext);
        rackingNotesField1 = view.findViewById(R.id.racking_1_add_notes_edittext);

        rackingCard2 = view.findViewById(R.id.racking_2_cardview);
        rackingDateButton2 = view.findViewById(R.id.racking_2_date_edittext);
        rackingAddButton2 = view.findViewById(R.id.racking_2_add_imageButton);
        rackingTempField2 = view.findViewById(R.id.racking_2_temp_edittext);
        rackingGravityField2 = view.findViewById(R.id.racking_2_sg_edittext);
        rackingNotesField2 = view.findViewById(R.id.racking_2_add_notes_edittext);

        rackingCard3 = view.findViewById(R.id.racking_3_cardview);
        rackingDateButton3 = view.findViewById(R.id.racking_3_date_edittext);
        rackingAddButton3 = view.findViewById(R.id.racking_3_add_imageButton);
        rackingTempField3 = view.findViewById(R.id.racking_3_temp_edittext);
        rackingGravityField3 = view.findViewById(R.id.racking_3_sg_edittext);
        rackingNotesField3 = view.findViewById(R.id.racking_3_add_notes_edittext);

        rackingCard4 = view.findViewById(R.id.racking_4_cardview);
        rackingDateButton4 = view.findViewById(R.id.racking_4_date_edittext);
        rackingAddButton4 = view.findViewById(R.id.racking_4_add_imageButton);
        rackingTempField4 = view.findViewById(R.id.racking_4_temp_edittext);
        rackingGravityField4 = view.findViewById(R.id.racking_4_sg_edittext);
        rackingNotesField4 = view.findViewById(R.id.racking_4_add_notes_edittext);

        rackingCard5 = view.findViewById(R.id.racking_5_cardview);
        rackingDateButton5 = view.findViewById(R.id.racking_5_date_edittext);
        rackingAddButton5 = view.findViewById(R.id.racking_5_add_imageButton);
        rackingTempField5 = view.findViewById(R.id.racking_5_temp_edittext);
        rackingGravityField5 = view.findViewById(R.id.racking_5_sg_edittext);
        rackingNotesField5 = view.findViewById(R.id.racking_5_add_notes_edittext);

        // Sets racking visibility and text from rackingCount and the log before any racking
        // watcher exists, so this fill writes nothing back.
        updateRackingSections();

        // Bind Listeners
        rackingAddButton1.setOnClickListener(new RackingToggleListener(rackingAddButton1, 0));
        // Each slot's listeners carry its zero-based racking index, so slot 1 edits racking 0 and
        // slot 5 edits racking 4, while the date button is routed by its own tag.
        rackingDateButton1.setOnClickListener(new DateButtonListener(rackingDateButton1));
        rackingNotesField1.addTextChangedListener(new RackingFieldWatcher(FieldKind.ADD_NOTES, 0, rackingNotesField1));
        rackingTempField1.addTextChangedListener(new RackingFieldWatcher(FieldKind.TEMPERATURE, 0, rackingTempField1));
        rackingGravityField1.addTextChangedListener(new RackingFieldWatcher(FieldKind.GRAVITY, 0, rackingGravityField1));

        rackingAddButton2.setOnClickListener(new RackingToggleListener(rackingAddButton2, 1));
        rackingDateButton2.setOnClickListener(new DateButtonListener(rackingDateButton2));
        rackingNotesField2.addTextChangedListener(new RackingFieldWatcher(FieldKind.ADD_NOTES, 1, rackingNotesField2));
        rackingTempField2.addTextChangedListener(new RackingFieldWatcher(FieldKind.TEMPERATURE, 1, rackingTempField2));
        rackingGravityField2.addTextChangedListener(new RackingFieldWatcher(FieldKind.GRAVITY, 1, rackingGravityField2));

        rackingAddButton3.setOnClickListener(new RackingToggleListener(rackingAddButton3, 2));
        rackingDateButton3.setOnClickListener(new DateButtonListener(rackingDateButton3));
        rackingNotesField3.addTextChangedListener(new RackingFieldWatcher(FieldKind.ADD_NOTES, 2, rackingNotesField3));
        rackingTempField3.addTextChangedListener(new RackingFieldWatcher(FieldKind.TEMPERATURE, 2, rackingTempField3));
        rackingGravityField3.addTextChangedListener(new RackingFieldWatcher(FieldKind.GRAVITY, 2, rackingGravityField3));
        
        rackingAddButton4.setOnClickListener(new RackingToggleListener(rackingAddButton4, 3));
        rackingDateButton4.setOnClickListener(new DateButtonListener(rackingDateButton4));
        rackingNotesField4.addTextChangedListener(new RackingFieldWatcher(FieldKind.ADD_NOTES, 3, rackingNotesField4));
        rackingTempField4.addTextChangedListener(new RackingFieldWatcher(FieldKind.TEMPERATURE, 3, rackingTempField4));
        rackingGravityField4.addTextChangedListener(new RackingFieldWatcher(FieldKind.GRAVITY, 3, rackingGravityField4));

        rackingAddButton5.setOnClickListener(new RackingToggleListener(rackingAddButton5, 4));
        rackingDateButton5.setOnClickListener(new DateButtonListener(rackingDateButton5));
        rackingNotesField5.addTextChangedListener(new RackingFieldWatcher(FieldKind.ADD_NOTES, 4, rackingNotesField5));
        rackingTempField5.addTextChangedListener(new RackingFieldWatcher(FieldKind.TEMPERATURE, 4, rackingTempField5));
        rackingGravityField5.addTextChangedListener(new RackingFieldWatcher(FieldKind.GRAVITY, 4, rackingGravityField5));

        // BOTTLING
        final ImageButton bottlingAddButton = view.findViewById(R.id.bottling_add_imageButton);
        final Button bottlingDateButton = view.findViewById(R.id.bottling_date_edittext);
        final EditText bottlingTempField = view.findViewById(R.id.bottling_temp_edittext);
        final EditText bottlingGravityField = view.findViewById(R.id.bottling_sg_edittext);
        final EditText bottlingNotesField = view.findViewById(R.id.bottling_add_notes_edittext);

        // Same PLUS and MINUS protocol as inoculation, flagged with setHasBottling and without a
        // yeast field.
        bottlingAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottlingAddButton.getTag().equals("PLUS")){
                    // Expanding shows the stored bottling date, so getBottling() and its date must
                    // be non-null here.
                    bottlingDateButton.setText(DateFormat.getDateInstance().format(recipe.getBottling().getDate()));
                    bottlingDateButton.setVisibility(View.VISIBLE);
                    bottlingTempField.setVisibility(View.VISIBLE);
                    bottlingGravityField.setVisibility(View.VISIBLE);
                    bottlingNotesField.setVisibility(View.VISIBLE);
                    recipe.setHasBottling(true);
                    setExpandToggle(bottlingAddButton, false);
                } else {
                    new MaterialDialog.Builder(getActivity())
                            .title("Wine Log")
                            .content("Do you want to delete this section?")
                            .titleColorRes(R.color.colorPrimary)
                            .positiveText("Delete")
                            .negativeText("Cancel")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    bottlingDateButton.setText("");
                                    // Reset to a fresh stage dated today with empty texts rather
                                    // than null, so the date picker and watchers keep a stage to
                                    // write to.
                                    recipe.setBottling(new WineStage(new Date(), "", "", ""));
                                    bottlingDateButton.setVisibility(View.GONE);
                                    bottlingTempField.setText("");
                                    bottlingTempField.setVisibility(View.GONE);
                                    bottlingGravityField.setText("");
                                    bottlingGravityField.setVisibility(View.GONE);
                                    bottlingNotesField.setText("");
                                    bottlingNotesField.setVisibility(View.GONE);
                                    recipe.setHasBottling(false);
                                    setExpandToggle(bottlingAddButton, true);
                                }
                            })
                            .show();
                }
            }
        });

        // Opens on load only when hasBottling is true; fields use the same stage mapping
        // BottlingFieldWatcher writes back.
        if (recipe.hasBottling()){
            if (recipe.getBottling() != null && recipe.getBottling().getDate() != null) {
                bottlingDateButton.setText(DateFormat.getDateInstance().format(recipe.getBottling().getDate()));
            }
            bottlingTempField.setText(recipe.getBottling().getNotes());
            bottlingGravityField.setText(recipe.getBottling().getDescription());
            bottlingNotesField.setText(recipe.getBottling().getTitle());
            bottlingDateButton.setVisibility(View.VISIBLE);
            bottlingTempField.setVisibility(View.VISIBLE);
            bottlingGravityField.setVisibility(View.VISIBLE);
            bottlingNotesField.setVisibility(View.VISIBLE);
            setExpandToggle(bottlingAddButton, false);
        }
        // Listeners are attached after the fill, so loading does not write back into the bottling
        // stage.
        bottlingDateButton.setOnClickListener(new DateButtonListener(bottlingDateButton));
        bottlingTempField.addTextChangedListener(new BottlingFieldWatcher(FieldKind.TEMPERATURE, bottlingTempField));
        bottlingGravityField.addTextChangedListener(new BottlingFieldWatcher(FieldKind.GRAVITY, bottlingGravityField));
        bottlingNotesField.addTextChangedListener(new BottlingFieldWatcher(FieldKind.ADD_NOTES, bottlingNotesField));

        // TASTING 
        final EditText tastingNotesField = view.findViewById(R.id.tasting_add_notes_edittext);
        // Tasting has no flag on the log; the section counts as present when its notes are
        // non-empty.
        final ImageButton tastingAddButton = view.findViewById(R.id.tasting_add_imageButton);
        tastingAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanding only shows the field; nothing reaches the log until text is entered.
                if (tastingAddButton.getTag().equals("PLUS")) {
                    tastingNotesField.setVisibility(View.VISIBLE);
                    setExpandToggle(tastingAddButton, false);
                } else {
                    new MaterialDialog.Builder(getActivity())
                            .title("Wine Log")
                            .content("Do you want to delete this section?")
                            .titleColorRes(R.color.colorPrimary)
                            .positiveText("Delete")
                            .negativeText("Cancel")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    // The tasting watcher has no focus check, so clearing the text
                                    // here also sets the log's tasting notes to an empty string,
                                    // which is how the section is deleted.
                                    tastingNotesField.setText("");
                                    tastingNotesField.setVisibility(View.GONE);
                                    setExpandToggle(tastingAddButton, true);
                                }
                            })
                            .show();
                }
            }
        });

        // On load the section opens only for non-null, non-empty notes; an empty string leaves it
        // collapsed, the same state the delete leaves.
        if (recipe.getTastingNotes() != null && !recipe.getTastingNotes().isEmpty()){
            tastingNotesField.setText(recipe.getTastingNotes());
            tastingNotesField.setVisibility(View.VISIBLE);
            setExpandToggle(tastingAddButton, false);
        }
        
        // Attached after the load above, so the load's setText does not call setTastingNotes,
        // while the clear in the delete dialog does.
        tastingNotesField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                recipe.setTastingNotes(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
 
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments recipe stays null and ingredientCount stays 0.
        if (getArguments() != null)
        {
            recipeId = (UUID) getArguments().getSerializable("arg_uuid");
            recipe = WineLogRepository.getInstance().findWineLog(recipeId);
            // The null check keeps ingredientCount at 0 when the lookup gives null.
            ingredientCount = recipe == null ? 0 : recipe.getIngredientCount();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Edits so far went only into the in-memory recipe; this call hands it to the repository
        // each time the fragment pauses.
        WineLogRepository.getInstance().updateWineLog(recipe);
    }


    /////////////////////////////////
    // CUSTOM IMPLEMENTATION    ////
    ///////////////////////////////

    private void showIngredients(int count)
    {
        // Starts from a blank state, all slots hidden and every button set to MINUS, so the two
        // switches below only have to turn things on.
        hideIngredients();

        // Falls through from count down to 0, so count n shows edits 1 to n and buttons 1 to n+1;
        // count 3 shows edits 1-3 and buttons 1-4. A count outside 0 to 10 matches only default
        // and leaves every slot hidden.
        switch (count) {

            // fall through cases; each shows its ingredient and the button of the next one
            case 10:
                ingredientEdit10.setVisibility(View.VISIBLE);
                // Slot n reads getIngredient(n), so this method asks the log for ingredients 1
                // through 10.
                ingredientEdit10.setText(recipe.getIngredient(10));
            case 9:
                ingredientEdit9.setVisibility(View.VISIBLE);
                ingredientEdit9.setText(recipe.getIngredient(9));
                ingredientButton10.setVisibility(View.VISIBLE);
            case 8:
                ingredientEdit8.setVisibility(View.VISIBLE);
                ingredientEdit8.setText(recipe.getIngredient(8));
                ingredientButton9.setVisibility(View.VISIBLE);
            case 7:
                ingredientEdit7.setVisibility(View.VISIBLE);
                ingredientEdit7.setText(recipe.getIngredient(7));
                ingredientButton8.setVisibility(View.VISIBLE);
            case 6:
                ingredientEdit6.setVisibility(View.VISIBLE);
                ingredientEdit6.setText(recipe.getIngredient(6));
                ingredientButton7.setVisibility(View.VISIBLE);
            case 5:
                ingredientEdit5.setVisibility(View.VISIBLE);
                ingredientEdit5.setText(recipe.getIngredient(5));
                ingredientButton6.setVisibility(View.VISIBLE);
            case 4:
                ingredientEdit4.setVisibility(View.VISIBLE);
                ingredientEdit4.setText(recipe.getIngredient(4));
                ingredientButton5.setVisibility(View.VISIBLE);
            case 3:
                ingredientEdit3.setVisibility(View.VISIBLE);
                ingredientEdit3.setText(recipe.getIngredient(3));
                ingredientButton4.setVisibility(View.VISIBLE);
            case 2:
                ingredientEdit2.setVisibility(View.VISIBLE);
                ingredientEdit2.setText(recipe.getIngredient(2));
                ingredientButton3.setVisibility(View.VISIBLE);
            case 1:
                ingredientEdit1.setVisibility(View.VISIBLE);
                ingredientEdit1.setText(recipe.getIngredient(1));
                ingredientButton2.setVisibility(View.VISIBLE);
            case 0:
                ingredientButton1.setVisibility(View.VISIBLE);
            default:
                // do nothing
        }

        // Only the button just past the last filled slot becomes an add button; for count 3 that
        // is button 4, while buttons 1-3 keep the MINUS set by hideIngredients. At count 10 no
        // case changes anything, so every button stays a remove button.
        switch (count) {
            case 0:
                ingredientButton1.setImageResource(R.drawable.add_item_sm);
                ingredientButton1.setTag("PLUS");
                break;
            case 1:
                ingredientButton2.setImageResource(R.drawable.add_item_sm);
                ingredientButton2.setTag("PLUS");
                break;
            case 2:
                ingredientButton3.setImageResource(R.drawable.add_item_sm);
                ingredientButton3.setTag("PLUS");
                break;
            case 3:
                ingredientButton4.setImageResource(R.drawable.add_item_sm);
                ingredientButton4.setTag("PLUS");
                break;
            case 4:
                ingredientButton5.setImageResource(R.drawable.add_item_sm);
                ingredientButton5.setTag("PLUS");
                break;
            case 5:
                ingredientButton6.setImageResource(R.drawable.add_item_sm);
                ingredientButton6.setTag("PLUS");
                break;
            case 6:
                ingredientButton7.setImageResource(R.drawable.add_item_sm);
                ingredientButton7.setTag("PLUS");
                break;
            case 7:
                ingredientButton8.setImageResource(R.drawable.add_item_sm);
                ingredientButton8.setTag("PLUS");
                break;
            case 8:
                ingredientButton9.setImageResource(R.drawable.add_item_sm);
                ingredientButton9.setTag("PLUS");
                break;
            case 9:
                ingredientButton10.setImageResource(R.drawable.add_item_sm);
                ingredientButton10.setTag("PLUS");
                break;
            case 10:
                break;
        }
    }

    /**
     * Returns every slot to hidden and every button to MINUS; showIngredients relies on that MINUS
     * default for the filled slots.
     */
    private void hideIngredients() {
        ingredientEdit1.setVisibility(View.GONE);
        ingredientEdit2.setVisibility(View.GONE);
        ingredientEdit3.setVisibility(View.GONE);
        ingredientEdit4.setVisibility(View.GONE);
        ingredientEdit5.setVisibility(View.GONE);
        ingredientEdit6.setVisibility(View.GONE);
        ingredientEdit7.setVisibility(View.GONE);
        ingredientEdit8.setVisibility(View.GONE);
        ingredientEdit9.setVisibility(View.GONE);
        ingredientEdit10.setVisibility(View.GONE);

        // setAddRemoveToggle returns the button, so state and visibility are set in one chain.
        setAddRemoveToggle(ingredientButton1, false).setVisibility(View.GONE);
        setAddRemoveToggle(ingredientButton2, false).setVisibility(View.GONE);
        setAddRemoveToggle(ingredientButton3, false).setVisibility(View.GONE);
        setAddRemoveToggle(ingredientButton4, false).setVisibility(View.GONE);
        setAddRemoveToggle(ingredientButton5, false).setVisibility(View.GONE);
        setAddRemoveToggle(ingredientButton6, false).setVisibility(View.GONE);
        setAddRemoveToggle(ingredientButton7, false).setVisibility(View.GONE);
        setAddRemoveToggle(ingredientButton8, false).setVisibility(View.GONE);
        setAddRemoveToggle(ingredientButton9, false).setVisibility(View.GONE);
        setAddRemoveToggle(ingredientButton10, false).setVisibility(View.GONE);
    }

    /**
     * Tag and icon for ingredient buttons; the tag string is what IngredientButtonListener
     * compares with "PLUS", so tag and icon change together here.
     */
    private ImageButton setAddRemoveToggle(ImageButton button, boolean isAdd){
        if (isAdd){
            button.setTag("PLUS");
            button.setImageResource(R.drawable.add_item_sm);
        } else {
            button.setTag("MINUS");
            button.setImageResource(R.drawable.remove_item_sm);
        }
        return button;
    }

    /**
     * Same tag protocol as setAddRemoveToggle with expand and collapse icons, used by the section
     * toggles: PLUS means collapsed and ready to add, MINUS means open and deletable.
     */
    private ImageButton setExpandToggle(ImageButton button, boolean isExpand){
        if (isExpand){
            button.setTag("PLUS");
            button.setImageResource(R.drawable.expand);
        } else {
            button.setTag("MINUS");
            button.setImageResource(R.drawable.collapse);
        }
        return button;
    }

    /**
     * Called once per view, after the first showIngredients, so that fill is not written back;
     * later refills rely on the watcher's focus check instead.
     */
    private void bindIngredientWatchers() {
        ingredientEdit1.addTextChangedListener(new IngredientTextWatcher(ingredientEdit1));
        ingredientEdit2.addTextChangedListener(new IngredientTextWatcher(ingredientEdit2));
        ingredientEdit3.addTextChangedListener(new IngredientTextWatcher(ingredientEdit3));
        ingredientEdit4.addTextChangedListener(new IngredientTextWatcher(ingredientEdit4));
        ingredientEdit5.addTextChangedListener(new IngredientTextWatcher(ingredientEdit5));
        ingredientEdit6.addTextChangedListener(new IngredientTextWatcher(ingredientEdit6));
        ingredientEdit7.addTextChangedListener(new IngredientTextWatcher(ingredientEdit7));
        ingredientEdit8.addTextChangedListener(new IngredientTextWatcher(ingredientEdit8));
        ingredientEdit9.addTextChangedListener(new IngredientTextWatcher(ingredientEdit9));
        ingredientEdit10.addTextChangedListener(new IngredientTextWatcher(ingredientEdit10));
    }

    /**
     * Each listener gets its slot, its own button and the next slot's button to reveal after an
     * add; slot 10 has no next button and gets null.
     */
    private void bindIngredientButtons() {
        ingredientButton1.setOnClickListener(new IngredientButtonListener(ingredientEdit1, ingredientButton1, ingredientButton2));
        ingredientButton2.setOnClickListener(new IngredientButtonListener(ingredientEdit2, ingredientButton2, ingredientButton3));
        ingredientButton3.setOnClickListener(new IngredientButtonListener(ingredientEdit3, ingredientButton3, ingredientButton4));
        ingredientButton4.setOnClickListener(new IngredientButtonListener(ingredientEdit4, ingredientButton4, ingredientButton5));
        ingredientButton5.setOnClickListener(new IngredientButtonListener(ingredientEdit5, ingredientButton5, ingredientButton6));
        ingredientButton6.setOnClickListener(new IngredientButtonListener(ingredientEdit6, ingredientButton6, ingredientButton7));
        ingredientButton7.setOnClickListener(new IngredientButtonListener(ingredientEdit7, ingredientButton7, ingredientButton8));
        ingredientButton8.setOnClickListener(new IngredientButtonListener(ingredientEdit8, ingredientButton8, ingredientButton9));
        ingredientButton9.setOnClickListener(new IngredientButtonListener(ingredientEdit9, ingredientButton9, ingredientButton10));
        ingredientButton10.setOnClickListener(new IngredientButtonListener(ingredientEdit10, ingredientButton10, null));
    }

    /////////////////////////////////////
    // RECIPE STAGE HELPER METHODS  ////
    ///////////////////////////////////
    private void updateRackingSections() {

        // default to everything hidden
        updateRackingSection1(false);
        // Every slot is first collapsed, emptied and set to PLUS, so the switch below only opens
        // sections.
        setExpandToggle(rackingAddButton1, true);
        updateRackingSection2(false);
        setExpandToggle(rackingAddButton2, true);
        updateRackingSection3(false);
        setExpandToggle(rackingAddButton3, true);
        updateRackingSection4(false);
        setExpandToggle(rackingAddButton4, true);
        updateRackingSection5(false);
        setExpandToggle(rackingAddButton5, true);

        // the card after the last racking stays visible so the next racking can be added
        switch (rackingCount) {
            // Falls through from rackingCount down to 1: racking n opens with MINUS and card n+1
            // is shown collapsed so the next racking can be added. For rackingCount 2, sections
            // 1-2 open, card 3 shows with PLUS and cards 4-5 stay hidden; at 5 every card is open.
            case 5:
                updateRackingSection5(true);
                setExpandToggle(rackingAddButton5, false);
            case 4:
                updateRackingSection4(true);
                setExpandToggle(rackingAddButton4, false);
                rackingCard5.setVisibility(View.VISIBLE);
            case 3:
                updateRackingSection3(true);
                setExpandToggle(rackingAddButton3, false);
                rackingCard4.setVisibility(View.VISIBLE);
            case 2:
                updateRackingSection2(true);
                setExpandToggle(rackingAddButton2, false);
                rackingCard3.setVisibility(View.VISIBLE);
            case 1:
                updateRackingSection1(true);
                setExpandToggle(rackingAddButton1, false);
                rackingCard2.setVisibility(View.VISIBLE);
            case 0:
                break;
            default:
                // A count outside 0 to 5 returns here before card 1 is shown, leaving every
                // racking card hidden.
                return;
        }
        // Reached for counts 0 to 5, so a log with no rackings still shows card 1 with its add
        // button.
        rackingCard1.setVisibility(View.VISIBLE);

    }

    /**
     * Fills or clears slot 1 from the log's racking 0. When visible and that racking exists, date
     * and fields come from it and the method returns early; otherwise the date shows today and the
     * trailing setText calls leave the fields empty. Fields map temperature from notes, gravity
     * from description and notes from title.
     */
    private void updateRackingSection1(boolean isVisible){
        if (isVisible) {
            rackingCard1.setVisibility(View.VISIBLE);
            rackingDateButton1.setVisibility(View.VISIBLE);
            rackingDateButton1.setText(DateFormat.getDateInstance().format(new Date()));
            rackingTempField1.setVisibility(View.VISIBLE);
            rackingGravityField1.setVisibility(View.VISIBLE);
            rackingNotesField1.setVisibility(View.VISIBLE);
            // Checking getRackingCount first means getRacking(0) is only asked for when the log
            // holds at least one racking.
            if (recipe.getRackingCount() > 0 && recipe.getRacking(0) != null) {
                rackingDateButton1.setText(DateFormat.getDateInstance().format(recipe.getRacking(0).getDate()));
                rackingTempField1.setText(recipe.getRacking(0).getNotes());
                rackingGravityField1.setText(recipe.getRacking(0).getDescription());
                rackingNotesField1.setText(recipe.getRacking(0).getTitle());
                return;
            }
            // Reached when the slot opens before its racking exists in the log, as happens when
            // RackingToggleListener rebuilds before calling addRacking.
            rackingDateButton1.setText(DateFormat.getDateInstance().format(new Date()));
        } else {
            rackingCard1.setVisibility(View.GONE);
            rackingDateButton1.setVisibility(View.GONE);
            rackingTempField1.setVisibility(View.GONE);
            rackingGravityField1.setVisibility(View.GONE);
            rackingNotesField1.setVisibility(View.GONE);
            rackingDateButton1.setText("");
        }
        // Runs for a hidden slot and for an open slot with no stored racking; the racking watchers
        // also require the index to be below getRackingCountOrZero, so clearing a slot with no
        // racking writes nothing.
        rackingTempField1.setText("");
        rackingGravityField1.setText("");
        rackingNotesField1.setText("");
    }

    /**
     * Same as updateRackingSection1, for slot 2 and racking index 1.
     */
    private void updateRackingSection2(boolean isVisible){
        if (isVisible) {
            rackingCard2.setVisibility(View.VISIBLE);
            rackingDateButton2.setVisibility(View.VISIBLE);
            rackingDateButton2.setText(DateFormat.getDateInstance().format(new Date()));
            rackingTempField2.setVisibility(View.VISIBLE);
            rackingGravityField2.setVisibility(View.VISIBLE);
            rackingNotesField2.setVisibility(View.VISIBLE);
            // Needs at least two rackings before reading index 1.
            if (recipe.getRackingCount() > 1 && recipe.getRacking(1) != null) {
                rackingDateButton2.setText(DateFormat.getDateInstance().format(recipe.getRacking(1).getDate()));
                rackingTempField2.setText(recipe.getRacking(1).getNotes());
                rackingGravityField2.setText(recipe.getRacking(1).getDescription());
                rackingNotesField2.setText(recipe.getRacking(1).getTitle());
                return;
            }
            rackingDateButton2.setText(DateFormat.getDateInstance().format(new Date()));
        } else {
            rackingCard2.setVisibility(View.GONE);
            rackingDateButton2.setVisibility(View.GONE);
            rackingTempField2.setVisibility(View.GONE);
            rackingGravityField2.setVisibility(View.GONE);
            rackingNotesField2.setVisibility(View.GONE);
            rackingDateButton2.setText("");
        }
        rackingTempField2.setText("");
        rackingGravityField2.setText("");
        rackingNotesField2.setText("");
    }

    /**
     * Same as updateRackingSection1, for slot 3 and racking index 2.
     */
    private void updateRackingSection3(boolean isVisible){
        if (isVisible) {
            rackingCard3.setVisibility(View.VISIBLE);
            rackingDateButton3.setVisibility(View.VISIBLE);
            rackingDateButton3.setText(DateFormat.getDateInstance().format(new Date()));
            rackingTempField3.setVisibility(View.VISIBLE);
            rackingGravityField3.setVisibility(View.VISIBLE);
            rackingNotesField3.setVisibility(View.VISIBLE);
            if (recipe.getRackingCount() > 2 && recipe.getRacking(2) != null) {
                rackingDateButton3.setText(DateFormat.getDateInstance().format(recipe.getRacking(2).getDate()));
                rackingTempField3.setText(recipe.getRacking(2).getNotes());
                rackingGravityField3.setText(recipe.getRacking(2).getDescription());
                rackingNotesField3.setText(recipe.getRacking(2).getTitle());
                return;
            }
            rackingDateButton3.setText(DateFormat.getDateInstance().format(new Date()));
        } else {
            rackingCard3.setVisibility(View.GONE);
            rackingDateButton3.setVisibility(View.GONE);
            rackingTempField3.setVisibility(View.GONE);
            rackingGravityField3.setVisibility(View.GONE);
            rackingNotesField3.setVisibility(View.GONE);
            rackingDateButton3.setText("");
        }
        rackingTempField3.setText("");
        rackingGravityField3.setText("");
        rackingNotesField3.setText("");
    }

    /**
     * Same as updateRackingSection1, for slot 4 and racking index 3.
     */
    private void updateRackingSection4(boolean isVisible){
        if (isVisible) {
            rackingCard4.setVisibility(View.VISIBLE);
            rackingDateButton4.setVisibility(View.VISIBLE);
            rackingDateButton4.setText(DateFormat.getDateInstance().format(new Date()));
            rackingTempField4.setVisibility(View.VISIBLE);
            rackingGravityField4.setVisibility(View.VISIBLE);
            rackingNotesField4.setVisibility(View.VISIBLE);
            if (recipe.getRackingCount() > 3 && recipe.getRacking(3) != null) {
                rackingDateButton4.setText(DateFormat.getDateInstance().format(recipe.getRacking(3).getDate()));
                rackingTempField4.setText(recipe.getRacking(3).getNotes());
                rackingGravityField4.setText(recipe.getRacking(3).getDescription());
                rackingNotesField4.setText(recipe.getRacking(3).getTitle());
                return;
            }
            rackingDateButton4.setText(DateFormat.getDateInstance().format(new Date()));
        } else {
            rackingCard4.setVisibility(View.GONE);
            rackingDateButton4.setVisibility(View.GONE);
            rackingTempField4.setVisibility(View.GONE);
            rackingGravityField4.setVisibility(View.GONE);
            rackingNotesField4.setVisibility(View.GONE);
            rackingDateButton4.setText("");
        }
        rackingTempField4.setText("");
        rackingGravityField4.setText("");
        rackingNotesField4.setText("");
    }

    /**
     * Same as updateRackingSection1, for slot 5 and racking index 4.
     */
    private void updateRackingSection5(boolean isVisible){
        if (isVisible) {
            rackingCard5.setVisibility(View.VISIBLE);
            rackingDateButton5.setVisibility(View.VISIBLE);
            rackingDateButton5.setText(DateFormat.getDateInstance().format(new Date()));
            rackingTempField5.setVisibility(View.VISIBLE);
            rackingGravityField5.setVisibility(View.VISIBLE);
            rackingNotesField5.setVisibility(View.VISIBLE);
            if (recipe.getRackingCount() > 4 && recipe.getRacking(4) != null) {
                rackingDateButton5.setText(DateFormat.getDateInstance().format(recipe.getRacking(4).getDate()));
                rackingTempField5.setText(recipe.getRacking(4).getNotes());
                rackingGravityField5.setText(recipe.getRacking(4).getDescription());
                rackingNotesField5.setText(recipe.getRacking(4).getTitle());
                return;
            }
            rackingDateButton5.setText(DateFormat.getDateInstance().format(new Date()));
        } else {
            rackingCard5.setVisibility(View.GONE);
            rackingDateButton5.setVisibility(View.GONE);
            rackingTempField5.setVisibility(View.GONE);
            rackingGravityField5.setVisibility(View.GONE);
            rackingNotesField5.setVisibility(View.GONE);
            rackingDateButton5.setText("");
        }
        rackingTempField5.setText("");
        rackingGravityField5.setText("");
        rackingNotesField5.setText("");
    }
    
    /**
     * Copies a focused ingredient field's text into the log under the index parsed from the
     * field's tag; a tag that is not an integer string makes the constructor throw.
     */
    private class IngredientTextWatcher implements TextWatcher
    {
        private final EditText ingredientEdit;
        private final int ingredientIndex;

        public IngredientTextWatcher(EditText editText)
        {
            ingredientEdit = editText;
            ingredientIndex = Integer.valueOf(ingredientEdit.getTag().toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only changes on the focused field are stored, so text set by code on an unfocused
            // field, such as showIngredients refilling slots after a delete, is not written back.
            if (ingredientEdit.hasFocus()) {
                recipe.setIngredient(ingredientIndex, s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) { }
    }

    /**
     * Picks which setter a stage watcher calls; only InoculationFieldWatcher handles YEAST, and
     * the racking and bottling watchers have no case for it.
     */
    enum FieldKind {
        YEAST,
        GRAVITY,
        TEMPERATURE,
        ADD_NOTES
    }

    /**
     * Writes inoculation field text into the log on each focused change. Yeast goes to the log
     * itself, the other kinds go to whatever stage getInoculation returns at that moment, so a
     * stage replaced by the delete dialog receives the later edits.
     */
    private class InoculationFieldWatcher implements TextWatcher {

        final TextView view;
        final FieldKind kind;

        public InoculationFieldWatcher(FieldKind kind, TextView view){
            this.kind = kind;
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The focus check keeps the fill at load time and the clearing in the delete dialog
            // from writing into the stage, unless that field is focused.
            if (view.hasFocus()) {
                switch (kind) {
                    case YEAST:
                        try {
                            recipe.setYeast(s.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case TEMPERATURE:
                        try {
                            // Temperature text is stored as the stage's notes, the same field the
                            // temperature box is filled from on load.
                            recipe.getInoculation().setNotes(s.toString());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        break;
                    case GRAVITY:
                        try {
                            // Gravity text is stored as the stage's description.
                            recipe.getInoculation().setDescription(s.toString());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        break;
                    case ADD_NOTES:
                        try {
                            // The notes box is stored as the stage's title.
                            recipe.getInoculation().setTitle(s.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Like InoculationFieldWatcher, for the racking at rackingIndex and with the same field
     * mapping.
     */
    private class RackingFieldWatcher implements TextWatcher {

        final TextView view;
        final FieldKind kind;
        final int rackingIndex;

        public RackingFieldWatcher(FieldKind kind, int index, TextView view){
            this.kind = kind;
            this.rackingIndex = index;
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The bounds check means text typed in a slot whose racking is not yet in the log is
            // not stored, and getRacking is never asked for an index the log does not hold.
            if (view.hasFocus() && rackingIndex < recipe.getRackingCountOrZero()) {
                switch (kind) {
                    case TEMPERATURE:
                        try {
                            recipe.getRacking(rackingIndex).setNotes(s.toString());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        break;
                    case GRAVITY:
                        try {
                            recipe.getRacking(rackingIndex).setDescription(s.toString());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        break;
                    case ADD_NOTES:
                        try {
                            recipe.getRacking(rackingIndex).setTitle(s.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Like InoculationFieldWatcher for the bottling stage, without a yeast case and with the same
     * field mapping.
     */
    private class BottlingFieldWatcher implements TextWatcher {

        final TextView view;
        final FieldKind kind;

        public BottlingFieldWatcher(FieldKind kind, TextView view){
            this.kind = kind;
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads getBottling() on each focused change, so edits after a delete go into the
            // fresh stage the dialog created.
            if (view.hasFocus()) {
                switch (kind) {
                    case TEMPERATURE:
                        try {
                            recipe.getBottling().setNotes(s.toString());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        break;
                    case GRAVITY:
                        try {
                            recipe.getBottling().setDescription(s.toString());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        break;
                    case ADD_NOTES:
                        try {
                            recipe.getBottling().setTitle(s.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Opens a date picker seeded with the date of the stage named by the button's tag; the picked
     * date is applied by a DateSetListener for the same button.
     */
    private class DateButtonListener implements View.OnClickListener
    {
        private final Button dateButton;

        public DateButtonListener(Button button)
        {
            dateButton = button;
        }

        @Override
        public void onClick(final View v) {
            Calendar cal = Calendar.getInstance();
            // A tag matching no case leaves the calendar at the current moment. Each case needs
            // its stage present: "RACKING_3", for example, reads getRacking(2).
            switch ((String) dateButton.getTag()){
                case "START_DATE":
                    cal.setTime(recipe.getStartDate());
                    break;
                case "INOCULATION_DATE":
                    cal.setTime(recipe.getInoculation().getDate());
                    break;
                case "RACKING_1":
                    cal.setTime(recipe.getRacking(0).getDate());
                    break;
                case "RACKING_2":
                    cal.setTime(recipe.getRacking(1).getDate());
                    break;
                case "RACKING_3":
                    cal.setTime(recipe.getRacking(2).getDate());
                    break;
                case "RACKING_4":
                    cal.setTime(recipe.getRacking(3).getDate());
                    break;
                case "RACKING_5":
                    cal.setTime(recipe.getRacking(4).getDate());
                    break;
                case "BOTTLE_DATE":
                    cal.setTime(recipe.getBottling().getDate());
                    break;
            }

            // Calendar.MONTH is zero-based, as DatePickerDialog expects, so it passes through
            // unchanged; a stored 3 March opens the picker at month 2.
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DateSetListener(dateButton),
                    cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
            dialog.show();
        }
    }

    /**
     * Writes the picked day into the stage chosen by the button's tag, then refreshes the button
     * text from the stored date.
     */
    private class DateSetListener implements DatePickerDialog.OnDateSetListener
    {
        private final Button dateButton;

        public DateSetListener(Button button)
        {
            dateButton = button;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // getInstance starts from the current moment, so the stored date keeps the time of day
            // at which it was picked; only year, month and day come from the picker.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, month);
            cal.set(Calendar.DAY_OF_MONTH, day);

            // The tags must match those in DateButtonListener; an unmatched tag changes neither
            // the log nor the button.
            switch ((String) dateButton.getTag()){
                case "START_DATE":
                    recipe.setStartDate(cal.getTime());
                    dateButton.setText(DateFormat.getDateInstance().format(recipe.getStartDate()));
                    break;
                case "INOCULATION_DATE":
                    recipe.getInoculation().setDate(cal.getTime());
                    dateButton.setText(DateFormat.getDateInstance().format(recipe.getInoculation().getDate()));
                    break;
                case "RACKING_1":
                    recipe.getRacking(0).setDate(cal.getTime());
                    dateButton.setText(DateFormat.getDateInstance().format(recipe.getRacking(0).getDate()));
                    break;
                case "RACKING_2":
                    recipe.getRacking(1).setDate(cal.getTime());
                    dateButton.setText(DateFormat.getDateInstance().format(recipe.getRacking(1).getDate()));
                    break;
                case "RACKING_3":
                    recipe.getRacking(2).setDate(cal.getTime());
                    dateButton.setText(DateFormat.getDateInstance().format(recipe.getRacking(2).getDate()));
                    break;
                case "RACKING_4":
                    recipe.getRacking(3).setDate(cal.getTime());
                    dateButton.setText(DateFormat.getDateInstance().format(recipe.getRacking(3).getDate()));
                    break;
                case "RACKING_5":
                    recipe.getRacking(4).setDate(cal.getTime());
                    dateButton.setText(DateFormat.getDateInstance().format(recipe.getRacking(4).getDate()));
                    break;
                case "BOTTLE_DATE":
                    recipe.getBottling().setDate(cal.getTime());
                    dateButton.setText(DateFormat.getDateInstance().format(recipe.getBottling().getDate()));
                    break;
            }
        }
    }

    /**
     * Adds or removes the ingredient in one slot, chosen by the clicked button's tag, through a
     * confirmation or input dialog.
     */
    private class IngredientButtonListener implements View.OnClickListener
    {
        private final int ingredientIndex;
        private final EditText ingredientEdit;
        private final ImageButton addButton;
        private final ImageButton nextButton;

        public IngredientButtonListener(EditText editText, ImageButton addButton, ImageButton nextButton)
        {
            this.ingredientEdit = editText;
            this.addButton = addButton;
            this.nextButton = nextButton;
            // Parsed from the edit's tag, as in IngredientTextWatcher; this is the index passed to
            // removeIngredient.
            this.ingredientIndex = Integer.valueOf(ingredientEdit.getTag().toString());
        }

        @Override
        public void onClick(final View v) {
            // The listener is attached to addButton, so v is that button and its tag holds the
            // slot's current state.
            boolean isAdd = v.getTag().equals("PLUS");
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
            if (isAdd) {
                builder = builder.title("Wine Log")
                        .content("Enter ingredient:")
                        .titleColorRes(R.color.colorPrimary)
                        .negativeText("Cancel")
                        .positiveText("Add")
                        .inputType(InputType.TYPE_CLASS_TEXT)
                        .input("", "", new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                // The log receives only the text; this slot shows it because only
                                // the button just past the last filled slot is on PLUS, making
                                // this the first empty slot.
                                recipe.addIngredient(input.toString());
                                // Kept in step with the slots shown: count 3 becomes 4, matching
                                // the four filled slots now visible.
                                ingredientCount++;
                                ingredientEdit.setVisibility(View.VISIBLE);
                                ingredientEdit.setText(input);
                                setAddRemoveToggle(addButton, false);
                                // At slot 10 nextButton is null, so no further add button appears.
                                if (nextButton != null){
                                    setAddRemoveToggle(nextButton, true);
                                    nextButton.setVisibility(View.VISIBLE);
                                }
                            }
                        });
            } else {
                builder = builder.title("Wine Log")
                        .content("Are you sure you want to delete this ingredient?")
                        .titleColorRes(R.color.colorPrimary)
                        .positiveText("Delete")
                        .negativeText("Cancel")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // Remove, then rebuild every slot from the log for the new count;
                                // deleting in a log of 4 redraws slots 1-3 from the log's
                                // ingredients 1-3 and puts the PLUS on button 4.
                                recipe.removeIngredient(ingredientIndex);
                                ingredientCount--;
                                showIngredients(ingredientCount);
                            }
                        });
            }

            // Shows whichever dialog was built; the log changes only in the dialog's positive
            // action.
            builder.show();
        }
    }

    /**
     * Adds or deletes the racking at the zero-based rackingIndex, depending on the tag of the
     * slot's toggle.
     */
    private class RackingToggleListener implements View.OnClickListener
    {
        final ImageButton addButton;
        final int rackingIndex;

        public RackingToggleListener(ImageButton addButton, final int index)
        {
            this.addButton = addButton;
            this.rackingIndex = index;
        }

        @Override
        public void onClick(View v) {
            switch ((String)addButton.getTag()){
                case "PLUS":
                    // Count first, then rebuild, then addRacking: the rebuild opens this slot
                    // through the no-racking branch with today's date and empty fields, and the
                    // stage added after it is also dated today. With count 2, a click on card 3
                    // gives count 3, sections 1-3 open, card 4 shown, then addRacking(2, ...).
                    rackingCount += 1;
                    setExpandToggle(addButton, false);
                    updateRackingSections();
                    recipe.addRacking(rackingIndex, new WineStage(new Date(), "", "", ""));
                    break;
                case "MINUS":
                    new MaterialDialog.Builder(getActivity())
                            .title("Wine Log")
                            .content("Do you want to delete this section?")
                            .titleColorRes(R.color.colorPrimary)
                            .positiveText("Delete")
                            .negativeText("Cancel")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    // The stage is removed only if the log holds it, while
                                    // rackingCount drops by one either way before the rebuild.
                                    if (recipe.getRackingCount() > rackingIndex && recipe.getRacking(rackingIndex) != null){
                                        recipe.removeRacking(rackingIndex);
                                    }
                                    rackingCount -= 1;
                                    setExpandToggle(addButton, true);
                                    updateRackingSections();
                                }
                            })
                            .show();
                    break;
            }
        }
    }


}
