/*
 * A custom View whose three constructors each run the superclass constructor and then the shared
 * initView hook, so setup placed there runs whether the view is built in code or inflated.
 */
package com.example.mideaoem.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ButtonGroup extends View{

	public ButtonGroup(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}
	
	public ButtonGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public ButtonGroup(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		
	}
	
	
}
