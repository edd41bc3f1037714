/*
 * Lets the user look up one taxi's attendance by plate number. The query button checks that the
 * trimmed entry is non-empty and six or seven characters long; a failure resets the screen to the
 * description layout and shows an alert. A valid entry goes to queryTaxiInfo, whose service
 * callback either fills the result views or silently resets the screen. firstQuery records which
 * layout is showing, so resultVisibility swaps layouts only when the description is up. The header
 * panel closes the screen, or asks for confirmation before returning an exit flag to the caller.
 */
package cn.org.garrorel.xxt.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.org.garrorel.xxt.R;
import cn.org.garrorel.xxt.service.DriverTaxiVO;
import cn.org.garrorel.xxt.service.QueryDriverDutyStatByPlateNOService;
import cn.org.garrorel.xxt.utils.AlertUtils;

/**
 * 的士考勤
 * 
 */
public class TaxiQueryPersonal extends Activity {

	Button taxiQuery;

	EditText plateNOEditText;

	/**
	 * True while the description layout is showing; resultVisibility sets it false, and every
	 * reset path sets it back to true so that the next success swaps the layouts again.
	 */
	boolean firstQuery = true;

	private class BtnOnClickListener implements View.OnClickListener {

		private int dialogId = 0;

		public BtnOnClickListener(int dialogId) {
			this.dialogId = dialogId;
		}

		public void onClick(View view) {
			TaxiQueryPersonal.this.showDialog(dialogId);
		}
	}

	View.OnClickListener listener = new View.OnClickListener() {

		public void onClick(View v) {
			// 的士考勤或未考勤查询
			if (R.id.taxiQueryPsButton == v.getId()) {
				String plateNO = plateNOEditText.getText().toString().trim();
				// The text was trimmed first, so an entry made only of spaces also lands here;
				// focus returns to the field.
				if (null == plateNO || plateNO.equals("")) {
					plateNOEditText.requestFocus();
					View descLinearLayout = findViewById(R.id.descLinearLayout);
					View resultLinearLayout = findViewById(R.id.resultLinearLayout);
					resultLinearLayout.setVisibility(View.GONE);
					descLinearLayout.setVisibility(View.VISIBLE);
					firstQuery = true;
					AlertUtils.alert("车牌号必须输入！", TaxiQueryPersonal.this);
				} else {
					// Only lengths 6 and 7 pass; a five-character entry takes this branch.
					if (plateNO.length() != 7 && plateNO.length() != 6) {
						View descLinearLayout = findViewById(R.id.descLinearLayout);
						View resultLinearLayout = findViewById(R.id.resultLinearLayout);
						resultLinearLayout.setVisibility(View.GONE);
						descLinearLayout.setVisibility(View.VISIBLE);
						firstQuery = true;
						AlertUtils.alert("请输入正确的车牌号码或资格证号", TaxiQueryPersonal.this);
					} else {
						// The callback shows the result layout once it has filled it with values.
						queryTaxiInfo(plateNO);
					}
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.taxi_query_p);
		initElement();
		// Header button clicks are routed to headerControlPanelClick by button index.
		HeaderControlPanel headerControlPanel = (HeaderControlPanel) findViewById(R.id.headerControlPanel);
		headerControlPanel.setOnButtonsClickListener(new HeaderControlPanel.OnButtonsClickListener() {

			@Override
			public void onClick(View v, int index) {
				headerControlPanelClick(v, index);

			}

		});
	}

	private void headerControlPanelClick(View v, int index) {
		// Index 0 just closes this screen; indexes other than 0 and 1 do nothing.
		if (index == 0) {
			finish();
		}else  if(index == 1){
			// The header button at index 1 asks for confirmation, then returns RESULT_CANCELED with
			// ExitFlag=true so the caller can close as well.
			new AlertDialog.Builder(this).setIcon(R.drawable.icon).setTitle(R.string.exit_alarm_prompt).setMessage(
					R.string.exit_alarm_quit_message).setNegativeButton(R.string.exit_alarm_quit_no,
					new DialogInterface.OnClickListener() {
						// The negative button only dismisses the dialog.
						public void onClick(DialogInterface dialog, int which) {

						}
					}).setPositiveButton(R.string.exit_alarm_quit_yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					Intent intent = new Intent();
					intent.putExtra("ExitFlag", true);
					setResult(RESULT_CANCELED, intent);
					finish();
				}
			}).show();
		}
		
	}

	private void initElement() {
		taxiQuery = (Button) findViewById(R.id.taxiQueryPsButton);
		taxiQuery.setOnClickListener(listener);

		plateNOEditText = (EditText) findViewById(R.id.TaxiPlatePsEditText);
		plateNOEditText.setOnTouchListener(new View.OnTouchListener() {

			// Returning false leaves the touch unconsumed, so the field still gets focus and its
			// normal touch handling.
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

	}

	private void queryTaxiInfo(String plateNO) {

		// The plate number arrives trimmed, so surrounding spaces do not count toward the
		// six-or-seven rule; it is upper-cased here.
		plateNO = plateNO.toUpperCase().trim();
		// Two empty strings are passed ahead of the plate number.
		QueryDriverDutyStatByPlateNOService service = new QueryDriverDutyStatByPlateNOService(this, "", "", plateNO,
				new QueryDriverDutyStatByPlateNOService.Callback() {
					@Override
					public void execute(Context ctx, DriverTaxiVO vo) {
						// A null result restores the description layout without any alert.
						if (vo == null) {
							View descLinearLayout = findViewById(R.id.descLinearLayout);
							View resultLinearLayout = findViewById(R.id.resultLinearLayout);
							resultLinearLayout.setVisibility(View.GONE);
							descLinearLayout.setVisibility(View.VISIBLE);
							firstQuery = true;
						} else {
							((TextView) findViewById(R.id.plateNOTextView)).setText(vo.getPlateNo());
							((TextView) findViewById(R.id.companyTextView)).setText(vo.getCompany());
							((TextView) findViewById(R.id.driverNameTextView)).setText(vo.getDriverName());
							((TextView) findViewById(R.id.qualificationTextView)).setText(vo.getQualification()
									.substring(0, 6));
							((TextView) findViewById(R.id.qualificationIdCardTextView)).setText(vo.getQualification()
									.substring(7));

							String dutyDate = vo.getDutyTime();
							((TextView) findViewById(R.id.dutyDateTextView)).setText(dutyDate.replace("T", " "));

							
							TextView dutyTypeTV = (TextView) findViewById(R.id.dutyTypeTextView);
							String dutyType = vo.getDutyType();
							// Only the value 1 selects the first text; any other number selects
							// the second, and a non-numeric value makes parseInt throw.
							if(1 ==Integer.parseInt(dutyType)){
								dutyTypeTV.setText("已考勤");
							}else{
								dutyTypeTV.setText("未考勤");
							}
						
							resultVisibility();
						}
					}

				});
		service.execute();
	}

	private void resultVisibility() {
		// Focus moves to the hidden layout and the keyboard is closed so the result is not
		// covered; only then are the layouts swapped, if needed.
		findViewById(R.id.hiddenLayout).requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(plateNOEditText.getWindowToken(), 0);
		if (firstQuery) {
			View descLinearLayout = findViewById(R.id.descLinearLayout);
			View resultLinearLayout = findViewById(R.id.resultLinearLayout);
			resultLinearLayout.setVisibility(View.VISIBLE);
			descLinearLayout.setVisibility(View.GONE);
			firstQuery = false;
		}
	}
}
