/*
 * Builds bitmaps for three progress visuals from drawable resources: a wedge cut from a colored
 * circle, a bar split between loaded and unloaded images, and a column of repeated tiles under a
 * header. The methods are independent, decode their resources on every call and return a new
 * bitmap without caching.
 */
package cn.syrotor.tao.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import cn.taoliuliang.tll.R;

/**
 * 进度条和进度条圆饼图
 */
public final class ProgressBitmaps {
	public static Bitmap createProgressPie(Context context,float progress){
		Bitmap circleBitmap;
		// Progress of 1 or more returns the full blue circle unchanged; a negative value is drawn
		// as 0.
		if(progress >= 1){
			circleBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.cycle_blue);
		}else{
			if(progress<0){
				progress = 0;
			}
	        Bitmap src_ = null;
	        Resources resources = context.getResources();
	        // The color is chosen by whole percent: 0.25 gives 25 and yellow, 0.31 gives 31 and
	        // blue, 0.10 gives 10 and red.
	        int precent = (int) (progress * 100);
	        if (precent > 30)
	        {
	            src_ = BitmapFactory.decodeResource(resources, R.drawable.cycle_blue);
	        }else if (precent <= 30 && precent > 10)
	        {
	            src_ = BitmapFactory.decodeResource(resources, R.drawable.cycle_yellow);
	        }else
	        {
	            src_ = BitmapFactory.decodeResource(resources, R.drawable.cycle_red);
	        }
	        circleBitmap = Bitmap.createBitmap(
	        		src_.getWidth(),
	        		src_.getHeight(),
	                Bitmap.Config.ARGB_4444);
	        Canvas canvas = new Canvas(circleBitmap);
	        Paint paint = new Paint();
	        paint.setAntiAlias(true);
	        paint.setFilterBitmap(true);
	        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
	                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
	        canvas.save();
	        // The integer halves truncate before widening, so a 101-pixel-wide image gets center
	        // 50 and radius 50; the radius comes from the width only.
	        float centerX = src_.getWidth() / 2;
	        float centerY = src_.getHeight() / 2;
	        float radius = src_.getWidth() / 2;
	        // 第一步，先画一个三角形
	        float startDegree=-90;
	        // On Android's canvas, angles grow clockwise and -90 is the top. With progress 0.25
	        // the end is -180, the left edge, and the sweep of -90 runs counterclockwise from top
	        // to left.
	        float endDegree = startDegree - (360*progress);
	        Path pie = new Path();
	        pie.moveTo(centerX, centerY);
	        pie.lineTo((float) (centerX + radius * Math.cos(startDegree * Math.PI
	                / 180)), (float) (centerY + radius * Math.sin(startDegree
	                * Math.PI / 180)));
	        pie.lineTo((float) (centerX + radius * Math.cos(endDegree * Math.PI
	                / 180)), (float) (centerY + radius * Math.sin(endDegree
	                * Math.PI / 180)));
	        pie.close();
	        // The triangle from the center to both arc ends and the arc's own contour make one
	        // path, which then serves as the clip.
	        pie.addArc(new RectF(centerX - radius, centerY - radius, centerX
	                + radius, centerY + radius), startDegree,
	                endDegree - startDegree);
	        // 从原图上裁切扇形
	        canvas.clipPath(pie, Region.Op.INTERSECT);
	        canvas.drawBitmap(src_, 0, 0, paint);
	        canvas.restore();
		}
        

        return circleBitmap;
	}
	
	public static Bitmap createProgressBar(Context context, int percent){
		
		Resources resources = context.getResources();
        Bitmap loading = BitmapFactory.decodeResource(
        		resources, R.drawable.task_progress_loading);
        Bitmap unLoad = BitmapFactory.decodeResource(
        		resources, R.drawable.task_progress_unload);
        Bitmap progressBarBitmap = Bitmap.createBitmap(
                loading.getWidth(),
                loading.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(progressBarBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.drawBitmap(loading, 0, 0, paint);
        float clipRight = (float) percent / 100;
        // With percent 40 and a 200-pixel image, clipWidth is 80, so columns 80 to 199 show the
        // unloaded image; percent 100 gives an empty clip and a fully loaded bar.
        int clipWidth = (int) (clipRight * loading.getWidth());
        Rect clipRect = new Rect(clipWidth, 0, loading.getWidth(),
        		loading.getHeight());
        canvas.save();
        canvas.clipRect(clipRect);
        canvas.drawBitmap(unLoad, 0, 0, paint);
        canvas.restore();
        return progressBarBitmap;
	}
	
	
	
	public static Bitmap createVerticalTiles(Context context,int currentHeight,final int maxHeight){
        Resources resources  = context.getResources();
        Bitmap stretchBitmap = BitmapFactory.decodeStream(resources.openRawResource(R.drawable.zhucenter));
        Bitmap headerBitmap  = BitmapFactory.decodeStream(resources.openRawResource(R.drawable.zhutitle));
        
        int tileHeight     = stretchBitmap.getHeight();
        int headerHeight   = headerBitmap.getHeight();
        
        int stretchHeight = currentHeight - headerHeight;
        // tileNum uses the height before the adjustments below. With header 40, tile 10 and
        // currentHeight 95 below maxHeight, stretchHeight is 55 and tileNum 5. Tiles go at y 1,
        // 11, 21, 31, 41 and then 50, and the header covers rows 0 to 39.
        int tileNum = stretchHeight / tileHeight;
        // A height of 0 becomes the header height, and a height equal to maxHeight becomes
        // stretchHeight, which leaves out the header's share.
        if(currentHeight==0){
            currentHeight = headerHeight;
        }else if(currentHeight==maxHeight){
            currentHeight=stretchHeight;
        }
        Bitmap newTile = Bitmap.createBitmap(stretchBitmap.getWidth(), currentHeight,Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(newTile);
        
        for(int i = 0;i < tileNum;i++){
            canvas.drawBitmap(stretchBitmap, 0, tileHeight * i + 1, null);
        }
        canvas.drawBitmap(stretchBitmap, 0, tileHeight * tileNum, null);
        // Drawn last so it overlaps the top tiles.
        canvas.drawBitmap(headerBitmap, 0,0, null);
        return newTile;
    }
}
