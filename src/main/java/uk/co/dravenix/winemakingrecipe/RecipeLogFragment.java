/*
 * Lists the user's wine logs. A swipe deletes a log after a confirm dialog, and the floating
 * button creates a new named log. onCreateView loads every log from WineLogRepository into one
 * list. The adapter, the swipe callback and the add dialog all share that list, and each change
 * updates the repository, the list and the adapter together. The host, taken in onAttach as a
 * ListHost, is told to open a log on tap or creation and to close a log before it is deleted. On
 * resume it sets the title and checks navigation item 4.
 */
package uk.co.dravenix.winemakingrecipe;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.text.DateFormat;
import java.util.List;
import java.util.UUID;

public class RecipeLogFragment extends Fragment {

	private ListHost activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstance) {
		View view = inflater.inflate(R.layout.fragment_recipe_log_list,
				container, false);

		final RecyclerView recyclerView = view.findViewById(R.id.recipe_log_list_recycler_view);

		// This list is the only in-memory copy. The adapter holds it by reference, so each add or
		// remove below must be followed by a notify call for the rows to match.
		final List<WineLog> wineLogs = WineLogRepository.getInstance().getAllWineLogs();

		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

		// The drag flags are 0, so rows cannot be reordered; only left and right swipes are
		// reported.
		ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
			@Override
			public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
				// Moves are refused; rows keep their order.
				return false;
			}

			@Override
			public void onSwiped(final RecyclerView.ViewHolder viewHolder, int direction) {

				// The swipe has already slid the row out of view. The dialog decides whether the
				// log is deleted or the row is drawn back in place.
				new MaterialDialog.Builder(RecipeLogFragment.this.getActivity())
						.title("Wine Log")
						.content("Do you want to delete this wine log?")
						.titleColorRes(R.color.colorPrimary)
						.positiveText("Delete")
						.negativeText("Cancel")
						.onPositive(new MaterialDialog.SingleButtonCallback() {
							@Override
							public void onClick(MaterialDialog dialog, DialogAction which) {
								// The position is read when Delete is pressed, not when the swipe
								// happened.
								int position = viewHolder.getAdapterPosition();
								UUID uuid = wineLogs.get(position).getUuid();
								// The host closes the log's screen first. The row is then deleted
								// from the database, then taken out of the shared list, and the
								// adapter is told which position left so the later rows shift up.
								activity.closeWineLog(uuid);
								WineLogRepository.getInstance().deleteWineLog(uuid);
								wineLogs.remove(position);
								recyclerView.getAdapter().notifyItemRemoved(position);
							}
						})
						// The Cancel button, Back and a tap outside all cancel the dialog.
						.cancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								// Redrawing the swiped item brings back the row the swipe pushed
								// aside. The comment above lists what triggers this.
								int position = viewHolder.getAdapterPosition();
								recyclerView.getAdapter().notifyItemChanged(position);
							}
						})
						.show();
			}
		};

		new ItemTouchHelper(simpleItemTouchCallback).attachToRecyclerView(recyclerView);

		RecipeLogAdapter adapter = new RecipeLogAdapter(wineLogs);

		recyclerView.setAdapter(adapter);

		FloatingActionButton fab = view.findViewById(R.id.fab);

		fab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				new MaterialDialog.Builder(getActivity())
						.title("Log Name")
						.content("Enter the name of the wine:")
						.titleColorRes(R.color.colorPrimary)
						.inputType(InputType.TYPE_CLASS_TEXT)
						.input("", "", new MaterialDialog.InputCallback() {

							@Override
							public void onInput(MaterialDialog dialog, CharSequence input) {

								// The new WineLog gets a random UUID and the current date from its
								// constructor. It is saved, appended to the shared list, and then
								// opened by that UUID.
								WineLog wineLog = new WineLog(input.toString());
								UUID uuid = WineLogRepository.getInstance().addWineLog(wineLog);
								wineLogs.add(wineLog);
								// Every row is redrawn here, though only one row was added, at the
								// end.
								recyclerView.getAdapter().notifyDataSetChanged();
								activity.showWineLog(uuid);
							}
						})
						.show();
			}
		});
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
		activity.setScreenTitle("Wine Log");
		activity.checkNavigationItem(4);
	}

	/**
	 * Binds each WineLog in the shared list to a row showing its name and start date.
	 */
	class RecipeLogAdapter extends RecyclerView.Adapter<RecipeLogAdapter.RecipeLogViewHolder> {

		private final List<WineLog> wineLogs;

		public RecipeLogAdapter(List<WineLog> wineLogs) {
			this.wineLogs = wineLogs;
		}

		@Override
		public int getItemCount() {
			return wineLogs.size();
		}

		/**
		 * Inflates one row from recipe_log_recycler_view. onCreateViewHolder delegates here, and
		 * viewType is ignored.
		 */
		public RecipeLogViewHolder createRecipeLogViewHolder(ViewGroup parent, int viewType) {

			View v = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.recipe_log_recycler_view, parent, false);

			return new RecipeLogViewHolder(v);
		}

		@Override
		public void onBindViewHolder(final RecipeLogViewHolder viewHolder, int position) {
			bindItem(viewHolder, position);
		}

		public void bindItem(RecipeLogViewHolder viewHolder, int position) {

			viewHolder.nameView.setText(wineLogs.get(position).getName());
			// The start date is shown in the default date style of the default locale, without the
			// time.
			String date = DateFormat.getDateInstance()
					.format(wineLogs.get(position).getStartDate());
			viewHolder.dateView.setText(date);
		}

		@Override
		public RecipeLogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createRecipeLogViewHolder(parent, viewType);
		}

		class RecipeLogViewHolder extends RecyclerView.ViewHolder {

			final TextView nameView;
			final TextView dateView;

			public RecipeLogViewHolder(View view) {
				super(view);

				nameView = view.findViewById(R.id.recipe_name_edittext);
				dateView = view.findViewById(R.id.recipe_start_date_editext);

				// Opens the log at the row's current adapter position, identified by its UUID.
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						activity.showWineLog(wineLogs
								.get(RecipeLogViewHolder.this.getAdapterPosition())
								.getUuid());
					}
				});
			}
		}
	}
}
