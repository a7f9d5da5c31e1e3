/*
 * Hosts the main drawer screen: it swaps list and detail fragments in a main container and, on
 * large landscape screens, a second content container, rebuilds that arrangement after recreation,
 * and opens a recipe from an incoming VIEW link. On create it reads a stored premium flag; when
 * that flag is false it picks the installing store, starts that store's purchase setup and loads a
 * banner. A successful Google remove-ads result calls setPremium, which stores the flag and
 * recreates the activity so the next onCreate skips ads. showDetail and showWineLog record what
 * they open in saveName, saveContent and saveUuid. onSaveInstanceState stores those with
 * fragmentType, and onCreate reads them back to rebuild the panes. Fragment tags double as
 * back-stack names, so drawer navigation can find a section by tag and pop back to it instead of
 * adding a copy.
 */
package uk.co.dravenix.winemakingrecipe;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amazon.device.iap.PurchasingService;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import uk.co.dravenix.winemakingrecipe.errors.AppException;
import uk.co.dravenix.winemakingrecipe.errors.ErrorDetails;
import uk.co.dravenix.winemakingrecipe.errors.IabHelper;
import uk.co.dravenix.winemakingrecipe.errors.IabInventory;
import uk.co.dravenix.winemakingrecipe.errors.IabPurchase;
import uk.co.dravenix.winemakingrecipe.iap.IapProduct;
import uk.co.dravenix.winemakingrecipe.iap.IapPurchaseListener;
import uk.co.dravenix.winemakingrecipe.utilities.LogUtil;

/**
 * Implements the ListHost callbacks so hosted fragments can open details, set the title, mark the
 * drawer item and report viewed recipes to app indexing.
 */
public class HomeActivity extends BaseDrawerActivity implements ListHost {

    /**
     * Static, so it outlives a single instance; setPremium and onDestroy consult it to see whether
     * the first-run dialog is still on screen.
     */
    private static MaterialDialog dialog;
    /**
     * Set by showDetail in every branch and saved by onSaveInstanceState; on restore, a non-null
     * saveContent is what makes onCreate take the info-pane branch instead of the recipe or log
     * branch.
     */
    private String saveName, saveContent;
    /**
     * Section of the last InfoListFragment created from the drawer; onCreate appends it to the
     * InfoListFragment tag when restoring, so it must match the value used when that list was
     * shown.
     */
    private FragmentType fragmentType;
    /**
     * Id of the last log entry opened by showWineLog; it forms part of that detail fragment's tag.
     */
    private UUID saveUuid;
    private GoogleApiClient googleApiClient;
    /**
     * Set by onNewIntent before onCreate reaches its fragment setup; it stops onCreate adding the
     * default recipe list, and on large landscape screens it makes showDetail add one itself.
     */
    private boolean fromDeepLink = false;

    /**
     * Created only on the Google store path in startGoogleIap; onDestroy disposes it only when
     * adState is still GOOGLE.
     */
    private IabHelper iabHelper;
    /**
     * Runs once setup succeeds; a "remove_ads" purchase in the inventory flows into setPremium,
     * which recreates the activity only when the result is true. Failures are only logged, leaving
     * ads as they are.
     */
    private final IabHelper.QueryInventoryListener removeAdsListener = new IabHelper.QueryInventoryListener() {
        @Override
        public void onQueryInventoryFinished(ErrorDetails result, IabInventory inventory) {
            if (result.isFailure()) {
                LogUtil.log("IAB Query Error: " + result);
            } else {
                removeAdsPurchased = inventory.hasPurchase("remove_ads");
                setPremium(removeAdsPurchased);
            }
        }
    };
    /**
     * Result of the purchase flow started from the options menu; success marks premium and,
     * through setPremium, recreates the activity without ads, while failure only shows a toast.
     */
    private final IabHelper.PurchaseFinishedListener purchaseListener = new IabHelper.PurchaseFinishedListener() {
        @Override
        public void onPurchaseFinished(ErrorDetails result, IabPurchase purchase) {
            if (result.isFailure()) {
                Toast.makeText(getApplicationContext(), R.string.google_iap_purchase_error_toast, Toast.LENGTH_SHORT).show();
            } else {
                removeAdsPurchased = true;
                setPremium(true);
            }
        }
    };

