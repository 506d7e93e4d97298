/*
 * Loads per-model permission tables from an XML asset and answers whether an action is allowed for
 * the selected model. initXML must run first to fill checkList, keyed by each child element's id
 * attribute. setTargetSN or setAllUser then picks currItem from that map, and checkCanUser looks
 * actions up in it. All state lives in one shared instance, so the last selection applies to every
 * later check.
 */
package com.example.mideaoem.api.manager;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.example.mideaoem.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

//不同机型对应的能否控制的功能列表，由xml定义
public class AirFunCheckManager {
	private static AirFunCheckManager instance;
	private Map<String, AirFunItem> checkList = new HashMap<String, AirFunCheckManager.AirFunItem>();
	private AirFunItem currItem;

	private Context context;
	private String sn;

	private AirFunCheckManager(){
		
	}
	
	public static AirFunCheckManager getInstance(){
		if (instance == null){
			instance = new AirFunCheckManager();
		}
		return instance;
	}

	public void initXML(Context context){
		this.context = context;
		String configName = "air_enable_list.xml";
		InputStream is;
		try {
			is = context.getResources().getAssets().open(configName);
			SAXReader reader = new SAXReader();
			Document document;

			document = reader.read(is);

			Element rootElement =document.getRootElement();//获取根节点
			Iterator<?> it = rootElement.elementIterator();//root的子节点

			while(it.hasNext()) {
				Element chile = (Element) it.next();
				Attribute attribute = chile.attribute("id");
				String idName = attribute.getValue();

				// Every attribute becomes a key, and any value other than "true"
				// (case-insensitive) parses to false. The id is removed afterwards so it is never
				// treated as an action.
				HashMap<String, Boolean> itemMap = new HashMap<String, Boolean>();
				for (int i=0; i< chile.attributeCount(); i++){
					Attribute tempAttribute = chile.attribute(i);
					String name = tempAttribute.getName();
					String value = tempAttribute.getValue();
					boolean valueB = Boolean.parseBoolean(value);
					itemMap.put(name, valueB);
				}
				itemMap.remove("id");
				AirFunItem airFunItem = new AirFunItem();
				airFunItem.funName = idName;
				airFunItem.funItems = itemMap;
				// A later element with the same id replaces the earlier one; calling initXML again
				// adds to the map without clearing it.
				checkList.put(airFunItem.funName, airFunItem);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}

	public void setAllUser(){
		currItem = checkList.get("ALL");
	}
	
	public void setTargetSN(String sn){
		this.sn = sn;
		int value = 0;
		Log.i("CurrItem", "sn: " + sn);
		try{
			// Uses the same character range as AirConditionerFuncSN; a short or non-numeric sn
			// leaves value at 0 and selects ALL.
			String changPinXingHaoDaiMa = sn.substring(3, 11);
			Log.d("CurrItem", "value = " + value + "   " + changPinXingHaoDaiMa);
			value = Integer.parseInt(changPinXingHaoDaiMa);
		}catch (Exception e){
			e.printStackTrace();
		}
		Log.d("CurrItem", "value = " + value);
		String targetJiXing = "";
		switch (value){
		case 9000010:
			targetJiXing = "OBMBE";
			break;
		case 9000020:
			targetJiXing = "OBMBV";
			break;
		case 40000010:
			targetJiXing = "KFRBP";
			break;
		case 40000020:
			targetJiXing = "KFRDP";
			break;
		case 80000010:
			targetJiXing = "M1DL";
			break;
		case 80000020:
			targetJiXing = "M1LN";
			break;
		default:
			targetJiXing = "ALL";
			break;
		}
		// If the XML has no element with the chosen id, currItem becomes null, and checkCanUser
		// then allows every action.
		currItem = checkList.get(targetJiXing);
		Log.i("CurrItem", "currItem: " + currItem);
	}

	public boolean checkCanUser(String action){
		return checkCanUser(false, action);
	}

	/**
	 * Only an explicit false attribute blocks an action. An absent key is allowed, and so is a
	 * null currItem, which is replaced by an empty item that stays selected. The toast uses the
	 * Context saved by initXML.
	 */
	public boolean checkCanUser(boolean toast, String action){
		boolean result = true;
		try {
			if (currItem == null) currItem = new AirFunItem();
			if (currItem.funItems.containsKey(action)){
				result = currItem.funItems.get(action);
			}else{
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!result && toast)
			Toast.makeText(context, R.string.toast_air_not_support, Toast.LENGTH_SHORT).show();
		return result;
	}

	/**
	 * funName holds the element's id; funItems maps its other attribute names to parsed booleans.
	 */
	public class AirFunItem{
		private String funName;
		private Map<String, Boolean> funItems = new HashMap<String, Boolean>();
		@Override
		public String toString() {
			return "AirFunItem [funName=" + funName + ", funItems=" + funItems
					+ "]";
		}
	}
}
