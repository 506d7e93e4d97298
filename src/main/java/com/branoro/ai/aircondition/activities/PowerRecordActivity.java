/*
 * Shows one month of daily energy readings for the current device as a line chart, with the
 * month's total, highest and lowest values. onCreate reads the starting month and a minimum Y-axis
 * ceiling from the Intent, and each onResume resets the year and month, rewires the arrow buttons
 * and calls queryElec. Network callbacks never touch views directly: they post to UIHandler, where
 * what 0 and 2 show a toast, and what 1 carries the day list that redraws the chart through
 * linechart. The top-right action asks for confirmation before clearing the device's power data
 * through api.ClearPowerCal.
 */
package com.branoro.ai.aircondition.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mideaoem.api.response.ClearPowerCalResponse;
import com.branoro.api.BusinessApi;
import com.branoro.api.model.Elec;
import com.branoro.api.model.QueryElecCell;
import com.branoro.api.response.QueryElecResponse;
import com.example.mideaoem.bean.BaseMessage;
import com.example.mideatest.network.Content;
import com.branoro.residential.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class PowerRecordActivity extends BaseActivity {
	// 图标数值，时间选择控件
	private TextView tv_Electricity, tv_Highest, tv_Lowest, year_tv, moth_tv;
	private ViewGroup vg;
	// 折线图数据集，渲染器
	private XYMultipleSeriesDataset mDataset;
	private XYMultipleSeriesRenderer mRenderer;
	private XYSeries series;
	private GraphicalView viewx;
	private Handler UIHandler;
	private int year;
	/**
	 * Zero-based month index (0..11), used directly for month_name and converted with month + 1
	 * before each query.
	 */
	private int month;
	private int curryear;// 保存当前的年月
	private int currmonth;// 保存当前的年月
	private ImageView changeTime_left, changeTime_right;
	// 保存当前处理的查询集合
	List<QueryElecCell> currQueryElecCelllist;
	private boolean chart_point_1, chart_point_2, chart_point_3, chart_point_4, chart_point_5, chart_point_6;
	private AlertDialog dialog;
	private int oldpointX, oldpointY;
	// 上一界面传入的月份（从1开始）及纵轴最大值
	private int startMonth;
	private double maxYvalue;
	// 定义月的信息
	int[] month_name = { R.string.january, R.string.february, R.string.march, R.string.april, R.string.may,
			R.string.june, R.string.july, R.string.august, R.string.september, R.string.october_, R.string.november,
			R.string.december };
	/**
	 * Handles both buttons of the clear-data dialog. The positive branch shows the loading
	 * indicator and cancels the dialog right after sending the request, without waiting for the
	 * reply. The reply is posted as what 2 on success or what 0 otherwise, and either message
	 * hides the indicator.
	 */
	private android.content.DialogInterface.OnClickListener myonclick = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			// 取消
			case DialogInterface.BUTTON_NEGATIVE:
				dialog.cancel();
				break;
			// 确定
			case DialogInterface.BUTTON_POSITIVE:
				showLoad();
				api.ClearPowerCal(Content.currUser.getSessionId(), Content.currUser.getAccessToken(),
						Content.currDevice.getApplianceId(),
						new ClearPowerCalResponse(Content.currUser.getAccessToken()) {

							@Override
							public void dataReceived(BaseMessage base) {
								if (base.getCode() == 0) {
									String str = getResources().getString(R.string.Electricclearsuccess);
									UIHandler.obtainMessage(2, str).sendToTarget();
								} else {
									UIHandler.obtainMessage(0, base.toString()).sendToTarget();
									// Code 3106 sends the user to SignInActivity and closes this
									// screen, the same as in queryElec.
									if (base.getCode() == 3106) {
										Intent intents_signin = new Intent(PowerRecordActivity.this, SignInActivity.class);
										startActivity(intents_signin);
										finish();
									}
								}

							}
						});

				dialog.cancel();
				break;

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_energy2);
		initTopLeft(true, R.drawable.icon_back);
		initTitle(R.string.energy);
		// Calendar.MONTH is zero-based, so adding 1 makes the default match the one-based "month"
		// extra. dateTime indexes month_name with startMonth - 1, so the value must be in 1..12.
		startMonth = getIntent().getIntExtra("month", Calendar.getInstance().get(Calendar.MONTH) + 1);
		// With the default of 0, the chart's Y range follows the data alone.
		maxYvalue = getIntent().getDoubleExtra("maxYvalue", 0);
		setHandler();
		initview();

	}

	/**
	 * Resets the year and month to the month passed in on every resume, so a month chosen earlier
	 * is lost when the user returns to the screen.
	 */
	protected void onResume() {
		super.onResume();
		dateTime();
		queryElec(year, month + 1, 1);
	}

	private void setHandler() {
		// The Handler is created in onCreate on the main thread, so every posted message is
		// handled there and may update views.
		UIHandler = new Handler() {
			public void dispatchMessage(android.os.Message msg) {
				super.dispatchMessage(msg);
				// Every message type closes the loading indicator, whether it reports data, an
				// error or success.
				hideLoad();
				switch (msg.what) {
				case 0:
					Toast.makeText(PowerRecordActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();
					break;
				case 1:
					currQueryElecCelllist = (List<QueryElecCell>) msg.obj;
					// The previous chart is removed before a new one is drawn, so only one chart
					// view stays in the container.
					vg.removeAllViews();
					if (currQueryElecCelllist != null) {
						//若存在数据，绘制折线图形
						linechart(); 
					}
					// 获得最大值、最小值、总和
					double ymax = 0, ymin = 100000, sum = 0;
					for (QueryElecCell de : currQueryElecCelllist) {
						double value = de.getElecValue();// 数值
						if (value > ymax)
							ymax = value;
						if (value < ymin)
							ymin = value;
						sum += value;
					}
					String dianliang_min = getStringOfDecimals(ymin);
					String dianliang_max = getStringOfDecimals(ymax);
					String dianliang_sum = getStringOfDecimals(sum);
					tv_Electricity.setText(dianliang_sum + " Kw·h");
					tv_Highest.setText(dianliang_max + " Kw·h");
					tv_Lowest.setText(dianliang_min + " Kw·h");
					break;
				case 2:
					Toast.makeText(PowerRecordActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();
					break;
				}

			};
		};
	}

	/**
	 * 将数值格式化为两位小数的字符串（截断）
	 * 
	 */
	private String getStringOfDecimals(double value) {

		// Keeps at most two digits after the point and truncates instead of rounding. For example,
		// 3.456 gives "3.45", 2.5 gives "2.50", and 7.0 gives "7.00".
		String decimals = String.valueOf(value);
		if (decimals.indexOf(".") != -1) {
			String zhengshu = decimals.substring(0, decimals.indexOf("."));
			String xiaoshu = decimals.substring(decimals.indexOf(".") + 1, decimals.length());
			if (xiaoshu.length() > 2) {
				xiaoshu = xiaoshu.substring(0, 2);
				decimals = zhengshu + "." + xiaoshu;
			} else if (xiaoshu.length() == 1) {
				decimals = zhengshu + "." + xiaoshu + "0";
			}
		} else
			decimals = (decimals + ".00");
		return decimals;
	}

	/**
	 * 查询电量信息
	 * 
	 * @param year
	 *            :查询年份
	 * @param month
	 *            ：查询月份
	 * @param day
	 *            ：查询日
	 */
	private void queryElec(int year, int month, int day) {
		// Without a signed-in user and a selected device, only a toast appears, and no loading
		// indicator is shown.
		if (Content.currUser == null || Content.currDevice == null) {
			Toast.makeText(this, R.string.Deviceisnotconnected, Toast.LENGTH_SHORT).show();
		} else {
			showLoad();
			// Builds the request date from the one-based month, padded to two digits, with day 1.
			// For example, month index 2 is sent as "-03-01".
			String date = String.format("%d-%02d-%02d", year, month, day);
			BusinessApi.getInstance().energyQuery(Content.currDevice.getApplianceId(), 2, date,
					new QueryElecResponse() {

						@Override
						public void receiveData(com.branoro.bean.BaseMessage base, Elec elec) {
							if (base.getCode() == 0) {
								List<QueryElecCell> eleclist = elec.getCells();
								UIHandler.obtainMessage(1, eleclist).sendToTarget();
							} else {
								// Code -1 gets its own resource message instead of the raw
								// response text.
								if (base.getCode() == -1) {
									String str = getResources().getString(R.string.Thisfunctionisonlyavailableforinverterbasedairconditioner);
									UIHandler.obtainMessage(0, str).sendToTarget();
								} else {
									UIHandler.obtainMessage(0, base.toString()).sendToTarget();
								}
								if (base.getCode() == 3106) {
									Intent intent_signin = new Intent(PowerRecordActivity.this, SignInActivity.class);
									startActivity(intent_signin);
									finish(); 
								}
							}
						}
					});
		}
	}

	private void initview() {
		vg = (ViewGroup) findViewById(R.id.chart);
		tv_Electricity = (TextView) findViewById(R.id.tv_Electricity);
		tv_Highest = (TextView) findViewById(R.id.tv_Highest);
		tv_Lowest = (TextView) findViewById(R.id.tv_Lowest);
	}

	// 保存日期时间
	private void dateTime() {

		year_tv = (TextView) findViewById(R.id.yearid);
		moth_tv = (TextView) findViewById(R.id.mothid);
		Calendar c = Calendar.getInstance();
		// The year always starts at the current year, while the month comes from startMonth.
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);

		Log.d("tag", "year=" + year);
		Log.d("tag", "month=" + month);
		// The real current year and month limit how far the right arrow can move forward.
		curryear = year;
		currmonth = month;
		month = startMonth - 1;
		year_tv.setText(String.valueOf(year));
		moth_tv.setText(month_name[month]);
		// 设置时间控件侦听
		changeTime_left = (ImageView) findViewById(R.id.date_time_button_left);
		changeTime_right = (ImageView) findViewById(R.id.date_time_button_right);


		// Stepping back from January (index 0) wraps to December (index 11) of the previous year.
		// Each step queries the newly shown month.
		changeTime_left.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (month != 0) {
					month--;
					moth_tv.setText(month_name[month]);
				} else {
					month = 11;
					year--;
					year_tv.setText(String.valueOf(year));
					moth_tv.setText(month_name[month]);
				}
				queryElec(year, month + 1, 1);
			}
		});

		changeTime_right.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Since && binds tighter than ||, moving forward is allowed only for an earlier
				// year, or for the current year with an earlier month. For example, with currmonth
				// 4, index 3 steps to 4, and at 4 the toast is shown instead.
				if (year == curryear && month < currmonth || year < curryear) {
					if (month != 11) {
						month++;
						moth_tv.setText(month_name[month]);
					} else {
						month = 0;
						year++;
						year_tv.setText(String.valueOf(year));
						moth_tv.setText(month_name[month]);
					}
					queryElec(year, month + 1, 1);
				} else {
					// 弹出提示不能查看大于当前月份的数据
					Toast.makeText(PowerRecordActivity.this, R.string.passthismonth, Toast.LENGTH_LONG).show();
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_top_left:
			finish();
			break;
		case R.id.layout_top_right_text:
			if (Content.currUser == null || Content.currDevice == null) {
				// A duration of 1 equals Toast.LENGTH_LONG.
				Toast.makeText(this, R.string.Deviceisnotconnected, 1).show();
			} else {
				String str = getResources().getString(R.string.Whethertoremoveserverelectricquantitydata);
				String Confirm = getResources().getString(R.string.Confirm);
				String Cancel = getResources().getString(R.string.Cancel);
				dialog = new AlertDialog.Builder(this).setMessage(str).setPositiveButton(Confirm, myonclick)
						.setNegativeButton(Cancel, myonclick).create();
				dialog.show();
			}
			break;
		}
	}

	// 数据量
	int[] pointX = new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };

	// 数值集合
	ArrayList<Double> pointY = new ArrayList<>();

	// 折线图

	public void linechart() {
		// pointY is reused across redraws, so it is emptied before being refilled from the current
		// list in order.
		pointY.clear();

		// 获得最大值
		double ymax = 0;
		for (QueryElecCell qeleccell : currQueryElecCelllist) {
			double value = qeleccell.getElecValue();// 数值
			if (value > ymax)
				ymax = value;
			pointY.add(value);
		}
		mDataset = new XYMultipleSeriesDataset();
		series = new XYSeries("one");
		// Plots day i + 1 against the i-th reading, so the X values run from 1 to the list size.
		for (int i = 0; i < currQueryElecCelllist.size(); i++)
			series.add(i + 1, pointY.get(i));

		mDataset.addSeries(series);

		mRenderer = new XYMultipleSeriesRenderer();
		// 设置图表中曲线本身的样式，包括颜色、点的大小以及线的粗细等
		mRenderer.setOrientation(XYMultipleSeriesRenderer.Orientation.HORIZONTAL);// 设置排版为水平
		mRenderer.setLabelsTextSize(18);// 设置坐标轴标签的字体大小
		mRenderer.setLegendTextSize(20);// 设置图例文本的字体大小
		mRenderer.setPointSize(5f);// 设置点的大小

		// The X axis ends at the last day. With 30 cells, the axis ends at 30.
		mRenderer.setXAxisMax(currQueryElecCelllist.size()); // 设置最大x轴
		mRenderer.setYAxisMin(0);// 设置最小Y轴
		// Adds 10% headroom above the peak, or above the maximum passed in when that is higher.
		// For example, a peak of 8.0 gives an axis top of 8.8. When every value is 0, both axis
		// ends are 0.
		mRenderer.setYAxisMax(Math.max(ymax, maxYvalue) * 1.1);// 设置最大Y轴
		mRenderer.setShowGrid(false);// 不显示网格
		mRenderer.setDisplayValues(false);

		mRenderer.setShowLegend(false);
		mRenderer.setShowCustomTextGrid(true);
		mRenderer.setShowGridX(false); // 将x轴网格隐藏
		mRenderer.setShowGridY(true);
		Color cl = new Color();
		mRenderer.setGridColor(cl.rgb(231, 225, 206));
		mRenderer.setDisplayValues(false);
		mRenderer.setShowLegend(false);

		mRenderer.setAxesColor(Color.WHITE);

		mRenderer.setFitLegend(true);
		mRenderer.setPanEnabled(false);// 设置不可移动
		mRenderer.setZoomEnabled(false, false);// 设置不可缩放
		// 禁止点击折线
		mRenderer.setClickEnabled(false);

		XYSeriesRenderer r = new XYSeriesRenderer();

		Log.d("tag", "currQueryElecCelllist.size()=" + currQueryElecCelllist.size());

		// 只为第1、10、20天及最后一天显示x轴标签
		for (int j = 0; j < currQueryElecCelllist.size(); j++) {
			// Only days 1, 10, 20 and the last day get visible text; every other day gets an empty
			// label. With 30 cells, the labels appear at 1, 10, 20 and "30 .0".
			if (j + 1 == 1 || j + 1 == 10 || j + 1 == 20 || j + 1 == currQueryElecCelllist.size()) {
				if (j + 1 == 1) {
					mRenderer.addXTextLabel(j + 1, " " + (j + 1));
				} else if (j + 1 == currQueryElecCelllist.size()) {

					mRenderer.addXTextLabel(j + 1, ((j + 1) + " .0"));
				} else {
					mRenderer.addXTextLabel(j + 1, "" + (j + 1));
				}
			} else {
				mRenderer.addXTextLabel(j + 1, "");
			}
		}

		// 设置图表边距
		int margins[] = { 0, 45, 0, 0 };
		// achartengine orders margins as top, left, bottom, right, so the 45 leaves room on the
		// left for the Y labels.
		mRenderer.setMargins(margins);
		// 设置x轴标签颜色
		mRenderer.setXLabelsColor(Color.BLACK);
		// 设置y轴标签颜色
		mRenderer.setYLabelsColor(0, Color.BLACK);
		// 不自动生成x轴标签（使用自定义标签）

		mRenderer.setXLabels(0);

		mRenderer.setApplyBackgroundColor(true);
		mRenderer.setMarginsColor(Color.WHITE);

		mRenderer.setLabelsTextSize(20);
		mRenderer.setYAxisAlign(Paint.Align.LEFT, 0);
		// Asks for about ten Y-axis labels between 0 and the scaled maximum set above.
		mRenderer.setYLabels(10);
		mRenderer.setYLabelsPadding(10); // y轴与y刻度轴间的距离
		mRenderer.setYLabelsAlign(Paint.Align.RIGHT, 0); // （右边）y轴刻线对其y轴

		Color cl2 = new Color();
		r.setColor(cl2.rgb(241, 150, 0));
		r.setPointStyle(PointStyle.CIRCLE);
		r.setFillPoints(true);
		r.setDisplayChartValues(false);// 不显示折线曲线上的值
		r.setLineWidth(5);// 线宽
		mRenderer.addSeriesRenderer(r);
		// 获取折线图view
		viewx = ChartFactory.getLineChartView(this, mDataset, mRenderer);

		Color cl3 = new Color();
		viewx.setBackgroundColor(cl3.argb(85, 241, 234, 213));
		vg.setBackgroundColor(Color.WHITE);
		// 将折线图添加至显示框
		vg.addView(viewx);

	}
}
