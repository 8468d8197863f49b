/*
 * Draws a translucent, moving wave across the lower half of the layout while a finger is held on
 * it. A touch down sets canDraw and starts a repeating animator whose value becomes offset; each
 * update invalidates, and onDraw rebuilds a filled Bézier path from offset and the sizes stored in
 * onSizeChanged. Lifting or cancelling the touch clears canDraw, cancels the animator and redraws
 * once without the wave. onSizeChanged must have run before a wave frame is drawn, since it
 * creates mPath.
 */
package quatavo.npefdjni.uhjofaaj;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.zhy.android.percent.support.PercentLinearLayout;

public class MyRelativeLayout extends PercentLinearLayout implements View.OnTouchListener {

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int mWaveCount, offset, mWaveLength;//水纹个数,偏移量,水波长度
    private int mScreenWidth, mScreenHeight;
    private int mCenterY;
    private ValueAnimator mValueAnimatior;
    private Path mPath;
    /**
     * Set only by touch events; onDraw skips the wave entirely while it is false.
     */
    boolean canDraw;

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);//设置画笔的样式为填充(该填充包含描边功能)
        mPaint.setStrokeWidth(8);
        // Alpha 0x11 makes the fill mostly transparent over whatever lies beneath.
        mPaint.setColor(0x11696B69);
        mWaveLength = 800;//单个水波宽度
        setOnTouchListener(this);//记得给top层级加个背景或者使用setClickable(true)否则收不到事件
        setClickable(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (canDraw) {
            /**
             * 重置路径
             */
            mPath.reset();
            // Starting one wavelength left of the edge lets offset slide the waves right by up to
            // a full wavelength without leaving a gap at the left.
            mPath.moveTo(-mWaveLength, mCenterY);//左侧屏幕外某个点
            /**
             * Path中的quadTo是二阶贝塞尔曲线，每次需要一个控制点和一个终点
             * 下面按水纹个数绘制起伏，每个水波由一个波谷和一个波峰组成
             */
            for (int i = 0; i < mWaveCount; i++) {
                // A control point 60 px below the centre line gives the trough, ending half a
                // wavelength further on.
                mPath.quadTo(-mWaveLength * 3 / 4 + i * mWaveLength + offset, mCenterY + 60,
                        -mWaveLength / 2 + i * mWaveLength + offset, mCenterY);
                // A control point 60 px above gives the crest, ending at i * mWaveLength + offset,
                // so iteration i spans exactly one wavelength.
                mPath.quadTo(-mWaveLength / 4 + i * mWaveLength + offset, mCenterY - 60,
                        i * mWaveLength + offset, mCenterY);
            }
            // Dropping to the bottom corners and closing makes the area under the wave the filled
            // shape.
            mPath.lineTo(mScreenWidth, mScreenHeight);
            mPath.lineTo(0, mScreenHeight);
            mPath.close();
            canvas.drawPath(mPath, mPaint);
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mPath = new Path();
        mScreenHeight = h;
        mScreenWidth = w;
        // The wave rides on the vertical midpoint; the count below divides as integers first, so a
        // width of 1080 gives 1080 / 800 = 1, plus 1.5, rounded to 3 waves.
        mCenterY = h / 2;
        /**
         * 通过屏幕宽度计算水纹个数，需要考虑从左侧屏幕外开始绘制的部分(所以加了1.5)
         */
        mWaveCount = (int) Math.round(mScreenWidth / mWaveLength + 1.5);

    }

    private void startWave() {
        // Moving 0 to one wavelength each second and repeating loops seamlessly, because a shift
        // of a whole wavelength looks the same as no shift.
        mValueAnimatior = ValueAnimator.ofInt(0, mWaveLength);
        mValueAnimatior.setDuration(1000);
        mValueAnimatior.setInterpolator(new LinearInterpolator());
        mValueAnimatior.setRepeatCount(ValueAnimator.INFINITE);//无限执行
        mValueAnimatior.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (int) animation.getAnimatedValue();
                invalidate();//重绘
            }
        });
        mValueAnimatior.start();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                canDraw = true;
                // Each down builds and starts a new animator and stores it in mValueAnimatior.
                startWave();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                canDraw = false;
                if (mValueAnimatior != null) {
                    mValueAnimatior.cancel();
                    invalidate();
                }
                break;
        }

        // Returning false leaves the event to the view's own handling, so the clickable state set
        // in the constructor still applies.
        return false;
    }
}
