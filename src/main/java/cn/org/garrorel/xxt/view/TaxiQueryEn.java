/*
 * Loads the company attendance screen and immediately asks QueryDriverDutyStatByCompanyService for
 * duty statistics, using the user name and password stored for the current user. The service's
 * callback either alerts that the user has no permission, or keeps the result in driverStatVO,
 * fills the text views, draws a pie chart and swaps the description layout for the result layout.
 * The chart code reads driverStatVO, so that field must be set before drawChart runs.
 */
package cn.org.garrorel.xxt.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.org.garrorel.common.chart.PieChart;
import cn.org.garrorel.xxt.R;
import cn.org.garrorel.xxt.service.DriverStatVO;
import cn.org.garrorel.xxt.service.QueryDriverDutyStatByCompanyService;
import cn.org.garrorel.xxt.utils.AlertUtils;
import cn.org.garrorel.xxt.utils.UserUtils;

import java.util.Calendar;

public class TaxiQueryEn extends Activity {

	/**
	 * Set by the callback before drawChart runs; drawChartView reads the on-duty and off-duty
	 * counts from it.
	 */
	DriverStatVO driverStatVO;

	/**
	 * True until the first result is shown; it makes resultVisibility swap the layouts only once.
	 */
	boolean firstQuery = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taxi_query_e);
		initElement();
		queryDuty();
	}

	private void initElement() {
		return;
	}

	private void queryDuty() {
		// 获取当前用户
		String[] current_user = UserUtils.getCurrentUserNameAndPwd(this);
		// Without a stored name and password pair, no query runs and the description layout stays
		// visible with no message.
		if (current_user == null || current_user.length < 2) {
			return;
		}
		String userId = current_user[0];
		String pwd = current_user[1];
		QueryDriverDutyStatByCompanyService service = new QueryDriverDutyStatByCompanyService(this, userId, pwd,
				new QueryDriverDutyStatByCompanyService.Callback() {
					@Override
					public void execute(Context ctx, DriverStatVO dsvo) {
						if (dsvo == null) {
							AlertUtils.alert("对不起！您无权查看公司考勤信息！", TaxiQueryEn.this);
						} else {
							driverStatVO = dsvo;
							TextView company = (TextView) findViewById(R.id.companyTextView);
							company.setText(dsvo.getCompany());
							TextView carCount = (TextView) findViewById(R.id.carCountTextView);
							carCount.setText(dsvo.getTaxiCount().toString());
							Calendar calendar = Calendar.getInstance();
							StringBuffer now = new StringBuffer();
							now.append("今天(");
							now.append(calendar.get(Calendar.YEAR)).append("年");
							// Calendar.MONTH counts from zero, so March comes back as 2 and is
							// shown as 3.
							now.append(calendar.get(Calendar.MONTH) + 1).append("月");
							now.append(calendar.get(Calendar.DAY_OF_MONTH)).append("日");
							now.append(")");
							TextView onDutyDate = (TextView) findViewById(R.id.onDutyDateTextView);
							onDutyDate.setText(now.toString());
							TextView onDutyCount = (TextView) findViewById(R.id.onDutyCountTextView);
							onDutyCount.setText(dsvo.getOnDutyCount().toString());
							TextView offDutyCount = (TextView) findViewById(R.id.offDutyCountTextView);
							offDutyCount.setText(dsvo.getOffDutyCount().toString());
							TextView onDutyRate = (TextView) findViewById(R.id.onDutyRatesTextView);
							onDutyRate.setText(dsvo.getOnDutyRate("#%"));
							// addView appends, so each successful callback adds another chart
							// beneath any earlier one.
							drawChart();
							resultVisibility();
						}
					}
				});
		service.execute();
	}

	private void resultVisibility() {
		if (firstQuery) {
			View descLinearLayout = findViewById(R.id.descLinearLayout);
			View resultLinearLayout = findViewById(R.id.resultLinearLayout);
			resultLinearLayout.setVisibility(View.VISIBLE);
			descLinearLayout.setVisibility(View.GONE);
			firstQuery = false;
		}
	}

	private void drawChart() {
		LinearLayout chartLayout = (LinearLayout) findViewById(R.id.chartLinearLayout);
		chartLayout.addView(drawChartView(this));
	}

	private View drawChartView(Context context) {

		String[] label = new String[] { "已刷卡", "未刷卡" };
		// The two counts become the slice sizes, in the same order as the labels and colours; for
		// example, 30 and 10 give slices of three quarters and one quarter.
		double[] values = new double[] { 
				driverStatVO.getOnDutyCount().intValue(),
				driverStatVO.getOffDutyCount().intValue() };
		PieChart pieChart = new PieChart("刷卡情况", label, values, new int[]{Color.BLUE, Color.MAGENTA});
		return pieChart.drawView(this);

	}
}