    /**
     * Every call adds a back-stack entry, even when saveToStack is false; saveToStack only decides
     * the slide animation. The tag and the back-stack name are the same string, which is what lets
     * the drawer handlers pop back to a fragment found by its tag.
     */
    private void showFragment(final int containerId, Fragment fragment, boolean saveToStack, String stackName) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (saveToStack) {
            fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
        fragmentTransaction.replace(containerId, fragment, stackName).addToBackStack(stackName).commit();
    }

    /**
     * Stored as a string; within this class only the first-run dialog's Imperial choice writes it,
     * with "0".
     */
    private void saveMeasurement(String value) {
        getPrefs().edit().putString("measurement", value).apply();
    }

    private void saveTemperature(String value) {
        getPrefs().edit().putString("temperature", value).apply();
    }

    /**
     * Cleared as soon as the first-run dialog opens and set back to true in onDestroy if the
     * dialog was still showing, so an unanswered dialog appears again on the next launch.
     */
    private void setFirstRun(boolean isFirstRun) {
        getPrefs().edit().putBoolean("pref_is_first_run", isFirstRun).apply();
    }

    /**
     * Any code outside the three-entry list counts as metric, including an empty string from a
     * locale without a region, so "GB" or "" gives true and "US" gives false.
     */
    private boolean isMetricCountry(String countryCode) {
        List<String> nonMetricList = Arrays.asList("LR", "MM", "US");
        return !nonMetricList.contains(countryCode);
    }

    //swaps upper and lower case ASCII letters
    private String rot13(String string) {
        // getBytes uses the platform default charset; only bytes 65 to 90 and 97 to 122 change, so
        // digits, symbols and the bytes of non-ASCII characters pass through untouched. Example:
        // "aZ9" becomes "Az9".
        byte[] origBytes = string.getBytes();

        for (int i = 0; i < origBytes.length; i++) {

            // Upper case moves up by 32, so 'A' (65) becomes 97 ('a'); the else branch moves lower
            // case down by the same 32.
            if (origBytes[i] >= 65 && origBytes[i] <= 90) {
                origBytes[i] = (byte) (origBytes[i] - 65 + 97);
            } else if (origBytes[i] >= 97 && origBytes[i] <= 122) {
                origBytes[i] = (byte) (origBytes[i] - 97 + 65);
            }
        }
        return new String(origBytes);
    }

    /**
     * Lower-cases the name, appends "-wine" and turns every space into a hyphen, so "Blackberry
     * and Apple" gives "blackberry-and-apple-wine". onNewIntent parses this form back into a
     * title.
     */
    private String toRecipeSlug(String string) {
        string = string.toLowerCase() + "-wine";
        // The contains check only skips the replace; on text with no spaces the replace would
        // return the same text.
        if (string.contains(" ")) {
            return string.replace(" ", "-");
        }
        return string;
    }

    /**
     * Chooses the ad and purchase provider from the installer package: the Play Store gives
     * GOOGLE, the Amazon Appstore gives AMAZON, and any other installer, or a null installer name,
     * gives DISABLED. Comparing from the constant side keeps a null name from throwing.
     */
    private AdProvider detectStore() {
        String installerPackageName = getPackageManager().getInstallerPackageName(getPackageName());
        if ("com.android.vending".equals(installerPackageName)) {
            return AdProvider.GOOGLE;
        } else if ("com.amazon.venezia".equals(installerPackageName)) {
            return AdProvider.AMAZON;
        } else {
            return AdProvider.DISABLED;
        }
    }

    /**
     * Amazon responses to the getUserData, getPurchaseUpdates and getProductData calls in onResume
     * and onStart go to this listener, so it is registered in onCreate, before those lifecycle
     * calls run.
     */
    private void registerAmazonListener() {
        IapPurchaseListener purchaseListener = new IapPurchaseListener(this);
        PurchasingService.registerListener(getApplicationContext(), purchaseListener);
    }

    /**
     * Defaults to false, so ads stay on until setPremium has stored a purchase.
     */
    private boolean loadPremiumFlag() {
        return getPrefs().getBoolean("pref_premium", false);
    }

    /**
     * Defaults to true, so a fresh install shows the measurement dialog.
     */
    private boolean isFirstRun() {
        return getPrefs().getBoolean("pref_is_first_run", true);
    }

