/*
 * Supplies wheel labels for a range of floats, where the mode set by setItemValue picks the step:
 * 0.1 while the mode is 2 or less, otherwise 0.5 with the last label capped at maxValue.
 * getItemsCount sizes the wheel from the range and that step, and getItemText turns an index into
 * currentMinValue plus index times the step, using the optional format string or Float.toString.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.util.Log;


/**
 * Numeric Wheel adapter.
 */
public class FloatNumericWheelAdapter extends AbstractWheelTextAdapter {

    /** The default min value */
	private static final float DEFAULT_MIN_VALUE = 0;

    /** The default max value */
    public static final float DEFAULT_MAX_VALUE = 9f;
    
    // Values
    private float minValue;
    private float maxValue;
    /**
     * Starts at 1, so the 0.1 step applies until setItemValue stores a value above 2.
     */
    private int value= 1;
    private float currentMinValue = DEFAULT_MIN_VALUE;
    // format
    private String format;

    /**
     * Constructor
     * @param context the current context
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     */
    public FloatNumericWheelAdapter(Context context, float minValue, float maxValue) {
        this(context, minValue, maxValue, null);
    }

    /**
     * Constructor
     * @param context the current context
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     * @param format the format string
     */
    public FloatNumericWheelAdapter(Context context, float minValue, float maxValue, String format) {
    	super(context);
        
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
        currentMinValue = minValue;
    }

    @Override
    public CharSequence getItemText(int index) {

    	Log.i("li_y","getItemsCount == " + getItemsCount() +" -- index="+index);
        if (index >= 0 && index < getItemsCount()) {
        	String val = null;
        	if(getItemValue() <= 2){
        		// For example, with currentMinValue 1.0, index 5 gives about 1.5.
        		float value = currentMinValue + 0.1f*index;
	            if (format != null) {
	                val = String.format(format, value);
	            } else {
	            	val = Float.toString(value);
	            }
        	}else{
        		float value = currentMinValue + 0.5f*index;
        		// Caps the last label: with min 0 and max 1.2, index 3 gives 1.5, which is shown
        		// as 1.2.
        		if(value >= maxValue){
        			value = maxValue;
        		}
	            if (format != null) {
	                val = String.format(format, value);
	            } else {
	                val = Float.toString(value);
	            }
        	}
            
            return val;
        }
        return null;
    }

    @Override
    public int getItemsCount() {
    	int result = 0;
    	if(getItemValue() <= 2){
    		// Counts both endpoints in tenths, so min 0 and max 9 give 91 items; the int cast
    		// drops any fraction.
    		result =  (int)((maxValue*10) - (minValue*10) + 1);
    	}else{
			if(minValue == maxValue){
				result = 1;
			}else if(minValue > maxValue){
				result = 0;
			}else if(result == 0){
				// Counts the 0.5 steps that start below maxValue, then adds one for the endpoint.
				// With min 0 and max 1.2, the steps 0, 0.5 and 1.0 give 3, and the endpoint makes
				// 4.
				float step = minValue;
				while(true){
					if(step < maxValue){
						if(step <= maxValue){
							step += 0.5f;
							result ++;
						}else{
							break;
						}
					}else{
						break;
					}
				}
				result ++; 
			}
			
    	}
    	return result;
    }
    public FloatNumericWheelAdapter(Context context) {
    	this(context, DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
    }
    public void setItemValue(int value) {
    	// Zero is stored as 1, which keeps the 0.1 step.
    	if(value == 0){
    		this.value = 1;
    	}else{
    		this.value = value;
    	}
    }
    public int getItemValue() {
    	return this.value;
    }
    
}
