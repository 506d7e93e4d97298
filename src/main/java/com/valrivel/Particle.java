/*
 * Holds one particle's color, radius and ray angle, plus its home point (X, Y) and moving point
 * (startX, startY), which start equal.
 */
package com.valrivel;

public class Particle {
	int color;
	float r;
	double startX;
	double startY;
	double degrees;
	double X;
	double Y;
	public Particle(int color,float r,double x,double y,float degrees){
		this.color=color;
		this.r=r;
		this.startX=x;
		this.startY=y;
		this.degrees=degrees;
		this.X=x;
		this.Y=y;
	}
}
