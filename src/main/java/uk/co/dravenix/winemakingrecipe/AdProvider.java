/*
 * Declares three fixed values, AMAZON, GOOGLE and DISABLED, and nothing else.
 */
package uk.co.dravenix.winemakingrecipe;

enum AdProvider {
	AMAZON,
	GOOGLE,
	DISABLED
}
