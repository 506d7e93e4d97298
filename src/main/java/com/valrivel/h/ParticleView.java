/*
 * A transparent SurfaceView stacked on top that shows the particle effect. The constructor
 * registers for surface callbacks and creates a DrawThread, the ParticleSet and then the
 * ParticleThread, in that order because the ParticleThread fills the set when it is built. When
 * the surface is created, start launches either thread that is missing or not alive, and destroy
 * clears both threads' flags.
 */
package com.valrivel.h;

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

public class ParticleView extends SurfaceView implements SurfaceHolder.Callback {

    Context context;

    DrawThread dt;
    ParticleSet ps;
    ParticleThread pt;

    @Override
    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
    }

    public ParticleView(Context context) {
        super(context);
        this.context = context;
        // 置入回调接口
        this.getHolder().addCallback(this);

        // 创建线程
        dt = new DrawThread(this, getHolder());
        this.ps=new ParticleSet(context);
        this.pt=new ParticleThread(context,this);

        this.setZOrderOnTop(true);
        this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        start();
    }

    public void start(){
        if(dt==null){
            dt = new DrawThread(this, getHolder());
            dt.start();
        }else if(dt!=null&&!dt.isAlive()){
            dt.start();
        }
        if(pt==null){
            pt=new ParticleThread(context,this);
            pt.start();
        }else if(dt!=null&&!pt.isAlive()){
            pt.start();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Both loops end after their current pass. The fields are nulled so a later start builds fresh
     * threads, which adds another 81 dots.
     */
    public void destroy(){
        dt.flag=false;
        dt=null;
        pt.flag=false;
        pt=null;
    }

    public void doDraw(Canvas canvas) {

        // Clears the whole canvas to transparent first so the previous frame's dots do not remain.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        ArrayList<Particle> particleSet = this.ps.ParticleSet;
        Paint paint = new Paint();
        for (int i = 0; i < particleSet.size(); i++) {
            Particle p = particleSet.get(i);
            paint.setColor(p.color);
            float tempX = (float) p.startX;
            float tempY = (float) p.startY;
            float tempRadius = p.r;
            // Each dot is drawn in a square whose top-left corner is its position, so its visible
            // centre sits one radius right of and below that position.
            RectF oval = new RectF(tempX, tempY, tempX + tempRadius * 2,
                    tempY + tempRadius * 2);
            canvas.drawOval(oval, paint);
        }
    }
}
