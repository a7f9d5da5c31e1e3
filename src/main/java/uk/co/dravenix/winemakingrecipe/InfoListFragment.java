/*
 * Builds a scrolling list of titled text entries for one of three topics (equipment, additives or
 * a winemaking guide), chosen by the FragmentType passed to newInstance. newInstance stores the
 * type in the arguments. onCreate reads it back and resolves a Country from the device locale.
 * onCreateView then builds ListItems from string resources, filling per-country links into some of
 * them, and hands them to ItemAdapter. The hosting activity is cast to ListHost in onAttach. That
 * reference is later used by onResume to set the screen title and checked navigation item, and by
 * each row's click listener to open the item's detail.
 */
package uk.co.dravenix.winemakingrecipe;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link ListHost}
 * interface.
 */
public class InfoListFragment extends Fragment {

    /**
     * The attached activity as a ListHost, set in onAttach. onResume and every row click call into
     * it, so it must be set before either runs.
     */
    private ListHost host;

    /**
     * Selects which item set onCreateView builds and which title and navigation item onResume
     * reports; set only from the arguments in onCreate.
     */
    private FragmentType fragmentType;

    /**
     * Factory to use instead of the constructor. The type goes into the arguments bundle, which
     * the framework keeps and restores when it recreates the fragment, so onCreate can read it
     * again.
     */
    public static InfoListFragment newInstance(FragmentType fragmentType) {
        InfoListFragment fragment = new InfoListFragment();

        Bundle args = new Bundle();
        // The key must match the one read back in onCreate(). The enum travels as a Serializable.
        args.putSerializable("fragment_type", fragmentType);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the activity does not implement ListHost, which is
        // why the class documentation requires it.
        host = (ListHost) context;
    }

    /**
     * Immutable title/content pair for one row. The title is the row text and the sort key; the
     * content is only passed on to the host when the row is tapped.
     */
    private class ListItem {
        private final String title;
        private final String content;

        public ListItem(final String title, final String content) {
            this.title = title;
            this.content = content;
        }

        public String getTitle() {
            return this.title;
        }

