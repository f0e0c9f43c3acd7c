/*
 * Lets the user pick a licence plate district code from a list or type one in, and stores the
 * choice in the shared LicensePlate from DataManager before closing. The list is filled from the
 * district file that PListParser reads from the app's data folder. The full data mixes Integer
 * entries, shown as letter headers, with strings of the form "code name"; typing in the search box
 * swaps in only the matching city strings, or the full data again when the box is empty. A tapped
 * row passes its code and name, while the manual dialog passes an upper-cased code with an empty
 * district, and only after LicensePlate.validateCityCodePart accepts it.
 */
package com.welsaza.gutschild.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welsaza.gutschild.GutschildApplication;
import com.welsaza.gutschild.data.DataManager;
import com.welsaza.gutschild.data.LicensePlate;
import com.welsaza.gutschild.data.PListParser;
import com.welsaza.gutschild.data.TextWatcherAdapter;
import com.welsaza.gutschild.logging.FlurryTracker;
import com.welsaza.gutschild.logging.SicEventTracker;

import de.welsaza.gutschild.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CityCodeChoosingScreen extends Activity {

	/**
	 * Inner Class for the ListAdapter. handles the display of data.
	 */
	private class CityCodeListAdapter extends BaseAdapter {
		public static final int TYPE_HEADER = 0;
		public static final int TYPE_DATA = 1;
		/**
		 * Holds Integer entries for headers and "code name" strings for rows; the runtime type of
		 * each entry decides its view type.
		 */
		private final List<Object> data = new ArrayList<Object>();
		private final LayoutInflater inflater;
		private TextView keyTV;

		public CityCodeListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		/**
		 * Sets the list data and notifies about changes.
		 * 
		 * @param data
		 */
		public void setListData(List<Object> data) {
			// Copying into the adapter's own list means later changes to the caller's list, such
			// as searchResults being cleared on the next search, do not alter what is shown until
			// this is called again.
			this.data.clear();
			this.data.addAll(data);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public int getItemViewType(int position) {
			Object item = data.get(position);
			// An Integer item is a header; any other item is treated as a row string.
			return (item instanceof Integer) ? TYPE_HEADER : TYPE_DATA;
		}

		@Override
		public int getViewTypeCount() {
			// Two view types make the ListView recycle header views only for headers and row views
			// only for rows, which the casts in getHeaderView and getCityView rely on.
			return 2;
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every item reports id 0, so ids cannot tell items apart.
			return 0;
		}

		@Override
		public View getView(int pos, View convertedView, ViewGroup parent) {

			// A recycled view is reused as it is; because recycling keeps to the view type, it
			// already has the right layout for this position.
			if (convertedView == null)
				convertedView = createView(pos);

			View rv = null;
			switch (getItemViewType(pos)) {
			case TYPE_HEADER:
				rv = getHeaderView(convertedView, pos);
				break;
			case TYPE_DATA:
				rv = getCityView(convertedView, pos);
				break;
			default:
			}

			return rv;
		}

		/**
		 * Sets the layout for the current list item
		 */
		private View createView(int pos) {
			int type = getItemViewType(pos);
			View view = null;
			switch (type) {
			case TYPE_HEADER:
				view = inflater.inflate(R.layout.list_header_layout, null);
				break;
			case TYPE_DATA:
				view = inflater.inflate(R.layout.list_data_layout, null);
				break;
			default:
			}
			return view;
		}

		/**
		 * Sets the layout and content of a list header.
		 */
		private View getHeaderView(View view, int pos) {
			// The Integer holds a character code that is shown as one letter, for example 65
			// becomes the header "A".
			Integer data = (Integer) this.data.get(pos);
			// The header layout's root view must itself be a TextView for this cast to work.
			TextView tv = (TextView) view;

			tv.setText(String.valueOf((char) data.intValue()));
			return view;
		}

		/**
		 * Sets the layout and content of the current city data. The District ID
		 * and name are splitted and each shown in a text view. Then an onClick
		 * listener is set.
		 * 
		 * @param view
		 * @param pos
		 * @return
		 */
		private View getCityView(View view, int pos) {
			keyTV = (TextView) view.findViewById(R.id.listDataKey);
			TextView valueTV = (TextView) view.findViewById(R.id.listDataValue);

			String data = (String) this.data.get(pos);
			// The code is the text before the first space and the name is the rest, for example "B
			// Berlin" gives "B" and "Berlin"; a string without a space makes indexOf return -1 and
			// substring throw.
			String key = data.substring(0, data.indexOf(" "));
			String value = data.substring(data.indexOf(" ") + 1, data.length());

			keyTV.setText(key);
			valueTV.setText(value);
			// The listener reads the texts back from the clicked view, so it passes whatever that
			// reused view shows at click time.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					passCityCode(((TextView) v.findViewById(R.id.listDataKey)),
							((TextView) v.findViewById(R.id.listDataValue)));
				}
			});
			return view;
		}
	}

	private CityCodeListAdapter listAdapter;
	private EditText searchEditText;
	/**
	 * All "code name" strings from the parser, without headers; each search filters this full list
	 * again.
	 */
	private ArrayList<String> cities;
	/**
	 * Reused for every search, cleared first each time; the adapter keeps its own copy.
	 */
	private ArrayList<Object> searchResults;
	/**
	 * Set while the manual-input watcher rewrites the text, so the nested change caused by its own
	 * setText is not corrected again.
	 */
	private boolean charsCorrected;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_code_choosing_layout);
		setUpList();
	}

	private void setUpList() {
		final List<Object> completeData = new ArrayList<Object>();
		cities = new ArrayList<String>();
		searchResults = new ArrayList<Object>();
		listAdapter = new CityCodeListAdapter(this);
		ListView listView = (ListView) findViewById(R.id.cityCodesList);
		listView.setAdapter(listAdapter);

		// Same path the application copies the asset to when it starts.
		String path = Environment.getDataDirectory() + File.separator + "data"
				+ File.separator + getApplicationContext().getPackageName()
				+ File.separator + GutschildApplication.ZULASSUNGSBEZIRKE_PATH;

		// The full list, headers included, stays in completeData and is restored whenever the
		// search box becomes empty.
		completeData.addAll(PListParser.parsePList(path));
		cities.addAll(PListParser.getCities());
		listAdapter.setListData(completeData);
		searchEditText = (EditText) findViewById(R.id.searchEditText);
		searchEditText.addTextChangedListener(new TextWatcherAdapter() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() != 0)
					fillListView(s.toString());
				else
					listAdapter.setListData(completeData);
			}
		});
	}

	private void fillListView(String key) {
		searchResults.clear();
		for (int i = 0; i < cities.size(); i++) {
			// Matching is a case-insensitive substring test on the whole "code name" string, so a
			// query can hit codes and names alike; the results contain no headers.
			if (cities.get(i).toLowerCase().contains(key.toLowerCase())) {
				searchResults.add(cities.get(i));
			}
		}
		listAdapter.setListData(searchResults);
	}

	/**
	 * Pass the key and value Strings to the eventually holding dataclass.
	 */
	private void passCityCode(TextView keyTV, TextView valueTV) {
		LicensePlate licensePlate = DataManager.getInstance().getLicensePlate();
		// The row's code and district name go into the shared license plate, and finish returns to
		// the calling screen.
		licensePlate.setCityPart(keyTV.getText().toString());
		licensePlate.setDistrict(valueTV.getText().toString());
		finish();
	}

	/**
	 * Pass only the key String to the eventually holding dataclass.
	 */
	private void passCityCode(EditText keyTV) {
		LicensePlate licensePlate = DataManager.getInstance().getLicensePlate();
		// Typed codes are upper-cased, for example "hh" is stored as "HH", and the district is
		// left empty since no name is known for it.
		licensePlate.setCityPart(keyTV.getText().toString().toUpperCase());
		licensePlate.setDistrict("");
		finish();
	}

	/**
	 * Is being called, when the user clicks on the manual input imageview.
	 * Creates an input dialog and handles the manual input of a cityCode.
	 */
	public void onManualChoosingIntention(View view) {
		SicEventTracker.trackCitySelectionControllerTapManualInput();
		final InputMethodManager imm = (InputMethodManager) getSystemService(
				INPUT_METHOD_SERVICE);
		final EditText input = new EditText(this);
		input.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The soft keyboard is toggled on every focus change, whether focus is gained or
				// lost.
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});

		input.addTextChangedListener(new TextWatcherAdapter() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// When the whole text fails validation, the characters just entered are removed;
				// because setText calls this watcher again, charsCorrected keeps that nested call
				// from entering this branch.
				if (!LicensePlate
						.validateCityCodePart(input.getText().toString())
						&& !charsCorrected) {
					charsCorrected = true;
					if (s.length() > 0) {
						// This removes the characters just typed (start .. start+count), for
						// example "AB1" becomes "AB". Earlier equal characters stay.
						input.setText(s.toString().substring(0, start)
								+ s.toString().substring(start + count));
						// setText puts the cursor back at the start, so it is moved to the end of
						// the corrected text.
						input.setSelection(input.getText().length());
					} else if (s.length() == 0) {
						input.setText("");
					}
				}
				// Reset after every change, including the nested one from setText, so the next
				// keystroke is checked again.
				charsCorrected = false;
			}
		});

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this)
				.setTitle(getResources()
						.getString(R.string.manualInputTitle))
				.setMessage(
						getResources().getString(R.string.manualInputMessage))
				.setView(input)
				.setPositiveButton(
						getResources().getString(R.string.dialogPositiveButton),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// An invalid code is ignored: the dialog closes, nothing is stored
								// and this screen stays open.
								if (LicensePlate.validateCityCodePart(input
										.getText().toString())) {
									passCityCode(input);
									SicEventTracker.trackCitySelectionControllerTapOK();
								}
								// The keyboard state is toggled again as the dialog closes, on
								// both buttons.
								imm.toggleSoftInput(
										InputMethodManager.SHOW_FORCED,
										InputMethodManager.HIDE_NOT_ALWAYS);
							}
						})
				.setNegativeButton(
						getResources().getString(R.string.dialogNegativeButton),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								imm.toggleSoftInput(
										InputMethodManager.SHOW_FORCED,
										InputMethodManager.HIDE_NOT_ALWAYS);
								SicEventTracker.trackCitySelectionControllerTapCancel();
							}
						});
		dialogBuilder.show();
	}

	@Override
	protected void onStart() {
		// The analytics session spans the time this screen is started, from onStart to onStop.
		FlurryTracker.startSession(this);
		super.onStart();
	}

	@Override
	protected void onStop() {
		FlurryTracker.endSession(this);
		super.onStop();
	}

}
