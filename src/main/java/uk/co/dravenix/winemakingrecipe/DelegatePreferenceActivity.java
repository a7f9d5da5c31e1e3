/*
 * Lets a framework PreferenceActivity use an AppCompat action bar and theming by handing content
 * views, menus, titles and lifecycle events to an AppCompatDelegate. The delegate is made on first
 * use and then reused, so every override shares one instance. The content-view overrides skip
 * super and go only through the delegate, which places the views inside its own decor.
 */
package uk.co.dravenix.winemakingrecipe;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatDelegate;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class DelegatePreferenceActivity
		extends PreferenceActivity {

	private AppCompatDelegate delegate;

	private AppCompatDelegate getDelegate() {
		if(this.delegate == null) {
			this.delegate = AppCompatDelegate.create(this, null);
		}
		return this.delegate;
	}

	public ActionBar getSupportActionBar() {
		return this.getDelegate().getSupportActionBar();
	}

	@Override
	public void addContentView(View view, ViewGroup.LayoutParams params) {
		this.getDelegate().addContentView(view, params);
	}

	@Override
	public MenuInflater getMenuInflater() {
		return this.getDelegate().getMenuInflater();
	}

	@Override
	public void invalidateOptionsMenu() {
		this.getDelegate().invalidateOptionsMenu();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Lifecycle events after creation run super first and then reach the delegate.
		this.getDelegate().onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The view factory must be installed and the delegate created before super.onCreate, which
		// may inflate views, so that AppCompat widgets replace framework ones during inflation.
		this.getDelegate().installViewFactory();
		this.getDelegate().onCreate(savedInstanceState);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.getDelegate().onDestroy();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		this.getDelegate().onPostCreate(savedInstanceState);
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		this.getDelegate().onPostResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		this.getDelegate().onStop();
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
		// Mirrors the title into the delegate so the support action bar shows it.
		this.getDelegate().setTitle(title);
	}

	@Override
	public void setContentView(int layoutResID) {
		this.getDelegate().setContentView(layoutResID);
	}

	@Override
	public void setContentView(View view) {
		this.getDelegate().setContentView(view);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		this.getDelegate().setContentView(view, params);
	}
}
