/*
 * Animates the dots of the view's ParticleSet on a background thread. Every 20 ms it shifts each
 * dot by its angle and sends it back to its start once it passes half the screen width from the
 * circle centre. The constructor fills the set by calling add, so the view's ps must exist before
 * this thread is built, and context must be an Activity. The dots are the same objects
 * ParticleView.doDraw reads, and the loop runs until flag is cleared.
 */
package com.valrivel.h;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.util.ArrayList;

/**
 * Description:该类为更新粒子的线程
 *
 *
 */
public class ParticleThread extends Thread {
    //粒子view
    ParticleView father;
    //循环标志
    boolean flag;
    //睡眠时间
    int sleepSpan=20;

    Context context;

    float outerRadius;
    float innerRadius;
    int width;				//画布初始宽
    int height;				//画布初始高
    Bitmap circularbackground;

    private float offsetY;
    private float cx;					//圆心的x坐标
    private float cy;					//圆心的y坐标
    private float backmm;
    private float backww;

    //构造函数
    public ParticleThread(Context context,ParticleView father){
        this.context = context;
        this.father=father;//获得粒子view
        this.flag=true;//更新粒子线程的标志位
        // Each construction appends another 81 dots to the shared set.
        father.ps.add();//将粒子放入粒子集合中
        //得到设备的宽度，设备的像素密度
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        //计算圆心及偏移量
        cx=dm.widthPixels/2;
        cy=dm.widthPixels/2;
        // This centre must match the one ParticleSet used when placing the dots: the same width
        // and the same 48dp offset.
        offsetY=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, context.getResources().getDisplayMetrics());   //真正的圆心高度应用cy+offsetY表示
        // Half the screen width is the escape distance; a dot farther than this from the centre is
        // sent back to its start.
        backww=dm.widthPixels/2;
    }

    @Override
    public void run() {
        while(flag){
            ArrayList<Particle> tempSet = this.father.ps.ParticleSet;
            Particle particleTemp;
            int inww = (int) this.backww;
            for (int i = 0; i < tempSet.size(); i++) {
                particleTemp = tempSet.get(i);
                //判断每个粒子处于一二象限，还是三四象限
                if (particleTemp.degrees < 180 && particleTemp.degrees > 0) {
                    //向上飞
                    if (particleTemp.degrees < 135 && particleTemp.degrees > 45) {
                        // Near-vertical dots (45–135°) step 3px in y per tick, and x is then
                        // recomputed so the dot stays on its ray. For example, a 90° dot gains 3px
                        // of radius per tick, going from 240 to 540 in 100 ticks.
                        particleTemp.startY = particleTemp.startY - 3.0f;
                        particleTemp.startX = cx + ((cy+offsetY) - particleTemp.startY)/Math.tan(Math.toRadians(particleTemp.degrees));
                        float backdistance = (float) Math.sqrt(Math.pow(particleTemp.startX-cx, 2) + Math.pow(particleTemp.startY-(cy+offsetY), 2));
                        if (backdistance > inww) {
                            particleTemp.startX = particleTemp.X;
                            particleTemp.startY = particleTemp.Y;
                        }
                    }
                    //从中间向左右飞
                    else {
                        // Flatter dots step 1px in y. An 18° dot therefore moves 1/sin18 ≈ 3.24px
                        // outward per tick and reaches 540 from 240 after about 93 ticks.
                        particleTemp.startY = particleTemp.startY - 1.0f;
                        particleTemp.startX = cx + ((cy+offsetY) - particleTemp.startY)/Math.tan(Math.toRadians(particleTemp.degrees));
                        float backdistance = (float) Math.sqrt(Math.pow(particleTemp.startX-cx, 2) + Math.pow(particleTemp.startY-(cy+offsetY), 2));
                        if (backdistance > inww) {//出界，需要还原位置
                            particleTemp.startX = particleTemp.X;
                            particleTemp.startY = particleTemp.Y;
                        }
                    }
                }else{
                    //水平飞
                    if(particleTemp.degrees==0){
                        // Dots at exactly 0 or 180 degrees move only in x, 2px per tick, and reset
                        // x alone once past cx ± inww. In add, the 15-dot ring places one dot at
                        // 180°.
                        particleTemp.startX=particleTemp.startX+2.0f;
                        if(particleTemp.startX>cx+inww){
                            particleTemp.startX=particleTemp.X;
                        }
                    }
                    else if(particleTemp.degrees ==180){
                        particleTemp.startX=particleTemp.startX-2.0f;
                        if(particleTemp.startX<cx-inww){
                            particleTemp.startX=particleTemp.X;
                        }
                    }
                    else if (particleTemp.degrees > 180 && particleTemp.degrees < 360) {
                        //向下飞
                        if (particleTemp.degrees > 225 && particleTemp.degrees < 315) {
                            // Below the centre, y increases by 3px (225–315°) or 1px per tick, and
                            // x is again derived from y and the tangent of the angle.
                            particleTemp.startY = particleTemp.startY + 3.0f;
                            particleTemp.startX = cx + (particleTemp.startY - (cy+offsetY))/Math.tan(Math.toRadians(particleTemp.degrees));
                            float backdistance = (float) Math.sqrt(Math.pow(particleTemp.startX-cx, 2) + Math.pow(particleTemp.startY-(cy+offsetY), 2));
                            if (backdistance > inww) {
                                particleTemp.startX = particleTemp.X;
                                particleTemp.startY = particleTemp.Y;
                            }
                        }
                        //从中间向左右飞
                        else {
                            particleTemp.startY = particleTemp.startY + 1.0f;
                            particleTemp.startX = cx + (particleTemp.startY - (cy+offsetY))/Math.tan(Math.toRadians(particleTemp.degrees));
                            float backdistance = (float) Math.sqrt(Math.pow(particleTemp.startX-cx, 2) + Math.pow(particleTemp.startY-(cy+offsetY), 2));
                            if (backdistance > inww) {
                                particleTemp.startX = particleTemp.X;
                                particleTemp.startY = particleTemp.Y;
                            }
                        }
                    }
                }
            }
            //更新完后睡眠
            try {
                // The pause sets the pace of motion; an interruption is printed and the loop
                // continues while flag stays true.
                Thread.sleep(sleepSpan);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
