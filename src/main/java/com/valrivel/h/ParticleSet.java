/*
 * Builds the list of dots for the particle effect, placing them on a circle around a centre
 * derived from the screen width. The constructor reads the display size from the Activity's
 * window, so context must be an Activity. add then appends four rings of dots. ParticleThread
 * later uses their angle to move them, and ParticleView uses their colour and radius to draw them.
 */
package com.valrivel.h;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.util.ArrayList;

/**
 * Description:这是一个粒子集合，用于包含数个粒子。
 *
 */
public class ParticleSet {
    /**
     * This list is shared: ParticleThread moves these same objects while ParticleView draws them,
     * and add only appends to it.
     */
    ArrayList<Particle> ParticleSet;

    Context context;

    float outerRadius;
    float innerRadius;
    int width;				//画布初始宽
    int height;				//画布初始高
    Bitmap circularbackground;

    private float outerOffset;           //外圆半径的缩短长度
    private float offsetY;
    private float cx;					//圆心的x坐标
    private float cy;					//圆心的y坐标

    public ParticleSet(Context context){
        super();
        this.context = context;
        ParticleSet=new ArrayList<Particle>();


        //得到设备的宽度，设备的像素密度
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        //计算圆心及偏移量
        cx=dm.widthPixels/2;
        // Both centre coordinates come from widthPixels, so the circle is centred horizontally and
        // its true centre is at cy plus offsetY.
        cy=dm.widthPixels/2;
        offsetY=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, context.getResources().getDisplayMetrics());
        // The start radius is cx minus this 100dp. For example, on a 1080px-wide screen at density
        // 3, cx = cy = 540, offsetY = 144 and outerOffset = 300, giving a radius of 240.
        outerOffset=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, context.getResources().getDisplayMetrics());
    }

    /**
     * 添加粒子方法
     */
    public void add() {
        int color1 = Color.parseColor("#45ffffff");
        float radius1=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());

        int color2=Color.parseColor("#65ffffff");
        float radius2=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics());

        int color3=Color.parseColor("#75ffffff");
        float radius3=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());

        int color4=Color.parseColor("#90ffffff");
        float radius4=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());

        int i;
        // Each ring spreads its dots evenly with a half-step offset: 10 dots at 36° steps from 18°
        // (18, 54, ..., 342), then 15 from 12°, 20 from 9° and 36 from 5°, for 81 dots per call.
        for (i = 0; i < 10; i++) {
            float ii = i*36+18;
            double startX = cx+(cx-outerOffset) * Math.cos(Math.toRadians(ii));
            // Screen y grows downward, so the sine term is subtracted. With the numbers above, 18°
            // gives x ≈ 540 + 228.3 = 768.3 and y ≈ 684 − 74.2 = 609.8.
            double startY = cy+offsetY-(cy-outerOffset) * Math.sin(Math.toRadians(ii));
            Particle particleTemp = new Particle(color1, radius1, startX, startY, ii);
            this.ParticleSet.add(particleTemp);
        }
        for (i = 0; i < 15; i++) {
            float ii = i*24+12;
            double startX = cx+(cx-outerOffset) * Math.cos(Math.toRadians(ii));
            double startY = cy+offsetY-(cy-outerOffset) * Math.sin(Math.toRadians(ii));
            Particle particleTemp = new Particle(color2, radius2, startX, startY, ii);
            this.ParticleSet.add(particleTemp);
        }
        for (i = 0; i < 20; i++) {
            float ii = i*18+9;
            double startX = cx+(cx-outerOffset) * Math.cos(Math.toRadians(ii));
            double startY = cy+offsetY-(cy-outerOffset) * Math.sin(Math.toRadians(ii));
            Particle particleTemp = new Particle(color3, radius3, startX, startY, ii);
            this.ParticleSet.add(particleTemp);
        }
        for (i = 0; i < 36; i++) {
            float ii = i*10+5;
            double startX = cx+(cx-outerOffset) * Math.cos(Math.toRadians(ii));
            double startY = cy+offsetY-(cy-outerOffset) * Math.sin(Math.toRadians(ii));
            Particle particleTemp = new Particle(color4, radius4, startX, startY, ii);
            this.ParticleSet.add(particleTemp);
        }
    }
}
