/*
 * A transparent SurfaceView layered on top that shows the particle animation: the constructor
 * builds the particle set and both threads, and surfaceCreated starts them through start. doDraw
 * paints one frame from the shared particle list, and destroy stops and drops both threads.
 */
package com.valrivel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

//拖尾粒子
public class ParticleView extends SurfaceView implements SurfaceHolder.Callback {
	Context context;
	ParticleSet ps;
	ParticleThread pt;
	DrawThread dt;
	
	public ParticleView(Context context) {
		super(context);
		this.context=context;
		getHolder().addCallback(this);
        dt=new DrawThread(this, getHolder());
		// ps must be created before pt, because the ParticleThread constructor calls ps.add().
		ps=new ParticleSet(context);
		pt=new ParticleThread(context,this);
		setZOrderOnTop(true);                                                    
		getHolder().setFormat(PixelFormat.TRANSLUCENT);
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		start();
	}
	public void start(){
		// A thread is created only when the field is null, as after destroy; an existing one is
		// started only when it is not running.
		if(dt==null){
			dt=new DrawThread(this, getHolder());
			dt.start();
		}else if(dt!=null&&(!dt.isAlive())){
			dt.start();
		}
		
        if (pt == null) {
            pt = new ParticleThread(context, this);
            pt.start();
        } else if (dt != null && (!pt.isAlive())) {
            pt.start();
        }
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
	public void destroy(){
		dt.flag=false;
		dt=null;
		pt.flag = false;  
        pt = null;
	}
	public void doDraw(Canvas canvas) {
		// CLEAR mode wipes the previous frame to full transparency, so only current positions
		// remain visible.
		canvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
		ArrayList<Particle> particleSet=ps.ParticleSet;
		Paint paint=new Paint();
		for(int i=0;i<particleSet.size();i++){
			Particle p=particleSet.get(i);
			paint.setColor(p.color);
			float tempX=(float) p.startX;
			float tempY=(float) p.startY;
			float tempRadius=p.r;
			// (startX, startY) is the oval's top-left corner, so each dot's center lies r right of
			// and r below its computed point.
			RectF oval=new RectF(tempX,tempY,tempX+2*tempRadius,tempY+2*tempRadius);
			canvas.drawOval(oval,paint);
		}
	}
}
