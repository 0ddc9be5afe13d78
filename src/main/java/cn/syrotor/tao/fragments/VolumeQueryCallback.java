/*
 * Applies the result of a server balance query to VolumeFragment. On success it parses the JSON
 * body, updates the account and the fragment's figures, and caches them per username in prefs
 * along with the fetch time. It then redraws the pie unless the countdown animation is running. On
 * failure, non-Fujian users fall back to the fragment's local computation; Fujian users get the
 * cached figures with a last-update notice, or the local computation when nothing is cached.
 * requesting is cleared first in every case, so the volume button can query again.
 */
package cn.syrotor.tao.fragments;

import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import cn.syrotor.tao.app.IApplication;
import cn.syrotor.tao.db.PrefUtils;
import cn.syrotor.tao.util.ProgressBitmaps;
import cn.syrotor.tao.util.StringUtils;
import cn.syrotor.tao.net.TaskCallback;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

final class VolumeQueryCallback
implements TaskCallback {
   final VolumeFragment fragment;
   private final IApplication app;
   /**
    * True when the volume button started the query: a success then shows a toast instead of
    * redrawing the pie and number.
    */
   private final boolean showLatestToast;

   VolumeQueryCallback(VolumeFragment fragment, IApplication app, boolean showLatestToast) {
         this.fragment = fragment;
         this.app = app;
         this.showLatestToast = showLatestToast;
      }

   @Override
   public final void onResult(boolean ressult, Object data) {
         Bitmap bitmap;
         this.fragment.volumeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 39.0F);
         this.fragment.volumeText.setPadding(0, 0, 0, 0);
         this.fragment.requesting = false;
         if (ressult) {
            if ((data != null) && (!"null".equals(data))) {
            try {
               // The warning bar stays visible while the "give90" title is showing.
               if (!PrefUtils.getBoolean(this.fragment.prefs, "give90",false) ) {
                  this.fragment.warmBar.setVisibility(View.INVISIBLE);
               }
               String body = data.toString();
               // A missing or non-numeric monthRemain, monthlyVolume or avgDay throws into the
               // catch below. The catch only prints the trace, so any updates already made stay on
               // screen.
               JSONObject resultObject = new JSONObject(body);
               String monthallStr = StringUtils.formatNumber(resultObject.getDouble("monthRemain"), "0.00");
               this.fragment.dateLeftView.setText(monthallStr + " MB");
               float totalNum = (float) resultObject.getDouble("monthlyVolume");
               if (this.app.isLoggedIn()) {
                  this.app.getAccount().setUserCount(StringUtils.formatNumber(totalNum, "0.00"));
                  this.app.getAccount().setAllValue((int) totalNum);
                  this.app.getAccount().setLeftCount(StringUtils.formatNumber(resultObject.getDouble("monthRemain"), "0.00"));
               }
               resultObject.getInt("monthRemain");
               VolumeFragment.getDaysLeftInMonth();

               // 进度
               float remainRatio = (float) ((resultObject.getDouble("monthRemain") / totalNum));
               int value = (int) (remainRatio*100);
               this.fragment.stepDelay = fragment.stepBase/(101-value);
               this.fragment.progress = remainRatio;
               if (this.fragment.progress < 0) {
                  this.fragment.progress = 0;
               }
               this.fragment.monthSummaryView.setText(resultObject.getDouble("avgDay") + " MB");
               // Cached strings and the fetch time are keyed by username and read back in the
               // failure branch below.
               PrefUtils.setString(this.fragment.prefs, "userRemVolume" + this.app.getAccount().getUsername()
                       , resultObject.getDouble("monthRemain")+"");
               PrefUtils.setString(this.fragment.prefs, "userAvaVolume" + this.app.getAccount().getUsername()
                       , resultObject.getDouble("avgDay")+"");
               PrefUtils.setString(this.fragment.prefs, "userAllVolume" + this.app.getAccount().getUsername()
                       , totalNum+"");
               PrefUtils.setLong(this.fragment.prefs, "lastgetrecord" + this.app.getAccount().getUsername()
                       , System.currentTimeMillis());
               this.fragment.showWarning(value);
               if (this.showLatestToast){
                  Toast.makeText(this.fragment.getActivity(), "已获得最新的流量数据", Toast.LENGTH_SHORT).show();
               }else{
                  // While the animation runs, the number is left to it; the color is then taken
                  // from whatever number is on screen.
                  if(this.fragment.animationRunning) {
                     bitmap = ProgressBitmaps.createProgressPie(this.fragment.activity, 100);
                  }else {
                     bitmap = ProgressBitmaps.createProgressPie(this.fragment.activity, this.fragment.progress);
                     this.fragment.volumeText.setText(value+"");
                  }
                  this.fragment.volumeImage.setImageBitmap(bitmap);
                  this.fragment.applyColorLevel(Integer.parseInt(this.fragment.volumeText.getText().toString()));
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
            } else {
               // A null body or the text "null" only zeroes progress and leaves the display as it
               // was.
               this.fragment.progress = 0.0F;
            }
         } else {
            // 结果失败的
            if (!fragment.volumeText.getText().toString().equals("未设置")) {
               this.fragment.volumeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 39.0F);
               this.fragment.volumeText.setPadding(0, 0, 0, 0);
            }
            // Non-Fujian users get the same choice as in onResume, between the not-set display and
            // the local computation.
            if (!this.app.isFujianUser()) {
               if (PrefUtils.getFloat(this.fragment.prefs, "valueAll") == 0) {
                  this.fragment.m3gSummaryView.setText("设置套餐，监控流量使用");
                  this.fragment.displayMode = 4;
                  this.fragment.showNotSet();
               } else {
                  this.fragment.showUsage();
               }
            }else{
               // Cached values default to "0", and lastgetrecord defaults to the current time.
               String userRemVolume = PrefUtils.getString(this.fragment.prefs, "userRemVolume" + this.app.getAccount().getUsername(), "0");
               String userAvaVolume = PrefUtils.getString(this.fragment.prefs, "userAvaVolume" + this.app.getAccount().getUsername(), "0");
               String userAllVolume = PrefUtils.getString(this.fragment.prefs, "userAllVolume" + this.app.getAccount().getUsername(), "0");
               long lastupdate = PrefUtils.getLong(this.fragment.prefs, "lastgetrecord" + this.app.getAccount().getUsername(), System.currentTimeMillis());
               // A cached plan total other than "0" means an earlier success. The notice shows
               // that fetch's time as month, day, hour and minute, and onClick ignores taps on the
               // bar while it shows.
               if(!userAllVolume.equals("0")){
                  SimpleDateFormat fm = new SimpleDateFormat("MM月dd日HH点mm分");
                  String todateStr = fm.format(new Date(lastupdate));
                  this.fragment.warmBar.setText("流量信息最后更新于"+todateStr);
                  this.fragment.warmBar.setVisibility(View.VISIBLE);
                  this.fragment.dateLeftView.setText(userRemVolume+" MB");
                  this.fragment.monthSummaryView.setText(userAvaVolume + " MB");
                  // Same ratio as the success branch, computed from the cached strings; for
                  // example, "300" of "1000" gives 0.3 and value 30.
                  float remainRatio = (float)(Double.parseDouble(userRemVolume)/Float.parseFloat(userAllVolume));
                  this.fragment.progress = remainRatio;
                  if (this.fragment.progress < 0) {
                     this.fragment.progress = 0;
                  }
                  int value = (int) (remainRatio * 100);
                  this.fragment.showWarning(value);
                  Bitmap cachedBitmap;
                  if (this.fragment.animationRunning) {
                     cachedBitmap = ProgressBitmaps.createProgressPie(this.fragment.activity, 100);
                  } else {
                     cachedBitmap = ProgressBitmaps.createProgressPie(this.fragment.activity, this.fragment.progress);
                     this.fragment.volumeText.setText(value + "");
                  }
                  this.fragment.volumeImage.setImageBitmap(cachedBitmap);
                  this.fragment.applyColorLevel(Integer.parseInt(this.fragment.volumeText.getText().toString()));
                  // A cached remainder of zero redraws everything from local counters instead.
                  if(userRemVolume.equals("")||Double.parseDouble(userRemVolume)==0) {
                     this.fragment.showUsage();
                  }
               }else{
                  // Nothing is cached yet, so the local computation is used.
                  this.fragment.showUsage();
               }
            }
         }

    }
}
