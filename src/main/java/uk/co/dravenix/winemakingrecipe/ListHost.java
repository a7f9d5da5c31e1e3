/*
 * Callbacks an activity must implement to host fragments such as RecipeFragment, which casts its
 * context to this type when it is attached.
 */
package uk.co.dravenix.winemakingrecipe;

import java.util.UUID;

interface ListHost {
	boolean isPremium();

	void checkNavigationItem(int position);

	void showDetail(int type, String title, String content);

	void setScreenTitle(String title);

	void startViewAction(String name, String description);

	void showWineLog(UUID uuid);

	void endViewAction(String name, String description);

	void closeWineLog(UUID uuid);
}
