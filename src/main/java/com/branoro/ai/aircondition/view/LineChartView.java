/*
 * Draws a dot-and-line chart of up to 31 daily values over a grid made of a baseline and five
 * lines above it, with value labels at the right and day labels below. initData sets up the
 * paints, pixel sizes and animator once, from either constructor. setColumnRange and
 * setColumnValues change the scale and the stored values, and onDraw reads them on every redraw.
 * Each value is reduced modulo mColumnRange before it is drawn. The x positions are computed from
 * the view width on the first draw only.
 */
package com.branoro.ai.aircondition.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.branoro.ai.aircondition.tools.DensityUtil;

public class LineChartView extends View {

    /**
     * One slot per day of a month, where day d sits at index d-1, as the day labels in onDraw
     * show.
     */
    private static final int XANCHOR_COUNT=31;
    /**
     * The baseline plus five grid lines above it.
     */
    private static final int Y_ANCHOR_COUNT=5+1;
    private int mColumnRange=10;

    /**
     * When set, the constructors start testAnim, which swaps between the two sample arrays below.
     */
    boolean mIsTest=false;
    int test=0;

    /**
     * Guards the one-time anchor computation in onDraw.
     */
    boolean mHasInit=false;
    boolean mIsFirstAnimate=true;

    private Paint mColumnPaint;
    private Paint mDividingLinePaint;
    private Paint mTextPaint;
    private int mColumnWidth=4;
    private int mMaxColumnHeight=130;
    private float mColumnUnit;
    private int mPaddingH =28;
    private int mPaddingV=54;
    private int mLineInterval=30;
    private int mVTextMargin=8;
    private int mHTextMargin=6;
    private int mTextSize=14;
    private int mMonth;

    /**
     * Pixel x-coordinate of each day slot, filled on the first draw.
     */
    private int[] mXAnchors=new int[XANCHOR_COUNT];
    
    /**
     * Start values for the animator's blend, copied from mColumnValues by setColumnValues.
     */
    private float[] mPreColumnValues=new float[XANCHOR_COUNT];
    /**
     * Values actually drawn; each value counts in units of mColumnRange per full chart height.
     */
    private float[] mStandColumnValues=new float[XANCHOR_COUNT];
    /**
     * End values the animator blends towards.
     */
    private float[] mColumnValues=new float[XANCHOR_COUNT];
    private float[] mColumnValuest={150, 1230, 500, 1524, 751, 1923, 635, 227, 1953, 2120, 333, 999};
    private float[] mColumnValuestt={220, 1950, 2120, 333, 999, 150, 1230, 500, 1524, 750, 1920, 630};


    private ValueAnimator mAnimator;


    public LineChartView(Context context) {
        super(context);
        initData();
        if(mIsTest){
            testAnim();
        }
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
        if(mIsTest){
            testAnim();
        }
    }


