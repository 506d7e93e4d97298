/*
 * Loads the per-parameter readings of the last device check for the current appliance and lists
 * them in an ExpandableListView. Each onResume calls getACCheckDetail. It shows a loading
 * indicator and asks BusinessApi for the details. The callback turns the JSON array into an
 * AcCheckItemDetails array and posts it (what 1), or posts an error text (what 0), to a
 * main-thread Handler. The Handler hides the loading indicator and either toasts or installs the
 * adapter.
 */
package com.branoro.ai.aircondition.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.mideaoem.model.AcCheckItemDetails;
import com.example.mideatest.network.Content;
import com.branoro.ai.aircondition.tools.StringUtils;
import com.branoro.ai.airconditon.adapter.DetailAdatperOfExpandablelistview;
import com.branoro.api.BusinessApi;
import com.branoro.api.handler.ResponseHandler;
import com.branoro.residential.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceCheckDetailsActivity extends BaseActivity {

    private Handler UIHandler;
    private ImageView check_logo;
    private Button bt_cancel;
    private RelativeLayout check_result_layout;
    private TextView tv_test_tv;
    private TextView tv_normal_tv;
    private TextView tv_abnormal_tv;
    private Button bt_done;
    private ExpandableListView listview;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_check_details);
        initTopLeft(true, R.drawable.icon_back);
        initTitle(R.string.details);
        UIHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Hiding the loading indicator before the switch means any posted message ends it.
                // If no message is posted, as when errCode is 0 but result is absent, the
                // indicator stays up.
                hideLoad();
                switch (msg.what) {
                    case 0:    //等待返回错误消息
                        Toast.makeText(DeviceCheckDetailsActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();
                        break;
                    case 1:
                        AcCheckItemDetails[] warn = (AcCheckItemDetails[]) msg.obj;
                        setListview(warn);
                        break;
                    default:
                        break;
                }
            }
        };

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        getACCheckDetail();

    }

    private void getACCheckDetail() {
        // Requires both a logged-in user and a selected device in Content. Without them, the
        // method toasts and returns before the loading indicator is shown.
        if ((Content.currUser != null) && (Content.currDevice != null)) {
        } else {
            Toast.makeText(this, R.string.Deviceisnotconnected, Toast.LENGTH_SHORT).show();
            return;
        }
        showLoad();
        BusinessApi.getInstance().getCheckDetails(Content.currDevice.getApplianceId(), new ResponseHandler() {
            @Override
            public void DataReceive(String json) {
                JSONObject jsonObject = (JSONObject) JSONObject.parse(json);
                if (jsonObject.containsKey("errCode")) {
                    int erroCode = jsonObject.getInteger("errCode");
                    String errorMsg = jsonObject.getString("errMsg");
                    List<AcCheckItemDetails> acCheckItemDetailsList = new ArrayList<AcCheckItemDetails>();
                    // The result array is read only when errCode is 0. Any other code is turned
                    // into text by StringUtils.errorCodeToString rather than by the server's
                    // errMsg.
                    if (erroCode == 0) {
                        if (jsonObject.containsKey("result")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("result");
                            for (int i = 0; i < jsonArray.size(); i++) {
                                // Each array element becomes one item. Keys missing from an
                                // element leave that field at the AcCheckItemDetails default, so
                                // partial entries are still listed.
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                AcCheckItemDetails acCheckItemDetails = new AcCheckItemDetails();
                                if (jsonObject1.containsKey("maxValue")) {
                                    acCheckItemDetails.setMaxValue(jsonObject1.getInteger("maxValue"));
                                }
                                if (jsonObject1.containsKey("minValue")) {
                                    acCheckItemDetails.setMinValue(jsonObject1.getInteger("minValue"));
                                }
                                if (jsonObject1.containsKey("status")) {
                                    acCheckItemDetails.setStatus(jsonObject1.getInteger("status"));
                                }
                                if (jsonObject1.containsKey("parameterName")) {
                                    acCheckItemDetails.setParameterName(jsonObject1.getString("parameterName"));
                                }
                                if (jsonObject1.containsKey("realValue")) {
                                    // getIntValue returns a primitive and gives 0 for a JSON null,
                                    // unlike the getInteger calls above.
                                    acCheckItemDetails.setRealValue(jsonObject1.getIntValue("realValue"));
                                }
                                acCheckItemDetailsList.add(acCheckItemDetails);
                            }
                            // The list is copied into an array of the same size and order, because
                            // the Handler message and the adapter take an array.
                            AcCheckItemDetails[] details = new AcCheckItemDetails[acCheckItemDetailsList.size()];
                            for (int i = 0; i < details.length; i++) {
                                details[i] = acCheckItemDetailsList.get(i);
                            }
                            UIHandler.obtainMessage(1, details).sendToTarget();
                        }
                    } else {
                        UIHandler.obtainMessage(0, StringUtils.errorCodeToString(erroCode)).sendToTarget();
                    }
                }
            }
        });
    }


    protected void setListview(AcCheckItemDetails[] details) {
        DetailAdatperOfExpandablelistview da = new DetailAdatperOfExpandablelistview(this, details);
        listview.setAdapter(da);
        // Expanding groups 0 and 1 by index expects the adapter built from these details to
        // provide at least two groups.
        listview.expandGroup(0);
        listview.expandGroup(1);
        listview.setGroupIndicator(null);//不显示分组箭头

        listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // 消费点击事件，分组始终保持展开
                return true;
            }
        });

    }

    private void initView() {
        listview = (ExpandableListView) findViewById(R.id.device_check_detail_listview);
    }

    /**
     * Overrides the base activity's click handling. Only the top-left back action is handled, and
     * it closes this screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_top_left:
                finish();
                break;
            default:
                break;
        }
    }
}
