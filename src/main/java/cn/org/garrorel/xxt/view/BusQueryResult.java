/*
 * Looks up a bus route and lists each direction with its stops and running buses in an expandable
 * list. The query button resolves the typed name through BusNameService, asking the user to pick
 * when several names come back; queryRoute then runs BusRunnigQueryService, whose callback
 * rebuilds routeDesc and stations, which ExpandableAdapter reads directly from this activity. A
 * successful query stores the name under LAST_NAME in the QUERY_HIS preferences so the refresh
 * button can rerun it, and firstQuery makes the adapter setup and the layout switch happen once.
 */
package cn.org.garrorel.xxt.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.org.garrorel.xxt.R;
import cn.org.garrorel.xxt.service.BusNameService;
import cn.org.garrorel.xxt.service.BusRunnigQueryService;
import cn.org.garrorel.xxt.service.RunnigBusVO;
import cn.org.garrorel.xxt.utils.AlertUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Description: BusQueryResult
 */
public class BusQueryResult extends AbsActivityWithTitle {
	/**
	 * Intent extra key; it matches the literal BusQuery puts, so both must change together.
	 */
	static final String ROUTE_NAME_KEY = "routeName";

	ExpandableListView resListView;

	SharedPreferences sp;

	EditText busNameEditText;

	TextView busNameTextView;

	Button busQueryBtn;

	Button busRefreshBtn;

	ExpandableAdapter resListAdapter;

	/**
	 * One entry per direction, filled in queryRoute: [0] text before the colon, [1] HTML route
	 * text with an arrow, [2] first time, [3] latest time, [4] stop count; stations holds the
	 * stops at the same index.
	 */
	List<String[]> routeDesc;

	/**
	 * stops info
	 */
	List<List<String[]>> stations;

	/**
	 * True until the first successful query; bindData and listVisibility use it for one-time
	 * setup.
	 */
	boolean firstQuery = true;

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 刷新数据
			if (busRefreshBtn == v) {
				// Refresh reruns the last successfully queried name; a blank value means no query
				// has succeeded yet, so nothing happens.
				String rt = sp.getString("LAST_NAME", "");
				if (!"".equals(rt.trim())) {
					queryRoute(rt);
				}
			}

