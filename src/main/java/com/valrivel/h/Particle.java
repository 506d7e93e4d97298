/*
 * Holds one dot's colour, radius, angle and current position, plus a copy of its start position
 * that the mover restores once the dot strays too far.
 */
package com.valrivel.h;

/**
 * Description:该类描包含了用Canvas进行绘图的所需的数据，以及设置，其中包括起始点、半径的等；
 *
 */
public class Particle {
    int color;
    float r;

    double startX;
    double startY;

    double degrees;
    // 粒子的初始位置，出界后回到这里
    double X;
    double Y;

    public Particle(int color, float radius, double startX, double startY, float degrees){
        this.color=color;
        this.r=radius;
        this.startX=startX;
        this.startY=startY;
        this.degrees=degrees;
        this.X=startX;
        this.Y=startY;
    }
}
