/*
 * Enum of three screen kinds that declares no fields or behaviour.
 */
package uk.co.dravenix.winemakingrecipe;

enum FragmentType {
	EQUIPMENT, ADDITIVES, WINEMAKING_GUIDE
}
