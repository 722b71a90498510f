/*
 * Shows a two-wheel picker of province and city, and records the choice as "province.city" text
 * plus a province code and a city code. The constructor builds parallel name and code tables from
 * string-array resources and restores an earlier choice from lastSel. It also wires the province
 * wheel so the city wheel is rebuilt through updateCities whenever the province settles. onClick
 * maps the shown texts back to table rows and rejects a "0000" code. Otherwise it writes the
 * result into static fields of the caller named by from or, for the home screen, posts it to the
 * server on a worker thread whose outcome the handler applies on the creating thread.
 */
package com.valradex.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valradex.ValraDexAndroidHomeActivity;
import com.valradex.ValraDexAndroidInfoActivity;
import com.valradex.R;
import com.valradex.RegisterActivity;
import com.valradex.data.DataCenter;
import com.valradex.data.ValraDexAndroidPreference;
import com.valradex.data.ValraDexMessage;
import com.valradex.model.ResponseMessage;
import com.valradex.utils.http.HttpUtils;
import com.valradex.utils.http.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * Dialog that is its own click listener for the confirm button; from decides which caller receives
 * the result.
 */
public class MyCityDialog extends Dialog implements OnClickListener
{

	private Context context;
	/**
	 * Set only when from equals "ValraDexAndroidHomeActivity", ignoring case; otherwise button is
	 * set instead, so exactly one of the two is non-null.
	 */
	private TextView textView;
	private Button button;
	/**
	 * Caller name, compared ignoring case with three activity names; it picks the view type cast
	 * in the constructor and where onClick stores the result.
	 */
	private String from;

	/**
	 * Parallel tables: countries_[i] and countries_code[i] describe the same province, and
	 * cities[i] and cities_code[i] list that province's cities in the same order. Row 0 is the
	 * "please choose" placeholder, then the provinces of R.array.cities in their order.
	 */
	final String countries_[];
	final String cities[][];
	final String cities_code[][];
	final String countries_code[];
	/**
	 * Earlier choice in "province.city" form; the constructor alone reads it to preselect the
	 * wheels, and ignores it when null or without a dot.
	 */
	private String lastSel;
	/**
	 * True while the province wheel is dragged or flung, so step-by-step change events do not
	 * rebuild the city list; the rebuild happens once when scrolling stops.
	 */
	private boolean scrolling = false;
	final WheelView country;
	final WheelView city;

	/**
	 * Adapter the city wheel currently shows; updateCities replaces it, and onClick and the
	 * handler read the city text from it, so it matches the selected province.
	 */
	private ArrayWheelAdapter<String> adapter;
	private Map<String, String> apiParmasUpdatePersonalDetails;
	/**
	 * Written by the update worker thread before it sends its message, then read by the handler to
	 * show the reply text.
	 */
	private ResponseMessage responseMessage;

	/**
	 * Row of the chosen province in countries_ and countries_code; twoIndex is the row within
	 * cities[oneIndex]. Both start at 0, the placeholder row, and are set from lastSel and again
	 * in onClick.
	 */
	int oneIndex = 0;
	int twoIndex = 0;

	private CountryAdapter countryAdapter;