    private SharedPreferences getPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    }

    /**
     * Setup is asynchronous; the inventory query is issued only from the setup callback. A setup
     * failure or a query exception switches adState to DISABLED, so the remove-ads menu then shows
     * the unavailable snackbar instead of launching a purchase.
     */
    private void startGoogleIap() {
        // The key passes through rot13 before it is handed to IabHelper.
        String key = rot13("miibiJanbGKQHKIg9W0baqefaaocaq8amiibcGkcaqeaOMltUq6ULOXg7BAOwidenFUS3M8E5TDxVKHgEev95EX87g57nMesHEyKbE9YEinVQLWq8N7+KnvQ98Xam1X9AIvf1+6FbkzNpG9fUMaGbvxFCl1EYjWxiYn3DZTJhnqmNlAjhSyCJRcewfvMwFhMr4qidKSuuXlJeY592ex+yL8wUKRNKNPKIexA+vtaDLsxuPxCuSu0s51p26Ma93P2x/WvZmtLLOxNSR0jJztwYZwbopl214+v6hOgBS4XdlOhRFOESiqwz3vc/6QLHqfcQ4HeNSMGllf0DfQ//RGVmJ75M8sa6QkWykaeFwBOFIyqaFZNpWqBtGp+1/z4lq14bqidaqab");
        iabHelper = new IabHelper(this, key);
        iabHelper.startSetup(new IabHelper.SetupFinishedListener() {
            @Override
            public void onSetupFinished(ErrorDetails result) {
                if (result.isSuccess()) {
                    try {
                        iabHelper.queryInventoryAsync(removeAdsListener);
                    } catch (AppException e) {
                        e.printStackTrace();
                        adState = AdProvider.DISABLED;
                    }
                } else {
                    adState = AdProvider.DISABLED;
                }
            }
        });
    }

    /**
     * The request is built even when the layout has no adView, but it is loaded only when the view
     * exists.
     */
    private void loadAds() {
        final AdView adView = findViewById(R.id.adView);
        if (adView != null) {
            // Opening an ad hides the banner for the rest of this activity's life.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    adView.setVisibility(View.GONE);
                }
            });
        }
        // Both ids are registered as test devices on the ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("2DF6DCEFD605A683E34D8103C45B5589")
                .addTestDevice("1F262C2FE6C2872BE19456F367720F49")
                .build();
        if (adView != null) {
            adView.loadAd(adRequest);
        }
    }

    /**
     * From Android N the configuration holds a locale list and the first entry is used; older
     * versions read the single deprecated locale field. getCountry returns an empty string when
     * the locale has no region.
     */
    private String getCountryCode() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = getResources().getConfiguration().getLocales().get(0);
        } else {
            //noinspection deprecation
            locale = getResources().getConfiguration().locale;
        }
        return locale.getCountry();
    }

    //ListHost methods
    @Override
    public boolean isPremium() {
        // Reflects the flag loaded in onCreate and updated by the purchase callbacks and
        // setPremium.
        return removeAdsPurchased;
    }

    @Override
    public void checkNavigationItem(int position) {
        // Indexes the drawer menu by position, not by id; onCreate passes 0 for the recipes entry.
        navigationView.getMenu().getItem(position).setChecked(true);
    }

    @Override
    public void showDetail(int type, String title, String content) {
        // Type 2 opens an InfoFragment with title and content. Every other type, including the 1
        // sent by deep links, opens a RecipeFragment with title alone. saveName and saveContent are
        // recorded in each branch so onSaveInstanceState can rebuild the detail after recreation.
        final Fragment fragment;
        final Class fragmentClass;
        switch (type) {
            case 2:
                // On large landscape screens the detail goes into the separate content container
                // beside the list. The method returns early, skipping the shared showFragment call
                // at the end, which would replace the list itself.
                if (getResources().getBoolean(R.bool.large_and_landscape)) {
                    //Tablet landscape only
                    this.saveName = title;
                    this.saveContent = content;

                    showFragment(R.id.fragment_holder_content, InfoFragment.newInstance(title, content), true, InfoFragment.class.getName());
                    return;
                }

                this.saveName = title;
                this.saveContent = content;

                fragment = InfoFragment.newInstance(title, content);
                fragmentClass = InfoFragment.class;
                break;
            default:
                if (getResources().getBoolean(R.bool.large_and_landscape)) {
                    //Tablet landscape only
                    this.saveName = title;
                    this.saveContent = content;

                    showFragment(R.id.fragment_holder_content, RecipeFragment.newInstance(title), true, RecipeFragment.class.getName());

                    // After a deep link onCreate does not add the recipe list, so in this layout
                    // the list pane would be empty; it is added here, outside the back stack, only
                    // when the list container holds nothing.
                    if (fromDeepLink) {
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        if (fragmentManager.findFragmentById(R.id.fragment_holder) == null) {
                            RecipeListFragment fragment2 = new RecipeListFragment();
                            fragmentManager.beginTransaction().add(R.id.fragment_holder, fragment2, RecipeListFragment.class.getName()).commit();
                        }
                    }
                    return;
                }

                this.saveName = title;
                this.saveContent = content;

                fragment = RecipeFragment.newInstance(title);
                fragmentClass = RecipeFragment.class;
                break;
        }
        // On other screens the detail replaces the list in the main container, and back returns to
        // the list through the back-stack entry that showFragment adds.
        showFragment(R.id.fragment_holder, fragment, true, fragmentClass.getName());
    }

    @Override
    public void setScreenTitle(String title) {
        this.setTitle(title);
    }

    @Override
    public void startViewAction(String name, String description) {
        // Uses the client built in onCreate; it is connected only between onStart and onStop.
        AppIndex.AppIndexApi.start(googleApiClient, buildViewAction(name, description));
    }

    @Override
    public void showWineLog(UUID id) {
        if (getResources().getBoolean(R.bool.large_and_landscape)) {
            //Tablet landscape only
            this.saveUuid = id;
            // The tag carries the UUID, so each log entry's detail has its own tag. closeWineLog
            // and the restore code in onCreate build the tag the same way.
            showFragment(R.id.fragment_holder_content, RecipeLogDetailFragment.newInstance(id), true, RecipeLogDetailFragment.class.getName() + saveUuid);
            return;
        }
        this.saveUuid = id;
        showFragment(R.id.fragment_holder, RecipeLogDetailFragment.newInstance(id), true, RecipeLogDetailFragment.class.getName() + saveUuid);
    }

    @Override
    public void endViewAction(String name, String description) {
        // The action is rebuilt from the same name and description, so its URL matches the one
        // passed to start.
        AppIndex.AppIndexApi.end(googleApiClient, buildViewAction(name, description));
    }
    //END ListHost methods

    @Override
    public void closeWineLog(UUID id) {
        // Looks up the detail by the same class-name-plus-UUID tag that showWineLog used; if no
        // such fragment is attached, nothing happens.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(RecipeLogDetailFragment.class.getName() + id);
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            fragmentTransaction.remove(fragment).commit();
        }
    }

    /**
     * The flag is written before recreate so the new instance's onCreate reads it through
     * loadPremiumFlag and skips store detection and ads. Recreation waits while the first-run
     * dialog is showing.
     */
    public void setPremium(boolean removeAdsPurchased) {
        getPrefs().edit().putBoolean("pref_premium", removeAdsPurchased).apply();
        this.removeAdsPurchased = removeAdsPurchased;
        // Passing false only stores the flag. While the dialog is on screen, recreate is skipped
        // and the stored flag takes effect the next time onCreate runs.
        if ((dialog == null || !dialog.isShowing()) && removeAdsPurchased) {
            recreate();
        }
    }

    public Action buildViewAction(String name, String description) {
        // Example: name "Elderflower" gives the path "recipes/elderflower-wine" and the title
        // "Elderflower Wine Recipe".
        String httpUrl = "http://host.example/recipes/" + toRecipeSlug(name);
        String title = name + " Wine Recipe";

        LogUtil.log("URL DEEP LINK SAVE: " + httpUrl);

        Thing object = new Thing.Builder()
                .setName(title)
                .setDescription(description)
                .setUrl(Uri.parse(httpUrl)).build();

        // Builds a schema.org ViewAction marked as completed, whose object carries the recipe's
        // title, description and URL.
        return new Action.Builder("http://schema.org/ViewAction")
                .setObject(object).setActionStatus("http://schema.org/CompletedActionStatus").build();
    }

    //activity methods
    @Override
    protected void initContent() {
        // Sets the drawer and navigation fields that setupDrawer, called at the end of this
        // method, and later code rely on.
        drawerLayout = findViewById(R.id.drawer_layout);
        currentTitle = getTitle().toString();
        navigationView = findViewById(R.id.nav_view);
        navigationView.setItemTextColor(ColorStateList.valueOf(Color.WHITE));
        navigationView.setItemIconTintList(ColorStateList.valueOf(Color.WHITE));

        if (navigationView != null) {
            navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(final MenuItem menuItem) {
                    // The drawer closes first; each section swap below is posted rather than run
                    // at once.
                    drawerLayout.closeDrawer(GravityCompat.START);

                    final Handler handler;
                    final Runnable runnable;
                    // Settings opens a separate activity at once; unknown ids return true without
                    // scheduling anything.
                    switch (menuItem.getItemId()) {
                        case R.id.nav_settings:
                            final Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
                            startActivity(intent);
                            return true;
                        case R.id.nav_recipes:
                            handler = new Handler();
                            runnable = new Runnable() {
                                public void run() {
                                    String className = RecipeListFragment.class.getName();

                                    // If the list is already attached, the stack is unwound down
                                    // to it instead of adding another list.
                                    if (getSupportFragmentManager().findFragmentByTag(className) != null) {
                                        LogUtil.log("Fragment found. Popping.");
                                        // The list that onCreate adds has no entry of its own;
                                        // one shown after a deep link has.
                                        if (!getSupportFragmentManager().popBackStackImmediate(className, 0)) {
                                            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                        }
                                    } else {
                                        // Otherwise the whole stack is cleared first, then the
                                        // list is shown as the only entry.
                                        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                        showFragment(R.id.fragment_holder, new RecipeListFragment(), false, className);
                                    }
                                }
                            };
                            break;
                        case R.id.nav_equipment:
                            handler = new Handler();
                            runnable = new Runnable() {
                                public void run() {
                                    // The tag appends the FragmentType, so each
                                    // InfoListFragment section has its own tag. onCreate
                                    // rebuilds the same string from the saved fragmentType.
                                    String className = InfoListFragment.class.getName() + " " + FragmentType.EQUIPMENT;

                                    // If this section's list exists, the entries above it are
                                    // popped and it stays. Otherwise the stack is cleared,
                                    // fragmentType is updated so a later restore knows which
                                    // section to rebuild, and a new list is shown.
                                    if (getSupportFragmentManager().findFragmentByTag(className) != null) {
                                        LogUtil.log("Fragment found. Popping.");
                                        getSupportFragmentManager().popBackStack(className, 0);
                                    } else {
                                        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                        fragmentType = FragmentType.EQUIPMENT;
                                        showFragment(R.id.fragment_holder, InfoListFragment.newInstance(fragmentType), false, className);
                                    }

                                }
                            };
                            break;
                        case R.id.nav_additives:
                            handler = new Handler();
                            runnable = new Runnable() {
                                public void run() {
                                    // Same handling as the equipment entry, with the additives
                                    // section in the tag and in fragmentType.
                                    String className = InfoListFragment.class.getName() + " " + FragmentType.ADDITIVES;

                                    if (getSupportFragmentManager().findFragmentByTag(className) != null) {
                                        LogUtil.log("Fragment found. Popping.");
                                        getSupportFragmentManager().popBackStack(className, 0);
                                    } else {
                                        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                        fragmentType = FragmentType.ADDITIVES;
                                        showFragment(R.id.fragment_holder, InfoListFragment.newInstance(fragmentType), false, className);
                                    }
                                }
                            };
                            break;
                        case R.id.nav_winemaking_guide:
                            handler = new Handler();
                            runnable = new Runnable() {
                                public void run() {
                                    // Same pattern again, for the winemaking guide section.
                                    String className = InfoListFragment.class.getName() + " " + FragmentType.WINEMAKING_GUIDE;

                                    if (getSupportFragmentManager().findFragmentByTag(className) != null) {
                                        LogUtil.log("Fragment found. Popping.");
                                        getSupportFragmentManager().popBackStack(className, 0);
                                    } else {
                                        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                        fragmentType = FragmentType.WINEMAKING_GUIDE;
                                        showFragment(R.id.fragment_holder, InfoListFragment.newInstance(fragmentType), false, className);
                                    }

                                }
                            };
                            break;
                        case R.id.nav_winemaking_log:
                            handler = new Handler();
                            runnable = new Runnable() {
                                public void run() {
                                    // The log list has a single tag with no suffix; log details
                                    // opened from it carry their own UUID tags.
                                    String className = RecipeLogFragment.class.getName();

                                    if (getSupportFragmentManager().findFragmentByTag(className) != null) {
                                        LogUtil.log("Fragment found. Popping.");
                                        getSupportFragmentManager().popBackStack(className, 0);
                                    } else {
                                        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                        showFragment(R.id.fragment_holder, new RecipeLogFragment(), false, className);
                                    }
                                }
                            };
                            break;
                        default:
                            return true;
                    }

                    // The chosen swap runs 225 ms later, after the drawer has started closing.
                    handler.postDelayed(runnable, 225L);

                    return true;
                }
            });
        }

        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        setupDrawer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fresco is initialised before setContentView inflates the layout, as the library requires
        // before its views are created.
        super.onCreate(savedInstanceState);
        //setup fresco for images
        Fresco.initialize(this);

        setContentView(R.layout.activity_home);
        // The launch intent is handled after setContentView so the fragment containers exist. It
        // also runs before the block below reads fromDeepLink. A recreated activity already holds
        // the fragment the link opened.
        if (savedInstanceState == null) {
            onNewIntent(getIntent());
        }
        // initContent sets navigationView, which checkNavigationItem uses further down in this
        // method.
        initContent();

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // A stored premium flag skips store detection, purchase setup and ads entirely, so this
        // method never sets adState for premium users.
        removeAdsPurchased = loadPremiumFlag();

        if (!removeAdsPurchased) {
            adState = detectStore();

            // DISABLED needs no setup here; loadAds below still runs in that case.
            switch (adState) {
                case GOOGLE:
                    startGoogleIap();
                    break;
                case AMAZON:
                    registerAmazonListener();
                    break;
            }

            try {
                // The location permission is requested only for non-premium users, and loadAds
                // does not wait for the answer; any exception from the check is printed and
                // ignored.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1337);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadAds();
        } else {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ACHIEVEMENT_ID, "Premium User");
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.UNLOCK_ACHIEVEMENT, params);
        }

        // The flag is cleared before the dialog is shown; onDestroy restores it if the dialog is
        // still open.
        if (isFirstRun()) {
            setFirstRun(false);

            String[] measurement = {"Imperial", "Metric"};
            int position = 0;
            // Metric (index 1) is preselected unless the locale's country is in the non-metric
            // list.
            if (isMetricCountry(getCountryCode())) {
                position = 1;
            }

            dialog = new MaterialDialog.Builder(this).title("Set Default Measurement Unit").titleColorRes(R.color.colorPrimary).items(measurement).itemsCallbackSingleChoice(position, new MaterialDialog.ListCallbackSingleChoice() {
                @Override
                public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                    // Only the Imperial choice writes anything, "0" for both measurement and
                    // temperature; picking Metric leaves both preferences as they were.
                    if (position == 0) {
                        saveMeasurement("0");
                        saveTemperature("0");
                    }
                    return true;
                }
            }).positiveText("Ok").show();
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        // A fresh start selects the recipes item and shows the recipe list, unless a deep link has
        // already put a recipe in place.
        if (savedInstanceState == null) {
            // This needs navigationView from initContent, and it checks the recipes item at index 0.
            checkNavigationItem(0);
            if (!fromDeepLink) {
                // The check keeps a second list from being added when the container already holds
                // a fragment.
                if (fragmentManager.findFragmentById(R.id.fragment_holder) == null) {
                    RecipeListFragment fragment = new RecipeListFragment();
                    fragmentManager.beginTransaction().add(R.id.fragment_holder, fragment, RecipeListFragment.class.getName()).commit();
                }
            }
        } else {
            saveName = savedInstanceState.getString("save_name");
            saveContent = savedInstanceState.getString("save_content");
            fragmentType = (FragmentType) savedInstanceState.getSerializable("save_fragment_type");

            if (savedInstanceState.getString("save_uuid") != null) {
                saveUuid = UUID.fromString(savedInstanceState.getString("save_uuid"));
            }

            // The saved fields are used to rebuild the panes for the current configuration;
            // outside the two large-screen layouts nothing is rebuilt, and the fragments the
            // framework restored stay as they are.
            if (getResources().getBoolean(R.bool.large_and_landscape)) {
                if (saveContent != null) {
                    // If an InfoFragment survived recreation, the stack is cleared, the saved
                    // section's list goes into the main container and the info detail goes beside
                    // it. If saveContent is set but no InfoFragment exists, nothing is rebuilt.
                    if (fragmentManager.findFragmentByTag(InfoFragment.class.getName()) != null) {
                        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                        showFragment(R.id.fragment_holder, InfoListFragment.newInstance(fragmentType), false, InfoListFragment.class.getName() + " " + fragmentType);
                        showFragment(R.id.fragment_holder_content, InfoFragment.newInstance(saveName, saveContent), true, InfoFragment.class.getName());
                    }
                } else {
                    Fragment savedRecipeFragment = fragmentManager.findFragmentByTag(RecipeFragment.class.getName());
                    // When saveUuid is null the concatenated tag ends in "null"; the saveUuid
                    // check further down still guards that rebuild.
                    Fragment savedRecipeLogDetailFragment = fragmentManager.findFragmentByTag(RecipeLogDetailFragment.class.getName() + saveUuid);

                    // A surviving recipe detail is checked before a log detail; either way the
                    // matching list is put back in the main container and the detail in the
                    // content container.
                    if (savedRecipeFragment != null) {
                        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                        showFragment(R.id.fragment_holder, new RecipeListFragment(), false, RecipeListFragment.class.getName());
                        showFragment(R.id.fragment_holder_content, RecipeFragment.newInstance(saveName), true, RecipeFragment.class.getName());
                    } else if (savedRecipeLogDetailFragment != null) {
                        if (saveUuid != null) {
                            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                            showFragment(R.id.fragment_holder, new RecipeLogFragment(), false, RecipeLogFragment.class.getName());
                            showFragment(R.id.fragment_holder_content, RecipeLogDetailFragment.newInstance(saveUuid), true, RecipeLogDetailFragment.class.getName() + saveUuid);
                        }
                    }
                }
            } else if (getResources().getBoolean(R.bool.screen_large_only)) {
                // Large portrait screens use a single container, so only the detail is shown
                // again, on top of the list the framework restored, and only when that list's tag
                // is found.
                if (saveContent != null) {
                    //check if the list of this fragment type was displayed before
                    if (fragmentManager.findFragmentByTag(InfoListFragment.class.getName() + " " + fragmentType) != null) {
                        showFragment(R.id.fragment_holder, InfoFragment.newInstance(saveName, saveContent), true, InfoFragment.class.getName());
                    }
                } else {
                    // Same lookups as the landscape branch, but the detail goes into the main
                    // container.
                    Fragment savedRecipeFragment = fragmentManager.findFragmentByTag(RecipeFragment.class.getName());
                    Fragment savedRecipeLogDetailFragment = fragmentManager.findFragmentByTag(RecipeLogDetailFragment.class.getName() + saveUuid);

                    if (savedRecipeFragment != null) {
                        showFragment(R.id.fragment_holder, RecipeFragment.newInstance(saveName), true, RecipeFragment.class.getName());
                    } else if (savedRecipeLogDetailFragment != null) {
                        if (saveUuid != null) {
                            showFragment(R.id.fragment_holder, RecipeLogDetailFragment.newInstance(saveUuid), true, RecipeLogDetailFragment.class.getName() + saveUuid);
                        }
                    }
                }
            }
        }

        // onStart connects this client, so startViewAction and endViewAction depend on the
        // activity having started.
        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(AppIndex.API)
                .build();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Only the Google path created iabHelper; any error from dispose is logged, not thrown.
        if (adState == AdProvider.GOOGLE) {
            try {
                iabHelper.dispose();
            } catch (Exception e) {
                LogUtil.log("Error disposing Google IAP Helper" + e);
            }
        }

        // An open first-run dialog is cancelled and the first-run flag restored, so the dialog
        // appears again the next time the activity is created.
        if (dialog != null && dialog.isShowing()) {
            setFirstRun(true);
            dialog.cancel();
        }

        // Both repositories are singletons, closed here when the activity is destroyed.
        RecipeRepository.getInstance().close();
        WineLogRepository.getInstance().close();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Called directly from onCreate for the launch intent, and by the system for later
        // intents; only VIEW intents that carry data are handled.
        String intentAction = intent.getAction();
        String dataString = intent.getDataString();

        if (Intent.ACTION_VIEW.equals(intentAction) && dataString != null) {
            String recipeID = null;
            try {
                // Trace for ".../recipes/blackberry-and-apple-wine": the last path segment is
                // "blackberry-and-apple-wine", which becomes "Blackberry-and-apple-wine", then
                // "Blackberry-and-apple" once the text after the last hyphen is dropped.
                recipeID = dataString.substring(dataString.lastIndexOf("/") + 1, dataString.length());
                recipeID = recipeID.substring(0, 1).toUpperCase() + recipeID.substring(1).toLowerCase();
                recipeID = recipeID.substring(0, recipeID.lastIndexOf("-"));
            } catch (Exception e) {
                LogUtil.log("Exception getting recipe from web link: " + e.getMessage());
            }
            LogUtil.log("recipeID: " + recipeID);

            if (recipeID != null) {
                // Continuing the trace: hyphens become spaces, giving "Blackberry and apple", then
                // the first letter after the last space is upper-cased, giving "Blackberry and
                // Apple". Middle words stay lower case.
                if (recipeID.contains("-")) {
                    recipeID = recipeID.replace("-", " ");
                    recipeID = recipeID.substring(0, recipeID.lastIndexOf(" ") + 1)
                            + recipeID.substring(recipeID.lastIndexOf(" ") + 1, recipeID.lastIndexOf(" ") + 2).toUpperCase()
                            + recipeID.substring(recipeID.lastIndexOf(" ") + 2);
                }
                // The flag is set before showDetail, which reads it on large landscape screens.
                fromDeepLink = true;
                // Type 1 takes showDetail's recipe branch, and the null content is stored in
                // saveContent, so a later restore takes the recipe branch.
                showDetail(1, recipeID, null);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Amazon starts its purchase at once. Google launches its flow and, on any exception,
        // falls back to DISABLED. Every path that starts no purchase ends in the unavailable
        // snackbar.
        if (item.getItemId() == R.id.remove_ads) {
            if (adState == AdProvider.AMAZON) {
                PurchasingService.purchase(IapProduct.REMOVE_ADS.getProductId());
                return true;
            } else if (adState == AdProvider.GOOGLE) {
                try {
                    // The outcome arrives in purchaseListener.
                    iabHelper.launchPurchaseFlow(this, "remove_ads", 2, purchaseListener);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    adState = AdProvider.DISABLED;
                }
            }
            Snackbar.make(getWindow().getDecorView(), R.string.in_app_purchasing_unavailable, Snackbar.LENGTH_SHORT).show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The permission result is passed on and not acted on here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // For Amazon, user data and the purchase history are requested on each resume;
        // getPurchaseUpdates(true) asks for all purchases rather than only the changes since the
        // last call. Results reach the listener registered in onCreate.
        if (!removeAdsPurchased) {
            if (adState == AdProvider.AMAZON) {
                PurchasingService.getUserData();
                PurchasingService.getPurchaseUpdates(true);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Null values are saved as well; the UUID is stored as text, and onCreate parses it back
        // only when it is non-null.
        outState.putString("save_name", saveName);
        outState.putString("save_content", saveContent);
        outState.putSerializable("save_fragment_type", fragmentType);
        outState.putString("save_uuid", saveUuid == null ? null : saveUuid.toString());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connect here and disconnect in onStop keep the client open only while the activity is
        // started.
        googleApiClient.connect();

        if (!removeAdsPurchased) {
            if (adState == AdProvider.AMAZON) {

                // Product data is requested for every IapProduct SKU each time the activity
                // starts; responses go to the Amazon listener.
                Set<String> productSkus = new HashSet<>();
                IapProduct[] products = IapProduct.values();
                for (IapProduct product : products) {
                    productSkus.add(product.getProductId());
                }

                PurchasingService.getProductData(productSkus);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        googleApiClient.disconnect();
    }
}
