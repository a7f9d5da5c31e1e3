/*
 * Holds one user's wine log: a name, a fixed UUID, a start date, text notes, a list of
 * ingredients, a list of racking stages, and optional inoculation and bottling stages. The first
 * constructor starts a new log with a random UUID and the current date. The second rebuilds a log
 * from stored values and keeps the lists it is given. Ingredient methods take 1-based numbers,
 * while racking methods take 0-based indexes. setInoculation and setBottling also set their has
 * flags, and the stage getters create an empty stage dated now when none is set.
 */
package uk.co.dravenix.winemakingrecipe;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class WineLog {

	private final UUID uuid;
	private final List<String> ingredients;
	private final List<WineStage> rackings;
	private String additionalNotes;
	private String yeast;
	private WineStage inoculation;
	private WineStage bottling;
	private String name;
	private Date startDate;
	private String tastingNotes;
	private boolean hasInoculation;
	private boolean hasBottling;

	public WineLog(String name) {
		this.name = name;
		uuid = UUID.randomUUID();
		startDate = new Date();
		ingredients = new ArrayList<>();
		rackings = new ArrayList<>();
		hasInoculation = false;
		hasBottling = false;
	}

	/**
	 * Rebuilds a stored log. The lists are kept by reference, and notes, yeast and both stages
	 * stay null until they are set.
	 */
	public WineLog(String name, UUID uuid, Date date, List<String> ingredients, List<WineStage> rackings, boolean hasInoculation, boolean hasBottling) {
		this.name = name;
		this.uuid = uuid;
		this.startDate = date;
		this.ingredients = ingredients;
		this.rackings = rackings;
		this.hasInoculation = hasInoculation;
		this.hasBottling = hasBottling;
	}

	public String getAdditionalNotes() {
		return additionalNotes;
	}

	/**
	 * num is 1-based, so removeIngredient(1) drops index 0. An out-of-range number throws, unlike
	 * in setIngredient.
	 */
	public WineLog removeIngredient(int num) {
		ingredients.remove(num - 1);
		return this;
	}

	/**
	 * Replaces the ingredient at a 1-based number by removing and then inserting at the same
	 * index. For number 2 in [a, b, c], the list becomes [a, c] and then [a, x, c]. A number past
	 * the end fails on the remove and is only logged, so the list is left unchanged.
	 */
	public WineLog setIngredient(int number, String ingredient) {

		try {
			ingredients.remove(number-1);
			ingredients.add(number - 1, ingredient);
			return this;
		} catch (Exception e) {
			e.printStackTrace();
			return this;
		}
	}

	/**
	 * number is a 0-based insert index from 0 up to the current count; any other value throws.
	 */
	public void addRacking(int number, WineStage racking) {
		rackings.add(number, racking);
	}

	public void setAdditionalNotes(String additionalNotes) {
		this.additionalNotes = additionalNotes;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	/**
	 * Setting a stage also marks it present. setHasInoculation can clear the flag and still keep
	 * the stage.
	 */
	public void setInoculation(WineStage inoculation) {
		this.inoculation = inoculation;
		hasInoculation = true;
	}

	public void setHasInoculation(boolean hasInoculation) {
		this.hasInoculation = hasInoculation;
	}

	public String getYeast() {
		return yeast;
	}

	public WineLog addIngredient(String ingredient) {
		ingredients.add(ingredient);
		return this;
	}

	/**
	 * The index is 0-based. An out-of-range index is caught and logged, and the list is left
	 * unchanged.
	 */
	public void removeRacking(int num) {
		
		try {
			rackings.remove(num);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setBottling(WineStage bottling) {
		this.bottling = bottling;
		hasBottling = true;
	}

	public void setHasBottling(boolean hasBottling) {
		this.hasBottling = hasBottling;
	}

	/**
	 * The number is 1-based. An out-of-range number returns an empty string instead of throwing.
	 */
	public String getIngredient(int number) {
		
		try {
			return ingredients.get(number-1);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public WineStage getInoculation() {

		// Creates an empty stage dated now and stores it, so later calls return that same object.
		// hasInoculation is not changed.
		if (inoculation == null) {
			inoculation = new WineStage(new Date(), "", "", "");
		}
		return inoculation;
	}

	public void setYeast(String yeast) {
		this.yeast = yeast;
	}

	public WineStage getBottling() {

		// Creates an empty stage on demand, like getInoculation, and hasBottling is not changed.
		if (bottling == null) {
			bottling = new WineStage(new Date(), "", "", "");
		}
		return bottling;
	}

	/**
	 * The index is 0-based and is not range-checked.
	 */
	public WineStage getRacking(int num) {
		return rackings.get(num);
	}

	public void setTastingNotes(String tastingNotes) {
		this.tastingNotes = tastingNotes;
	}

	public String getTastingNotes() {
		return tastingNotes;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Date getStartDate() {
		return startDate;
	}

	public String getName() {
		return name;
	}

	public UUID getUuid() {
		return uuid;
	}

	public int getIngredientCount() {

		// The list can be null only when the second constructor was given null.
		if (ingredients != null) {
			return ingredients.size();
		} else {
			return 0;
		}
	}

	public int getRackingCount() {
		return rackings.size();
	}

	public boolean hasInoculation() {
		return hasInoculation;
	}

	public int getRackingCountOrZero() {

		if (rackings == null) {
			return 0;
		} else {
			return rackings.size();
		}
	}

	public boolean hasBottling() {
		return hasBottling;
	}

	public List<String> getIngredients() {
		return ingredients;
	}

	public List<WineStage> getRackings() {
		return rackings;
	}
}