	public MyCityDialog(Context context, int theme, String lastSel, View view,
			String from)
	{
		super(context, theme);
		// Must come before setContentView, since requesting a window feature after content is
		// added throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cities_sel_dialog_show_layout);
		// Full-width window whose height wraps the picker.
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		this.context = context;
		this.lastSel = lastSel;
		this.from = from;
		// Any other from, including the register and info screens, makes the passed view be cast
		// to Button.
		if (from.equalsIgnoreCase("ValraDexAndroidHomeActivity"))
		{
			textView = (TextView) view;
		}
		else
		{
			button = (Button) view;
		}

		// Row 0 is the placeholder so that wheel index i, province row i and cities[i] all line
		// up; withPlaceholder shifts the R.array.cities entries by the placeholder's length.
		countries_ = withPlaceholder(R.array.cities_no_sel, R.array.cities);

		// Rows must follow the order of R.array.cities after the placeholder row, and cities_code
		// must follow the same order, because every lookup uses one shared province index.
		cities = new String[][]
		{
				context.getResources().getStringArray(R.array.cities_no_sel),
				context.getResources()
						.getStringArray(R.array.city_beijing_child),
				context.getResources().getStringArray(
						R.array.city_shanghai_child),
				context.getResources().getStringArray(
						R.array.city_tianjin_child),
				context.getResources().getStringArray(
						R.array.city_guangdong_child),
				context.getResources()
						.getStringArray(R.array.city_fujian_child),
				context.getResources().getStringArray(R.array.city_hainan_child),
				context.getResources().getStringArray(R.array.city_anhui_child),
				context.getResources().getStringArray(
						R.array.city_guizhou_child),
				context.getResources().getStringArray(R.array.city_gansu_child),
				context.getResources().getStringArray(
						R.array.city_guangxi_child),
				context.getResources().getStringArray(R.array.city_hebei_child),
				context.getResources().getStringArray(R.array.city_henan_child),
				context.getResources().getStringArray(
						R.array.city_heilongjiang_child),
				context.getResources().getStringArray(R.array.city_hubei_child),
				context.getResources().getStringArray(R.array.city_hunan_child),
				context.getResources().getStringArray(R.array.city_jilin_child),
				context.getResources().getStringArray(
						R.array.city_jiangsu_child),
				context.getResources().getStringArray(
						R.array.city_jiangxi_child),
				context.getResources().getStringArray(
						R.array.city_liaoning_child),
				context.getResources().getStringArray(
						R.array.city_neimenggu_child),
				context.getResources()
						.getStringArray(R.array.city_ningxia_child),
				context.getResources().getStringArray(R.array.city_qinghai_child),
				context.getResources()
						.getStringArray(R.array.city_shandong_child),
				context.getResources().getStringArray(R.array.city_shanxi_child),
				context.getResources().getStringArray(
						R.array.city_shanxi_sx_child),
				context.getResources().getStringArray(
						R.array.city_sichuan_child),
				context.getResources().getStringArray(R.array.city_xizang_child),
				context.getResources().getStringArray(
						R.array.city_xinjiang_child),
				context.getResources().getStringArray(R.array.city_yunnan_child),
				context.getResources().getStringArray(
						R.array.city_zhejiang_child),
				context.getResources().getStringArray(
						R.array.city_chongqing_child),
				context.getResources().getStringArray(
						R.array.city_xianggang_child),
				context.getResources().getStringArray(
						R.array.city_taiwan_child),
				context.getResources()
						.getStringArray(R.array.city_aomen_child) };
		// Same row order as cities; within a row, entry j is the code of cities[row][j].
		cities_code = new String[][]
		{
				context.getResources().getStringArray(
						R.array.cities_no_sel_code),
				context.getResources().getStringArray(
						R.array.city_beijing_child_code),
				context.getResources().getStringArray(
						R.array.city_shanghai_child_code),
				context.getResources().getStringArray(
						R.array.city_tianjin_child_code),
				context.getResources().getStringArray(
						R.array.city_guangdong_child_code),
				context.getResources().getStringArray(
						R.array.city_fujian_child_code),
				context.getResources().getStringArray(
						R.array.city_hainan_child_code),
				context.getResources().getStringArray(
						R.array.city_anhui_child_code),
				context.getResources().getStringArray(
						R.array.city_guizhou_child_code),
				context.getResources().getStringArray(
						R.array.city_gansu_child_code),
				context.getResources().getStringArray(
						R.array.city_guangxi_child_code),
				context.getResources().getStringArray(
						R.array.city_hebei_child_code),
				context.getResources().getStringArray(
						R.array.city_henan_child_code),
				context.getResources().getStringArray(
						R.array.city_heilongjiang_child_code),
				context.getResources().getStringArray(
						R.array.city_hubei_child_code),
				context.getResources().getStringArray(
						R.array.city_hunan_child_code),
				context.getResources().getStringArray(
						R.array.city_jilin_child_code),
				context.getResources().getStringArray(
						R.array.city_jiangsu_child_code),
				context.getResources().getStringArray(
						R.array.city_jiangxi_child_code),
				context.getResources().getStringArray(
						R.array.city_liaoning_child_code),
				context.getResources().getStringArray(
						R.array.city_neimenggu_child_code),
				context.getResources().getStringArray(
						R.array.city_ningxia_child_code),
				context.getResources().getStringArray(
						R.array.city_qinghai_child_code),
				context.getResources().getStringArray(
						R.array.city_shandong_child_code),
				context.getResources().getStringArray(
						R.array.city_shanxi_child_code),
				context.getResources().getStringArray(
						R.array.city_shanxi_sx_child_code),
				context.getResources().getStringArray(
						R.array.city_sichuan_child_code),
				context.getResources().getStringArray(
						R.array.city_xizang_child_code),
				context.getResources().getStringArray(
						R.array.city_xinjiang_child_code),
				context.getResources().getStringArray(
						R.array.city_yunnan_child_code),
				context.getResources().getStringArray(
						R.array.city_zhejiang_child_code),
				context.getResources().getStringArray(
						R.array.city_chongqing_child_code),
				context.getResources().getStringArray(
						R.array.city_xianggang_child_code),
				context.getResources().getStringArray(
						R.array.city_taiwan_child_code),
				context.getResources().getStringArray(
						R.array.city_aomen_child_code) };

		// Built the same way as countries_, so countries_code[i] belongs to countries_[i].
		countries_code = withPlaceholder(R.array.cities_no_sel_code,
				R.array.cities_code);

		// Without a dot there is nothing to match, so both wheels start on the placeholder row.
		if (lastSel != null && lastSel.contains("."))
		{

			// split takes a regex, so the dot is escaped; "P.C" yields {"P", "C"}.
			String[] address = lastSel.split("\\.");

			// Matching is by substring and the loop never stops at a hit, so the last row whose
			// name occurs in address[0] wins; with no hit oneIndex stays 0.
			for (int i = 0; i < countries_.length; i++)
			{
				if (address[0].contains(countries_[i]))
				{
					oneIndex = i;
				}
			}
			// Searches only the cities of the province just found, with the same last-match-wins
			// rule; twoIndex stays 0 on no hit.
			for (int i = 0; i < cities[oneIndex].length; i++)
			{
				if (address[1].contains(cities[oneIndex][i]))
				{
					twoIndex = i;
				}
			}

		}

		country = (WheelView) findViewById(R.id.country);
		// The province wheel shows 3 rows at a time, the city wheel 5.
		country.setVisibleItems(3);
		countryAdapter = new CountryAdapter(context);

		country.setViewAdapter(countryAdapter);

		city = (WheelView) findViewById(R.id.city);
		city.setVisibleItems(5);

		country.addChangingListener(new OnWheelChangedListener()
		{
			// Skipped while scrolling, so only non-scroll changes, such as setCurrentItem, rebuild
			// the city list at once.
			public void onChanged(WheelView wheel, int oldValue, int newValue)
			{
				if (!scrolling)
				{
					updateCities(city, cities, newValue);
				}
			}
		});

		country.addScrollingListener(new OnWheelScrollListener()
		{
			public void onScrollingStarted(WheelView wheel)
			{
				scrolling = true;
			}

			public void onScrollingFinished(WheelView wheel)
			{
				// Clearing the flag, then reading the settled item, gives one rebuild per scroll,
				// and the city wheel goes back to its first entry.
				scrolling = false;
				updateCities(city, cities,
						country.getCurrentItem());
			}
		});

		// Set before the city adapter below, so if this change reaches the listener, its
		// updateCities reset to item 0 is then replaced by the restored twoIndex.
		country.setCurrentItem(oneIndex);

		// Same setup as updateCities, but it keeps twoIndex instead of resetting to 0.
		adapter = new ArrayWheelAdapter<String>(context, cities[oneIndex]);
		adapter.setTextSize(22);
		city.setViewAdapter(adapter);
		city.setCurrentItem(twoIndex);

		Button citySelectedButton = (Button) this
				.findViewById(R.id.city_selected_button);
		citySelectedButton.setOnClickListener(this);

	}

