/*
 * Shows an air conditioner's energy use: today's and total consumption, live power, a daily line
 * chart and a list of monthly records. On resume, unless the app is in virtual mode, it sends a
 * daily query, a monthly query and a live-power command. Their callbacks hand results to
 * UIHandler, which fills the chart, the text fields and the list. In virtual mode, fixed demo
 * values are shown instead. The chart, the panels and the list rows all open PowerRecordActivity,
 * passing a month and the largest daily value.
 */
package com.branoro.ai.aircondition.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mideatest.network.Content;
import com.branoro.ai.aircondition.tools.StringUtils;
import com.branoro.ai.aircondition.tools.Utils;
import com.branoro.ai.aircondition.view.LineChartView;
import com.branoro.ai.airconditon.adapter.RecordAdapter;
import com.branoro.api.BusinessApi;
import com.branoro.api.command.C1Status;
import com.branoro.api.interfaces.CommandC0Response;
import com.branoro.api.model.Elec;
import com.branoro.api.model.QueryElecCell;
import com.branoro.api.model.SortElecCell;
import com.branoro.api.response.QueryElecResponse;
import com.branoro.bean.BaseMessage;
import com.branoro.bean.base.DeviceBean;
import com.branoro.residential.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * 电能统计
 */
public class EnergyActivity extends BaseActivity implements View.OnClickListener{

