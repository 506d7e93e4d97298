/*
 * Handles an electricity-usage reply for a given period. It parses the cells, replaces a failed
 * request with zero-valued data and forwards the result to receiveData. getLastDay is a separate
 * static helper that gives the number of days in a month.
 */
package com.branoro.api.response;

import com.branoro.api.JsonParser;
import com.branoro.api.handler.ElecResponseHandler;
import com.branoro.api.model.Elec;
import com.branoro.api.model.QueryElecCell;
import com.branoro.bean.BaseMessage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public abstract class QueryElecResponse implements ElecResponseHandler {

    @Override
    public void DataReceive(String responseData, int period) {
        JsonParser parser = JsonParser.getInstance();
        BaseMessage baseMessage = parser.IsSuccess(responseData);
        Elec elec;
        // Period 2 passes 30 to queryElecResponse; every other period passes 11.
        if (period == 2) {
        	elec = (Elec) parser.queryElecResponse(responseData, 30).getBeanInfo();
        }
        else {
        	elec = (Elec) parser.queryElecResponse(responseData, 11).getBeanInfo();
        }
        // 请求失败时填充用电量为0的数据
        if (baseMessage.getCode() == -1) {
 
			elec = new Elec();
			List<QueryElecCell> list = new ArrayList<QueryElecCell>();
			if (period == 3) {
				for (int i = 0; i <= 11; i++) {
					QueryElecCell eleccell = new QueryElecCell();
					eleccell.setDateKey(i+1);
					eleccell.setElecValue(0);
					list.add(eleccell);
				}
			} else {
				for (int i = 0; i <= 30; i++) {
					QueryElecCell eleccell = new QueryElecCell();
					eleccell.setDateKey(i+1);
					eleccell.setElecValue(0);
					list.add(eleccell);
				}
			}
			elec.setCells(list);
			baseMessage.setCode(0);
        }

        receiveData(baseMessage, elec);
    }

    /**
     * month is 1-based here: moving to the first day of month index month (0-based) and stepping
     * back one day gives the last day of the wanted month. So 2 gives 28 or 29 for the current
     * year, and 12 rolls over to next January and gives 31.
     */
    public static int getLastDay(int month) {
        Calendar cal = Calendar.getInstance();//用Calendar 类来获取日期,
        int year = cal.get(Calendar.YEAR); //年份值
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);//Calendar里的月份是从0开始算的,所以这里是下一个月
        cal.set(Calendar.DAY_OF_MONTH, 1);//设为该月1号
        cal.add(Calendar.DAY_OF_MONTH, -1);//-1 就是上个月最后一天
        int day = cal.get(Calendar.DAY_OF_MONTH);
        return day;
    }
    
    public abstract void receiveData(BaseMessage baseMessage, Elec elec);

}