			if (busQueryBtn == v) {
				String busName = busNameEditText.getText().toString().trim();
				if (null == busName || busName.equals("")) {
					AlertUtils.alert("请输入公交路线名称！", BusQueryResult.this);
					busNameEditText.requestFocus();
				} else {
					// The name is upper-cased before resolution, so typed " k1 " is looked up as
					// "K1".
					busName = busName.trim().toUpperCase();
					new BusNameService(BusQueryResult.this, busName,
							new BusNameService.Callback() {
								@Override
								public void execute(Context ctx,
										final List<String> names) {
									if (names.size() == 1) { // 得到唯一正确路线
										queryRoute(names.get(0));
									} else { // 多路线，选择其中一条
										// The dialog lists every candidate; picking one queries it
										// and writes it back into the field.
										new AlertDialog.Builder(
												BusQueryResult.this).setItems(
												names.toArray(new String[0]),
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														BusQueryResult.this
																.queryRoute(names
																		.get(which));
														busNameEditText
																.setText(names
																		.get(which));
													}
												}).show();
									}
								}
							}).execute();
				}
			}
		}
	};

	@Override
	void prepareAll(Bundle savedInstanceState) {
		setContentView(R.layout.bus_query_result);
		initElement();
		// Index 0 and 1 come from the panel's back and close images; headerControlPanelClick maps
		// them.
		HeaderControlPanel headerControlPanel = (HeaderControlPanel) this
				.findViewById(R.id.headerControlPanel);
		headerControlPanel
				.setOnButtonsClickListener(new HeaderControlPanel.OnButtonsClickListener() {
					public void onClick(View v, int index) {
						BusQueryResult.this.headerControlPanelClick(v, index);
					}
				});
		// BusQuery hands the route name on: query it as the query button does
		String routeName = getIntent().getStringExtra(ROUTE_NAME_KEY);
		if (routeName != null) {
			busNameEditText.setText(routeName);
			listener.onClick(busQueryBtn);
		}
	}

	private void initElement() {
		// QUERY_HIS holds LAST_NAME, the one stored value the refresh button reads.
		sp = getSharedPreferences("QUERY_HIS", Context.MODE_PRIVATE);
		busQueryBtn = (Button) findViewById(R.id.busQueryButton);
		busQueryBtn.setOnClickListener(listener);

		busRefreshBtn = (Button) findViewById(R.id.busRefreshButton);
		busRefreshBtn.setOnClickListener(listener);

		resListView = (ExpandableListView) findViewById(R.id.resListView);
		// No group indicator, since getGroupView draws its own arrow; a cache color hint of 0
		// keeps the list background transparent while scrolling.
		resListView.setGroupIndicator(null);
		resListView.setDivider(null);
		resListView.setCacheColorHint(0);

		busNameTextView = (TextView) findViewById(R.id.routeNameTextView);
		busNameEditText = (EditText) findViewById(R.id.busPathEditText);
	}

	/**
	 * Creates and attaches the adapter only on the first query; later queries reuse it because it
	 * reads routeDesc and stations from this activity, so replacing those lists and notifying is
	 * enough.
	 */
	private void bindData() {
		if (firstQuery) {
			resListAdapter = new ExpandableAdapter(this);
			resListView.setAdapter(resListAdapter);
		}
	}

	private void queryRoute(final String busName) {
		BusRunnigQueryService service = new BusRunnigQueryService(this, busName,
				new BusRunnigQueryService.Callback() {
					@Override
					public void execute(Context ctx, List<RunnigBusVO> runnigs) {
						// A null result leaves the previous lists, display and LAST_NAME
						// unchanged.
						if (null == runnigs) {
							return;
						}

						BusQueryResult.this.routeDesc = new ArrayList<String[]>();
						BusQueryResult.this.stations = new ArrayList<List<String[]>>();
						for (RunnigBusVO vo : runnigs) {
							String[] descArray = new String[5];
							// 冒号前部分
							String[] dirctArr = vo.getDirection().split(":");
							if (null != dirctArr && dirctArr.length > 0) {
								descArray[0] = dirctArr[0];
							}

							// 路线名称和方向
							if (null != dirctArr && dirctArr.length > 1) {
								String lineName = dirctArr[1].replaceAll("到",
										"<font color='black'>→</font>");
								descArray[1] = lineName;
							} else {
								descArray[1] = vo.getDirection();
							}
							descArray[2] = vo.getFirstTime();
							descArray[3] = vo.getLatestTime();
							List<String[]> stops = vo.getStops();
							// The count comes from the stop list itself, so a direction with three
							// stops shows "3".
							descArray[4] = Integer.toString(stops.size());
							BusQueryResult.this.routeDesc.add(descArray);
							BusQueryResult.this.stations.add(stops);
						}

						// bindData must run before notifyDataSetChanged, since resListAdapter is
						// still null on the first query.
						BusQueryResult.this.bindData();
						BusQueryResult.this.resListAdapter
								.notifyDataSetChanged();
						BusQueryResult.this.listVisibility(busName);
						// Cleared only after listVisibility, which needs the first-query value to
						// switch layouts.
						BusQueryResult.this.firstQuery = false;
						// Only names that produced results are remembered for the refresh button.
						BusQueryResult.this.sp.edit()
								.putString("LAST_NAME", busName).commit();
						BusQueryResult.this.busRefreshBtn.setEnabled(true);// 设置刷新有用
					}
				});
		service.execute();
	}

	/**
	 * Index 0 (back) finishes at once; index 1 (close) asks for confirmation first.
	 */
	private void headerControlPanelClick(View v, int index) {
		if (index == 0) {
			finish();
		} else if (index == 1) {
			new AlertDialog.Builder(this)
					.setIcon(R.drawable.icon)
					.setTitle(R.string.exit_alarm_prompt)
					.setMessage(R.string.exit_alarm_quit_message)
					.setNegativeButton(R.string.exit_alarm_quit_no,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							})
					.setPositiveButton(R.string.exit_alarm_quit_yes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// ExitFlag true with RESULT_CANCELED goes back to the activity
									// that started this one for a result.
									Intent intent = new Intent();
									intent.putExtra("ExitFlag", true);
									BusQueryResult.this
											.setResult(RESULT_CANCELED, intent);
									BusQueryResult.this.finish();
								}
							}).show();
		}
	}

	/**
	 * Moves focus to hiddenLayout so the edit field loses it, titles the result with the name plus
	 * 公交车, and hides the soft keyboard; on the first query it also swaps the description layout
	 * for the list layout.
	 */
	private void listVisibility(String busName) {
		findViewById(R.id.hiddenLayout).requestFocus();
		busNameTextView.setText(busName.concat("公交车"));

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(busNameTextView.getWindowToken(), 0);

		if (firstQuery) {
			View listLinearLayout = findViewById(R.id.listLinearLayout);
			View descLinearLayout = findViewById(R.id.descLinearLayout);
			listLinearLayout.setVisibility(View.VISIBLE);
			descLinearLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 
	 * ExpandableAdapter
	 * 
	 */
	public class ExpandableAdapter extends BaseExpandableListAdapter {
		/**
		 * Used only to build views in getGenericView; group and child rows use the outer
		 * activity's inflater.
		 */
		Activity activity;

		public ExpandableAdapter(Activity a) {
			activity = a;
		}

		/**
		 * Children are the stop arrays of one direction; positions index into stations, which runs
		 * parallel to routeDesc.
		 */
		public Object getChild(int groupPosition, int childPosition) {
			return stations.get(groupPosition).get(childPosition);
		}

		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		public int getChildrenCount(int groupPosition) {
			return stations.get(groupPosition).size();
		}

		/**
		 * Plain row: full width, 64 pixels high, text vertically centred with 36 pixels of left
		 * padding.
		 */
		public TextView getGenericView(String label) {
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, 64);
			TextView text = new TextView(activity);
			text.setLayoutParams(lp);
			text.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			text.setPadding(36, 0, 0, 0);
			text.setText(label);
			return text;
		}

		public Object getGroup(int groupPosition) {
			return routeDesc.get(groupPosition);
		}

		public int getGroupCount() {
			return routeDesc.size();
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		/**
		 * Ids are positions, which change whenever a new query replaces the lists.
		 */
		public boolean hasStableIds() {
			return false;
		}

		/**
		 * Inflates a new row per call and fills it from routeDesc; [1] is parsed as HTML so the
		 * arrow tag from queryRoute renders.
		 */
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			LayoutInflater inflater = getLayoutInflater();
			final View groupRow = inflater.inflate(
					R.layout.bus_query_result_gt, null);

			TextView directionTextView = (TextView) groupRow
					.findViewById(R.id.directionTextView);
			TextView endTextView = (TextView) groupRow
					.findViewById(R.id.endTextView);
			TextView startTimeTextView = (TextView) groupRow
					.findViewById(R.id.startTimeTextView);
			TextView endTimeTextView = (TextView) groupRow
					.findViewById(R.id.endTimeTextView);
			TextView stopCountTextView = (TextView) groupRow
					.findViewById(R.id.stopCountTextView);

			String[] groupTitle = routeDesc.get(groupPosition);
			directionTextView.setText(groupTitle[0]);
			endTextView.setText(Html.fromHtml(groupTitle[1]));
			startTimeTextView.setText(groupTitle[2]);
			endTimeTextView.setText(groupTitle[3]);
			stopCountTextView.setText(groupTitle[4]);

			TextView arrowTextView = (TextView) groupRow.findViewById(R.id.arrowTextView);
			// The arrow follows the expand state: jt_xx when expanded, jt_xy when collapsed.
			if (isExpanded) {
				arrowTextView.setBackgroundResource(R.drawable.jt_xx);
			} else {
				arrowTextView.setBackgroundResource(R.drawable.jt_xy);
			}

			return groupRow;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			LayoutInflater inflater = getLayoutInflater();
			View itemRow = inflater.inflate(R.layout.bus_query_result_item,
					null);

			// Each stop array holds the name at [0] and the bus count at [1]; the third stop named
			// "X" reads "3.X".
			String[] station = stations.get(groupPosition).get(childPosition);
			TextView stationTextView = (TextView) itemRow
					.findViewById(R.id.stationTextView);
			stationTextView.setText(new StringBuilder()
					.append(childPosition + 1).append(".").append(station[0])
					.toString());

			String busCount = station[1];
			// The bus icon and "(n辆)" count appear only when the count is present and not "0";
			// other rows keep the layout's defaults.
			if (null != busCount && !busCount.equals("0")) {
				TextView stationImageTextView = (TextView) itemRow
						.findViewById(R.id.stationImageTextView);
				stationImageTextView.setBackgroundResource(R.drawable.xiaoche);
				TextView busCountTextView = (TextView) itemRow
						.findViewById(R.id.busCountTextView);
				busCountTextView.setText("(" + busCount + "辆)");
			}

			return itemRow;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}
}