	private BusinessApi bapi = BusinessApi.getInstance();
	private Handler UIHandler;
	/**
	 * Message codes for a failed live-power command and its successful result; the handler also
	 * uses the literal codes 0, 1 and 3.
	 */
	private static final int RETURN_FAILE = 10; //操作失败
	private static final int DEVISCE_RESULT = 11; //设备状态
	private ListView list_record;
	private TextView today_power,total_power,real_power;
	private LinearLayout ll_month_power,ll_day_power,ll_real_power;
	private RecordAdapter adapter;
	/**
	 * Monthly records shown by the list; replaced by each type-3 query result.
	 */
	private List<QueryElecCell> monthElecCelllist;
	/**
	 * Zero-based month from Calendar, set by query; callers add 1 before passing it to the chart
	 * or PowerRecordActivity.
	 */
	private int currentMonth = 0;
	/**
	 * Day of the month that marks the daily cell whose value goes into today_power.
	 */
	private int today = 0;
	private QueryElecCell cell = null;
	private List<QueryElecCell> currQueryElecCelllist;
	private LineChartView  mLineChartView;
	private ViewGroup ll_chart;
	private double todayElec,totalElec;
	private C1Status mC1status;
	Utils utils = null;
	/**
	 * Largest daily value, read after sorting the daily list; it picks the chart's range and is
	 * passed to every PowerRecordActivity launch.
	 */
	private double maxYvalue = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_energy);
		initTopLeft(true, R.drawable.icon_back);
		initTitle(R.string.energy);
		utils = new Utils(this);
		initView();
		setListener();
		setHandler();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Virtual mode already filled the screen in initView, so no query is sent.
		if (!Content.isVirtual) {
			query(2);
			query(3);
			sendCommend();
		}
	}
	
	
	
	/**
	 * Asks for live power; both outcomes go to UIHandler as DEVISCE_RESULT or RETURN_FAILE.
	 * Without a current device it does nothing.
	 */
	public void sendCommend() {
		if (Content.currDevice != null) {
			showLoad();
			bapi.transportCmd41ForKW(Utils.applianceInfo2ApiApplianceInfo(Content.currDevice),
					new CommandC0Response() {
						@Override
						public void notifyData(DeviceBean bean) {
							hideLoad();
							Message msg = Message.obtain();
							msg.what = DEVISCE_RESULT;
							msg.obj = bean;
							UIHandler.sendMessage(msg);
						}

						@Override
						public void notifyErrorData(BaseMessage errormsg, DeviceBean bean) {
							hideLoad();
							Message msg = Message.obtain();
							msg.what = RETURN_FAILE;
							msg.obj = errormsg;
							UIHandler.sendMessage(msg);
						}
					});
		}
	}
	
	/**
	 * 查询电量数据。type 2 为日数据，3 为月数据
	 * @param type
	 */
	private void query(final int type){
		if(	Content.currDevice==null){
			Toast.makeText(this, R.string.Deviceisnotconnected, Toast.LENGTH_SHORT).show();
		}else{
			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			currentMonth = calendar.get(Calendar.MONTH);
			today = calendar.get(Calendar.DAY_OF_MONTH);
			// Builds the first day of the current month as yyyy-MM-01; a zero-based month of 2
			// becomes "-03-", with the zero pad added only for months below 10.
			StringBuilder sb = new StringBuilder();
			sb.append(year).append("-");
			if(currentMonth + 1 < 10){
				sb.append("0");
			}
			sb.append(currentMonth + 1).append("-");
			sb.append("01");
			String date = sb.toString();		

			
			showLoad();
			bapi.energyQuery(Content.currDevice.getApplianceId(),type,date,new QueryElecResponse() {
				
				@Override
				public void receiveData(BaseMessage base, Elec elec) {
					hideLoad();
					if(base.getCode()==0){
						// Only the daily query updates total_power, formatted to at most two
						// fraction digits.
						if(type==2){
							totalElec =elec.getTotalValue();
							NumberFormat ddf1=NumberFormat.getNumberInstance() ; 
							ddf1.setMaximumFractionDigits(2); 
							String s= ddf1.format(totalElec);
							total_power.setText(""+s);
						}
						List<QueryElecCell> eleclist = elec.getCells();
						if(type==2 ){
							// 发送日
							UIHandler.obtainMessage(1, eleclist).sendToTarget();
						}else{
							// 发送月
							UIHandler.obtainMessage(3, eleclist).sendToTarget();
						}
					}
					else if(base.getCode()==-1){
						String errorMessage = getResources().getString(R.string.Thisfunctionisonlyavailableforinverterbasedairconditioner);
						UIHandler.obtainMessage(0, errorMessage).sendToTarget();
					}
					else if(base.getCode()==3106||base.getCode()==3205)
					{
						Intent intent_signin = new Intent(EnergyActivity.this, SignInActivity.class);
						startActivity(intent_signin);
						finish();
					}
					else{
						UIHandler.obtainMessage(0, StringUtils.errorCodeToString(base.getCode())).sendToTarget();
					}
				}
			});
		}
	}

	private void initView(){
		View rl = findViewById(R.id.energy_action_bar);
	    Color color = new Color();
		// Makes the action bar background fully transparent.
		rl.setBackgroundColor(color.argb(0, 0, 0, 0)); 
		list_record = (ListView) findViewById(R.id.list_record);
		ll_month_power = (LinearLayout) findViewById(R.id.ll_month_power);
		ll_day_power = (LinearLayout) findViewById(R.id.ll_day_power);
		ll_real_power = (LinearLayout) findViewById(R.id.ll_real_power);
		ll_chart = (ViewGroup) findViewById(R.id.ll_chart); 
		today_power = (TextView) findViewById(R.id.today_power);
		total_power = (TextView) findViewById(R.id.total_power);
		real_power = (TextView) findViewById(R.id.real_power);
		Typeface typeFace =Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueLTStd-UltLt.otf"); 
		today_power.setTypeface(typeFace);
		total_power.setTypeface(typeFace);
		real_power.setTypeface(typeFace);
		ll_real_power.setOnClickListener(this);
		ll_day_power.setOnClickListener(this);
		ll_month_power.setOnClickListener(this);
		
		mLineChartView = new LineChartView(this);
		ll_chart.addView(mLineChartView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// Must run after the views above exist, since toVirtual writes to them.
		if (Content.isVirtual) {
			toVirtual();
		}
	}
	/**
	 * Fills the screen with fixed demo data: three readings, nine chart points and twelve monthly
	 * rows valued 5.5 + month (month 1 → 6.5). It runs before any query, so currentMonth is still
	 * 0.
	 */
	public void toVirtual(){
		today_power.setText("4.2");
		total_power.setText("36.5");
		real_power.setText("3.5");
		float[] columnValues = new float[]{1,2,1,4,7.2f,3.5f,1.2f,0,1.5f};
		lineView(columnValues);
		
		// Rows are added to any existing list, so a second call would add them again.
		if(monthElecCelllist==null) monthElecCelllist = new ArrayList<QueryElecCell>();
		// 月，抄表数据
		for(int i=1 ;i<=12;i++){
			QueryElecCell q = new QueryElecCell();
			q.setDateKey(i);
			q.setElecValue(5.5+i);
			monthElecCelllist.add(q);
		}
		adapter = new RecordAdapter(this,false,monthElecCelllist,currentMonth);
		list_record.setAdapter(adapter);
	}

	private void initData() {
		adapter = new RecordAdapter(this,false,monthElecCelllist,currentMonth);
		list_record.setAdapter(adapter);
	}

	private void setListener() {
		list_record.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				QueryElecCell cell = (QueryElecCell) parent.getItemAtPosition(position);
				Intent intent = new Intent(EnergyActivity.this, PowerRecordActivity.class);
				intent.putExtra("month", cell.getDateKey());
				intent.putExtra("maxYvalue", maxYvalue);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_top_left:
			finish();
			break;
		// All three summary panels open the record screen for the current month.
		case R.id.ll_real_power:
		case R.id.ll_day_power:
		case R.id.ll_month_power:
			Intent intent = new Intent(this, PowerRecordActivity.class);
			intent.putExtra("month", currentMonth + 1);
			intent.putExtra("maxYvalue", maxYvalue);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	//--------画图----------
	
	public void lineView(float[] columnValues){
		// Calendar.MONTH counts from zero; the chart and the record screen take the month from 1.
		final int month = currentMonth + 1;
		// Rounds the chart's upper bound up to the next step of 10, capped at 60; for example, 15
		// gives 20, 50 gives 50 and 73 gives 60.
		if(maxYvalue<=10){
			mLineChartView.setColumnRange(10);
		}else if(maxYvalue>10&&maxYvalue<=20){
			mLineChartView.setColumnRange(20);
		}else if(maxYvalue>20&&maxYvalue<=30){
			mLineChartView.setColumnRange(30);
		}else if(maxYvalue>30&&maxYvalue<=40){
			mLineChartView.setColumnRange(40);
		}else if(maxYvalue>40&&maxYvalue<=50){
			mLineChartView.setColumnRange(50);
		}else{
			mLineChartView.setColumnRange(60);
		}
		
		mLineChartView.setMonth(month);
		mLineChartView.setColumnValues(columnValues);
		mLineChartView.setOnTouchListener(new View.OnTouchListener() {
			

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.d("tag", "event="+event.getPointerCount()  );
				// Only the first touch opens the record screen. Returning false leaves the event
				// to the view.
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					Intent intent = new Intent(EnergyActivity.this, PowerRecordActivity.class);
					intent.putExtra("maxYvalue", maxYvalue);
					intent.putExtra("month", month);
					startActivity(intent);
				}
				return false;
			}
		});
	}
	
	//-----------处理数据----------
	
	private void setHandler(){
		UIHandler = new Handler(){
			@Override
			public void dispatchMessage(Message msg) {
				super.dispatchMessage(msg);
				hideLoad();
				switch (msg.what) {
				case 0:
					Toast.makeText(getApplicationContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
					break;
				case 1:
					currQueryElecCelllist = (List<QueryElecCell>) msg.obj;
					// An empty daily list leaves the chart and maxYvalue unchanged.
					if(currQueryElecCelllist.size()>0){
						float[] columnValues = new float[31];
						// Chart slots follow the list order and stop at 31 days.
						for(int i=0; i < currQueryElecCelllist.size() && i < 31; i++){
							cell =currQueryElecCelllist.get(i);
							if (cell.getDateKey() == today) {
								NumberFormat ddf1=NumberFormat.getNumberInstance() ; 
								ddf1.setMaximumFractionDigits(2); 
								String s= ddf1.format(cell.getElecValue());
								today_power.setText(""+s);
							}
							columnValues[i] = (float) cell.getElecValue();
						}
						// The sort runs after the columns are filled, so the chart keeps the
						// server order; it reorders the stored list in place.
						Collections.sort(currQueryElecCelllist,new SortElecCell());// 降序排列
						
						// Reads the first element after sorting as the largest daily value.
						maxYvalue = currQueryElecCelllist.get(0).getElecValue();
						lineView(columnValues);
					}
					// 统计最大值、最小值、总和，暂时用不上
					double ymax = 0, ymin = 100000, sum = 0;
					for(QueryElecCell elecCell : currQueryElecCelllist){
						double elecValue = elecCell.getElecValue();
						if(elecValue>ymax) ymax = elecValue;
						if(elecValue<ymin){
							ymin = elecValue;
						}
						sum = sum + elecValue;
					}
					getStringOfDecimals(ymin);
					getStringOfDecimals(ymax);
					getStringOfDecimals(sum);
					
					break;
				case 2:
					Toast.makeText(EnergyActivity.this, (String)msg.obj, 0).show();
					break;
				case 3:
					// Monthly results rebuild the list adapter from scratch.
					monthElecCelllist = (List<QueryElecCell>) msg.obj;
					initData();
					break;
				case RETURN_FAILE:
					BaseMessage base = (BaseMessage) msg.obj;
					Toast.makeText(getApplicationContext(), StringUtils.errorCodeToString(base.getCode()),
							Toast.LENGTH_SHORT).show();
					// Unlike the query path, this sign-in launch clears the activities above it.
					if (base.getCode() == 3106 || base.getCode() == 3205) {
						Intent it = new Intent(EnergyActivity.this, SignInActivity.class);
						it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(it);
						finish();
					}
					break;
				case DEVISCE_RESULT:
					if (msg.obj instanceof C1Status) {
						mC1status = (C1Status) msg.obj;
						Log.i("dev_k", "C1Status:" + msg.obj.toString());
						try {
							// strNum is parsed and scaled by 1000; "0.5" gives 500.0, shown as
							// "500.00". Any parse failure, including a null value, shows "--".
							real_power.setText(getStringOfDecimals(Double.valueOf(mC1status.strNum)*1000));
						} catch (Exception e) {
							real_power.setText("--");
						}
					}
					break;

				default:
					break;
				}
			}
			
		};
	}
	
	/**
	 * Truncates rather than rounds to two decimals and pads to exactly two: 3.456 → "3.45", 2.5 →
	 * "2.50". It works on the text from String.valueOf.
	 */
	private String getStringOfDecimals(double value){
		String decimals = String.valueOf(value);
		if(decimals.indexOf(".") != -1){
			String zhengshu = decimals.substring(0, decimals.indexOf("."));
			String xiaoshu = decimals.substring(decimals.indexOf(".") + 1, decimals.length());
			if(xiaoshu.length() > 2){
				xiaoshu = xiaoshu.substring(0, 2);
				decimals = zhengshu + "."+ xiaoshu;
			}else if(xiaoshu.length() == 1){
				decimals = zhengshu + "."+ xiaoshu + "0";
			}
		}else{
			// Values with no decimal point get ".00" appended.
			decimals = decimals + ".00";
		}
		return decimals;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
}