	/**
	 * The placeholder entry followed by the entries of the array list.
	 */
	private String[] withPlaceholder(int placeholder, int list)
	{
		String[] first = context.getResources().getStringArray(placeholder);
		String[] rest = context.getResources().getStringArray(list);
		// Example: a one-entry placeholder and a 34-entry list give 35 entries, the list entries
		// landing at indexes 1 to 34.
		String[] all = new String[first.length + rest.length];
		System.arraycopy(first, 0, all, 0, first.length);
		// The second copy starts at first.length, so the list follows the placeholder without
		// overlap.
		System.arraycopy(rest, 0, all, first.length, rest.length);
		return all;
	}

	/**
	 * Shows cities[index] in the city wheel and selects its first entry; the field takes the new
	 * adapter so later text lookups read the visible list.
	 */
	private void updateCities(WheelView city, String cities[][], int index)
	{
		adapter = new ArrayWheelAdapter<String>(context, cities[index]);
		adapter.setTextSize(22);
		city.setViewAdapter(adapter);
		city.setCurrentItem(0);
	}

	/**
	 * Supplies province names to the country wheel from countries_, so wheel index equals
	 * countries_ index.
	 */
	private class CountryAdapter extends AbstractWheelTextAdapter
	{
		// Countries names
		private String countries[] = countries_;

