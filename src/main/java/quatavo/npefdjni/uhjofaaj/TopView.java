/*
 * Shows system memory use as a 270° ring gauge with a percentage and free/total text, over a field
 * of growing translucent bubbles. When attached, the handler loops two messages: 0 invalidates
 * every 30 ms to animate the bubbles, 1 rereads /proc/meminfo every 500 ms into total, free and
 * their formatted strings. onMeasure stores the size, scatters the ten Pop bubbles and scales the
 * stroke, and onDraw reads all of that state. Detaching removes both messages, which ends both
 * loops.
 */
package quatavo.npefdjni.uhjofaaj;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.View;

import com.zhy.android.percent.support.PercentRelativeLayout;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Random;

public class TopView extends PercentRelativeLayout {
    /**
     * Filled in onMeasure; null entries are skipped while drawing.
     */
    Pop points[] = new Pop[10];
    int width;
    int height;
    int strokeWidth = 10;
    /**
     * Each case reposts its own message, so the single send in onAttachedToWindow keeps it
     * repeating until the message is removed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    invalidate();
                    sendEmptyMessageDelayed(0, 30);
                    break;
                case 1:
                    getMemoryInfo();
                    sendEmptyMessageDelayed(1, 500);
                    invalidate();
                    break;
            }
        }
    };
    Paint paint = new Paint();
    Paint paint1 = new Paint();
    Paint paint2 = new Paint();
    /**
     * Bytes derived from the kB values in /proc/meminfo; both stay 0 until the first successful
     * read.
     */
    long total, free;
    String totalStr, freeStr;
    Typeface typeface;

    public TopView(Context context) {
        this(context, null);
    }

