/*
 * Lets the user search parking lots by name or street address and shows the matches in an
 * expandable list. Tapping the query button checks the text field, opens a cancelable progress
 * dialog and runs getData on a worker thread, which calls a SOAP service and turns each result
 * into a ParkInfo. The thread posts either the list or an error message to mHandler on the UI
 * thread, which replaces the list field and rebuilds the adapter, or shows an alert. Each group
 * row shows a lot's name, space count and phone, and its single child row shows the rest. The
 * header panel's first button closes the activity, and its second asks first and then closes with
 * an exit flag.
 */
package cn.org.garrorel.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.org.garrorel.common.widgets.LineTextView;
import cn.org.garrorel.xxt.R;
import cn.org.garrorel.xxt.model.ParkInfo;
import cn.org.garrorel.xxt.service.RemoteService;
import cn.org.garrorel.xxt.utils.AlertUtils;
import cn.org.garrorel.xxt.view.HeaderControlPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class ParkQuery extends Activity {
	SharedPreferences sp;
	boolean firstQuery=true;
	/**
	 * Shared with the worker thread through a final local copy, which the thread dismisses in its
	 * finally block whether the query succeeded or failed.
	 */
	public ProgressDialog processDialog = null;

	/**
	 * Values of Message.what sent from the worker thread to mHandler; any other value falls
	 * through to the default Handler handling.
	 */
	protected static final int QUERY_OK = 1;
	protected static final int QUERY_FAIL = -1;
	private EditText editAddress;
	ExpandableListView resListView;
	private int expandedGroupPosition = -1;
	/**
	 * Results read by ExpandableAdapter, where group positions index straight into it; mHandler
	 * replaces the whole reference on success instead of changing its contents.
	 */
	private ArrayList<ParkInfo> list = new ArrayList<ParkInfo>();
	/**
	 * Backs ExpandableAdapter.getChild, which returns its first element whatever position is asked
	 * for.
	 */
	List<String> child = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.park_query);

		Button btnQuery = (Button) findViewById(R.id.btnQuery);
		btnQuery.setOnClickListener(listener);
		
		editAddress = (EditText) findViewById(R.id.editPark);

		// Installs an adapter over the empty list so the list view is ready before any query has
		// run.
		initExpandableListView();
		
		HeaderControlPanel headerControlPanel = (HeaderControlPanel) findViewById(R.id.headerControlPanel);
		headerControlPanel.setOnButtonsClickListener(new HeaderControlPanel.OnButtonsClickListener() {

			@Override
			public void onClick(View v, int index) {
				headerControlPanelClick(v, index);
			}
		});
	}

	private void initExpandableListView() {
		resListView = (ExpandableListView) findViewById(R.id.resListView);
		// No dividers and no default expand arrow, so the row layouts draw the whole look.
		resListView.setDividerHeight(0);
		resListView.setGroupIndicator(null);
		initialData();
		mAdapter = new ExpandableAdapter(this);
		resListView.setAdapter(mAdapter);
		// Both listeners return false, so the default handling stays: a group click toggles
		// expansion and a child click does nothing more.
		resListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(
					android.widget.ExpandableListView parent, View v,
					int groupPosition, long id) {
				return false;

			}
		});
		resListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						return false;
					}
				});
	}

	/**
	 * Empty hook, called before the first adapter is created.
	 */
	public void initialData() {
	}

	ExpandableAdapter mAdapter;

	/**
	 * Rejects an empty field by focusing it and alerting; the text is not trimmed here, while
	 * getData trims it before sending.
	 */
	private boolean checkInput() {

		String address = editAddress.getText().toString();
		if (address == null || address.equals("")) {
			editAddress.requestFocus();
			AlertUtils.alert("请输入停车场的名称或街道地址！", ParkQuery.this);
			return false;
		}

		return true;
	}

	View.OnClickListener listener = new View.OnClickListener() {

		public void onClick(View v) {
			final CharSequence strDialogTitle = getString(R.string.park_query_dialog_title);
			final CharSequence strDialogBody = getString(R.string.query_dialog_body);

			if (checkInput()) {
				// Indeterminate and cancelable; cancelling only hides the dialog, the thread keeps
				// running and still posts its result.
				processDialog = ProgressDialog.show(ParkQuery.this,
						strDialogTitle, strDialogBody, true);
				processDialog.setIcon(R.drawable.icon);
				processDialog.setCancelable(true);
				// Captured in a final local because the anonymous thread can only read final
				// locals, and so a later query that replaces processDialog does not change which
				// dialog this thread dismisses.
				final ProgressDialog dialog = processDialog;

				new Thread() {
					@Override
					public void run() {
						try {
							// The network call runs off the UI thread; results reach the views
							// only through mHandler, since views must be changed on the UI thread.
							ArrayList<ParkInfo> parks = getData();
							Message msg = new Message();
							msg.what = QUERY_OK;
							msg.obj = parks;
							mHandler.sendMessage(msg);
						} catch (Exception ex) {
							Message msg = new Message();
							msg.what = QUERY_FAIL;
							// The message of getData's exception is the user-facing text that
							// showFailDialog shows.
							msg.obj = ex.getMessage();
							mHandler.sendMessage(msg);
						} finally {
							dialog.dismiss();
						}
					}
				}.start();
			}
		}
	};

	/**
	 * Created without a Looper argument, so it binds to the thread that builds the activity, the
	 * UI thread, and handleMessage may touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case QUERY_OK:
				// Replaced before refreshView so the new adapter reads the new results.
				list = (ArrayList<ParkInfo>) msg.obj;
				refreshView();
				break;
			case QUERY_FAIL:
				showFailDialog((String)msg.obj);
				break;
			default:
				super.handleMessage(msg);
			}
		}
	};

	/**
	 * Returns a new list with one ParkInfo per result, which the UI thread then shows. It throws
	 * with a user-facing message on failure or when nothing matches.
	 */
	public ArrayList<ParkInfo> getData() throws Exception {
		SoapObject list;
		SoapObject response;
		ArrayList<ParkInfo> parks = new ArrayList<ParkInfo>();
		try {

			// Only reads the field's text from the worker thread; no view is changed here.
			EditText edit = (EditText) findViewById(R.id.editPark);
			String address = edit.getText().toString().trim();
			Map<String, Object> para = new HashMap<String, Object>();  
	    	// Asks for page 1 with a page size of 1000; no further pages are requested.
	    	para.put("currentPage", 1);
	    	para.put("pageSize", 1000);
	    	para.put("nameOrAddress", address);
	    	para.put("ticket", 12345678);
			
			response = RemoteService.remoteCall(RemoteService.PARK_URL,
							RemoteService.PARK_NAMESPACE, RemoteService.PARK_METHOD_NAME,
							para);
			// The response is walked as SearchParkInfoResult, then Result; a missing property or a
			// failed cast lands in the catch below, like a network failure.
			SoapObject p = (SoapObject) response.getProperty("SearchParkInfoResult");
			list = (SoapObject) p.getProperty("Result");
			
		} catch (Exception e) {
            // Every failure in the try, network or parsing, becomes this same message, and the
            // original exception is dropped.
            throw new Exception("网络出现错误，请检查相关的网络设置。");
		}

		int count = list.getPropertyCount();
		// An empty Result list is reported as a failure with a no-match message, which reaches the
		// user through QUERY_FAIL.
		if (count <= 0) {
			throw new Exception("抱歉，没有找到符合条件的停车场。");
		}

		for (int i = 0; i < count; i++) {
			SoapObject data = (SoapObject) list.getProperty(i);
			ParkInfo model =new ParkInfo();
			// getPropertySafely returns the given default when a property is absent, so every
			// field gets a string; the counts and price use a second placeholder, which
			// getChildView checks for the price.
			model.setLicense(data.getPropertySafely("License", "无").toString());
			model.setParkName(data.getPropertySafely("ParkName", "无").toString());
			model.setParkAddr(data.getPropertySafely("ParkAddr", "无").toString());
			model.setParkZipCode(data.getPropertySafely("ParkZipCode", "无").toString());
			model.setParkRegion(data.getPropertySafely("ParkRegion", "无").toString());
			model.setParkSpaceNumber(data.getPropertySafely("ParkSpaceNumber", "未知").toString());
			model.setLeftSpaceNumber(data.getPropertySafely("LeftSpaceNumber", "未知").toString());
			model.setParkArea(data.getPropertySafely("ParkArea", "无").toString());
			model.setParkTempPrice(data.getPropertySafely("ParkTempPrice", "未知").toString());
			model.setContact(data.getPropertySafely("Contact", "无").toString());
			model.setContactTelePhone(data.getPropertySafely("ContactTelePhone", "无").toString());
			String longitude=data.getPropertySafely("Longitude", "无").toString();
			// Longitude is cut to its first 7 characters, for example 113.26431 becomes 113.264;
			// the placeholder and shorter values are kept as they are.
			if(!longitude.equals("无")&&longitude.length()>7){
				model.setLongitude(longitude.substring(0,7));
			}else{
				model.setLongitude(longitude);
			}
			
			
			String latitude;
			// Latitude is read only when longitude is present, otherwise setLatitude is not
			// called; it is cut to 6 characters, for example 23.12911 becomes 23.129.
			if(!longitude.equals("无")){
			     latitude=data.getPropertySafely("Latitude", "无").toString();
			      if(!latitude.equals("无")&&latitude.length()>6){
			          model.setLatitude(latitude.substring(0,6));
			       }else{
			          model.setLatitude(latitude);
			       }
			}
			parks.add(model);
		}
		return parks;
	}

	private void showFailDialog(String message) {
		final CharSequence strDialogTitle = getString(R.string.park_query_dialog_title);
		AlertUtils.alert(strDialogTitle.toString(), message, ParkQuery.this, null);
	}

	private void refreshView() {

		// Swaps the tip panel for the result panel; hideResultView does the reverse.
		View layoutResult = findViewById(R.id.layoutResult);
		View layoutTip = findViewById(R.id.layoutTip);
		layoutResult.setVisibility(View.VISIBLE);
		layoutTip.setVisibility(View.GONE);

		// A new adapter is set so the list rebuilds from the new this.list.
		mAdapter = new ExpandableAdapter(this);
		resListView.setAdapter(mAdapter);
	}

	private void hideResultView() {
		View layoutResult = findViewById(R.id.layoutResult);
		View layoutTip = findViewById(R.id.layoutTip);
		layoutResult.setVisibility(View.GONE);
		layoutTip.setVisibility(View.VISIBLE);
	}

	private void headerControlPanelClick(View v, int index) {
		// Index 0 finishes without setting a result; index 1 asks for confirmation first.
		if (index == 0) {
			finish();
		} else if (index == 1) {
			new AlertDialog.Builder(ParkQuery.this)
					.setIcon(R.drawable.icon)
					.setTitle(R.string.exit_alarm_prompt)
					.setMessage(R.string.exit_alarm_quit_message)
					.setNegativeButton(R.string.exit_alarm_quit_no,
							new DialogInterface.OnClickListener() {

					// Does nothing, so choosing no just closes the dialog and the activity stays
					// open.
					public void onClick(DialogInterface dialog, int which) {
				
											
					}
				}).setPositiveButton(R.string.exit_alarm_quit_yes,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										Intent intent = new Intent();
										// Returns RESULT_CANCELED with ExitFlag set to true to the
										// starting activity, then finishes.
										intent.putExtra("ExitFlag", true);
										ParkQuery.this.setResult(
												Activity.RESULT_CANCELED,
												intent);
										finish();
									}
								}).show();
		}
	}
	
	/**
	 * Each ParkInfo in the outer list is one group with exactly one child, and both row views read
	 * that outer field at the moment they are drawn.
	 */
	public class ExpandableAdapter extends BaseExpandableListAdapter {
		Activity activity;

		public ExpandableAdapter(Activity act) {
			activity = act;
			
		}

		public Object getChild(int groupPosition, int childPosition) {
			return child.get(0);
		}

		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;

		}
		

		public int getChildrenCount(int groupPosition) {
			return 1;

		}

		/**
		 * Builds a left-aligned, vertically centred TextView 64 pixels high and indented 36
		 * pixels.
		 */
		public TextView getGenericView(String string) {
			// Layout parameters for the ExpandableListView

			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, 64);

			TextView text = new TextView(activity);
			text.setLayoutParams(layoutParams);
			// Center the text vertically
			text.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

			// Set the text starting position
			text.setPadding(36, 0, 0, 0);

			text.setText(string);

			return text;

		}

		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			LayoutInflater layoutInflater = getLayoutInflater();
			// A fresh row is inflated on every call and convertView is ignored, so no recycled
			// view carries data from another lot.
			final View itemRow = layoutInflater.inflate(
					R.layout.park_query_result_detail, null);
			
			ParkInfo model =list.get(groupPosition);
			
			TextView parkArea = (TextView)itemRow.findViewById(R.id.txtParkArea);
			parkArea.setText(model.getParkRegion());
			
			TextView parkPrice = (TextView)itemRow.findViewById(R.id.txtParkPrice);
			// A price other than the placeholder gets a per-hour yuan unit appended, for example 5
			// becomes 5元/小时.
			if(model.getParkTempPrice().equals("未知")){
				parkPrice.setText(model.getParkTempPrice());
			}else{
				parkPrice.setText(model.getParkTempPrice()+"元/小时");
			}
			
			TextView parkAddress = (TextView)itemRow.findViewById(R.id.txtParkAddr);
			parkAddress.setText(model.getParkAddr());
			
			TextView parkContactPhone = (TextView)itemRow.findViewById(R.id.txtParkContactPhone);
			parkContactPhone.setText(model.getContactTelePhone());
			
			TextView parkRemain = (TextView)itemRow.findViewById(R.id.txtParkRemainCount);
			// A null value or -1 shows the placeholder; any other value, including the placeholder
			// from getData, is shown as it is.
			if(model.getLeftSpaceNumber()!=null && !model.getLeftSpaceNumber().equals("-1")){
				parkRemain.setText(model.getLeftSpaceNumber());
			}else{
				parkRemain.setText("未知");
			}
			
			TextView parkPosition = (TextView)itemRow.findViewById(R.id.txtParkPosition);
			// Shows latitude first, then longitude, separated by a comma.
			parkPosition.setText(model.getLatitude()+","+model.getLongitude());
			
			TextView parkContract = (TextView)itemRow.findViewById(R.id.txtParkContract);
			parkContract.setText(model.getContact());

			return itemRow;

		}

		public Object getGroup(int groupPosition) {
			return list.get(groupPosition);

		}

		public int getGroupCount() {
			return list.size();

		}

		public long getGroupId(int groupPosition) {
			return groupPosition;

		}
		
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {
			LayoutInflater layoutInflater = getLayoutInflater();
			final View parkRow = layoutInflater.inflate(
					R.layout.park_query_result_row, null);
			
			ParkInfo model =list.get(groupPosition);
			
			LineTextView parkName = (LineTextView)parkRow.findViewById(R.id.txtParkName);
			// The name is escaped and inserted into HTML for underlining.
			parkName.setText(Html.fromHtml("<u>"+TextUtils.htmlEncode(model.getParkName())+"</u>"));
			
			LineTextView txtParkCount = (LineTextView)parkRow.findViewById(R.id.txtParkSpaceCount);			
			txtParkCount.setText(model.getParkSpaceNumber());
			
			LineTextView txtParkPhone = (LineTextView)parkRow.findViewById(R.id.txtPhone);			
			txtParkPhone.setText(model.getContactTelePhone());
			
			return parkRow;
		}

		/**
		 * Ids are just positions, which change when the list is replaced, so they are not stable.
		 */
		public boolean hasStableIds() {
			return false;
		}

		/**
		 * Children count as selectable, but the child click listener does nothing with the click.
		 */
		public boolean isChildSelectable(int arg0, int arg1) {
			return true;

		}

	}
}
