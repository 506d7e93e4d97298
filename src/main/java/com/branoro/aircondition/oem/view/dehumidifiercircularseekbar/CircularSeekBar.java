/*
 * Custom Android View that draws a ring, an arc swept clockwise from startAngle by angle degrees,
 * a rotated marker bitmap at the arc's end and a second bitmap marking the indoor value.
 * setInDoorValue fixes startAngle and the indoor mark, onMeasure derives center, radii and ring
 * points from the background bitmap, and onDraw paints from those fields. Touches and the seek
 * methods change angle, either directly or as 1 ms steps posted to mHandler, and every change
 * reports progress (angle/360 × maxProgress) to the registered listener. Callers must register a
 * listener and set the indoor value before touches or seeks, since each progress update calls the
 * listener.
 */
package com.branoro.aircondition.oem.view.dehumidifiercircularseekbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.branoro.aircondition.R;

public class CircularSeekBar extends View {
	// 是否顺时针
	private boolean isshunshizhen = true;
	// 绘制进度点的坐标
	private float markPointX;

	/**
	 * Together with markPointX, the marker's center on the ring, at canvas angle startAngle +
	 * angle.
	 */
	private float markPointY;
	/**
	 * Top-left corner of the marker bitmap, recomputed in every onDraw from markPointX/markPointY.
	 */
	private float dx;
	private float dy;
	/**
	 * Top-left corner of the indoor bitmap, recomputed in every onDraw from
	 * startPointX_indoor/startPointY_indoor.
	 */
	float inDoorBitmapdx;
	float inDoorBitmapdy;
	// 用于判断进度点是否被按下
	private boolean IS_PRESSED = false;
	// 绘制进度条和进度条背景的画笔
	private Paint innerColor;// 进度条  
	// 内外半径 以及圆心x和y坐标
	private float outerRadius, innerRadius, cx, cy;
	/**
	 * Paint pair used while clockwise: circleColor strokes the swept arc, circleRing the full
	 * ring; circleColor2/circleRing2 swap the same two colors for the counter-clockwise mode.
	 */
	private Paint circleColor = new Paint();
	private Paint circleRing;
	// 进度对应的角度
	private int angle = 0;
	// 最大进度
	private int progress, maxProgress = 100;
	// 圆的起始角度
	private int startAngle;
	// 进度点对应的Bitmap，一个为按下，一个为弹起状态
	private Bitmap progressMark, progressMarkPressed;
	// 起始点的x和y的坐标
	private float startPointX;
	private float startPointY;
	// 记录宽度和高度
	private int width, height;
	// 绘制圆弧的矩形区域
	private RectF rect = new RectF();
	/**
	 * Last accepted or rejected touch angle, in canvas degrees (clockwise from 3 o'clock, 0–360).
	 */
	float degrees = 0;
	private float left;
	private float top;
	private float right;
	private float bottom;
	/**
	 * Lets onMeasure place the marker at the top of the ring only on the first measure with
	 * indoorvalue 50, so later measures keep the marker where it was.
	 */
	private boolean isFirst = true;
	private Paint circleColor2;
	private Paint circleRing2;
	/**
	 * Stroke width shared by all four ring paints, 22dp converted to pixels.
	 */
	private float circlewith;
	/**
	 * Only onTouchEvent reads this; when false, touches are swallowed without changing anything.
	 */
	boolean isPowerOn=true;
	private Bitmap circularbackground;
	private Bitmap indoorbitmap;
	/**
	 * Canvas angle of the indoor value, 90 + 3.6 × indoorvalue, reduced once by 360.
	 */
	int indoorvalueangle;
	/**
	 * Indoor point on the ring; only onMeasure writes it and onDraw centers the indoor bitmap on
	 * it.
	 */
	private float startPointX_indoor;
	private float startPointY_indoor;
	int indoorvalue;
	private Context mContext;
	/**
	 * Drives animations on the thread that created the view: each message moves angle, repositions
	 * the marker, reports progress and reposts itself 1 ms later until the target is reached.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			// 0 rewinds toward an end by 5°, 1 steps by 1° back to markerAngle, 2 steps by 1° to
			// doAngle, 3 jumps to doAngle at once.
			switch (msg.what) {
			case 0:
				// Clockwise mode rewinds to 0 in 5° steps, e.g. 23 → 18 → … → 3 → 0, where the
				// clamp below keeps the last step from going negative.
				if (isshunshizhen) {
					if (angle != 0) {
						
						// 顺时针慢慢移动

						angle = angle - 5;

						if (angle < 0) {
							angle = 0;
						}
						// The marker sits at canvas angle startAngle + angle: sin(a + 90) equals
						// cos a and −cos(a + 90) equals sin a.
						markPointX = (float) (cx + outerRadius * Math.sin(Math
								.toRadians(startAngle + angle + 90)));
						markPointY = (float) (cy - outerRadius * Math.cos(Math
								.toRadians(startAngle + angle + 90)));
						// 计算进度
						float donePercent = ((((float) angle) / 360f));
						float progress1 = donePercent * maxProgress;
						doProgress(Math.round(progress1), false);
						mHandler.sendEmptyMessageDelayed(0, 1);
						invalidate();
					} else {
						// At the end the final position and direction come from markerAngle, not
						// from the mode the rewind ran in, so a sweep over 180° settles at 360
						// counter-clockwise.
						if (markerAngle > 180) {
							angle = 360;
							isshunshizhen = false;
						} else {
							angle = 0;
							isshunshizhen = true;
						}
						// 计算进度
						float donePercent = ((((float) angle) / 360f));
						float progress1 = donePercent * maxProgress;
						doProgress(Math.round(progress1), false);
						mHandler.removeMessages(0);
						invalidate();
					}

				} else {
					// Counter-clockwise mode rewinds upward to 360 in 5° steps, clamped at 360.
					if (angle != 360) {
						// 逆时针滑动

						angle = angle + 5;

						if (angle > 360) {
							angle = 360;
						}
						markPointX = (float) (cx + outerRadius * Math.sin(Math
								.toRadians(startAngle + angle + 90)));
						markPointY = (float) (cy - outerRadius * Math.cos(Math
								.toRadians(startAngle + angle + 90)));
						// 计算进度
						float donePercent = ((((float) angle) / 360f));
						float progress1 = donePercent * maxProgress;
						doProgress(Math.round(progress1), false);
						mHandler.sendEmptyMessageDelayed(0, 1);
						invalidate();
					} else {
						if (markerAngle > 180) {
							angle = 360;
							isshunshizhen = false;
						} else {
							angle = 0;
							isshunshizhen = true;
						}
						// 计算进度
						float donePercent = ((((float) angle) / 360f));
						float progress1 = donePercent * maxProgress;
						doProgress(Math.round(progress1), false);
						mHandler.removeMessages(0);
						invalidate();
					}
				}
				break;
			case 1:

				// Both direction branches of this case step the same way; only the ring paints
				// picked in onDraw differ.
				if (isshunshizhen) {
					if (angle != markerAngle) {
						// One degree per message, so returning from 30 to 90 takes 60 messages and
						// 60 listener calls.
						if (markerAngle < angle) {
							angle = angle - 1;

						} else {
							angle = angle + 1;
						}
						markPointX = (float) (cx + outerRadius * Math.sin(Math
								.toRadians(startAngle + angle + 90)));
						markPointY = (float) (cy - outerRadius * Math.cos(Math
								.toRadians(startAngle + angle + 90)));
						// 计算进度
						float donePercent = ((((float) angle) / 360f));
						float progress1 = donePercent * maxProgress;
						doProgress(Math.round(progress1), false);
						mHandler.sendEmptyMessageDelayed(1, 1);

						invalidate();
					} else {

						// 计算进度
						float donePercent = ((((float) angle) / 360f));
						float progress1 = donePercent * maxProgress;
						doProgress(Math.round(progress1), false);
						mHandler.removeMessages(1);
						invalidate();
					}

				} else {
					if (angle != markerAngle) {
						// 逆时针滑动
						if (markerAngle < angle) {
							angle = angle - 1;

						} else {
							angle = angle + 1;
						}
						markPointX = (float) (cx + outerRadius * Math.sin(Math
								.toRadians(startAngle + angle + 90)));
						markPointY = (float) (cy - outerRadius * Math.cos(Math
								.toRadians(startAngle + angle + 90)));
						// 计算进度
						float donePercent = ((((float) angle) / 360f));
						float progress1 = donePercent * maxProgress;
						doProgress(Math.round(progress1), false);
						mHandler.sendEmptyMessageDelayed(1, 1);

						invalidate();
					} else {

						// 计算进度
						float donePercent = ((((float) angle) / 360f));
						float progress1 = donePercent * maxProgress;
						doProgress(Math.round(progress1), false);
						mHandler.removeMessages(1);

						invalidate();
					}

				}
				break;

			// Animated seek: the last step stores the reached angle as markerAngle and is the only
			// step reported with isreset true.
			case 2:
				if (isshunshizhen) {
					if (angle != doAngle) {

						if (doAngle < angle) {
							angle = angle - 1;

						} else {
							angle = angle + 1;
						}
						markPointX = (float) (cx + outerRadius * Math.sin(Math
								.toRadians(startAngle + angle + 90)));
						markPointY = (float) (cy - outerRadius * Math.cos(Math
								.toRadians(startAngle + angle + 90)));
						// 计算进度
						float donePercent = ((((float) angle) / 360f));
						float progress1 = donePercent * maxProgress;
						doProgress(Math.round(progress1), false);
						mHandler.sendEmptyMessageDelayed(2, 1);

						invalidate();
					} else {
						markerAngle = angle;
						// 计算进度
						float donePercent = ((((float) angle) / 360f));
						float progress1 = donePercent * maxProgress;
						doProgress(Math.round(progress1), true);
						mHandler.removeMessages(2);

						invalidate();
					}

				} else {

					if (angle != doAngle) {
						if (doAngle < angle) {
							angle = angle - 1;

						} else {
							angle = angle + 1;
						}
						markPointX = (float) (cx + outerRadius * Math.sin(Math
								.toRadians(startAngle + angle + 90)));
						markPointY = (float) (cy - outerRadius * Math.cos(Math
								.toRadians(startAngle + angle + 90)));
						// 计算进度
						float donePercent = ((((float) angle) / 360f));
						float progress1 = donePercent * maxProgress;
						doProgress(Math.round(progress1), false);
						mHandler.sendEmptyMessageDelayed(2, 1);

						invalidate();

					} else {
						markerAngle = angle;
						// 计算进度
						float donePercent = ((((float) angle) / 360f));
						float progress1 = donePercent * maxProgress;
						doProgress(Math.round(progress1), true);
						mHandler.removeMessages(2);
						invalidate();
					}

				}
				break;

			// Jump with no animation and no repost; progress is reported with isreset false and
			// markerAngle is left unchanged.
			case 3:
				if (isshunshizhen) {
					angle = doAngle;
					markPointX = (float) (cx + outerRadius * Math.sin(Math
							.toRadians(startAngle + angle + 90)));
					markPointY = (float) (cy - outerRadius * Math.cos(Math
							.toRadians(startAngle + angle + 90)));
					// 计算进度
					float donePercent = ((((float) angle) / 360f));
					float progress1 = donePercent * maxProgress;
					doProgress(Math.round(progress1), false);
					invalidate();

				} else {

					angle = doAngle;
					markPointX = (float) (cx + outerRadius * Math.sin(Math
							.toRadians(startAngle + angle + 90)));
					markPointY = (float) (cy - outerRadius * Math.cos(Math
							.toRadians(startAngle + angle + 90)));
					// 计算进度
					float donePercent = ((((float) angle) / 360f));
					float progress1 = donePercent * maxProgress;
					doProgress(Math.round(progress1), false);
					invalidate();
				}
				break;
			default:
				break;
			}

		}

	};

	/**
	 * Receives every progress report; must be non-null before any touch or handler message.
	 */
	private OnSeekChangeListener mListener;
	/**
	 * Sweep where the marker last settled, set by setAngle and by case 2; case 1 returns to it and
	 * case 0 uses it to choose an end.
	 */
	private int markerAngle;
	/**
	 * Only setInDoorValue calls this, so the arc always starts at the indoor value's angle.
	 */
	private void setStartAngle(int startAngle) {
		this.startAngle = startAngle;
		
		
	}
   /**
    *  设置室内温度
    * @param inDoorvalue
    */
	public void setInDoorValue(int inDoorvalue) {
		this.indoorvalue = inDoorvalue;
		// Maps 0–100 around the whole circle at 3.6° per unit from the bottom: 0 → 90, 25 → 180,
		// 50 → 270, 75 → 360 → 0, 100 → 450 → 90.
		int indoorvalueangle = Math.round(90 + 18 * inDoorvalue / 5f);		
		// A single subtraction of 360, enough for values up to 100.
		if(indoorvalueangle>=360){
			indoorvalueangle=indoorvalueangle-360;
		}

		this.indoorvalueangle =indoorvalueangle;
		setStartAngle(indoorvalueangle);

	}
	/**
	 * Builds the two paint pairs in code; bitmaps are decoded later in onMeasure through mContext.
	 */
	public CircularSeekBar(Context context) {
		super(context);
		
		
		circleColor.setColor(Color.parseColor("#85ffffff"));
		circleRing = new Paint();
		circleRing.setColor(Color.parseColor("#ff2fd864"));
		circleColor.setAntiAlias(true);
		circleRing.setAntiAlias(true);
		// The stroke width is converted from dp so the ring is the same physical thickness on
		// every density.
		circlewith = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22,
				this.getResources().getDisplayMetrics());

