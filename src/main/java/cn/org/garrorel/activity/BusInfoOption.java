/*
 * Lets the user choose a destination and travel date, then queries a coach timetable web service
 * for matching departures. onCreate puts today's date in the date field and wires the query button
 * and the date picker. A query click shows a progress dialog and starts a worker thread, which
 * validates the input, calls getDataList and posts the outcome to mHandler. getDataList sends
 * signed SOAP parameters, and getModelArray and getModelList turn the reply text into BusInfo
 * objects in infoList. On the main thread, mHandler either passes a copy of the list to
 * turnActivity, which swaps the BusList page into the parent ActivityGroup's scroll view, or shows
 * the error text in an alert.
 */
package cn.org.garrorel.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.org.garrorel.xxt.R;
import cn.org.garrorel.xxt.model.BusInfo;
import cn.org.garrorel.xxt.service.RemoteService;
import cn.org.garrorel.xxt.utils.AlertUtils;
import cn.org.garrorel.xxt.utils.DateTimeUtil;
import cn.org.garrorel.xxt.utils.Encrypt;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.ksoap2.serialization.SoapObject;

/**
 *  功能描述：汽车票查询
 */
public class BusInfoOption extends Activity {
	/**
	 * Namespace and operation name passed to RemoteService.remoteCallCoachBus on every query.
	 */
	private static final String NAMESPACE = "www.96900.com.cn/";
    private static final String METHOD_NAME = "QuerySchemeInfo";
    /**
     * Message.what values that the worker thread sends and mHandler switches on; mHandler ignores
     * any other value.
     */
    protected static final int QUERY_OK = 1;
    protected static final int QUERY_FAIL = -1;
    private static final int DATE_DIALOG = 0;
    /**
     * Replaced on every query click; each worker thread keeps its own reference, so it dismisses
     * the dialog it started with even if a later click replaces this field.
     */
    public ProgressDialog processDialog = null;
    /**
     * Cleared and refilled by each query under the activity lock, which is why the UI receives a
     * copy rather than this list.
     */
    private ArrayList<BusInfo> infoList = new ArrayList<BusInfo>();
    /**
     * Selected date with a 1-based month, unlike Calendar and DatePicker, which count months from
     * 0; getDataList builds the request date from these fields, not from the text field.
     */
    private int  mYear;
    private int  mMonth;
    private int  mDay;
	/**
	 * getDataList overwrites strDate and station before every request, so these starting values
	 * are never sent; ownerdepot and strTime are sent unchanged each time.
	 */
	private String strDate = "20110707" ;
	private String station = "\u6e5b\u6c5f";
	private String ownerdepot="0000";
	private String strTime = "";
	/**
	 * Both are joined with the date and station to form the signature in getDataList; AgentNo is
	 * also sent as a parameter, hashSource is not.
	 */
	private static String AgentNo="YOUR_AGENT_NO";
	private static String hashSource="YOUR_HASH_SOURCE";
	private EditText busDateView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.bus_option);
        //init date
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so month index 6 is stored as 7; the text below has no
        // zero padding, so month 7, day 5 shows as -7-5 rather than -07-05.
        mMonth = c.get(Calendar.MONTH) + 1;
        mDay = c.get(Calendar.DAY_OF_MONTH);
        busDateView = (EditText)this.findViewById(R.id.editDate);
        busDateView.setText(new StringBuilder().append(mYear).append("-").append(mMonth).append("-").append(mDay));
        TextView startCityView = (TextView)this.findViewById(R.id.editStartCity);
        // The start city and date fields are disabled; the date changes only through the picker,
        // which keeps mYear, mMonth and mDay in step with the text.
        startCityView.setEnabled(false);
        TextView endCityView = (TextView)this.findViewById(R.id.editEndCity);
        endCityView.requestFocus();
        TextView dateView = (TextView)this.findViewById(R.id.editDate);
        dateView.setEnabled(false);
        TextView dateLableView = (TextView)this.findViewById(R.id.txtLabelDate);
        dateLableView.setText("日   期");
        initEvents();
    }
    
    private void initEvents(){
    	ImageView button = (ImageView)this.findViewById(R.id.btnQuery);
    	 button.setOnClickListener(onQueryClick);
    	 ImageView imageView = (ImageView)this.findViewById(R.id.imgSelectDate);
    	 imageView.setOnClickListener(new View.OnClickListener() {
 			
 			public void onClick(View v) {
 				// Android calls onCreateDialog the first time this id is shown and reuses that
 				// dialog afterwards.
 				showDialog(DATE_DIALOG);
 				
 			}
 		});
    }
    /*
     * 按钮事件处理
     */
    View.OnClickListener onQueryClick = new View.OnClickListener() {
        public void onClick(View arg0) {
            CharSequence strDialogTitle = getString(R.string.bus_query_dialog_title);
            CharSequence strDialogBody = getString(R.string.query_dialog_body);
            // Indeterminate progress dialog; setCancelable(true) lets the user close it with Back,
            // but the worker thread keeps running and still posts its result.
            processDialog = ProgressDialog.show(BusInfoOption.this,
                    strDialogTitle, strDialogBody, true);
            processDialog.setIcon(R.drawable.icon);
            processDialog.setCancelable(true);
            final ProgressDialog dialog = processDialog;
            new Thread() {
                public void run() {
                    try {
                        // Input errors are thrown as exceptions, so they take the QUERY_FAIL path
                        // and their text becomes the alert message; the finally block dismisses
                        // the dialog on every path.
                        if (!checkInput()) {
                            return;
                        }                        
                        // Runs on the worker thread and blocks on the network call; queries run one
                        // at a time, and results only reach the UI through mHandler, as a copy.
                        Message msg = new Message();
                        synchronized (BusInfoOption.this) {
                            getDataList();
                            msg.obj = new ArrayList<BusInfo>(infoList);
                        }
                        msg.what = QUERY_OK;
                        mHandler.sendMessage(msg);
                    } catch (Exception ex) {
                        Message msg = new Message();
                        msg.what = QUERY_FAIL;
                        msg.obj = ex.getMessage();
                        mHandler.sendMessage(msg);
                        return;
                    } finally {
                        dialog.dismiss();
                    }
                }

                // Either returns true or throws an exception whose message is shown to the user.
                private boolean checkInput() throws Exception {
                    EditText endCityEdit = (EditText) findViewById(R.id.editEndCity);
                    if (endCityEdit.getText() == null || endCityEdit.getText().length() <= 0) {
                        throw new Exception("目的站不能为空。");
                    }
                    EditText dateEdit = (EditText) findViewById(R.id.editDate);
                    if (dateEdit.getText() == null || dateEdit.getText().length() <= 0) {
                        throw new Exception("日期不能为空。");
                    }
                    return true;
                }
            }.start();
        }
    };
    /**
     * 
     * 功能描述：主线程与子线程UI通讯
     *
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case QUERY_OK:
                    turnActivity((ArrayList<BusInfo>) msg.obj);
                    break;
                case QUERY_FAIL:
                    showFailDialog((String) msg.obj);
                    break;
            }
        }
    };
    /**
     * Ignores id and always builds a date picker; the listener stores the picker's 0-based month
     * as month + 1 and rewrites the text in the same Y-M-D form that onCreate uses.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
         // The picker opens on the stored mYear, mMonth and mDay, so it shows the last chosen date.
         DatePickerDialog dialog = new DatePickerDialog(this,
                          new DatePickerDialog.OnDateSetListener() {
                               public void onDateSet(DatePicker dp, int year,
                                    int month, int dayOfMonth) {
                                	    mYear = year;
                                        mMonth = month + 1;
                                        mDay = dayOfMonth;
                                        busDateView.setText(new StringBuilder().append(year).append("-").append(mMonth).append("-").append(dayOfMonth));
                               }
                    }, mYear,
                          mMonth - 1,
                          mDay);
         dialog.setIcon(R.drawable.icon);
         return dialog;
    }
    
    /**
     * Runs on the worker thread while it holds the activity lock. It takes the destination from
     * the text field and the date from mYear, mMonth and mDay, and stores both in station and
     * strDate. The signature is Encrypt.MD5 applied to AgentNo, date, station and hashSource,
     * joined in that order.
     */
    private void getDataList() throws Exception{
    	  infoList.clear();
    	  String tempDate = DateTimeUtil.toShortDate(mYear, mMonth, mDay);
    	  EditText endCityEdit = (EditText) findViewById(R.id.editEndCity);
          this.station = endCityEdit.getText().toString();
    	  this.strDate = tempDate;
    	  Map<String,String> para = new HashMap<String,String>();
    	  para.put("agentNo", AgentNo);
    	  para.put("date", this.strDate);
    	  para.put("Station", this.station);
    	  para.put("ownerdepot", this.ownerdepot);
    	  para.put("time", this.strTime);
    	  String sign = AgentNo+strDate+station+hashSource;
    	  sign= Encrypt.MD5(sign);
    	  para.put("sign", sign);
    	  // Only the first property of the SOAP result is used, as its toString text; any failure
    	  // in the call propagates to the QUERY_FAIL path.
    	  SoapObject tempSoapObject = (SoapObject) RemoteService.remoteCallCoachBus(RemoteService.COACH_BUS_URL, NAMESPACE, METHOD_NAME,para).getProperty(0);
    	  String bodyContent = tempSoapObject.toString();
    	  // Any occurrence of err: in the reply counts as no service to this destination, and
    	  // infoList stays empty.
    	  if(bodyContent.indexOf("err:")>-1){
    		  throw new Exception("抱歉，没有到达此目的地的客运信息。");
    	  }
    	  String[] modelArray = getModelArray(bodyContent);
    	  this.getModelList(modelArray);
    }
    
    /**
     * 将一串记录封装成对象，放入List
     * @param modelArray
     */
    private void getModelList(String[] modelArray) {
    	// Each record is a comma-separated line of at least 12 fields: 0 start station code, 1
    	// line number, 2 line name, 3 leave time, 7 bus type, 8 end station code, 9 end station,
    	// 11 start station. A shorter record throws ArrayIndexOutOfBoundsException, which ends the
    	// query on the QUERY_FAIL path. Empty records are skipped, and for a repeated line number
    	// only the first record is kept, so line numbers A, B, A yield two entries.
    	Set<String> lineNumSet = new HashSet<String>();
    	for(int i=0; i<modelArray.length; i++){
    		String line= modelArray[i];
    		if(line.length() < 1){
    			continue;
    		}
    		String[] strField = line.split(",");
    		String lineNum = strField[1];
    		if(lineNumSet.contains(lineNum)){ //如果存在，说明已经有了，丢弃
    			continue;
    		}
    		lineNumSet.add(lineNum);
    		BusInfo model = new BusInfo();
    		model.setLineNum(strField[1]);
    		model.setLineName(strField[2]);
    		model.setStartStationCode(strField[0]);
    		model.setStartStation(strField[11]);
    		model.setEndStationCode(strField[8]);
    		model.setEndStation(strField[9]);
    		model.setLeaveTime(strField[3]);
    		model.setBusType(strField[7]);
    		this.infoList.add(model);
    	}
	}

	/**
     * 取得字符串中的每一条纪录
     * @param bodyContent
     * @return
     */
    private String[] getModelArray(String bodyContent) {
    	// Reads only the text between the first anyType{ and the next } after it, then splits that
    	// text on string=. For anyType{string=a,b; string=c,d; } the pieces are an empty string,
    	// a,b; and c,d;, and getModelList drops the empty leading piece.
    	String beginStr = "anyType{";
    	String endStr="}";
    	
    	String spliterStr="string=";
    	int beginStrLength = beginStr.length();
    	int endStrLength = endStr.length();
    	
    	int offsetIndex = 0;
    	while(true){
    		int beginIndex = bodyContent.indexOf(beginStr, offsetIndex);
    		int endIndex = bodyContent.indexOf(endStr, beginIndex);
    		String newStr = bodyContent.substring((beginIndex+beginStrLength) ,(endIndex));
    		String[] strArray = newStr.split(spliterStr);
    		return strArray;
    	}
		
	}

	/*
     * 页面跳转
     */
    private void turnActivity(ArrayList<BusInfo> infoList) {
    	// Requires this activity to be hosted by an ActivityGroup whose window contains svPage;
    	// the current page is removed and the BusList decor view takes its place.
    	ScrollView sv = (ScrollView)((ActivityGroup)getParent()).getWindow().findViewById(R.id.svPage);
    	sv.removeAllViews();
        EditText startCityEdit = (EditText) this.findViewById(R.id.editStartCity);
        String startCity = startCityEdit.getText().toString().trim();
        EditText endCityEdit = (EditText) this.findViewById(R.id.editEndCity);
        String endCity = endCityEdit.getText().toString().trim();
        EditText dateEdit = (EditText)this.findViewById(R.id.editDate);
        String strDate = dateEdit.getText().toString().trim();
        // BusList reads each of these extras in onCreate and gets the list back through the
        // InfoList key.
        Intent intent = new Intent();
        intent.setClass(this, BusList.class);
        intent.putExtra("Year", mYear);
        intent.putExtra("Month", mMonth);
        intent.putExtra("Day", mDay);
        intent.putExtra("InfoList", infoList);
        intent.putExtra("StartCity", startCity);
        intent.putExtra("EndCity", endCity);
        intent.putExtra("Date", strDate);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // CLEAR_TOP with a fixed id makes the local activity manager finish any earlier activity
        // under that id and start a fresh one from this intent.
        Window subActivity = ((ActivityGroup) getParent()).getLocalActivityManager().startActivity("BusList", intent);
		View view = subActivity.getDecorView();
		ActivityContainer.stackView.push(view);
		sv.addView(view);
		// Scrolls back to the top so the new page starts at its header.
		sv.scrollTo(0, 0);
    }
    
    /**
     * 
     * 功能描述：查询失败提示框
     *
     * @param message
     */
    private void showFailDialog(String message){
        // The alert reuses the progress dialog's title and shows the failed query's message.
        CharSequence strDialogTitle = getString(R.string.bus_query_dialog_title);
        AlertUtils.alert(strDialogTitle.toString(), message, this, null) ;        
    }
}