		/**
		 * Each row is inflated from R.layout.country_layout, and its text goes into the view with
		 * id R.id.country_name.
		 */
		protected CountryAdapter(Context context)
		{
			super(context, R.layout.country_layout, 0);
			setItemTextResource(R.id.country_name);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent)
		{
			// Delegates to the base adapter, which fills the row from getItemText.
			return super.getItem(index, cachedView, parent);
		}

		@Override
		public int getItemsCount()
		{
			return countries.length;
		}

		@Override
		protected CharSequence getItemText(int index)
		{
			return countries[index];
		}
	}

	/**
	 * Runs on the thread that created the dialog and applies the result posted by the update
	 * thread. USER_UPDATE_PERSONAL_DETAILS_FINISH means the server accepted the new area,
	 * USER_UPDATE_PERSONAL_DETAILS_ERROR means it did not.
	 */
	private Handler handler = new Handler()
	{

		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{

				case ValraDexMessage.USER_UPDATE_PERSONAL_DETAILS_FINISH:
					// Text comes from the wheels as they stand when the message arrives, and codes
					// from oneIndex and twoIndex set in onClick; the dialog was cancelled before
					// this runs, so the wheels still hold the confirmed choice.
					ValraDexAndroidHomeActivity.area = countryAdapter
							.getItemText(country.getCurrentItem())
							+ "."
							+ adapter.getItemText(city.getCurrentItem());

					ValraDexAndroidHomeActivity.cityCode = countries_code[oneIndex];
					ValraDexAndroidHomeActivity.cityChildCode = cities_code[oneIndex][twoIndex];
					// Repeats the text onClick already set, then saves it as the user's address in
					// preferences.
					textView.setText(ValraDexAndroidHomeActivity.area);
					ValraDexAndroidPreference.setUserAddressInfo(context,
							ValraDexAndroidHomeActivity.area);

					Toast.makeText(context, String.valueOf(responseMessage.getMsg()),
							Toast.LENGTH_SHORT).show();
					break;

				// On rejection the home text set in onClick stays, while area, the codes and
				// preferences keep their earlier values.
				case ValraDexMessage.USER_UPDATE_PERSONAL_DETAILS_ERROR:
					Toast.makeText(context, String.valueOf(responseMessage.getMsg()),
							Toast.LENGTH_SHORT).show();
					break;

				default:
					break;
			}
		}
	};

	/**
	 * Finds the table rows of the shown texts, refuses a "0000" code with a centered toast and
	 * leaves the dialog open, otherwise delivers the result according to from and cancels the
	 * dialog.
	 */
	public void onClick(View v)
	{
		switch (v.getId())
		{

			case R.id.city_selected_button:

				// Substring match of the shown province against every row, last match winning;
				// since CountryAdapter shows countries_ itself, this yields the wheel's own index
				// unless a later row's name occurs inside the shown text.
				for (int i = 0; i < countries_.length; i++)
				{
					if (countryAdapter.getItemText(country.getCurrentItem())
							.toString().contains(countries_[i]))
					{
						oneIndex = i;
					}
				}
				// The same search over the province's row of cities, which is the list the city
				// adapter shows.
				for (int i = 0; i < cities[oneIndex].length; i++)
				{
					if (adapter.getItemText(city.getCurrentItem()).toString()
							.contains(cities[oneIndex][i]))
					{
						twoIndex = i;
					}
				}

				// If either the city code or the province code equals "0000", ignoring case,
				// nothing is stored and the toast branch runs.
				if (!(cities_code[oneIndex][twoIndex]
						.equalsIgnoreCase("0000") || countries_code[oneIndex]
						.equalsIgnoreCase("0000")))
				{
					// The register and info screens receive the result only through their static
					// area, cityCode and cityChildCode fields; no server call is made for them.
					if (from.equalsIgnoreCase("RegisterActivity"))
					{
						RegisterActivity.area = countryAdapter
								.getItemText(country.getCurrentItem())
								+ "."
								+ adapter.getItemText(city.getCurrentItem());
						RegisterActivity.cityCode = countries_code[oneIndex];
						RegisterActivity.cityChildCode = cities_code[oneIndex][twoIndex];
					}
					if (from.equalsIgnoreCase("ValraDexAndroidInfoActivity"))
					{
						ValraDexAndroidInfoActivity.area = countryAdapter
								.getItemText(country.getCurrentItem())
								+ "."
								+ adapter.getItemText(city.getCurrentItem());
						ValraDexAndroidInfoActivity.cityCode = countries_code[oneIndex];
						ValraDexAndroidInfoActivity.cityChildCode = cities_code[oneIndex][twoIndex];
					}
					// Only the home path calls the server; its static fields are set later by the
					// handler, and only on success.
					if (from.equalsIgnoreCase("ValraDexAndroidHomeActivity"))
					{
						new Thread()
						{

							public void run()
							{

								// Runs off the creating thread and reads oneIndex and twoIndex
								// after onClick has set them; the map is made anew for each
								// request.
								apiParmasUpdatePersonalDetails = new HashMap<String, String>();
								apiParmasUpdatePersonalDetails
										.put("city", countries_code[oneIndex]);
								apiParmasUpdatePersonalDetails.put("city2",
										cities_code[oneIndex][twoIndex]);
								apiParmasUpdatePersonalDetails.put("userid",
										String.valueOf(ValraDexAndroidPreference
												.getUserToken(context)));

								// The URL is the namespace joined with the post path; the request
								// name goes as a separate argument.
								String getUpdatePersonalDetailsJson = HttpUtils
										.doPost(
												apiParmasUpdatePersonalDetails,
												DataCenter.getCommonData()
														.getURL_NAMESPACE()
														+ DataCenter
																.getCommonData()
																.getURL_POST(),
												DataCenter
														.getCommonData()
														.getREQUEST_UPDUSERINFO());

								// Stored in the field before any message is sent, so the handler
								// finds it set.
								responseMessage = JsonUtils
										.parseResponseMessageFromJson(getUpdatePersonalDetailsJson);

								// A true result posts FINISH and a false one posts ERROR, each
								// through handler to the creating thread.
								if (responseMessage.isResult() == true)
								{

									Message msg = new Message();
									msg.what = ValraDexMessage.USER_UPDATE_PERSONAL_DETAILS_FINISH;
									handler.sendMessage(msg);

								}
								else if (responseMessage.isResult() == false)
								{
									Message msg = new Message();
									msg.what = ValraDexMessage.USER_UPDATE_PERSONAL_DETAILS_ERROR;
									handler.sendMessage(msg);
								}
							}
						}.start();

						// Shows the chosen text at once, without waiting for the reply.
						textView.setText(countryAdapter.getItemText(country
								.getCurrentItem())
								+ "."
								+ adapter.getItemText(city.getCurrentItem()));
					}
					else
					{
						button.setText(countryAdapter.getItemText(country
								.getCurrentItem())
								+ "."
								+ adapter.getItemText(city.getCurrentItem()));
					}
					// Reached only after a valid choice; the worker thread keeps running after the
					// dialog closes.
					this.cancel();
				}
				else
				{
					// The wheels keep their positions so the user can choose again.
					Toast toast = Toast.makeText(context, "请选择您所在地区",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				break;

			default:
				break;
		}
	}

}
