/*
 * Lets the user pick or hand-edit a nine-point sleep temperature curve, draws it as an
 * AChartEngine line chart and sends the choice for the current appliance. onCreate builds a result
 * Handler, initview wires the four selection panels and marks the enabled curve, and lineView
 * draws whichever CurveSleep is selected into the sleep_chart container. Selection state lives in
 * the shared Content statics: set_currCurve is the pending choice and currCurve the confirmed one,
 * and only a successful updateSleep reply copies the former into the latter. For curve type 4 a
 * touch listener turns vertical drags over a column into one-degree steps that rewrite pointY, the
 * chart series and set_currCurve together.
 */
package com.branoro.ai.aircondition.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.mideatest.network.Content;
import com.branoro.ai.aircondition.tools.StringUtils;
import com.branoro.api.BusinessApi;
import com.branoro.api.handler.ResponseHandler;
import com.branoro.api.model.CurveSleep;
import com.branoro.residential.R;

import java.util.ArrayList;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Screen for choosing a sleep curve; onClick handles the top-bar ids as well as the four panels
 * registered in initview.
 */
public class SleepCurveActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in onCreate with the no-argument constructor, so it is bound to the UI thread's
     * looper; the network callback in updateSleep posts its results here instead of touching views
     * itself.
     */
    private Handler UIHandler;
    /**
     * The only series in the chart; lineView replaces it on each redraw, and the edit listener
     * clears and refills it in place.
     */
    private XYSeries series;
    /**
     * Chart container; onClick empties it before every lineView call so that only one chart view
     * is attached at a time.
     */
    private ViewGroup vg;
    private GraphicalView viewx;

    private ImageView iv_edit;
    private ImageView iv_youny;
    private ImageView iv_older;
    private ImageView iv_children;
    private XYMultipleSeriesDataset mDataset;
    /**
     * Renderer of the current chart; the touch listeners change its zoom flags on every event.
     */
    private XYMultipleSeriesRenderer mRenderer;
    /**
     * X positions of the nine curve points; the text labels in lineView put 2h at x 2 and 8h at x
     * 8, so one step is one hour.
     */
    int[] pointX = {0,1,2,3,4,5,6,7,8};
    /**
     * Integer temperatures of the nine points in x order; lineView refills it and the drag handler
     * edits it, and index i always pairs with pointX[i].
     */
    ArrayList<Integer> pointY  = new ArrayList<>();
    /**
     * Touch start position; oldpointY moves forward each time a drag step is applied, so each step
     * is measured from the last applied step, not from the first touch.
     */
    private int oldpointX,oldpointY;
    private int newpointY;
    /**
     * Which of the nine columns the last ACTION_DOWN landed in; the x ranges do not overlap, so at
     * most one flag is true, and ACTION_MOVE reads them.
     */
    private boolean chart_point_1,chart_point_2,chart_point_3,chart_point_4,chart_point_5,chart_point_6,chart_point_7,chart_point_8,chart_point_9;
    /**
     * Bounds for dragged values; lineView lowers min to 16 when hot_adjust_down_temp is 16 or
     * less, and nothing shown raises it back within this instance.
     */
    int min = 17;
    int max = 30;
    /**
     * Whether a curve is selected, so the confirm button may send it; at start it is true only
     * when the current curve is enabled (status 2), and any panel tap sets it.
     */
    private boolean is_ok ;
    private TextView tv_f_temp;
    /**
     * Sets up the top bar, the result Handler and the panels, then draws the current curve only if
     * it exists and is enabled (status 2); otherwise the chart stays empty until a panel is
     * tapped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep_curve);

        //顶部初始化
        initTopLeft(true,R.drawable.icon_back);
        initTitle(R.string.Sleep);
        initTopRight(true,1,R.string.ok);

        //Handler UI
        UIHandler = new Handler(){
            @Override
            public void dispatchMessage(Message msg) {
                // hideLoad runs for every message before the switch, so both the success reply and
                // the error reply end the loading indicator started in updateSleep.
                super.dispatchMessage(msg);
                hideLoad();
                switch(msg.what){
                    // 99 means the server accepted the curve: the pending choice becomes the
                    // confirmed one and the screen returns to FunctionActivity.
                    case 99:
                        Content.currCurve = Content.set_currCurve;
                        Intent intent = new Intent(SleepCurveActivity.this,FunctionActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                    // 0 carries the error text in msg.obj and shows it as a long toast.
                    case 0:
                        Toast.makeText(getApplicationContext(),(String)msg.obj,Toast.LENGTH_LONG).show();
                        break;
                    default:
                        break;
                }
            }
        };

        initview();

        //已下发的曲线处于启用状态时显示该曲线
        if(Content.currCurve!=null && Content.currCurve.getCurveStatus() == 2){
            // Seeding set_currCurve here means that confirming without tapping a panel resends the
            // curve that is already enabled.
            Content.set_currCurve = Content.currCurve;
            lineView(Content.currCurve);
        }

    }

    /**
     * Registers the four panels, shows ℃ or ℉ according to Content.currstatus.tempUnit (0 is
     * Celsius), marks the enabled curve's icon and sets is_ok. It reads Content.currCurve
     * directly, so that object must be set before this screen starts.
     */
    private void initview() {

        vg = (ViewGroup) findViewById(R.id.sleep_chart);

        //添加触发事件（编辑、预设）
        RelativeLayout layout_edit = (RelativeLayout) findViewById(R.id.layout_edit);
        RelativeLayout layout_children = (RelativeLayout) findViewById(R.id.layout_children);
        RelativeLayout layout_older = (RelativeLayout) findViewById(R.id.layout_older);
        RelativeLayout layout_young = (RelativeLayout) findViewById(R.id.layout_young);
        layout_edit.setOnClickListener(this);
        layout_children.setOnClickListener(this);
        layout_older.setOnClickListener(this);
        layout_young.setOnClickListener(this);

        tv_f_temp = (TextView) findViewById(R.id.f_temp);
        if(Content.currstatus.tempUnit==0){
            tv_f_temp.setText("℃");
        }else{
            tv_f_temp.setText("℉");
        }

        //图标
        iv_edit = (ImageView) findViewById(R.id.iv_edit);
        iv_youny = (ImageView) findViewById(R.id.iv_youny);
        iv_older = (ImageView) findViewById(R.id.iv_older);
        iv_children = (ImageView) findViewById(R.id.iv_children);
        // Type-to-icon mapping, shared with onClick: 1 is iv_youny, 2 iv_children, 3 iv_older and
        // 4 iv_edit; other types show no icon.
        if(Content.currCurve.getCurveStatus() == 2) {
            if (Content.currCurve.getCurveType() == 1) {
                iv_youny.setVisibility(View.VISIBLE);
            } else if (Content.currCurve.getCurveType() == 4) {
                iv_edit.setVisibility(View.VISIBLE);
            } else if (Content.currCurve.getCurveType() == 2) {
                iv_children.setVisibility(View.VISIBLE);
            } else if (Content.currCurve.getCurveType() == 3) {
                iv_older.setVisibility(View.VISIBLE);
            }
        }
        if(Content.currCurve.getCurveStatus() == 2){
            is_ok = true;
        }else{
            is_ok = false;
        }

    }

    /**
     * The top-left button returns to FunctionActivity, and the top-right text sends the curve only
     * when is_ok is set. Each panel picks the first curve in Content.curves with its type, shows
     * only its own icon and redraws the chart.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.layout_top_left:
                Intent intent_fun = new Intent(this,FunctionActivity.class);
                startActivity(intent_fun);
                finish();
                break;
            case R.id.layout_top_right_text:
                if(is_ok){
                    updateSleep();
                }else{
                    Toast.makeText(this,R.string.pleasechooseSleepCurve,Toast.LENGTH_LONG).show();
                }
                break;
            // If Content.curves holds no curve of type 4, set_currCurve keeps its previous value
            // and that curve is redrawn. Type 4 is the only type that lineView makes editable by
            // dragging.
            case R.id.layout_edit:
                is_ok = true;
                for(CurveSleep cc:Content.curves){
                    if(cc.getCurveType() == 4){
                        Content.set_currCurve = cc;
                        break;
                    }
                }
                iv_children.setVisibility(View.GONE);
                iv_edit.setVisibility(View.VISIBLE);
                iv_youny.setVisibility(View.GONE);
                iv_older.setVisibility(View.GONE);
                // The old chart view is removed before lineView adds a new one; otherwise each tap
                // would stack another chart in the container.
                vg.removeAllViews();
                lineView(Content.set_currCurve);
                break;
            case R.id.layout_young:
                is_ok = true;
                for(CurveSleep cc:Content.curves){
                    if(cc.getCurveType() == 1){
                        Content.set_currCurve = cc;
                        break;
                    }
                }
                iv_children.setVisibility(View.GONE);
                iv_edit.setVisibility(View.GONE);
                iv_youny.setVisibility(View.VISIBLE);
                iv_older.setVisibility(View.GONE);
                vg.removeAllViews();
                lineView(Content.set_currCurve);
                break;
            case R.id.layout_children:
                is_ok = true;
                for(CurveSleep cc:Content.curves){
                    if(cc.getCurveType() == 2){
                        Content.set_currCurve = cc;
                        break;
                    }
                }
                iv_children.setVisibility(View.VISIBLE);
                iv_edit.setVisibility(View.GONE);
                iv_youny.setVisibility(View.GONE);
                iv_older.setVisibility(View.GONE);
                vg.removeAllViews();
                lineView(Content.set_currCurve);
                break;
            case R.id.layout_older:
                is_ok = true;
                for(CurveSleep cc:Content.curves){
                    if(cc.getCurveType() == 3){
                        Content.set_currCurve = cc;
                        break;
                    }
                }
                iv_children.setVisibility(View.GONE);
                iv_edit.setVisibility(View.GONE);
                iv_youny.setVisibility(View.GONE);
                iv_older.setVisibility(View.VISIBLE);
                vg.removeAllViews();
                lineView(Content.set_currCurve);
                break;
            default:
                break;

        }

    }

    /**
     * Shows the loading indicator and sends set_currCurve for the current appliance. The reply is
     * parsed as JSON: errCode 0 posts message 99, any other code posts its text as message 0, and
     * codes 3106, 3204 and 3205 also open SignInActivity and close this screen. A reply without
     * errCode posts no message.
     */
    public void updateSleep(){
        showLoad();
        Log.d("tag","sleep_i_set="+Content.set_currCurve.getCurveType());
        // The whole CurveSleep object is sent, so values changed by dragging go with it.
        BusinessApi.getInstance().updateSleepCurve(Content.currDevice.getApplianceId(),Content.set_currCurve,new ResponseHandler(){
            @Override
            public void DataReceive(String json){
                JSONObject jsonObject = (JSONObject) JSONObject.parse(json);
                if(jsonObject.containsKey("errCode")) {
                    // The cast requires errCode to parse as an integer; the text shown to the user
                    // comes from StringUtils.errorCodeToString(erroCode).
                    int erroCode = (Integer) jsonObject.get("errCode");
                    String s = (String) jsonObject.get("errMsg");
                    if(erroCode==0){
                        //如果设置曲线成功
                        UIHandler.sendEmptyMessage(99);
                    }else {
                        // The error message is posted before the sign-in redirect, so the toast
                        // still appears for those codes.
                        UIHandler.obtainMessage(0, StringUtils.errorCodeToString(erroCode)).sendToTarget();
                        if (erroCode == 3106||erroCode == 3204||erroCode == 3205) {
                            Intent intent_signin = new Intent(SleepCurveActivity.this, SignInActivity.class);
                            startActivity(intent_signin);
                            finish();
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds a fresh dataset and renderer for the given curve, adds a new chart view to vg and
     * installs a touch listener that allows dragging for type 4 and only switches zoom for the
     * others. Callers must empty vg first when a chart is already shown.
     */
    public  void lineView(CurveSleep Curve) {

        // Allows 16 as the drag floor when the device's hot_adjust_down_temp reaches 16; otherwise
        // min keeps its current value.
        if(Content.acCmdB5.hot_adjust_down_temp <=16){
            min =16;
        }
        pointY.clear();
        // Each stored value is cut to an int, so 24.6 becomes 24, because drag steps are whole
        // degrees.
        pointY.add((int)Curve.getValue0());
        pointY.add((int)Curve.getValue1());
        pointY.add((int)Curve.getValue2());
        pointY.add((int)Curve.getValue3());
        pointY.add((int)Curve.getValue4());
        pointY.add((int)Curve.getValue5());
        pointY.add((int)Curve.getValue6());
        pointY.add((int)Curve.getValue7());
        pointY.add((int)Curve.getValue8());

        mDataset = new XYMultipleSeriesDataset();
        series = new XYSeries("");
        for (int i = 0; i < pointX.length; i++) {
            series.add(pointX[i], pointY.get(i));
        }
        mDataset.addSeries(series);


        mRenderer = new XYMultipleSeriesRenderer();
        mRenderer.setOrientation(XYMultipleSeriesRenderer.Orientation.HORIZONTAL);//横向
        mRenderer.setLabelsTextSize(18);//数轴上值的大小
        mRenderer.setLegendTextSize(20);//设置图例的字体大小
        mRenderer.setPointSize(15);//设置点的大小
        mRenderer.setXAxisMax(8);//x轴最大值

        // The axis runs half a unit beyond the lowest allowed value and beyond 30, so points at
        // the limits sit inside the plot and not on its edge.
        if(Content.acCmdB5.hot_adjust_down_temp <=16){
            mRenderer.setYAxisMin(15.5);//y轴最小值
        }else{
            mRenderer.setYAxisMin(16.5);//y轴最小值
        }


        mRenderer.setYAxisMax(30.5);//y轴最大值

        // Default numeric labels are turned off below, so only the text labels added later appear.
        mRenderer.setShowCustomTextGrid(true);//开启用户手动自定义文字
        mRenderer.setXLabels(0);//不显示默认的X轴文字
        mRenderer.setYLabels(0);//不显示默认的y轴文字
        mRenderer.setGridColor(Color.rgb(192, 208, 229));//格子线颜色
        mRenderer.setDisplayValues(false);//设置值标签隐藏
        mRenderer.setShowLegend(false);
        mRenderer.setAxesColor(Color.GRAY);
        mRenderer.setFitLegend(true);
        //拖拽区域是否可移动
        mRenderer.setPanEnabled(false);
        // This call is followed by setZoomEnabled(false); the touch listeners later switch the
        // per-axis zoom flags on each event.
        mRenderer.setZoomEnabled(true, true);
        //设置是否缩放
        mRenderer.setZoomEnabled(false);
        //设置是否可以点击
        mRenderer.setClickEnabled(false);

        // Text appears only at even hours; odd steps get an empty string.
        mRenderer.addXTextLabel(0," 0");
        mRenderer.addXTextLabel(1,"");
        mRenderer.addXTextLabel(2,"2h");
        mRenderer.addXTextLabel(3,"");
        mRenderer.addXTextLabel(4,"4h");
        mRenderer.addXTextLabel(5,"");
        mRenderer.addXTextLabel(6,"6h");
        mRenderer.addXTextLabel(7,"");
        mRenderer.addXTextLabel(8,"8h 00");
        //坐标轴的边距
        mRenderer.setMargins(new int[]{10, 35, 0, 0});
        mRenderer.setXLabelsColor(Color.BLACK);//值的颜色
        mRenderer.setYLabelsColor(0, Color.BLACK);//设置y轴标签的颜色
        mRenderer.setApplyBackgroundColor(true);
        mRenderer.setMarginsColor(Color.WHITE);//边距背景颜色
        mRenderer.setLabelsTextSize(20);
        //设置y轴在左侧
        mRenderer.setYAxisAlign(Paint.Align.LEFT,0);
        mRenderer.setYLabelsAlign(Paint.Align.RIGHT,0);
        //设置Y轴标签与轴的距离
        mRenderer.setYLabelsPadding(-5);

        // Y positions stay on the Celsius scale 16–30 in both modes; in Fahrenheit mode only the
        // label text changes, so position 20 reads 68. Positions 17–30 use the same table as
        // centigrade2Fahrenheit.
        if(Content.currstatus.tempUnit==0){
            mRenderer.clearYTextLabels();
            mRenderer.addYTextLabel(16,"16 ");
            mRenderer.addYTextLabel(17,"17 ");
            mRenderer.addYTextLabel(18,"18 ");
            mRenderer.addYTextLabel(19,"19 ");
            mRenderer.addYTextLabel(20,"20 ");
            mRenderer.addYTextLabel(21,"21 ");
            mRenderer.addYTextLabel(22,"22 ");
            mRenderer.addYTextLabel(23,"23 ");
            mRenderer.addYTextLabel(24,"24 ");
            mRenderer.addYTextLabel(25,"25 ");
            mRenderer.addYTextLabel(26,"26 ");
            mRenderer.addYTextLabel(27,"27 ");
            mRenderer.addYTextLabel(28,"28 ");
            mRenderer.addYTextLabel(29,"29 ");
            mRenderer.addYTextLabel(30,"30 ");
        }else{
            mRenderer.clearYTextLabels();
            mRenderer.addYTextLabel(16,"60 ");
            mRenderer.addYTextLabel(17,"62 ");
            mRenderer.addYTextLabel(18,"64 ");
            mRenderer.addYTextLabel(19,"66 ");
            mRenderer.addYTextLabel(20,"68 ");
            mRenderer.addYTextLabel(21,"70 ");
            mRenderer.addYTextLabel(22,"72 ");
            mRenderer.addYTextLabel(23,"73 ");
            mRenderer.addYTextLabel(24,"75 ");
            mRenderer.addYTextLabel(25,"77 ");
            mRenderer.addYTextLabel(26,"79 ");
            mRenderer.addYTextLabel(27,"81 ");
            mRenderer.addYTextLabel(28,"82 ");
            mRenderer.addYTextLabel(29,"84 ");
            mRenderer.addYTextLabel(30,"86 ");
        }

        //设置显示网格  x方向
        mRenderer.setShowGridX(false);
        //设置显示网格  y方向
        mRenderer.setShowGridY(true);
        //折线样式
        XYSeriesRenderer r = new XYSeriesRenderer();
        r.setColor(Color.rgb(121, 196, 255));
        r.setPointStyle(PointStyle.CIRCLE);
        r.setFillPoints(true);
        r.setDisplayChartValues(false);
        r.setLineWidth(5);//设置线的宽度
        mRenderer.addSeriesRenderer(r);

        // 在布局文件中添加图表曲线view
        viewx = ChartFactory.getLineChartView(this, mDataset, mRenderer);
        viewx.setBackgroundColor(Color.rgb(203, 223, 251));//图表背景颜色
        vg.setBackgroundColor(Color.WHITE);//背景颜色
        vg.addView(viewx);

        // Touch columns come from the screen width: the 30dp chart margin is taken off and the
        // rest is split into 16 slices, two for each gap between the nine points. For example,
        // 1080 px at density 3 gives (1080-90)/16 = 61 px per slice after integer division.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int window_width = outMetrics.widthPixels;
        int chartView_margin_with = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,30, getResources().getDisplayMetrics());
        int chartview_piont_width = (window_width-chartView_margin_with)/16;
        Log.d("tag","chartview_piont_width="+chartview_piont_width);

        // Only type 4 gets the editing listener; the preset curves can only be viewed.
        if(Curve.getCurveType() == 4) {
            viewx.setOnTouchListener(new View.OnTouchListener() {
                                         @Override
                                         public boolean onTouch(View v, MotionEvent event) {

                                             // Two fingers turn zoom off on both axes and one
                                             // finger turns on y zoom only; editing runs only when
                                             // there are not exactly two pointers.
                                             if (event.getPointerCount() == 2) {
                                                 mRenderer.setZoomEnabled(false, false);
                                             } else {
                                                 if (event.getPointerCount() == 1) {
                                                     mRenderer.setZoomEnabled(false, true);
                                                 }
                                                 // ACTION_DOWN picks the column. With slice width w,
                                                 // point 1 covers x from 0 to w, point 9 anything
                                                 // above 15w, and each point k in between covers
                                                 // (2k-3)w to (2k-1)w, one slice either side of its
                                                 // own position. With w = 61, x = 200 lies between
                                                 // 183 and 305 and selects point 3.
                                                 if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                                                     oldpointX = (int) event.getX();
                                                     oldpointY = (int) event.getY();
                                                     Log.d("tag","oldpointX="+oldpointX);
                                                     chart_point_1 = (oldpointX >= 0)&& (oldpointX <= (chartview_piont_width)) ? true : false;
                                                     chart_point_2 = (oldpointX > (chartview_piont_width)) &&(oldpointX <= ((chartview_piont_width)*3)) ? true : false;
                                                     chart_point_3 = (oldpointX > ((chartview_piont_width)*3))&&(oldpointX < ((chartview_piont_width)*5)) ? true : false;
                                                     chart_point_4 = (oldpointX > ((chartview_piont_width)*5))&&(oldpointX < ((chartview_piont_width)*7)) ? true : false;
                                                     chart_point_5 = (oldpointX > ((chartview_piont_width)*7))&&(oldpointX < ((chartview_piont_width)*9)) ? true : false;
                                                     chart_point_6 = (oldpointX > ((chartview_piont_width)*9))&&(oldpointX < ((chartview_piont_width)*11)) ? true : false;
                                                     chart_point_7 = (oldpointX > ((chartview_piont_width)*11))&&(oldpointX < ((chartview_piont_width)*13)) ? true : false;
                                                     chart_point_8 = (oldpointX > ((chartview_piont_width)*13))&&(oldpointX < ((chartview_piont_width)*15)) ? true : false;
                                                     chart_point_9 = (oldpointX > ((chartview_piont_width)*15)) ? true : false;
                                                 }if (event.getAction() == android.view.MotionEvent.ACTION_MOVE) {
                                                     // When the finger has moved more than 35 px down
                                                     // from oldpointY, the selected point drops one
                                                     // degree but not below min, and oldpointY catches up
                                                     // so the next step needs another 35 px. With steady
                                                     // move events, a 100 px downward drag from 24 gives
                                                     // two steps and ends at 22.
                                                     newpointY = (int) event.getY();
                                                     if(newpointY - oldpointY >35){ //手指移动点数
                                                         oldpointY = newpointY;
                                                         if (chart_point_1) {
                                                             int a =pointY.get(0);
                                                             if(a > min) {
                                                                 a = a - 1;
                                                             }
                                                             pointY.set(0,a);

                                                         }else if(chart_point_2){
                                                             int a =pointY.get(1);
                                                             if(a > min) {
                                                                 a = a - 1;
                                                             }
                                                             pointY.set(1, a);

                                                         }else if(chart_point_3){
                                                             int a =pointY.get(2);
                                                             if(a > min) {
                                                                 a = a - 1;
                                                             }
                                                             pointY.set(2, a);

                                                         }else if(chart_point_4){
                                                             int a =pointY.get(3);
                                                             if(a > min) {
                                                                 a = a - 1;
                                                             }
                                                             pointY.set(3, a);

                                                         }else if(chart_point_5){
                                                             int a =pointY.get(4);
                                                             if(a > min) {
                                                                 a = a - 1;
                                                             }
                                                             pointY.set(4, a);

                                                         }else if(chart_point_6){
                                                             int a =pointY.get(5);
                                                             if(a > min) {
                                                                 a = a - 1;
                                                             }
                                                             pointY.set(5, a);

                                                         }else if(chart_point_7){
                                                             int a =pointY.get(6);
                                                             if(a > min) {
                                                                 a = a - 1;
                                                             }
                                                             pointY.set(6, a);

                                                         }else if(chart_point_8){
                                                             int a =pointY.get(7);
                                                             if(a > min) {
                                                                 a = a - 1;
                                                             }
                                                             pointY.set(7, a);

                                                         }else if(chart_point_9){
                                                             int a =pointY.get(8);
                                                             if(a > min) {
                                                                 a = a - 1;
                                                             }
                                                             pointY.set(8, a);

                                                         }

                                                         // Rebuilding the series keeps the chart data in line
                                                         // with pointY, and the same nine values are written
                                                         // to set_currCurve so that confirming sends the
                                                         // edited curve.
                                                         series.clear();
                                                         for (int i = 0; i < pointX.length; i++) {
                                                             series.add(pointX[i], pointY.get(i));
                                                         }
                                                         Content.set_currCurve.setValues(new float[]{(pointY.get(0)), (pointY.get(1)), (pointY.get(2)), (pointY.get(3)),
                                                         (pointY.get(4)), (pointY.get(5)), (pointY.get(6)), (pointY.get(7)), (pointY.get(8))});
                                                     }

                                                     // Moving up by more than 35 px raises the selected
                                                     // point one degree, never above max (30), and
                                                     // updates the series and set_currCurve the same way.
                                                     if(newpointY - oldpointY <-35){ //手指移动点数
                                                         oldpointY = newpointY;
                                                         if (chart_point_1) {
                                                             int a =pointY.get(0);
                                                             if(a < max) {
                                                                 a = a + 1;
                                                             }
                                                             pointY.set(0,a);

                                                         }else if(chart_point_2){
                                                             int a =pointY.get(1);
                                                             if(a < max) {
                                                                 a = a + 1;
                                                             }
                                                             pointY.set(1, a);

                                                         }else if(chart_point_3){
                                                             int a =pointY.get(2);
                                                             if(a < max) {
                                                                 a = a + 1;
                                                             }
                                                             pointY.set(2, a);

                                                         }else if(chart_point_4){
                                                             int a =pointY.get(3);
                                                             if(a < max) {
                                                                 a = a + 1;
                                                             }
                                                             pointY.set(3, a);

                                                         }else if(chart_point_5){
                                                             int a =pointY.get(4);
                                                             if(a < max) {
                                                                 a = a + 1;
                                                             }
                                                             pointY.set(4, a);

                                                         }else if(chart_point_6){
                                                             int a =pointY.get(5);
                                                             if(a < max) {
                                                                 a = a + 1;
                                                             }
                                                             pointY.set(5, a);

                                                         }else if(chart_point_7){
                                                             int a =pointY.get(6);
                                                             if(a < max) {
                                                                 a = a + 1;
                                                             }
                                                             pointY.set(6, a);

                                                         }else if(chart_point_8){
                                                             int a =pointY.get(7);
                                                             if(a < max) {
                                                                 a = a + 1;
                                                             }
                                                             pointY.set(7, a);

                                                         }else if(chart_point_9){
                                                             int a =pointY.get(8);
                                                             if(a < max) {
                                                                 a = a + 1;
                                                             }
                                                             pointY.set(8, a);

                                                         }

                                                         series.clear();
                                                         for (int i = 0; i < pointX.length; i++) {
                                                             series.add(pointX[i], pointY.get(i));
                                                         }

                                                         Content.set_currCurve.setValues(new float[]{(pointY.get(0)), (pointY.get(1)), (pointY.get(2)), (pointY.get(3)),
                                                         (pointY.get(4)), (pointY.get(5)), (pointY.get(6)), (pointY.get(7)), (pointY.get(8))});
                                                     }

                                                 }

                                             }
                                             // Returning false lets the chart view's own touch
                                             // handling still receive the event.
                                             return false;
                                         }

                                     }
            );

        }else{

            // For curves that cannot be edited, the listener only switches the zoom flags by
            // pointer count.
            viewx.setOnTouchListener(new View.OnTouchListener() {
                                         @Override
                                         public boolean onTouch(View v, MotionEvent event) {
                                             Log.d("tag","event="+event.getPointerCount());
                                             if (event.getPointerCount() == 2) {
                                                 mRenderer.setZoomEnabled(false, false);
                                             } else if (event.getPointerCount() == 1) {
                                                 mRenderer.setZoomEnabled(false, true);
                                             }
                                             return false;
                                         }

                                     }
            );

        }
    }

    /**
     * Back opens FunctionActivity and closes this screen, the same as the top-left button, in
     * place of the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this,FunctionActivity.class);
        startActivity(intent);
        finish();
    }
    /**
     * Maps a Celsius value string to the Fahrenheit text used in the chart labels. Any fraction is
     * cut at the first '.', so "22.5" becomes "22" and then "72". Values outside 17–30, such as
     * "16", come back unchanged apart from that cut, and a null argument throws from indexOf.
     */
    private String centigrade2Fahrenheit(String value){
        if(value.indexOf(".")!=-1){
            value = value.substring(0,value.indexOf("."));
        }
        if(value.equals("17")){
            value = "62";
        }else if(value.equals("18")){
            value = "64";
        }else if(value.equals("19")){
            value = "66";
        }else if(value.equals("20")){
            value = "68";
        }else if(value.equals("21")){
            value = "70";
        }else if(value.equals("22")){
            value = "72";
        }else if(value.equals("23")){
            value = "73";
        }else if(value.equals("24")){
            value = "75";
        }else if(value.equals("25")){
            value = "77";
        }else if(value.equals("26")){
            value = "79";
        }else if(value.equals("27")){
            value = "81";
        }else if(value.equals("28")){
            value = "82";
        }else if(value.equals("29")){
            value = "84";
        }else if(value.equals("30")){
            value = "86";
        }
        return value;
    }
}