        public String getContent() {
            return this.content;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The country is resolved once, here, so the links built in onCreateView follow the locale
        // in effect when the fragment was created.
        super.onCreate(savedInstanceState);

        // Without arguments, both fragmentType and country stay null. No branch in onCreateView
        // then matches, so the list is empty, and onResume-style title updates in onResume() do nothing.
        if (getArguments() != null) {
            fragmentType = (FragmentType) getArguments().getSerializable("fragment_type");
            country = detectCountry();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.fragment_equipment_list, container, false);

        // Set the adapter
        RecyclerView recyclerView = view.findViewById(R.id.equipment_list_recycler_view);
        // The list is filled once below and never changes afterwards, so the RecyclerView's size
        // does not depend on adapter changes.
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        List<ListItem> listItems = new ArrayList<>();

        // Used for every string lookup below.
        Context context = getContext();

        if (fragmentType == FragmentType.EQUIPMENT) {

            // Each link map gets one entry for each of the six Country values detectCountry can
            // return, so get(country) finds a link for any detected country; the initial capacity
            // matches those six entries.
            Map<Country, String> airlockUrl = new HashMap<>(6);
            Map<Country, String> heaterUrl = new HashMap<>(6);
            Map<Country, String> fermenterUrl = new HashMap<>(6);
            Map<Country, String> hydrometerUrl = new HashMap<>(6);
            Map<Country, String> sieveUrl = new HashMap<>(6);
            Map<Country, String> syphonUrl = new HashMap<>(6);
            Map<Country, String> pipetteUrl = new HashMap<>(6);
            Map<Country, String> bottlesUrl = new HashMap<>(6);
            Map<Country, String> bottleBrushHolderUrl = new HashMap<>(6);
            Map<Country, String> bottleBrushUrl = new HashMap<>(6);

            airlockUrl.put(Country.US, "http://amzn.to/1UjUlRi");
            airlockUrl.put(Country.CA, "https://www.amazon.ca/s/ref=as_li_ss_tl?_encoding=UTF8&camp=15121&creative=390961&field-keywords=airlock&linkCode=ur2&rh=i%3Aaps%2Ck%3Aairlock&tag=YOUR_AFFILIATE_TAG&url=search-alias%3Daps");
            airlockUrl.put(Country.UK, "http://amzn.to/28L7ENi");
            airlockUrl.put(Country.DE, "http://amzn.to/1UjUlRi");
            airlockUrl.put(Country.FR, "http://amzn.to/1UjUlRi");
            airlockUrl.put(Country.JP, "http://amzn.to/1UjUlRi");

            // getString with an argument substitutes the link into the placeholder of the content
            // string. For a device locale reporting "GB", country is UK and the UK airlock link is
            // inserted.
            ListItem airlock = new ListItem(
                    context.getString(R.string.airlock_title),
                    context.getString(R.string.airlock_content, airlockUrl.get(country)));

            heaterUrl.put(Country.US, "http://amzn.to/1Udzm5E");
            heaterUrl.put(Country.CA, "https://www.amazon.ca/s/ref=as_li_ss_tl?_encoding=UTF8&camp=15121&creative=390961&field-keywords=homebrew%20heater&linkCode=ur2&rh=i%3Aaps%2Ck%3Ahomebrew%20heater&tag=YOUR_AFFILIATE_TAG&url=search-alias%3Daps");
            heaterUrl.put(Country.UK, "http://amzn.to/28Krcf3");
            heaterUrl.put(Country.DE, "http://amzn.to/1Udzm5E");
            heaterUrl.put(Country.FR, "http://amzn.to/1Udzm5E");
            heaterUrl.put(Country.JP, "http://amzn.to/1Udzm5E");

            ListItem heater = new ListItem(
                    context.getString(R.string.heater_title),
                    context.getString(R.string.heater_content, heaterUrl.get(country)));

            fermenterUrl.put(Country.US, "http://amzn.to/1Udwx4G");
            fermenterUrl.put(Country.CA, "https://www.amazon.ca/s/ref=as_li_ss_tl?_encoding=UTF8&camp=15121&creative=390961&field-keywords=plastic%20fermenter&linkCode=ur2&rh=i%3Aaps%2Ck%3Aplastic%20fermenter&tag=YOUR_AFFILIATE_TAG&url=search-alias%3Daps");
            fermenterUrl.put(Country.UK, "http://amzn.to/28KOl5n");
            fermenterUrl.put(Country.DE, "http://amzn.to/1Udwx4G");
            fermenterUrl.put(Country.FR, "http://amzn.to/1Udwx4G");
            fermenterUrl.put(Country.JP, "http://amzn.to/1Udwx4G");

            ListItem fermenter = new ListItem(
                    context.getString(R.string.fermentation_vessel_title),
                    context.getString(R.string.fermentation_vessel_content, fermenterUrl.get(country)));

            hydrometerUrl.put(Country.US, "http://amzn.to/1UdyoGz");
            hydrometerUrl.put(Country.CA, "https://www.amazon.ca/s/ref=as_li_ss_tl?_encoding=UTF8&camp=15121&creative=390961&field-keywords=Wine%20and%20Beer%20Hydrometer&linkCode=ur2&rh=i%3Aaps%2Ck%3AWine%20and%20Beer%20Hydrometer&tag=YOUR_AFFILIATE_TAG&url=search-alias%3Daps");
            hydrometerUrl.put(Country.UK, "http://amzn.to/28KBu0Q");
            hydrometerUrl.put(Country.DE, "http://amzn.to/1UdyoGz");
            hydrometerUrl.put(Country.FR, "http://amzn.to/1UdyoGz");
            hydrometerUrl.put(Country.JP, "http://amzn.to/1UdyoGz");

            ListItem hydrometer = new ListItem(context.getString(R.string.hydrometer_title),
                    context.getString(R.string.hydrometer_content, hydrometerUrl.get(country)));

            // Thermometer, funnel and paddle content strings take no arguments, so those entries
            // carry no link.
            ListItem thermometer = new ListItem(
                    context.getString(R.string.thermometer_title),
                    context.getString(R.string.thermometer_content));

            sieveUrl.put(Country.US, "http://amzn.to/1Uk00Xs");
            sieveUrl.put(Country.CA, "https://www.amazon.ca/mn/search/ref=as_li_ss_tl?_encoding=UTF8&camp=15121&creative=390961&field-keywords=sieve&linkCode=ur2&tag=YOUR_AFFILIATE_TAG&url=search-alias%3Daps");
            sieveUrl.put(Country.UK, "http://amzn.to/28KrnH3");
            sieveUrl.put(Country.DE, "http://amzn.to/1Uk00Xs");
            sieveUrl.put(Country.FR, "http://amzn.to/1Uk00Xs");
            sieveUrl.put(Country.JP, "http://amzn.to/1Uk00Xs");

            ListItem sieve = new ListItem(
                    context.getString(R.string.sieve_title),
                    context.getString(R.string.sieve_content, sieveUrl.get(country)));

            ListItem funnel = new ListItem(
                    context.getString(R.string.funnel_title),
                    context.getString(R.string.funnel_content));

            ListItem paddle = new ListItem(
                    context.getString(R.string.plastic_paddle_title),
                    context.getString(R.string.paddle_content));

            syphonUrl.put(Country.US, "http://amzn.to/1PueLml");
            syphonUrl.put(Country.CA, "https://www.amazon.ca/s/ref=as_li_ss_tl?_encoding=UTF8&camp=15121&creative=390961&field-keywords=homebrew%20syphon&linkCode=ur2&rh=i%3Aaps%2Ck%3Ahomebrew%20syphon&tag=YOUR_AFFILIATE_TAG&url=search-alias%3Daps");
            syphonUrl.put(Country.UK, "http://amzn.to/28KOru1");
            syphonUrl.put(Country.DE, "http://amzn.to/1PueLml");
            syphonUrl.put(Country.FR, "http://amzn.to/1PueLml");
            syphonUrl.put(Country.JP, "http://amzn.to/1PueLml");

            ListItem syphon = new ListItem(
                    context.getString(R.string.syphon_title),
                    context.getString(R.string.syphon_content, syphonUrl.get(country)));

            pipetteUrl.put(Country.US, "http://amzn.to/1YrPGzf");
            pipetteUrl.put(Country.CA, "https://www.amazon.ca/s/ref=as_li_ss_tl?_encoding=UTF8&camp=15121&creative=390961&field-keywords=wine%20thief&linkCode=ur2&rh=i%3Aaps%2Ck%3Awine%20thief&tag=YOUR_AFFILIATE_TAG&url=search-alias%3Daps");
            pipetteUrl.put(Country.UK, "http://amzn.to/28KgpkE");
            pipetteUrl.put(Country.DE, "http://amzn.to/1YrPGzf");
            pipetteUrl.put(Country.FR, "http://amzn.to/1YrPGzf");
            pipetteUrl.put(Country.JP, "http://amzn.to/1YrPGzf");

            ListItem pipette = new ListItem(
                    context.getString(R.string.pipette_title),
                    context.getString(R.string.pipette_content, pipetteUrl.get(country)));

            bottlesUrl.put(Country.US, "http://amzn.to/1UjYrJ2");
            bottlesUrl.put(Country.CA, "https://www.amazon.ca/s/ref=as_li_ss_tl?_encoding=UTF8&camp=15121&creative=390961&field-keywords=wine%20bottles&linkCode=ur2&rh=i%3Aaps%2Ck%3Awine%20bottles&tag=YOUR_AFFILIATE_TAG&url=search-alias%3Daps");
            bottlesUrl.put(Country.UK, "http://amzn.to/28KgrsQ");
            bottlesUrl.put(Country.DE, "http://amzn.to/1UjYrJ2");
            bottlesUrl.put(Country.FR, "http://amzn.to/1UjYrJ2");
            bottlesUrl.put(Country.JP, "http://amzn.to/1UjYrJ2");

            ListItem bottles = new ListItem(
                    context.getString(R.string.bottles_title),
                    context.getString(R.string.bottles_content, bottlesUrl.get(country)));

            bottleBrushHolderUrl.put(Country.US, "http://amzn.to/1UjWdtj");
            bottleBrushHolderUrl.put(Country.CA, "https://www.amazon.ca/mn/search/ref=as_li_ss_tl?_encoding=UTF8&camp=15121&creative=390961&field-keywords=bottle%20brush%20holder&linkCode=ur2&tag=YOUR_AFFILIATE_TAG&url=search-alias%3Daps");
            bottleBrushHolderUrl.put(Country.UK, "http://amzn.to/28KOzcY");
            bottleBrushHolderUrl.put(Country.DE, "http://amzn.to/1UjWdtj");
            bottleBrushHolderUrl.put(Country.FR, "http://amzn.to/1UjWdtj");
            bottleBrushHolderUrl.put(Country.JP, "http://amzn.to/1UjWdtj");

            // The bottle brush entry needs a second link map because its content string takes two
            // links.
            bottleBrushUrl.put(Country.US, "http://amzn.to/1UjVoAE");
            bottleBrushUrl.put(Country.CA, "http://www.amazon.ca/gp/product/B0056KQ07Q/ref=as_li_ss_tl?ie=UTF8&camp=15121&creative=390961&creativeASIN=B0056KQ07Q&linkCode=as2&tag=YOUR_AFFILIATE_TAG");
            bottleBrushUrl.put(Country.UK, "http://amzn.to/28L88Tl");
            bottleBrushUrl.put(Country.DE, "http://amzn.to/1UjVoAE");
            bottleBrushUrl.put(Country.FR, "http://amzn.to/1UjVoAE");
            bottleBrushUrl.put(Country.JP, "http://amzn.to/1UjVoAE");

            // Argument order matters: the holder link fills the first placeholder and the brush
            // link the second.
            ListItem bottleBrush = new ListItem(
                    context.getString(R.string.bottle_brush_title),
                    context.getString(R.string.bottle_brush_content, bottleBrushHolderUrl.get(country), bottleBrushUrl.get(country)));

            // Insertion order here does not affect what is shown, because the list is sorted by
            // title just below.
            listItems.add(airlock);
            listItems.add(heater);
            listItems.add(fermenter);
            listItems.add(hydrometer);
            listItems.add(thermometer);
            listItems.add(sieve);
            listItems.add(funnel);
            listItems.add(paddle);
            listItems.add(syphon);
            listItems.add(pipette);
            listItems.add(bottles);
            listItems.add(bottleBrush);

            // Compares the resolved, localized titles without regard to case, so "airlock" sorts
            // before "Bottles". The order therefore follows the language of the string resources,
            // not the order of the code.
            Comparator<ListItem> alphabeticalComparator = new Comparator<ListItem>() {
                @Override
                public int compare(ListItem lhs, ListItem rhs) {
                    return lhs.getTitle().compareToIgnoreCase(rhs.getTitle());
                }
            };

            // Collections.sort is stable, so two entries whose titles compare equal keep their
            // insertion order.
            Collections.sort(listItems, alphabeticalComparator);


        } else if (fragmentType == FragmentType.ADDITIVES) {

            // Additive entries take no format arguments; none of them carries a link.
            ListItem campden = new ListItem(
                    context.getString(R.string.campden_tablets_title),
                    context.getString(R.string.campden_tablets_content));

            ListItem sorbate = new ListItem(
                    context.getString(R.string.potassium_sorbate_title),
                    context.getString(R.string.potassium_sorbate_content));

            ListItem citricAcid = new ListItem(
                    context.getString(R.string.citric_acid_title),
                    context.getString(R.string.citric_acid_content));

            ListItem malicAcid = new ListItem(
                    context.getString(R.string.malic_acid_title),
                    context.getString(R.string.malic_acid_content));

            ListItem tartaricAcid = new ListItem(
                    context.getString(R.string.tartaric_acid_title),
                    context.getString(R.string.tartaric_acid_content));

            ListItem pectolase = new ListItem(
                    context.getString(R.string.pectolase_title),
                    context.getString(R.string.pectolase_content));

            ListItem bentonite = new ListItem(
                    context.getString(R.string.bentonite_title),
                    context.getString(R.string.bentonite_content));

            ListItem tannin = new ListItem(
                    context.getString(R.string.tannin_title),
                    context.getString(R.string.tannin_content));

            ListItem oakChips = new ListItem(
                    context.getString(R.string.oak_chips_title),
                    context.getString(R.string.oak_chips_content));

            listItems.add(campden);
            listItems.add(sorbate);
            listItems.add(citricAcid);
            listItems.add(malicAcid);
            listItems.add(tartaricAcid);
            listItems.add(pectolase);
            listItems.add(bentonite);
            listItems.add(tannin);
            listItems.add(oakChips);

            // Same case-insensitive title ordering as the equipment branch.
            Comparator<ListItem> alphabeticalComparator = new Comparator<ListItem>() {
                @Override
                public int compare(ListItem lhs, ListItem rhs) {
                    return lhs.getTitle().compareToIgnoreCase(rhs.getTitle());
                }
            };

            Collections.sort(listItems, alphabeticalComparator);

        } else if (fragmentType == FragmentType.WINEMAKING_GUIDE) {

            // Only the sanitizing step needs links, two of them, each with the same six-country
            // coverage as the equipment maps.
            Map<Country, String> sanitizeUrl = new HashMap<>(6);
            Map<Country, String> powderUrl = new HashMap<>(6);

            sanitizeUrl.put(Country.US, "http://amzn.to/28J2U7R");
            sanitizeUrl.put(Country.CA, "https://www.amazon.ca/s/ref=as_li_ss_tl?_encoding=UTF8&camp=15121&creative=390961&field-keywords=star%20san&linkCode=ur2&tag=YOUR_AFFILIATE_TAG&url=search-alias%3Daps");
            sanitizeUrl.put(Country.UK, "http://amzn.to/28KeWva");
            sanitizeUrl.put(Country.DE, "http://amzn.to/28J2U7R");
            sanitizeUrl.put(Country.FR, "http://amzn.to/28J2U7R");
            sanitizeUrl.put(Country.JP, "http://amzn.to/28J2U7R");

            powderUrl.put(Country.US, "http://amzn.to/28Jg9Ff");
            powderUrl.put(Country.CA, "http://www.amazon.ca/gp/product/B01H2SLYIY/ref=as_li_ss_tl?ie=UTF8&camp=15121&creative=390961&creativeASIN=B01H2SLYIY&linkCode=as2&tag=YOUR_AFFILIATE_TAG");
            powderUrl.put(Country.UK, "http://amzn.to/28LauAU");
            powderUrl.put(Country.DE, "http://amzn.to/28Jg9Ff");
            powderUrl.put(Country.FR, "http://amzn.to/28Jg9Ff");
            powderUrl.put(Country.JP, "http://amzn.to/28Jg9Ff");

            // The sanitizer link fills the first placeholder of the content string and the powder
            // link the second.
            ListItem sanitize = new ListItem(
                    context.getString(R.string.sanitize_equipment_title),
                    context.getString(R.string.sanitize_equipment_content, sanitizeUrl.get(country), powderUrl.get(country)));

            ListItem fruit = new ListItem(
                    context.getString(R.string.preparing_fruit_title),
                    context.getString(R.string.preparing_fruit_content));

            ListItem adding = new ListItem(
                    context.getString(R.string.adding_sugar_title),
                    context.getString(R.string.adding_sugar_content));

            ListItem measure = new ListItem(
                    context.getString(R.string.measure_sg_title),
                    context.getString(R.string.measure_sg_content));

            ListItem fermenting = new ListItem(
                    context.getString(R.string.fermenting_title),
                    context.getString(R.string.fermentation_content));

            ListItem racking = new ListItem(
                    context.getString(R.string.racking_and_clearing_title),
                    context.getString(R.string.racking_and_clearing_content));

            ListItem bottling = new ListItem(
                    context.getString(R.string.bottling_title),
                    context.getString(R.string.bottling_content));

            // The guide is not sorted, so its steps appear in the order added here, from
            // sanitizing first to bottling last.
            listItems.add(sanitize);
            listItems.add(fruit);
            listItems.add(adding);
            listItems.add(measure);
            listItems.add(fermenting);
            listItems.add(racking);
            listItems.add(bottling);

        }

        // The adapter keeps this same list object; it holds no copy.
        ItemAdapter itemAdapter = new ItemAdapter(listItems);

        // The RecyclerView is given the library's AlphaAnimatorAdapter, built around itemAdapter,
        // rather than itemAdapter directly.
        recyclerView.setAdapter(new it.gmariotti.recyclerview.adapter.AlphaAnimatorAdapter<>(itemAdapter, recyclerView));

        return view;
    }

