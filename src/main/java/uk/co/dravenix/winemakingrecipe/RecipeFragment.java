/*
 * Shows one wine recipe with its ingredients, its method text and a random quote. onCreate loads
 * the recipe named in the arguments, picks the quote and reads the unit and batch settings, and
 * onCreateView then binds the views and renders from those fields. The amount button flips between
 * small and large batches and redraws the label, the ingredients and the method. Lifecycle
 * callbacks report the recipe to the ListHost activity.
 */
package uk.co.dravenix.winemakingrecipe;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.SpannedString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class RecipeFragment extends Fragment {

	private WineRecipe recipe;
	/**
	 * True unless the temperature preference is 0; it chooses Celsius over Fahrenheit in the
	 * method text.
	 */
	private boolean metricTemperature;
	/**
	 * True unless the measurement preference is 0; it picks the metric lists and the litre
	 * wording.
	 */
	private boolean metricMeasurement;
	/**
	 * Starts from PREF_QUANTITY and is flipped in memory by the amount button.
	 */
	private boolean largeBatch;
	private TextView methodTextView;
	/**
	 * The attached activity, cast in onAttach; it receives the view-action and title calls.
	 */
	private ListHost listener;
	private Quote quote;
	private TextView firstIngredient;
	private TextView secondIngredient;
	private TextView thirdIngredient;
	private TextView fourthIngredient;
	private TextView fifthIngredient;
	private TextView sixthIngredient;
	private TextView seventhIngredient;
	private TextView eighthIngredient;
	private TextView ninthIngredient;
	private TextView tenthIngredient;
	private TextView eleventhIngredient;
	private TextView twelfthIngredient;

	/**
	 * Picks one of four labels from the batch and unit flags, and the content description repeats
	 * the label text so screen readers announce it.
	 */
	private void updateAmountButton(Button amountButton) {
		int label;
		// The outer else pairs with if(largeBatch), not with the inner metric check.
		if(largeBatch)
			if(metricMeasurement) {
				label = R.string.large_metric_batch;
			} else {
				label = R.string.large_imperial_batch;
			} else {
			if(metricMeasurement) {
				label = R.string.small_metric_batch;
			} else {
				label = R.string.small_imperial_batch;
			}
		}
		amountButton.setText(label);
		amountButton.setContentDescription(getString(label));
	}

	// Shows one view per ingredient, falling through from the last one to the second
	private void showIngredients() {
		List<String> displayIngredients = getIngredients();

		// Cases start at the list size and fall through. For example, size 3 sets the third view
		// from index 2, then the second from index 1, then reaches default. A size of one goes
		// straight to default.
		switch(displayIngredients.size()) {
			case 12:
				twelfthIngredient.setVisibility(View.VISIBLE);
				twelfthIngredient.setText(displayIngredients.get(11));
			case 11:
				eleventhIngredient.setVisibility(View.VISIBLE);
				eleventhIngredient.setText(displayIngredients.get(10));
			case 10:
				tenthIngredient.setVisibility(View.VISIBLE);
				tenthIngredient.setText(displayIngredients.get(9));
			case 9:
				ninthIngredient.setVisibility(View.VISIBLE);
				ninthIngredient.setText(displayIngredients.get(8));
			case 8:
				eighthIngredient.setVisibility(View.VISIBLE);
				eighthIngredient.setText(displayIngredients.get(7));
			case 7:
				seventhIngredient.setVisibility(View.VISIBLE);
				seventhIngredient.setText(displayIngredients.get(6));
			case 6:
				sixthIngredient.setVisibility(View.VISIBLE);
				sixthIngredient.setText(displayIngredients.get(5));
			case 5:
				fifthIngredient.setVisibility(View.VISIBLE);
				fifthIngredient.setText(displayIngredients.get(4));
			case 4:
				fourthIngredient.setVisibility(View.VISIBLE);
				fourthIngredient.setText(displayIngredients.get(3));
			case 3:
				thirdIngredient.setVisibility(View.VISIBLE);
				thirdIngredient.setText(displayIngredients.get(2));
			case 2:
				secondIngredient.setVisibility(View.VISIBLE);
				secondIngredient.setText(displayIngredients.get(1));
			default:
				break;
		}
		firstIngredient.setVisibility(View.VISIBLE);
		firstIngredient.setText(displayIngredients.get(0));
	}

	/**
	 * Returns one of the recipe's four prepared lists, chosen by batch size and units; nothing is
	 * converted here.
	 */
	private List<String> getIngredients() {
		List<String> ingredients;
		if(largeBatch) {
			if(metricMeasurement) {
				ingredients = recipe.getLargeMetricIngredients();
			} else {
				ingredients = recipe.getLargeImperialIngredients();
			}

		} else if(metricMeasurement) {
			ingredients = recipe.getSmallMetricIngredients();
		} else {
			ingredients = recipe.getSmallImperialIngredients();
		}
		return ingredients;
	}

	public static RecipeFragment newInstance(String recipeName) {
		RecipeFragment fragment = new RecipeFragment();
		Bundle args = new Bundle();
		// This key must match the one read back in onCreate(Bundle).
		args.putString("arg_recipe_name", recipeName);
		// Arguments survive fragment recreation, so a recreated fragment reloads the same recipe
		// in onCreate.
		fragment.setArguments(args);
		return fragment;
	}

	// Adapts temperatures and quantities in the method text to the chosen units and batch size
	private void updateMethodText() {
		String text = recipe.getMethod();
		// Only the literal 20C is converted: with metricTemperature false it becomes 68 with a
		// Fahrenheit sign, otherwise 20 with a Celsius sign.
		text = text.replace("20C", (!metricTemperature) ? "68\u2109" : "20\u2103");

		// Replacements are literal, so the method text must contain these exact phrases. In a
		// small imperial batch, 2 litres becomes 3 pt., 4.5 litres becomes 1 gal. and 60 (12)
		// oranges becomes 12 oranges. A small metric batch keeps the litres, and a large batch
		// turns 1 grapefruit into 5.
		if(largeBatch) {
			if(metricMeasurement) {
				text = text.replace("2 litres", "4 litres")
						.replace("4.5 litres", "23 litres")
						.replace("1 grapefruit", "5 grapefruit")
						.replace("60 (12) oranges", "60 oranges");
			} else {
				text = text.replace("2 litres", "5 pt.")
						.replace("4.5 litres", "5 gal.")
						.replace("1 grapefruit", "5 grapefruit")
						.replace("60 (12) oranges", "60 oranges");
			}
		} else {
			if(!metricMeasurement) {
				text = text.replace("2 litres", "3 pt.").replace("4.5 litres", "1 gal.");
			}
			text = text.replace("60 (12) oranges", "12 oranges");
		}

		SpannedString methodText;
		// The two-argument Html.fromHtml exists only from API 24 (N).
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			methodText = new SpannedString(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
		} else {
			methodText = new SpannedString(Html.fromHtml(text));
		}
		methodTextView.setText(methodText);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	              Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_recipe, container, false);

		View.OnClickListener optionListener;
		ImageView wineGlassImage = view.findViewById(R.id.wine_color_imageview);
		ImageView mainImage = view.findViewById(R.id.background_fill_cardview);
		TextView sweetness = view.findViewById(R.id.sweetness_textview);
		methodTextView = view.findViewById(R.id.method_textview);
		TextView recipeName = view.findViewById(R.id.recipe_name_textview);
		final Button amountButton = view.findViewById(R.id.amount_button);
		TextView quoteBox = view.findViewById(R.id.quote_textivew);
		TextView quoteAuthor = view.findViewById(R.id.quote_author_textview);
		firstIngredient = view.findViewById(R.id.first_ingredient_checkbox);
		secondIngredient = view.findViewById(R.id.second_ingredient_checkbox);
		thirdIngredient = view.findViewById(R.id.third_ingredient_checkbox);
		fourthIngredient = view.findViewById(R.id.fourth_ingredient_checkbox);
		fifthIngredient = view.findViewById(R.id.five_ingredient_checkbox);
		sixthIngredient = view.findViewById(R.id.six_ingredient_checkbox);
		seventhIngredient = view.findViewById(R.id.seven_ingredient_checkbox);
		eighthIngredient = view.findViewById(R.id.eight_ingredient_checkbox);
		ninthIngredient = view.findViewById(R.id.nine_ingredient_checkbox);
		tenthIngredient = view.findViewById(R.id.ten_ingredient_checkbox);
		eleventhIngredient = view.findViewById(R.id.eleven_ingredient_checkbox);
		twelfthIngredient = view.findViewById(R.id.twelve_ingredient_checkbox);

		wineGlassImage.setImageResource(recipe.isRed() ? R.drawable.wine_glass_red : R.drawable.wine_glass_white);
		sweetness.setText(recipe.getSweetness());
		recipeName.setText(recipe.getName());
		// Looks up the drawable at run time by the name stored on the recipe, within the hosting
		// app's package.
		int recipeImage = getResources().getIdentifier(recipe.getImageName(), "drawable", getActivity().getPackageName());
		mainImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), recipeImage));

		updateAmountButton(amountButton);

		// The flip lives only in this fragment and leaves the PREF_QUANTITY preference unchanged;
		// the three redraws keep the label, the list and the method in step.
		optionListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				largeBatch = !largeBatch;
				updateAmountButton(amountButton);
				showIngredients();
				updateMethodText();
			}
		};

		amountButton.setOnClickListener(optionListener);

		// Relies on recipe and quote having been set in onCreate(Bundle) before the view is built.
		showIngredients();
		updateMethodText();
		quoteBox.setText(quote.getQuote());
		quoteAuthor.setText(quote.getAuthor());

		return view;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Throws ClassCastException unless the host activity implements ListHost.
		listener = (ListHost) context;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments come from newInstance; without them a stack trace is printed and the recipe
		// and quote are not loaded.
		Bundle entry = getArguments();
		if(entry != null) {
			String selectedRecipe = entry.getString("arg_recipe_name");
			recipe = RecipeRepository.getInstance().findByName(selectedRecipe);
			quote = QuoteRepository.getInstance().getRandomQuote();
		} else {
			try {
				throw new Exception("Fragment got no Args from Activity");
			} catch(Exception exception) {
				exception.printStackTrace();
			}
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
		// The unit settings are read as strings: any number other than 0 means metric, and a
		// missing key counts as 1. For example, "0" gives imperial, while a non-numeric value
		// makes Integer.valueOf throw. SettingsActivity binds these same keys.
		metricTemperature = Integer.valueOf(prefs.getString("temperature", "1")) != 0;
		metricMeasurement = Integer.valueOf(prefs.getString("measurement", "1")) != 0;
		largeBatch = prefs.getBoolean("PREF_QUANTITY", false);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with endViewAction in onStop, which passes the same name and subtitle.
		listener.startViewAction(recipe.getName(), recipe.getSubtitle());
	}

	@Override
	public void onStop() {
		super.onStop();
		listener.endViewAction(recipe.getName(), recipe.getSubtitle());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Set on each resume so the host title follows the recipe shown in front.
		listener.setScreenTitle(recipe.getName());
	}

}
