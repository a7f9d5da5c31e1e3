/*
 * Enum of six country codes that declares no fields or behaviour.
 */
package uk.co.dravenix.winemakingrecipe;

enum Country {
	US, CA, UK, DE, FR, JP
}
