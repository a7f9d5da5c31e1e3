/*
 * Base for activities with a navigation drawer and a shared options menu. A subclass must set
 * drawerLayout and call setupDrawer while it is being created, because onPostCreate and
 * onOptionsItemSelected both use the toggle that setupDrawer builds. Opening or closing the drawer
 * invalidates the menu, so onCreateOptionsMenu and onPrepareOptionsMenu run again and can drop the
 * remove-ads item once removeAdsPurchased is true.
 */
package uk.co.dravenix.winemakingrecipe;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

public abstract class BaseDrawerActivity
		extends AppCompatActivity {

	protected DrawerLayout drawerLayout;
	protected NavigationView navigationView;
	protected ActionBarDrawerToggle drawerToggle;
	protected String currentTitle;
	protected boolean removeAdsPurchased;
	protected AdProvider adState = AdProvider.DISABLED;

	protected abstract void initContent();

	protected void setupDrawer() {

		// Both overrides rebuild the menu, so onPrepareOptionsMenu runs again on each open or
		// close.
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close) {
			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				invalidateOptionsMenu();
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				invalidateOptionsMenu();
			}
		};

		drawerToggle.setDrawerIndicatorEnabled(true);
		// Registering the toggle as a listener keeps the drawer icon in step with the drawer as it
		// slides.
		drawerLayout.addDrawerListener(drawerToggle);

	}

	@Override
	public void onBackPressed() {
		// Back closes an open drawer first and leaves the activity only when the drawer is already
		// shut.
		if(drawerLayout.isDrawerOpen(Gravity.START)) {
			drawerLayout.closeDrawer(Gravity.START);
			return;
		}

		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);


		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The toggle consumes taps on the drawer icon, and other items fall through.
		if(drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		if(item.getItemId() == R.id.settings) {
			startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Brings the indicator in line with any drawer state restored during onCreate.
		drawerToggle.syncState();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if(removeAdsPurchased) menu.removeItem(R.id.remove_ads);

		return true;
	}
}
