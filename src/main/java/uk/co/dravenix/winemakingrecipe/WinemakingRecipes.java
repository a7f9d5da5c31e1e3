/*
 * Application subclass that starts Crashlytics through Fabric and keeps the application context in
 * a static field; getContext returns null until onCreate has run.
 */
package uk.co.dravenix.winemakingrecipe;

import android.app.Application;
import android.content.Context;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class WinemakingRecipes extends Application {

	private static Context context;

	public static Context getContext() {
		return context;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Fabric.with(this, new Crashlytics());
		WinemakingRecipes.context = getApplicationContext();
	}

}