		circleColor.setStrokeWidth(circlewith);
		circleRing.setStrokeWidth(circlewith);
		circleColor.setStyle(Paint.Style.STROKE);
		circleRing.setStyle(Paint.Style.STROKE);

		circleColor2 = new Paint();
		circleColor2.setColor(Color.parseColor("#ff2fd864"));
		circleRing2 = new Paint();
		circleRing2.setColor(Color.parseColor("#85ffffff"));
		circleRing2.setAntiAlias(true);
		circleRing2.setAntiAlias(true);
		circleColor2.setStrokeWidth(circlewith);
		circleRing2.setStrokeWidth(circlewith);
		circleColor2.setStyle(Paint.Style.STROKE);
		circleRing2.setStyle(Paint.Style.STROKE);
		this.mContext=context;
	}

	/**
	 * Same paint setup as the one-argument constructor, used when the view is inflated from layout
	 * XML.
	 */
	public CircularSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		circleColor.setColor(Color.parseColor("#85ffffff"));
		circleRing = new Paint();
		circleRing.setColor(Color.parseColor("#ff2fd864"));
		circleColor.setAntiAlias(true);
		circleRing.setAntiAlias(true);
		circlewith = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22,
				this.getResources().getDisplayMetrics());

		circleColor.setStrokeWidth(circlewith);
		circleRing.setStrokeWidth(circlewith);
		circleColor.setStyle(Paint.Style.STROKE);
		circleRing.setStyle(Paint.Style.STROKE);

		circleColor2 = new Paint();
		circleColor2.setColor(Color.parseColor("#ff2fd864"));
		circleRing2 = new Paint();
		circleRing2.setColor(Color.parseColor("#85ffffff"));
		circleRing2.setAntiAlias(true);
		circleRing2.setAntiAlias(true);
		circleColor2.setStrokeWidth(circlewith);
		circleRing2.setStrokeWidth(circlewith);
		circleColor2.setStyle(Paint.Style.STROKE);
		circleRing2.setStyle(Paint.Style.STROKE);
		this.mContext=context;
	}

	public void setSeekBarChangeListener(OnSeekChangeListener listener) {
		mListener = listener;
	}

	/**
	 * Starts the rewind animation (message 0) from the current angle.
	 */
	public void seekTo0() {
		mHandler.sendEmptyMessage(0);
	}

	/**
	 * Animates the marker back to markerAngle, the last settled sweep.
	 */
	public void seekTo1() {
		mHandler.sendEmptyMessage(1);
	}

	// 设置进度点稳慢移动
	int doAngle;

	/**
	 * The angle is a sweep from startAngle, not a canvas angle; over 180 picks counter-clockwise.
	 * E.g. 90 from 0 takes 90 one-degree steps and ends at progress 25.
	 */
	public void seekToByAnim(int angle) {
		this.doAngle = angle;
		if (angle > 180) {
			isshunshizhen = false;
		} else {
			isshunshizhen = true;
		}
		mHandler.sendEmptyMessage(2);
	}

	// 立即设置进度点角度
	public void seekToByNoAnim(int angle) {
		// Same direction rule as seekToByAnim, but the marker jumps to the target in one message.
		this.doAngle = angle;
		if (angle > 180) {
			isshunshizhen = false;
		} else {
			isshunshizhen = true;
		}
		mHandler.sendEmptyMessage(3);
	}

	// 立即设置进度点角度并指定方向
	public void seekToByNoAnim(int angle, boolean isShunShiZhen) {
		// Caller chooses the direction instead of deriving it from the angle.
		this.doAngle = angle;
		this.isshunshizhen = isShunShiZhen;
		mHandler.sendEmptyMessage(3);
	}

	/**
	 * True only while handling ACTION_UP; passed through setAngle so the listener gets isreset
	 * true once per gesture.
	 */
	boolean up = false;
	/**
	 * -99 means no accepted touch in the current gesture. setAngle ignores it, so an ACTION_UP before any valid down
	 * or move does nothing.
	 */
	private float touchAngle = -99;

	/**
	 * Sets the mode directly; onDraw picks the paint pair from it on the next draw.
	 */
	public void setShunshizhen(boolean isshun) {
		this.isshunshizhen = isshun;
	}

	/**
	 * 设置是否是顺时针还是逆时针
	 * 
	 * @param degrees
	 */
	public void setShunshizhen(float degrees) {

		// The direction rule depends on which band the indoor value falls in; below 35 a touch at
		// or past 216°, or under 90°, is clockwise.
		if (indoorvalue < 35) {
			if (degrees >= 216 || degrees < 90) {
				isshunshizhen = true;
			} else {
				isshunshizhen = false;
			}
		} else if (indoorvalue > 85) {
			// Above 85 only touches strictly between 36° and 90° count as clockwise.
			if (degrees > 36 && degrees < 90) {
				isshunshizhen = true;
			} else {
				isshunshizhen = false;
			}
		} else if (indoorvalue <= 50) {
			// For 35–50, startAngle is 216–270; touches at or past the start, or under 90°, are
			// clockwise.
			if (degrees >= startAngle || degrees < 90) {
				isshunshizhen = true;
			} else {
				isshunshizhen = false;
			}

		} else if (indoorvalue < 75) {
			// For 51–74, e.g. indoor 60 gives startAngle 306: a touch at 250° is
			// counter-clockwise, one at 320° or 10° clockwise.
			if (degrees <= startAngle&&degrees>180) {
				isshunshizhen = false;
			} else {
				isshunshizhen = true;
			}

		} else if (indoorvalue <= 85) {
			// For 75–85 the start has wrapped past 0 (e.g. 80 → 18), so both it and small touch
			// angles get +360 before comparing.
			int temp_startAngle = startAngle + 360;
			int temp_degrees = (int) degrees;
			// E.g. start 18 → 378: touch 10 → 370 is counter-clockwise, touch 30 → 390 clockwise;
			// touch 300 stays 300 and is counter-clockwise.
			if (degrees > 0 && degrees < 90) {

				temp_degrees = temp_degrees + 360;
			}
			if (temp_degrees >= temp_startAngle) {
				isshunshizhen = true;
			} else {
				isshunshizhen = false;
			}

		}

	}
	/**
	 * 设置开关机
	 * @param isOpen
	 */
	public void setPowerOnOrOff(boolean isOpen) {
		// Only gates touch input; colors are changed separately through
		// setpowerOffColor/setpowerOpenColor.
		isPowerOn = isOpen;
		
	}

	/**
	 * Both marker bitmaps decode the same drawable, so pressed and released markers look alike.
	 */
	private void initDrawable() {
		progressMark = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.home_regulation_bar2);// 图标1
		progressMarkPressed = BitmapFactory.decodeResource(mContext
				.getResources(), R.drawable.home_regulation_bar2);// 图标2
		circularbackground = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.home_regulation_bar);
		indoorbitmap = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.home_regulation_select);

	}
	/**
	 * 测量控件大小
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Bitmaps are decoded again on every measure pass, and all later geometry depends on them.
		initDrawable();

		// View size comes from the background bitmap, not from the measure specs.
		width = circularbackground.getWidth();
		height = circularbackground.getHeight();

		int min;
		if (width > height) {
			min = height;
		} else {
			min = width;
		}
		// Integer division, so an odd width puts the center half a pixel left.
		this.cx = width / 2;
		this.cy = height / 2;
		// Ring radius is half the smaller side minus 25dp, and innerRadius a further 25dp in;
		// touches inside innerRadius are ignored.
		outerRadius = min / 2;
		float barwith = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				25, this.getResources().getDisplayMetrics());

		// E.g. a 600px bitmap at 25dp = 50px gives outerRadius 250 and innerRadius 200.
		outerRadius = outerRadius - barwith;
		innerRadius = outerRadius - barwith;
		left = cx - outerRadius;
		right = cx + outerRadius;
		top = cy - outerRadius;
		bottom = cy + outerRadius;
		rect.set(left, top, right, bottom);

		// Every branch places the indoor point at (cx + R·cos a, cy + R·sin a) with a =
		// indoorvalueangle, written per quadrant; e.g. 25 → (cx − R, cy), 100 → (cx, cy + R). A
		// value above 100 matches no branch and keeps the old points.
		if (indoorvalue < 25) {
			startPointX_indoor = (float) (cx - outerRadius * Math.sin(Math
					.toRadians(indoorvalueangle - 90)));
			startPointY_indoor = (float) (cy + outerRadius * Math.cos(Math
					.toRadians(indoorvalueangle - 90)));

			startPointX = (float) (cx - outerRadius * Math.cos(Math
					.toRadians(startAngle - 90)));
			startPointY = (float) (cy - outerRadius * Math.sin(Math
					.toRadians(startAngle - 90)));
		} else if (indoorvalue == 25) {
			startPointX_indoor = cx - outerRadius;
			startPointY_indoor = cy;
			startPointX = (float) (cx - outerRadius * Math.cos(Math
					.toRadians(startAngle - 90)));
			startPointY = (float) (cy - outerRadius * Math.sin(Math
					.toRadians(startAngle - 90)));
		} else if (indoorvalue < 35) {
			startPointX_indoor = (float) (cx - outerRadius * Math.sin(Math
					.toRadians(indoorvalueangle - 90)));
			startPointY_indoor = (float) (cy + outerRadius * Math.cos(Math
					.toRadians(indoorvalueangle - 90)));
			startPointX = (float) (cx - outerRadius * Math.cos(Math
					.toRadians(startAngle - 90)));
			startPointY = (float) (cy - outerRadius * Math.sin(Math
					.toRadians(startAngle - 90)));
		} else if (indoorvalue < 50) {
			startPointX = (float) (cx - outerRadius * Math.cos(Math
					.toRadians(startAngle - 180)));
			startPointY = (float) (cy - outerRadius * Math.sin(Math
					.toRadians(startAngle - 180)));
			startPointX_indoor = startPointX;
			startPointY_indoor = startPointY;
		} else if (indoorvalue == 50) {

			startPointX = cx;
			startPointY = (cy - outerRadius);
			startPointX_indoor = startPointX;
			startPointY_indoor = startPointY;
			// With indoorvalue 50 the arc starts at the top, and on first layout the marker is
			// placed there too.
			if (isFirst) {
				isFirst = false;
				markPointX = startPointX;
				markPointY = startPointY;
			}

		} else if (indoorvalue < 75) {
			
			startPointX = (float) (cx + outerRadius * Math.sin(Math
					.toRadians(startAngle - 270)));
			startPointY = (float) (cy - outerRadius * Math.cos(Math
					.toRadians(startAngle -270)));
			startPointX_indoor = startPointX;
			startPointY_indoor = startPointY;

		} else if (indoorvalue == 75) {
			startPointX = (cx + outerRadius);
			startPointY = cy;
			startPointX_indoor = startPointX;
			startPointY_indoor = startPointY;

		} else if (indoorvalue <= 85) {
			startPointX = (float) (cx + outerRadius * Math.cos(Math
					.toRadians(startAngle)));
			startPointY = (float) (cy + outerRadius * Math.sin(Math
					.toRadians(startAngle)));
			startPointX_indoor = startPointX;
			startPointY_indoor = startPointY;
		} else if (indoorvalue < 100) {
			startPointX_indoor = (float) (cx + outerRadius * Math.cos(Math
					.toRadians(indoorvalueangle)));
			startPointY_indoor = (float) (cy + outerRadius * Math.sin(Math
					.toRadians(indoorvalueangle)));
			startPointX = (float) (cx + outerRadius * Math.cos(Math
					.toRadians(startAngle)));
			startPointY = (float) (cy + outerRadius * Math.sin(Math
					.toRadians(startAngle)));
		} else if (indoorvalue == 100) {
			startPointX_indoor =(float) (cx);
			startPointY_indoor = (float) (cy + outerRadius);
			startPointX = (float) (cx + outerRadius * Math.cos(Math
					.toRadians(startAngle)));
			startPointY = (float) (cy + outerRadius * Math.sin(Math
					.toRadians(startAngle)));
		}
		
		
		Log.d("tag", "onmeause-----");
		// Both dimensions use the bitmap width, so the view is always square.
		super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY));
	}

	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Size changes are only logged; geometry is recomputed in onMeasure.
		Log.d("tag", "onSizeChanged--------");
	}

	
	@Override
	protected void onDraw(Canvas canvas) {
		

		// Clockwise mode draws the swept arc over a circleRing ring; counter-clockwise swaps in
		// circleRing2/circleColor2. At angle 0 only the full ring is drawn.
		if (isshunshizhen) {
			if (angle == 0) {
				canvas.drawCircle(cx, cy, outerRadius, circleRing);

			} else {
				// Nothing is drawn for a zero sweep, but the full ring still shows.
				canvas.drawCircle(cx, cy, outerRadius, circleRing);
				canvas.drawArc(rect, startAngle, angle, false, circleColor);
			}
		} else {
			if (angle == 0) {

				canvas.drawCircle(cx, cy, outerRadius, circleRing);

			} else {
				
				// The second paint pair swaps the two colors so the counter-clockwise sweep is
				// marked the other way round.
				canvas.drawCircle(cx, cy, outerRadius, circleRing2);
				canvas.drawArc(rect, startAngle, angle, false, circleColor2);
			}
		}

		// The background is drawn 3dp lower and after the arcs, so it sits on top of them.
		float drawBitmap_top = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 3, this.getResources()
						.getDisplayMetrics());
		
		canvas.drawBitmap(circularbackground, 0, drawBitmap_top, null);
		dx = getXFromAngle();
		dy = getYFromAngle();

		// The marker comes after the background so it stays visible, and the indoor bitmap is
		// drawn last.
		drawMarkerAtProgress(canvas);

		 inDoorBitmapdx=getXOfInDoorBitmap();
		 inDoorBitmapdy=getYOfInDoorBitmap();
		 drawInDoorBitmap(canvas);
	}

	private void drawMarkerAtProgress(Canvas canvas) {
		// Translates to the top-left, then rotates about the bitmap's own center by the marker's
		// ring angle + 90 so it lines up with the ring.
		Matrix matrix = new Matrix();
		matrix.setTranslate(dx, dy);
		matrix.preRotate(startAngle + angle + 90,
				progressMarkPressed.getWidth() / 2f,
				progressMarkPressed.getHeight() / 2f);
		if (IS_PRESSED) {
			canvas.drawBitmap(progressMarkPressed, matrix, null);
		} else {
			canvas.drawBitmap(progressMark, matrix, null);
		}

	}

	private void drawInDoorBitmap(Canvas canvas) {

		// Same placement as the marker, but fixed at indoorvalueangle; it moves only when
		// onMeasure recomputes startPointX_indoor.
		Matrix matrix = new Matrix();
		matrix.setTranslate(inDoorBitmapdx, inDoorBitmapdy);
		matrix.preRotate(indoorvalueangle + 90, indoorbitmap.getWidth() / 2f,
				indoorbitmap.getHeight() / 2f);
			canvas.drawBitmap(indoorbitmap, matrix, null);
	}

	/**
	 * 获取位置点的X坐标
	 * 
	 * @return float X
	 */
	private float getXFromAngle() {
		// Centers on the larger of the two marker widths so switching bitmaps on press does not
		// shift the marker.
		int width1 = progressMark.getWidth();
		int width2 = progressMarkPressed.getWidth();
		int whichBig = width1 > width2 ? width1 : width2;

		float x = markPointX - whichBig / 2;
		return x;
	}

	/**
	 * 获取位置点的Y坐标
	 * 
	 * @return float Y
	 */
	private float getYFromAngle() {
		int height1 = progressMark.getHeight();
		int height2 = progressMarkPressed.getHeight();
		int whichBig = height1 > height2 ? height1 : height2;
		float y = markPointY - whichBig / 2;
		return y;
	}

	/**
	 * 获取在内部温度图案的X坐标
	 * 
	 * @return float X
	 */
	private float getXOfInDoorBitmap() {

		// Integer half-width, so odd widths round toward the left.
		return startPointX_indoor-(indoorbitmap.getWidth()/2);
	}

	/**
	 * 获取获取在内部温度图案Y坐标
	 * 
	 * @return float Y
	 */
	private float getYOfInDoorBitmap() {
	
		return startPointY_indoor-(indoorbitmap.getHeight()/2);
	}

	/**
	 * Turns a canvas angle into a sweep from startAngle: with start 270, touch 300 → 30 and touch
	 * 10 → 360 − 260 = 100; the sentinel −99 is skipped.
	 */
	private void setAngle(int angle, boolean up) {

		if (angle != -99) {

			if (angle >= startAngle) {

				this.angle = angle - startAngle;
			} else {
				this.angle = 360 - (startAngle - angle);
			}
			// The touched sweep becomes the settled position that seekTo1 returns to.
			markerAngle = this.angle;
			// 计算进度
			float donePercent = ((((float) this.angle) / 360f));
			float progress = donePercent * maxProgress;
			doProgress(Math.round(progress), up);
		}

	}

	/**
	 * Stores progress and forwards it at once; isreset is true only for the end of a gesture or of
	 * an animated seek.
	 */
	private void doProgress(int progress, boolean isreset) {

		this.progress = progress;
		mListener.onProgressChange(this, progress, isreset);

	}

	/**
	 * Changes only the clockwise-mode ring paint; takes effect on the next draw.
	 */
	public void setRingBackgroundColor(int ringcolor) {

		circleRing.setColor(ringcolor);
	}

	/**
	 * Sets all four paints but does not invalidate; the new colors show on the next draw.
	 */
	public void setpowerOffColor() {
		circleColor.setColor(Color.parseColor("#85ffffff"));
		circleRing.setColor(Color.parseColor("#ffb2b2b2"));
	
		circleColor2.setColor(Color.parseColor("#ffb2b2b2"));
		circleRing2.setColor(Color.parseColor("#85ffffff"));
	}	
	public void setpowerOpenColor() {
		circleColor.setColor(Color.parseColor("#85ffffff"));
		circleRing.setColor(Color.parseColor("#ff2fd864"));
	
		circleColor2.setColor(Color.parseColor("#ff2fd864"));
		circleRing2.setColor(Color.parseColor("#85ffffff"));
	}
	/**
	 * Changes only the clockwise-mode arc paint.
	 */
	public void setProgressColor(int color) {
		
		circleColor.setColor(color);
	}

	/**
	 * Called for every touch step and every animation step, so implementations see many updates
	 * per gesture.
	 */
	public interface OnSeekChangeListener {

		void onProgressChange(CircularSeekBar view, int newProgress,
				boolean isreset);
	}

	/**
	 * Returns true for every event, including when power is off, so this view consumes all
	 * touches.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		
			float currX = event.getX();
			float currY = event.getY();
			if(isPowerOn){
			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
				up = false;
				// Each gesture starts with no accepted angle, so an UP after only rejected touches
				// reports nothing.
				touchAngle = -99;
				IS_PRESSED = true;
				float distanceFromCenter = (float) Math.sqrt(Math.pow(currX - cx, 2)
						+ Math.pow(currY - cy, 2));

				// Touches inside the inner radius are ignored so the ring's hollow center is not
				// draggable; no outer limit is checked.
				if (distanceFromCenter < innerRadius) {
					// 触点在内圆内，不处理
				} else {
					// Converts to canvas degrees: straight up gives atan2 90 → 270, straight down
					// −90 → 90, right 0 → 0.
					degrees = (float) Math
							.toDegrees(Math.atan2(cy - currY, currX - cx));
					if (degrees < 0) {

						degrees = Math.abs(degrees);
					} else if (degrees > 0) {
						degrees = 360 - degrees;
					}
					// Touches strictly between 36° and 216° (the lower-left arc) are rejected;
					// only 0–36 and 216–360 move the marker.
					if ((degrees < 90 && degrees > 36)
							|| (degrees < 216 && degrees >= 90)) {
						// 不可拖动的区域

					} else {
						// The direction is decided before setAngle so onDraw uses the right paint
						// pair for this touch.
						touchAngle = degrees;
						setShunshizhen(degrees);
						// Projects the touch onto the ring: cos(θ − π/2) = sin θ and sin(θ − π/2)
						// = −cos θ give the unit vector from the center toward the finger.
						this.markPointX = (float) (cx + outerRadius
								* Math.cos(Math.atan2(currX - cx, cy - currY)
										- 0.5 * Math.PI));
						this.markPointY = (float) (cy + outerRadius
								* Math.sin(Math.atan2(currX - cx, cy - currY)
										- 0.5 * Math.PI));
						setAngle(Math.round(degrees), up);
						invalidate();

					}
				
				}
				break;

			case MotionEvent.ACTION_MOVE:
				
				// A rejected move leaves touchAngle at the last accepted value, so the UP reports
				// that position.
				up = false;
				IS_PRESSED = true;
				distanceFromCenter = (float) Math.sqrt(Math.pow(currX - cx, 2)
						+ Math.pow(currY - cy, 2));

				if (distanceFromCenter < innerRadius) {
					// 触点在内圆内，不处理
				} else {
					degrees = (float) Math
							.toDegrees(Math.atan2(cy - currY, currX - cx));
					if (degrees < 0) {

						degrees = Math.abs(degrees);
					} else if (degrees > 0) {
						degrees = 360 - degrees;
					}
					if ((degrees < 90 && degrees > 36)
							|| (degrees < 216 && degrees >= 90)) {
						// 不可拖动的区域

					} else {
						touchAngle = degrees;
						setShunshizhen(degrees);
						markPointX = (float) (cx + outerRadius
								* Math.cos(Math.atan2(currX - cx, cy - currY)
										- 0.5 * Math.PI));
						markPointY = (float) (cy + outerRadius
								* Math.sin(Math.atan2(currX - cx, cy - currY)
										- 0.5 * Math.PI));
						setAngle(Math.round(degrees), up);
						invalidate();
					}
				}
				break;

			// Reports the last accepted angle again with isreset true; the marker position itself
			// is unchanged.
			case MotionEvent.ACTION_UP:
				up = true;
				IS_PRESSED = false;
				setAngle(Math.round(touchAngle), up);
				invalidate();
				break;
			}

		}
		
		// Consumed even when no branch acted, so later events of the gesture keep arriving here.
		return true;
	}

}
