/*
 * Draws the letters A to Z as a vertical column and lets a touch on it jump a list to a section.
 * Each letter takes one row of letterHeight pixels; the touch's y picks a row, the hint view shows
 * that letter, and the list's adapter, used as a SectionIndexer, maps the letter to a list
 * position. setListView and setHintView must be called before the first touch.
 */
package cn.syrotor.tao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.syrotor.tao.util.DeviceInfo;

public class SideBar extends View {
    private char letters[] = null;
    private TextView hintView;
    private ListView listView;
    private SectionIndexer sectionIndexer = null;
    private float letterHeight;
    private float letterTextSize;

    public SideBar(Context context) {
        super(context);
        letterHeight = 15.3f;
        letterTextSize = 18;
        initLetters();
        // Row height becomes one thirty-fourth of the screen height, so a 1920 px screen gives
        // rows of about 56 px.
        letterHeight = DeviceInfo.getScreenHeight(context) / 34;
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        letterHeight = 15.3f;
        letterTextSize = 18;
        initLetters();
        letterHeight = DeviceInfo.getScreenHeight(context) / 34;
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        letterHeight = 15.3f;
        letterTextSize = 18;
        // This constructor keeps the fixed 15.3 px row height.
        initLetters();
    }

    private void initLetters() {
        letters = new char[]{'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};
    }

    public final void setListView(ListView listView) {
        this.listView = listView;
        // A null adapter leaves sectionIndexer null, and it is fetched again on touch; an adapter
        // that is not a SectionIndexer fails this cast.
        sectionIndexer = (SectionIndexer) listView.getAdapter();
    }

    public final void setHintView(TextView hintView) {
        this.hintView = hintView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#313131"));
        paint.setTextSize(letterTextSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);

        int width = getMeasuredWidth();
        // Integer division halves the width before conversion to float, so an odd width of 41
        // centres at 20.
        float xPosition = width / 2;

        for (int i = 0; i < letters.length; i++) {
            // Baselines sit at letterHeight times (i + 1), so each letter's text ends at the
            // bottom of its own row.
            canvas.drawText(String.valueOf(letters[i]),
                    xPosition, letterHeight + i * letterHeight, paint);
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // With 56 px rows, y 130 gives row 2, the letter C; rows past the column clamp to Z and
        // negative rows to A.
        int letterIndex = (int) (((int) event.getY()) / letterHeight);
        if (letterIndex >= letters.length) {
            letterIndex = letters.length - 1;
        } else if (letterIndex < 0) {
            letterIndex = 0;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText("" + letters[letterIndex]);
            if (sectionIndexer == null) {
                sectionIndexer = (SectionIndexer) listView.getAdapter();
            }
            // The char widens to its code, so the adapter receives 65 for A rather than section
            // index 0.
            int position = sectionIndexer.getPositionForSection(letters[letterIndex]);
            // -1 means no position for that letter and leaves the list where it is.
            if (position != -1) {
                listView.setSelection(position);
            }
        } else {
            // Up, cancel and other actions hide the hint; the event is always consumed so later
            // moves of the gesture keep arriving.
            hintView.setVisibility(View.INVISIBLE);
        }
        return true;
    }
}
