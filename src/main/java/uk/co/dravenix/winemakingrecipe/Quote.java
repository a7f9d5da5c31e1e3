/*
 * Immutable pair of quote text and author, built by QuoteCursor from one database row.
 */
package uk.co.dravenix.winemakingrecipe;

public class Quote {

	private final String author;
	private final String quote;

	public Quote(String author, String quote) {
		this.author = author;
		this.quote = quote;
	}

	public String getAuthor() {
		return this.author;
	}

	public String getQuote() {
		return this.quote;
	}
}