    @Override
    public void onResume() {
        // Runs each time the fragment becomes visible again, including a return through the back
        // stack, so the host's title and selected navigation entry match the shown list.
        // Navigation indices used: guide 1, equipment 2, additives 3.
        super.onResume();
        if (fragmentType == FragmentType.EQUIPMENT) {
            host.setScreenTitle(getString(R.string.equipment));
            host.checkNavigationItem(2);
        } else if (fragmentType == FragmentType.ADDITIVES) {
            host.setScreenTitle(getString(R.string.additives));
            host.checkNavigationItem(3);
        } else if (fragmentType == FragmentType.WINEMAKING_GUIDE) {
            host.setScreenTitle(getString(R.string.wine_making_guide));
            host.checkNavigationItem(1);
        }
    }

    /**
     * Country whose links are used; set in onCreate only when arguments exist.
     */
    private Country country;

    /**
     * Maps the locale's two-letter region code to a Country. "GB" becomes UK; "US" and every code
     * not listed fall through to US. For example, a locale reporting "AU" yields Country.US.
     */
    private Country detectCountry() {
        String countryCode = getCountryCode();

        Country country;
        switch (countryCode) {
            case "CA":
                country = Country.CA;
                break;
            case "GB":
                country = Country.UK;
                break;
            case "DE":
                country = Country.DE;
                break;
            case "FR":
                country = Country.FR;
                break;
            case "JP":
                country = Country.JP;
                break;
            case "US":
            default:
                country = Country.US; //default
                break;
        }

        return country;
    }

