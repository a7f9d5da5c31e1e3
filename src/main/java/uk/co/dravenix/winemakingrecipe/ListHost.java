package uk.co.dravenix.winemakingrecipe;

import java.util.UUID;

/**
 * Must be implemented by any activity hosting RecipeFragment; the fragment casts its context to
 * it.
 */
interface ListHost {
	boolean isEnabled();

	void logEventId(int eventId);

	void logEventWithDetails(int eventID, String key, String details);

	void logScreen(String screenLabel);

	void logAction(String name, String rating);

	void setUserId(UUID userId);

	void setCustomKey(String name, String rating);

	void setSessionId(UUID sessionId);
}
