/*
 * Holds one dated step of a wine log, with a title, a description and notes, each kept in a
 * single-letter field behind plainly named getters and setters.
 */
package uk.co.dravenix.winemakingrecipe;

import java.io.Serializable;
import java.util.Date;

public class WineStage implements Serializable {

	// Field names are the keys written by Gson into the wine log table
	private Date a;
	private String d;
	private String c;
	private String b;

	/**
	 * The arguments map as date to a, title to d, description to c and notes to b. Renaming a
	 * field changes its JSON key, so stored rows would no longer fill that field.
	 */
	public WineStage(Date date, String title, String description, String notes) {
		this.a = date;
		this.d = title;
		this.c = description;
		this.b = notes;
	}

	public Date getDate() {
		return a;
	}

	public void setNotes(String notes) {
		this.b = notes;
	}

	public void setDate(Date date) {
		this.a = date;
	}

	public String getNotes() {
		return b;
	}

	public void setDescription(String description) {
		this.c = description;
	}

	public String getDescription() {
		return c;
	}

	public void setTitle(String title) {
		this.d = title;
	}

	public String getTitle() {
		return d;
	}

}
