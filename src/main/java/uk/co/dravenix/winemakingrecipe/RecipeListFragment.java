/*
 * Shows every recipe from RecipeRepository as a scrolling list sorted by name, and opens a
 * recipe's detail screen when its row is tapped. onAttach keeps the host activity as a ListHost.
 * onCreateView reads the premium flag from the host, adjusts the padding, loads and sorts the
 * recipes, and hands them to RecipeListAdapter wrapped in an AlphaAnimatorAdapter. The adapter and
 * its view holders share the same sorted list, so a row's position maps straight back to its
 * recipe. onResume sets the screen title and checks navigation item 0 on the host.
 */
package uk.co.dravenix.winemakingrecipe;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RecipeListFragment extends Fragment {

	private ListHost activity;
	private boolean premium;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstance) {
		View view = inflater.inflate(R.layout.fragment_recipe_list,
				container, false);

		// activity is set in onAttach, which runs before onCreateView, so it is non-null here.
		premium = activity.isPremium();

		RecyclerView recyclerView = view.findViewById(R.id.recycler_view);

		// On large landscape layouts, and for premium users, the bottom padding is made equal to the
		// top padding; left, right and top stay as inflated.
		if (getResources().getBoolean(R.bool.large_and_landscape) || premium) {
			recyclerView.setPadding(recyclerView.getPaddingLeft(),
					recyclerView.getPaddingTop(),
					recyclerView.getPaddingRight(),
					recyclerView.getPaddingTop());
		}
		// Item changes will not alter the RecyclerView's own size, so it can skip a full relayout
		// when items change.
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

		// getAllWines builds a new list on each call, so the sort below reorders only this
		// fragment's copy.
		List<WineRecipe> recipes = RecipeRepository.getInstance().getAllWines();

		// The sort ignores case: "apple", "Blackberry" and "cherry" stay in that order, while a
		// case-sensitive compare would put "Blackberry" first because capitals sort before lower
		// case.
		Collections.sort(recipes, new Comparator<WineRecipe>() {
			@Override
			public int compare(WineRecipe o1, WineRecipe o2) {
				return compareByName(o1, o2);
			}

			public int compareByName(WineRecipe r1, WineRecipe r2) {
				return r1.getName().compareToIgnoreCase(r2.getName());
			}
		});

		RecipeListAdapter adapter = new RecipeListAdapter(recipes);

		// The RecyclerView is given the wrapper, which takes the real adapter and the RecyclerView
		// itself; RecipeListAdapter is not set on the view directly.
		recyclerView.setAdapter(new it.gmariotti.recyclerview.adapter.AlphaAnimatorAdapter<>(adapter, recyclerView));

		return view;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.activity = (ListHost) context;
	}

	@Override
	public void onResume() {
		super.onResume();
		activity.setScreenTitle("Recipe List");
		activity.checkNavigationItem(0);
	}

	/**
	 * Binds each WineRecipe in the given list to a row. It keeps the list it was handed, not a
	 * copy, so any change to that list needs a matching notify call.
	 */
	class RecipeListAdapter extends RecyclerView.Adapter<RecipeListAdapter.RecipeViewHolder> {

		private final List<WineRecipe> recipes;

		RecipeListAdapter(List<WineRecipe> recipes) {
			this.recipes = recipes;
		}

		@Override
		public int getItemCount () {
			return recipes.size();
		}

		/**
		 * Inflates one row from text_view_recycler_view. viewType is ignored because every row
		 * uses the same layout; onCreateViewHolder delegates here.
		 */
		public RecipeViewHolder createRecipeViewHolder (ViewGroup parent,
														int viewType) {

			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.text_view_recycler_view, parent, false);

			return new RecipeViewHolder(view);
		}

		@Override
		public void onBindViewHolder(final RecipeViewHolder holder, final int position) {
			bindItem(holder, position);
		}

		public void bindItem(RecipeViewHolder holder, int position) {
			holder.nameView.setText(recipes.get(position).getName());
			// A TextView set to marquee ellipsizing scrolls only while it is selected; whether the
			// layout uses marquee decides if this has any visible effect.
			holder.nameView.setSelected(true);
			holder.subtitleView.setText(recipes.get(position).getSubtitle());
			// The recipe's image name is looked up as a drawable in the app's own package.
			// getIdentifier returns 0 when no drawable has that name.
			int imageResource = RecipeListFragment.this.getResources().getIdentifier(recipes.get(position).getImageName(), "drawable", RecipeListFragment.this.getActivity().getPackageName());
			// The resource id is turned into a resource URI, which the SimpleDraweeView then
			// loads.
			ImageRequest request = ImageRequestBuilder.newBuilderWithResourceId(imageResource).build();
			holder.backgroundView.setImageURI(request.getSourceUri());
		}

		@Override
		public RecipeViewHolder onCreateViewHolder (ViewGroup parent,
				int viewType) {

			return createRecipeViewHolder(parent, viewType);
		}

		class RecipeViewHolder extends RecyclerView.ViewHolder {

			final TextView nameView;
			final TextView subtitleView;
			final TextView quantityView;
			final SimpleDraweeView backgroundView;

			RecipeViewHolder(View view) {

				super(view);

				nameView = view.findViewById(R.id.recipe_name_textview);
				subtitleView = view.findViewById(R.id.sub_title);
				quantityView = view.findViewById(R.id.qty);
				backgroundView = view.findViewById(R.id.background_fill_cardview);

				// The position is read at click time with getAdapterPosition, not captured at bind
				// time, so a recycled holder opens the recipe it currently shows.
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						activity.setScreenTitle(recipes.get(RecipeViewHolder.this.getAdapterPosition()).getName());
						// Asks the host to show detail 1 for this recipe's name, passing null as
						// the third argument.
						activity.showDetail(1, recipes.get(RecipeViewHolder.this.getAdapterPosition()).getName(), null);
					}
				});
			}
		}
	}
}
