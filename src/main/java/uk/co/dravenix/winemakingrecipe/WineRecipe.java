/*
 * Carries one recipe's data: display text, step lists for inoculation, racking and bottling, a
 * general ingredient list, four more ingredient lists split by batch size and unit system, and
 * several flags. Most members just store or return a field. setEnabled is the exception, because
 * it ties the enabled flag to the default shared preferences under the recipe's name.
 */
package uk.co.dravenix.winemakingrecipe;

import android.preference.PreferenceManager;

import java.util.List;

/**
 * Name, subtitle, image name and red flag are fixed at construction; every other field is
 * filled in afterwards through setters.
 */
public class WineRecipe {

	private final boolean red;
	private final String name;
	private final String subtitle;
	private final String imageName;
	private String note;
	private String description;
	/**
	 * A general ingredient list, separate from the four size and unit variants below, each of
	 * which has its own setter.
	 */
	private List<String> ingredients;
	private List<String> inoculationSteps;
	private List<String> bottlingSteps;
	private List<String> rackingSteps;
	private boolean selected;
	private boolean enabled;
	private boolean favourite;
	private boolean locked;
	private String sweetness;
	private String method;
	/**
	 * Small and large batches, each in metric and imperial, give four independent lists; setting
	 * one does not fill the others.
	 */
	private List<String> smallMetricIngredients;
	private List<String> largeMetricIngredients;
	private List<String> smallImperialIngredients;
	private List<String> largeImperialIngredients;

	public WineRecipe(boolean red, String name, String subtitle, String imageName) {
		this.red = red;
		this.name = name;
		this.subtitle = subtitle;
		this.imageName = imageName;
	}

	public String getName() {
		return name;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setIngredients(List<String> ingredients) {
		this.ingredients = ingredients;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setInoculationSteps(List<String> inoculationSteps) {
		this.inoculationSteps = inoculationSteps;
	}

	/**
	 * The field is written first and may then be overridden by the stored preference.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		if (enabled) {
			// Reads the stored value for this name, defaulting to true: a recipe never disabled
			// becomes enabled, and one stored as false stays disabled. The key is the recipe name,
			// so two recipes with the same name share one state.
			this.enabled = PreferenceManager.getDefaultSharedPreferences(WinemakingRecipes.getContext()).getBoolean(getName(), true);
		} else {
			// Only false is ever written here, so this class does not clear a stored false. apply
			// updates the in-memory preferences at once and writes to disk in the background.
			PreferenceManager.getDefaultSharedPreferences(WinemakingRecipes.getContext()).edit().putBoolean(getName(), false).apply();
		}
	}

	public String getImageName() {
		return imageName;
	}

	public void setBottlingSteps(List<String> bottlingSteps) {
		this.bottlingSteps = bottlingSteps;
	}

	public void setRackingSteps(List<String> rackingSteps) {
		this.rackingSteps = rackingSteps;
	}

	public boolean isRed() {
		return red;
	}

	public List<String> getIngredients() {
		return ingredients;
	}

	public String getNote() {
		return note;
	}

	public String getDescription() {
		return description;
	}

	public List<String> getInoculationSteps() {
		return inoculationSteps;
	}

	public List<String> getBottlingSteps() {
		return bottlingSteps;
	}

	public List<String> getRackingSteps() {
		return rackingSteps;
	}

	public void setFavourite(boolean favourite) {
		this.favourite = favourite;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public String getSweetness() {
		return sweetness;
	}

	public void setSweetness(String sweetness) {
		this.sweetness = sweetness;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public List<String> getSmallMetricIngredients() {
		return smallMetricIngredients;
	}

	public void setIngredientsSmallMetric(List<String> ingredients) {
		this.smallMetricIngredients = ingredients;
	}

	public List<String> getLargeMetricIngredients() {
		return largeMetricIngredients;
	}

	public void setIngredientsLargeMetric(List<String> ingredients) {
		this.largeMetricIngredients = ingredients;
	}

	public List<String> getSmallImperialIngredients() {
		return smallImperialIngredients;
	}

	public void setIngredientsSmallImperial(List<String> ingredients) {
		this.smallImperialIngredients = ingredients;
	}

	public List<String> getLargeImperialIngredients() {
		return largeImperialIngredients;
	}

	public void setIngredientsLargeImperial(List<String> ingredients) {
		this.largeImperialIngredients = ingredients;
	}
}