    /**
     * The warning suppression covers the pre-N branch, which reads the deprecated single locale
     * field.
     */
    @SuppressWarnings("deprecation")
    private String getCountryCode() {
        Locale locale = null;

        // From API 24 the configuration holds a ranked locale list, and the first entry is the
        // user's top preference; older releases expose one locale only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = getResources().getConfiguration().getLocales().get(0);
        } else {
            //deprecated
            locale = getResources().getConfiguration().locale;
        }

        // Locale.getCountry returns the region code in upper case, which is the form the switch in
        // detectCountry matches.
        return locale.getCountry();
    }

    /**
     * Binds one row per ListItem, showing only the title; tapping a row sends that item's title
     * and content to the host.
     */
    public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {


        /**
         * The click listener is set once when the holder is created, not on each bind. It
         * therefore looks up the item by the holder's current adapter position at click time
         * instead of keeping a position that recycling would make stale.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder {
            public final TextView description;

            public ItemViewHolder(View itemView) {
                super(itemView);

                description = itemView.findViewById(R.id.item_description_textview);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the item at the holder's current adapter position and passes its
                        // title and content to the host.
                        host.showDetail(2, items.get(getAdapterPosition()).getTitle(), items.get(getAdapterPosition()).getContent());
                    }
                });
            }
        }

        /**
         * The list given to the constructor; its size sets the row count and its order sets the
         * row order.
         */
        private final List<ListItem> items;

        public ItemAdapter(List<ListItem> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Inflates one row layout; attachToRoot is false because the RecyclerView adds the row
         * itself.
         */
        public ItemViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.equipment_list_recycler_view, viewGroup, false);
            return new ItemViewHolder(view);
        }

        /**
         * Only the title text is set on the row; the content is used only in the click handler.
         */
        public void bindItem(ItemViewHolder holder, int position) {
            holder.description.setText(items.get(position).getTitle());
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Delegates to createItemViewHolder so view creation stays in one method.
            return createItemViewHolder(viewGroup, viewType);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder itemViewHolder, int i) {
            // Delegates to bindItem with the same position.
            bindItem(itemViewHolder, i);
        }
    }

}
