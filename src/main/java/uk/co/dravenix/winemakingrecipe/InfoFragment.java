/*
 * Shows a title and an HTML body in one screen and reports the title to its host. newInstance
 * stores both strings in the argument bundle. onCreate reads them back into fields. onCreateView
 * puts the title in one text view and renders the HTML, with tappable links, in another. onResume
 * passes the title to the host. The host is the Context given to onAttach, cast to ListHost, so an
 * activity that does not implement ListHost makes attach fail with a ClassCastException.
 */
package uk.co.dravenix.winemakingrecipe;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.SpannedString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class InfoFragment extends Fragment {

	private static final String ARG_CONTENT = "arg_content";
	private static final String ARG_TITLE = "arg_title";
	private String title;
	private String content;
	private ListHost activity;

	public static InfoFragment newInstance(String title, String content) {
		InfoFragment fragment = new InfoFragment();
		Bundle args = new Bundle();
		args.putString(ARG_TITLE, title);
		args.putString(ARG_CONTENT, content);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The fragment_equipment_view layout must contain both text views looked up below.
		View view = inflater.inflate(R.layout.fragment_equipment_view, container, false);

		TextView titleView = view.findViewById(R.id.info_title_textview);
		titleView.setText(title);

		TextView contentView = view.findViewById(R.id.info_content_textview);
		contentView.setLinksClickable(true);
		// Without a LinkMovementMethod, links in the spanned text are shown but a tap does not
		// follow them.
		contentView.setMovementMethod(LinkMovementMethod.getInstance());
		SpannedString spannedString;

		// Android N added the flags overload of Html.fromHtml; older releases have only the
		// single-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			spannedString = new SpannedString(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));
		} else {
			spannedString = new SpannedString(Html.fromHtml(content));
		}

		contentView.setText(spannedString);

		return view;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.activity = (ListHost) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If no arguments were set, title and content both stay null.
		if (getArguments() != null) {
			title = getArguments().getString(ARG_TITLE);
			content = getArguments().getString(ARG_CONTENT);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// activity was set in onAttach, which runs before onResume, so it is non-null here.
		activity.setScreenTitle(title);
	}
}