    public TopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn before the rotation so the bubbles stay unrotated. drawPointInCircle leaves paint
        // in FILL, so bubbles are filled on every frame.
        for (Pop p : points) {
            if (p != null) {
                p.draw(canvas, paint);
            }
        }
        //画笔
        canvas.rotate(135, width / 2, height / 2);
        // The canvas was turned 135° about the centre, so an arc from 0° to 270° opens at the
        // bottom.
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        //画底圈
        int radius = width / 2;
        int left = (width - radius) / 2;
        int top = (height - radius) / 2;
        int right = left + radius;
        int bottom = top + radius;
        paint.setColor(0xFF27B0F5);
        RectF rectF = new RectF(left, top, right, bottom);
        canvas.drawArc(rectF, 0, 270, false, paint);
        //画底圈两端的点
        drawPointInCircle(canvas, paint, rectF, 0, strokeWidth / 2);
        drawPointInCircle(canvas, paint, rectF, 270, strokeWidth / 2);
        //梯度
        RectF rectF1 = new RectF(left, top, right, bottom);//设定画圆的区域，Arc画园通过绘制扇形来实现
        // The gradient sweeps from light blue to white around the ring's centre.
        SweepGradient mSweepGradient = new SweepGradient(rectF1.centerX(), rectF1.centerY(), 0xFFA3DEFC, 0XFFFFFFFF);
        paint1.setShader(mSweepGradient); //给画笔设置渲染器，这里也可以设置线性渲染器
        paint1.setStyle(Paint.Style.STROKE);
        paint1.setStrokeWidth(strokeWidth);
        // The share in use. With total 4e9 and free 1e9 it is 0.75,
        // giving a 202° sweep. Before the first read, 0/0 gives NaN, which casts to 0°.
        float pro = (total - free) * 1.0f / total * 1.0f;
        int ang = (int) (pro * 270);
        canvas.drawArc(rectF1, 0, ang, false, paint1);
        //画一个起点圆形
        paint2.setColor(0xFFA3DEFC);
        // Filled dots at both ends of the arcs give them rounded caps.
        drawPointInCircle(canvas, paint2, rectF, 0, strokeWidth / 2);
        //画一个终点圆形
        drawPointInCircle(canvas, paint1, rectF, ang, strokeWidth / 2);
        paint2.setColor(Color.WHITE);
        int textsize = width / 8;
        int textsize1 = width / 27;
        paint2.setTextSize(textsize);
        canvas.save();
        // Adding 225° to the earlier 135° makes a full turn, so the text comes out upright.
        canvas.rotate(225, width / 2, height / 2);
        String str = freeStr + "/" + totalStr;
        // Same ratio as pro, truncated to a whole percent, so 0.75 gives 75%.
        String pre = (int) ((total - free) * 1.0f / total * 1.0f * 100) + "%";
        float len = paint2.measureText(pre);
        // While total is still 0 no text is drawn, so the unset strings never appear.
        if (total != 0) {
            paint2.setTypeface(typeface);
            canvas.drawText(pre, (width - len) / 2, (height + textsize) / 2, paint2);
            paint2.setTextSize(textsize1);
            float len1 = paint2.measureText(str);
            // The second line sits below the percentage; with width 800, textsize is 100 and
            // textsize1 is 29.
            canvas.drawText(str, (width - len1) / 2, (height + textsize * 2 + textsize1) / 2, paint2);
        }

    }

    private void drawPointInCircle(Canvas canvas, Paint paint, RectF rectF, int angle, int radius) {
        // Point on the ring's circle at the given angle in degrees, using 3.14 for pi and measured
        // in the canvas's current rotated frame.
        int x = (int) (rectF.centerX() + rectF.width() / 2 * Math.cos(angle * 3.14 / 180));
        int y = (int) (rectF.centerY() + rectF.width() / 2 * Math.sin(angle * 3.14 / 180));
        // Switches the passed paint to FILL as a side effect; onDraw sets STROKE again on paint
        // and paint1 each frame.
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(x, y, radius, paint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.sendEmptyMessage(0);
        handler.sendEmptyMessage(1);
        // The typeface is reloaded from assets on every attach and used for both text lines.
        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Rajdhani-Light.ttf");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            handler.removeMessages(0);
            handler.removeMessages(1);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // nextInt needs a positive bound, so a zero width or height scatters bubbles at 0. Bubbles
        // are re-scattered on every measure pass.
        width = View.MeasureSpec.getSize(widthMeasureSpec);
        height = View.MeasureSpec.getSize(heightMeasureSpec);
        Random random = new Random();
        for (int i = 0, length = points.length; i < length; i++) {
            points[i] = new Pop(random.nextInt(Math.max(width, 1)), random.nextInt(Math.max(height, 1)), 20);
        }
        // With width 800 the ring stroke becomes 40 px.
        strokeWidth = width / 20;
    }

    //此方法可以获取内存信息  
    public void getMemoryInfo() {
        try {
            String path = "/proc/meminfo";//系统内存信息文件
            String line;
            FileReader fileReader = new FileReader(path);
            BufferedReader br = new BufferedReader(fileReader, 8192);
            // Each line holds a key and a value separated by a colon, with the value in kB.
            while ((line = br.readLine()) != null) {
                try {
                    String key = line.split(":")[0];
                    String value = line.split(":")[1];
                    if ("MemTotal".equalsIgnoreCase(key)) {
                        // The kB suffix is stripped and the number scaled by 1000; a line that
                        // fails to split or parse is skipped by the inner catch.
                        total = Long.parseLong(value.toUpperCase().replace("KB", "").trim()) * 1000;
                        totalStr = Formatter.formatFileSize(getContext(), total);
                    } else if ("MemFree".equalsIgnoreCase(key)) {
                        free = Long.parseLong(value.toUpperCase().replace("KB", "").trim()) * 1000;
                        freeStr = Formatter.formatFileSize(getContext(), free);// 将非byte为单位的数据格式化
                    }
                } catch (Exception e) {
                }
            }
            br.close();

        } catch (IOException e) {
        }
    }

    /**
     * 用于绘制白色冒泡
     */
    class Pop extends Point {
        int radius;
        int max = 200;
        Random ra = new Random();
        int alpha = 45;

        public Pop(int x, int y, int radius) {
            super(x, y);
            this.radius = radius;
            // Each bubble grows until it passes a random limit from 200 to 399.
            max = ra.nextInt(200) + 200;
        }

        @Override
        public String toString() {
            return "Pop{" +
                    " radius=" + radius +
                    " x=" + x + " y=" + y +
                    '}';
        }

        public void draw(Canvas canvas, Paint paint) {
            // Alpha 50 keeps the bubbles faint.
            paint.setColor(Color.argb(50, 255, 255, 255));
            canvas.drawCircle(x, y, radius, paint);
            // Grows by 1 or 2 px per frame; once past max it restarts at radius 20 at a random
            // point inside the view.
            radius += ra.nextInt(2) + 1;
            if (radius > max) {
                radius = 20;
                x = ra.nextInt(Math.max(width, 1));
                y = ra.nextInt(Math.max(height, 1));
                max = ra.nextInt(200) + 200;
                alpha = 5;
            }
        }
    }
}
