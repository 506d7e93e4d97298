/*
 * Animates the owning view's particles: every 20 ms it walks ParticleSet's list and slides each
 * particle along its own ray toward the center (cx, cy + hh). Once a particle comes within 90dp of
 * that center, it returns to its home point. The loop repeats until ParticleView.destroy clears
 * flag, and it ends after the current pass and sleep.
 */
package com.valrivel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.util.ArrayList;

public class ParticleThread extends Thread{
	Context context;
	int width,height;
	ParticleView father;
	int sleepSpan=20;
	boolean flag;
	Bitmap circularbackground;
	private float cx,cy,hh,backww;
	public ParticleThread(Context context,ParticleView father){
		this.context=context;
		this.father=father;
		this.flag=true;
		// Building the thread fills the particle list, so father.ps must already exist, and each
		// new ParticleThread appends another 81 particles.
		father.ps.add();//添加(初始化)粒子
		this.hh=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, context.getResources().getDisplayMetrics());
		DisplayMetrics dm=new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		cx=dm.widthPixels/2;//粒子源头的一端X position
		cy=dm.widthPixels/2;//粒子源头的一端Y position
		this.backww = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, context.getResources().getDisplayMetrics());
	}
	
	public void run(){
		while(flag){
			ArrayList<Particle> tempSet=father.ps.ParticleSet;
			int inw=(int)backww;
			for(int i=0;i<tempSet.size();i++){
				Particle particle=tempSet.get(i);
				// Above the center, y rises each tick and x is recomputed as cx + (cy + hh − y) /
				// tan(degrees) to keep the particle on its ray. The step is 4 px within 5° of
				// vertical, 3 px between 45° and 135°, 2 px out to 15° from horizontal, and 1 px
				// otherwise.
				if(particle.degrees<180&&particle.degrees>0){
					if(particle.degrees<135&&particle.degrees>45){
						if(particle.degrees<95&&particle.degrees>85){
							particle.startY+=4;
							particle.startX=cx+(cy+hh-particle.startY)/Math.tan(Math.toRadians(particle.degrees));
						}else{
							particle.startY+=3;
							particle.startX=cx+(cy+hh-particle.startY)/Math.tan(Math.toRadians(particle.degrees));
						}
						float distance=(float) Math.sqrt(Math.pow(particle.startX-cx,2)+Math.pow(particle.startY-(cy+hh),2));
						// For example, with a 1080 px width at 3 px per dp the center is (540,
						// 675) and inw is 270; the 90° particle starts at y 135 and steps 4 px, so
						// it resets once y passes 405, after 68 ticks.
						if(distance<inw){
							particle.startX=particle.X;
							particle.startY=particle.Y;
						}
					}else{
						if((particle.degrees<=45&&particle.degrees>15)||(particle.degrees<165&&particle.degrees>=135)){
							particle.startY+=2;
							particle.startX=cx+(cy+hh-particle.startY)/Math.tan(Math.toRadians(particle.degrees));
						}else{
							particle.startY+=1;
							particle.startX=cx+(cy+hh-particle.startY)/Math.tan(Math.toRadians(particle.degrees));
						}
						float distance=(float) Math.sqrt(Math.pow(particle.startX-cx,2)+Math.pow(particle.startY-(cy+hh),2));
						if(distance<inw){
							particle.startX=particle.X;
							particle.startY=particle.Y;
						}
					}
				}else{
					if(particle.degrees==0){
					  particle.startX-=2;
					  if(particle.startX<(cx+inw)){
						particle.startX=particle.X;
					  }
					}else{
					  if(particle.degrees==180){
						  particle.startX+=2;
						  if(particle.startX>(cx-inw)){
								particle.startX=particle.X;
						  }
					  }else{
						  // Below the center the scheme is mirrored: y falls each tick and x = cx
						  // + (y − (cy + hh)) / tan(degrees). The step is 4 px within 5° of 270°,
						  // 3 px from 225° to 315°, 2 px out to 15° from horizontal, and 1 px
						  // otherwise.
						  if(particle.degrees>180&&particle.degrees<360){
							  if(particle.degrees>=225&&particle.degrees<315){
									if(particle.degrees>265&&particle.degrees<275){
										particle.startY-=4;
										particle.startX=cx+(particle.startY-(cy+hh))/Math.tan(Math.toRadians(particle.degrees));
									}else{
										particle.startY-=3;
										particle.startX=cx+(particle.startY-(cy+hh))/Math.tan(Math.toRadians(particle.degrees));
									}
									float distance=(float) Math.sqrt(Math.pow(particle.startX-cx,2)+Math.pow(particle.startY-(cy+hh),2));
									if(distance<inw){
										particle.startX=particle.X;
										particle.startY=particle.Y;
									}
								}else{
									if((particle.degrees>195&&particle.degrees<225)||(particle.degrees>315&&particle.degrees<=345)){
										particle.startY-=2;
										particle.startX=cx+(particle.startY-(cy+hh))/Math.tan(Math.toRadians(particle.degrees));
									}else{
										particle.startY-=1;
										particle.startX=cx+(particle.startY-(cy+hh))/Math.tan(Math.toRadians(particle.degrees));
									}
									float distance=(float) Math.sqrt(Math.pow(particle.startX-cx,2)+Math.pow(particle.startY-(cy+hh),2));
									if(distance<inw){
										particle.startX=particle.X;
										particle.startY=particle.Y;
									}
								}
							}
						}
					}
				}
			}
			try{
				// The sleep paces ticks, so speeds are pixels per roughly 20 ms; an interrupt is
				// only printed and the loop keeps running.
				Thread.sleep(sleepSpan);
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}
	}
}
