/*
 * Two-state switch drawn from bitmaps: the view's drawable is the track, a thumb bitmap sits on
 * its left or right half, and two labels from styled attributes are drawn over it. Touches set
 * touchDownX; on release, the half of the view decides checked (left true, right false) and the
 * toggle listener is told. onDraw paints into an offscreen buffer the size of the track and copies
 * it onto the view.
 */
package cn.syrotor.tao.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import cn.melvinor.ids.StyleableIds;
import cn.taoliuliang.tll.R;

public class SlideButton extends ImageView implements View.OnTouchListener {
    private Bitmap backgroundBitmap;
    /**
     * Offscreen bitmap the size of the track, fully redrawn on every onDraw.
     */
    private Bitmap bufferBitmap;
    private Bitmap thumbBitmap;
    private Paint paint;
    /**
     * X of the latest down or up or, after a draw, 0 when checked and viewWidth when not; onDraw
     * uses it to choose the thumb side.
     */
    private float touchDownX;
    private OnToggleListener toggleListener;
    private boolean checked;
    private boolean unusedFlag;
    private float viewWidth;
    private int textColor;
    private String leftText;
    private String rightText;

    public SlideButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // touchDownX starts at 0, so the first draw shows the left, checked side.
        checked = true;
        unusedFlag = false;
        Resources resources = context.getResources();
        // Requires a bitmap drawable set as the image source, otherwise this line fails.
        this.backgroundBitmap = ((BitmapDrawable) getDrawable()).getBitmap();
        this.thumbBitmap = BitmapFactory
                .decodeResource(resources, R.drawable.monitor_button);
        this.textColor = resources
                .getColor(R.color.monitor_flow_desc_text);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.bufferBitmap = Bitmap.createBitmap(this.backgroundBitmap.getWidth(),
                this.backgroundBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        setOnTouchListener(this);
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, StyleableIds.slideButtonAttrs);
        // getString returns null when an attribute is absent from the layout.
        this.leftText = typedArray.getString(0);
        this.rightText = typedArray.getString(1);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Canvas bufferCanvas = new Canvas(this.bufferBitmap);
        bufferCanvas.drawBitmap(this.backgroundBitmap, 0.0F, 0.0F, this.paint);
        this.paint.setTextSize(18.0F);
        // Label baseline is half the thumb height, integer-divided, plus 5: a 40 px thumb gives
        // 25.
        float middleY = this.thumbBitmap.getHeight() / 2 + 5;
        float middleLeft = this.viewWidth / 2.0F;
        // With viewWidth 200, touchDownX 150 draws the thumb at the track's middle plus 5 with the
        // left label black; 80 draws it at x 2 with the colours swapped.
        if (this.touchDownX > this.viewWidth / 2.0F) {
            float middleX = this.backgroundBitmap.getWidth() / 2 + 5;
            bufferCanvas.drawBitmap(this.thumbBitmap, middleX, 0.0F, this.paint);
            this.paint.setColor(Color.BLACK);
            bufferCanvas.drawText(this.leftText, 10.0F, middleY, this.paint);
            this.paint.setColor(this.textColor);
            bufferCanvas.drawText(this.rightText, middleLeft, middleY, this.paint);
        } else {
            bufferCanvas.drawBitmap(this.thumbBitmap, 2.0F, 0.0F, this.paint);
            this.paint.setColor(this.textColor);
            bufferCanvas.drawText(this.leftText, 7.0F, middleY, this.paint);
            this.paint.setColor(Color.BLACK);
            bufferCanvas.drawText(this.rightText, middleLeft - 5.0F, middleY,
                    this.paint);
        }
        // The buffer is placed 10 px right and 2 px down inside the view.
        canvas.drawBitmap(this.bufferBitmap, 10.0F, 2.0F, this.paint);
        // Reset after each draw to the side of the checked state, so a redraw without a new
        // touch keeps showing that state.
        this.touchDownX = this.checked ? 0.0F : this.viewWidth;
    }

    public void setOnToggleListener(OnToggleListener listener) {
        this.toggleListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.viewWidth = getMeasuredWidth();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            default:
                break;
            case MotionEvent.ACTION_DOWN:
                // Returning here skips the redraw for downs beyond the measured width.
                if (event.getX() > this.viewWidth)
                    return false;
                this.touchDownX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                this.touchDownX = event.getX();
                // With viewWidth 200, a release at x 120 sets checked false and one at x 80 sets
                // it true; moves change no state and only redraw.
                if (event.getX() > this.viewWidth / 2.0F) {
                    this.checked = false;
                } else {
                    this.checked = true;
                }
                if (this.toggleListener != null) {
                    // Called on every release, even when the state did not change.
                    this.toggleListener.onToggle(this.checked);
                }
        }
        // Each handled action, moves included, triggers a redraw.
        invalidate();
        return true;
    }
}
