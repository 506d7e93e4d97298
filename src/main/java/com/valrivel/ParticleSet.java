/*
 * Builds the particles as four rings on a circle around (cx, cy + hh) and keeps them in the list
 * that ParticleThread moves and ParticleView draws. The constructor reads the screen width through
 * a cast, so context must be an Activity.
 */
package com.valrivel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.util.ArrayList;

public class ParticleSet {
	Context context;
	int width,height;
	ArrayList<Particle> ParticleSet;
	Bitmap circularbackground;
	private float cx,cy,hh;
	public ParticleSet(Context context){
		this.context=context;
		ParticleSet=new ArrayList<Particle>();
		// hh shifts the circle's center 45dp down, which is 135 px at 3 px per dp.
		this.hh=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, context.getResources().getDisplayMetrics());
		DisplayMetrics dm=new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		// cx and cy both take half the width by integer division (1081 becomes 540), so the ring
		// is a circle of that radius reaching the left and right screen edges.
		cx=dm.widthPixels/2;
		cy=dm.widthPixels/2;
	}
	
	public void add(){
		// Each ring is white with rising alpha and shrinking radius: 10 particles of 4dp every 36°
		// from 18°, then 15 of 3dp, 20 of 2dp and 36 of 1dp, so each call appends 81.
		int color=Color.parseColor("#45ffffff");
		float r=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
		for(int i=0;i<10;i++){
			float degrees=18+i*36;
			// Screen y grows downward, so subtracting sin puts 90° at the top: with cx = cy = 540
			// and hh = 135, degrees 90 gives (540, 135).
			double particleX=cx+cx*Math.cos(Math.toRadians(degrees));
			double particleY=cy+hh-cy*Math.sin(Math.toRadians(degrees));
			Particle particle=new Particle(color,r,particleX,particleY,degrees);
			ParticleSet.add(particle);
		}
		color=Color.parseColor("#65ffffff");
		r=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics());
		for(int i=0;i<15;i++){
			float degrees=12+i*24;
			double particleX=cx+cx*Math.cos(Math.toRadians(degrees));
			double particleY=cy+hh-cy*Math.sin(Math.toRadians(degrees));
			Particle particle=new Particle(color,r,particleX,particleY,degrees);
			ParticleSet.add(particle);
		}
		color=Color.parseColor("#75ffffff");
		r=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());
		for(int i=0;i<20;i++){
			float degrees=9+i*18;
			double particleX=cx+cx*Math.cos(Math.toRadians(degrees));
			double particleY=cy+hh-cy*Math.sin(Math.toRadians(degrees));
			Particle particle=new Particle(color,r,particleX,particleY,degrees);
			ParticleSet.add(particle);
		}
		color=Color.parseColor("#90ffffff");
		r=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
		for(int i=0;i<36;i++){
			float degrees=5+i*10;
			double particleX=cx+cx*Math.cos(Math.toRadians(degrees));
			double particleY=cy+hh-cy*Math.sin(Math.toRadians(degrees));
			Particle particle=new Particle(color,r,particleX,particleY,degrees);//粒子颜色、半径、位置、方向
			ParticleSet.add(particle);
		}	
	}
}