    private void testAnim(){
        // Every 2 seconds this switches between range 10 with the first sample array and range 20
        // with the second, then posts itself again for the next round.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                test++;
                if(test%2==0){
                    setColumnRange(10);
                    setColumnValues(mColumnValuest);
                }else {
                    setColumnRange(20);
                    setColumnValues(mColumnValuestt);
                }
                postDelayed(this,2000);
            }
        },2000);
    }

    private void initData(){
        mColumnWidth= DensityUtil.dip2px(getContext(),2.85f);
        mColumnPaint=new Paint();
        mColumnPaint.setAntiAlias(true);
        mColumnPaint.setColor(0xffffffff);

        mDividingLinePaint =new Paint();
        mDividingLinePaint.setAntiAlias(true);
        mDividingLinePaint.setColor(0x33ffffff);
        mDividingLinePaint.setStrokeWidth(DensityUtil.dip2px(getContext(),1));

        mTextSize=DensityUtil.dip2px(getContext(),11.5f);
        mTextPaint=new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(0x7fffffff);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        mPaddingH =DensityUtil.dip2px(getContext(),15);
        mPaddingV=DensityUtil.dip2px(getContext(),30);
        mVTextMargin=DensityUtil.dip2px(getContext(),2);
        mHTextMargin=DensityUtil.dip2px(getContext(),6);
        mMaxColumnHeight=DensityUtil.dip2px(getContext(),130);
        
        // Pixels per value unit: a max height of 130 px with range 10 gives 13 px per unit, so a
        // value of 4 sits 52 px above the baseline.
        mColumnUnit=(float) mMaxColumnHeight/mColumnRange;
        // Integer grid spacing, so five steps reach at most mMaxColumnHeight: 131 px gives steps
        // of 26 px and a top line at 130 px.
        mLineInterval=mMaxColumnHeight/5;


        mAnimator=ValueAnimator.ofFloat(0,1);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Each slot is blended linearly as the decelerating factor runs from 0 to 1: start
                // 2, end 6 and factor 0.5 give 4. Every step asks for a redraw.
                Float factor=(Float) valueAnimator.getAnimatedValue();
                for(int i=0;i<mColumnValues.length;i++){
                    mStandColumnValues[i]=mPreColumnValues[i]+(mColumnValues[i]-mPreColumnValues[i])*factor;
                }
                invalidate();
            }
        });
        mAnimator.setDuration(400);
    }

    /**
     * 设置纵轴满高度对应的数值范围
     */
    public void setColumnRange(int range){
        // Only the scale changes here and no redraw is requested, so the new scale shows on the
        // next draw. Values already stored keep the remainder taken with the old range. 130 px
        // with range 20 gives 6.5 px per unit.
        mColumnRange=range;
        mColumnUnit=(float) mMaxColumnHeight/mColumnRange;
    }

    public void setMonth(int month){
        mMonth=month;
        invalidate();
    }

    public void setColumnValues(float[] columnValues){
        // Keeps the current end values as the starting point of the next blend.
        System.arraycopy(mColumnValues,0,mPreColumnValues,0, mColumnValues.length);

        // The loop is bounded by both lengths, so a 12-entry array updates slots 0 to 11 and
        // leaves slots 12 to 30 as they were. The float remainder of 1524 by 10 is 4, and that of
        // 1230 is 0, which draws no dot.
        for(int i=0;i<mColumnValues.length && i< columnValues.length;i++){
            /*处理数据，数值大的，显示高度应该只取模数*/
            mStandColumnValues[i]= columnValues[i]%mColumnRange;
        }

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width=getWidth();
        int height=getHeight();

        if(!mHasInit){
            mHasInit=true;
            // The integer division happens before the float cast, so the remainder is dropped:
            // width 330 and padding 15 give a gap of 10 and anchors 15, 25 up to 315. Later size
            // changes keep these anchors.
            float anchorGap=(width-mPaddingH*2)/30;
            for(int i=0;i<XANCHOR_COUNT;i++){
                mXAnchors[i]=(int) (mPaddingH+i*anchorGap);
            }
        }

        // Right alignment pins the value labels to the right padding edge.
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        for(int i=0;i<Y_ANCHOR_COUNT;i++){
            // The baseline is drawn in a brighter shade and gets no label.
            if(i==0){
                mDividingLinePaint.setColor(0x66ffffff);
            }else{
                mDividingLinePaint.setColor(0x33ffffff);
                // Reset here because the day-label loop below leaves the text paint white after
                // the previous draw.
                mTextPaint.setColor(0x7fffffff);
                
                // Labels step by mColumnRange/5 in integer math, e.g. range 10 gives 2, 4, 6, 8,
                // 10.
                canvas.drawText(String.valueOf(mColumnRange/5*i),width-mPaddingH,
                        height-mPaddingV-mLineInterval*i+mVTextMargin+mTextSize,mTextPaint);
            }
            // Line i sits i grid steps above the baseline, and the baseline sits mPaddingV above
            // the bottom of the view.
            canvas.drawLine(mPaddingH,height-mPaddingV-mLineInterval*i,width-mPaddingH, height-mPaddingV-mLineInterval*i,
                    mDividingLinePaint);
        }


        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // Four day labels, written as month.day below the baseline: day 1 at slot 0, and days 10,
        // 20 and 30 at slots 9, 19 and 29.
        for(int i=0;i<4;i++){
            mTextPaint.setColor(0xffffffff);
            canvas.drawText(mMonth+"."+String.valueOf(i==0?1:i*10),mXAnchors[i==0?0:i*10-1],height-mPaddingV+mHTextMargin+mTextSize,mTextPaint);
        }

        for(int i=0;i<mStandColumnValues.length;i++){
            // Scaled to pixels, then clamped to mMaxColumnHeight.
            float value=mStandColumnValues[i]*mColumnUnit;
            if(value>mMaxColumnHeight){
                value=mMaxColumnHeight;
            }

            // A value of zero or below draws no dot.
            if(value>0){
                canvas.drawCircle(mXAnchors[i],height-mPaddingV-value,mColumnWidth,mColumnPaint);
            }

            // A segment joins two neighbouring dots only when both values are positive, so a zero
            // day breaks the line. It uses the grid paint, which the grid loop leaves at the
            // dimmer shade.
            if(i>0 && value>0){
                float valuePre=mStandColumnValues[i-1]*mColumnUnit;
                if(valuePre>mMaxColumnHeight){
                    valuePre=mMaxColumnHeight;
                }
                if(valuePre>0){
                    canvas.drawLine(mXAnchors[i-1],height-mPaddingV-valuePre,mXAnchors[i],height-mPaddingV-value, mDividingLinePaint);
                }
            }
        }

        
    }

}
