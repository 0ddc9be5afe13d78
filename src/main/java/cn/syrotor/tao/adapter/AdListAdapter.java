/*
 * Binds a list of ad tasks (AdBean) to list rows. For each row it sets the claim button's text and
 * color, the step icons, the finished badge and the installed label from the bean's status code
 * and from whether the bean is in the excluded set. Each row's views are found once when the row
 * is inflated, kept in an AdViewHolder stored as the view's tag, and reused on later binds. The
 * paging fields are set and read by callers and are only changed here by reset. replaceItems,
 * appendItems and reset change the backing list, then call notifyDataSetChanged so the list
 * redraws.
 */
package cn.syrotor.tao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syrotor.tao.activities.MainActivity;
import cn.syrotor.tao.bean.AdBean;
import cn.syrotor.tao.util.AppInstaller;
import cn.syrotor.tao.util.Placeholder;
import cn.taoliuliang.tll.R;

import java.util.HashSet;
import java.util.List;

/**
 * 应用列表
 */

public final class AdListAdapter extends BaseAdapter {
	/**
	 * Backing list, kept by reference, so reset clears the same list object the constructor
	 * received; replaceItems swaps in the caller's list.
	 */
	private List<AdBean> ads;
	private Context context;
    private String filterText;	
	/**
	 * Membership is tested with HashSet.contains, so it depends on AdBean's equals and hashCode; a
	 * null set means no ad is excluded.
	 */
	private HashSet<AdBean> excludedAds;
	
	private boolean loadFailed = false;
	private boolean loading = false;
	public boolean isLoading() {
		return loading;
	}

	public void setLoadFailed(boolean loadFailed) {
		this.loadFailed = loadFailed;
	}

	private boolean exhausted = false;	
	
	public final synchronized void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}
	public final synchronized void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}
	
	private int totalPages;
	private int pageNo;
	public synchronized int getTotalPages() {
		return totalPages;
	}
	public synchronized int getPageNo() {
		return pageNo;
	}

	
	/**
	 * 占位图
	 */
	private Placeholder loader = new Placeholder();	
	/**
	 * Neither the list nor the excluded set is copied, so later changes to either show up on the
	 * next redraw.
	 */
	public AdListAdapter(List<AdBean> ads,Context context,HashSet<AdBean> excludedApps) {
		this.ads=ads;
		this.context=context;
		this.excludedAds = excludedApps;
	}
	
	
	public List<AdBean> getItems() {
		return ads;
	}
	
	@Override
	public int getCount() {
		return ads.size();
	}

	@Override
	public Object getItem(int position) {
		return ads.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AdViewHolder holder;
		// Inflating and the typeface load happen only for a new row; a reused row already holds
		// the typeface on its button.
		if(convertView==null){
			LayoutInflater lf=LayoutInflater.from(context);
			convertView=lf.inflate(R.layout.aditem, null);
			holder=new AdViewHolder();
			holder.nameView=(TextView)convertView.findViewById(R.id.app_name);
			holder.iconView=(ImageView)convertView.findViewById(R.id.ad_icon);
			holder.finishedView=(ImageView)convertView.findViewById(R.id.finished);
			holder.descView=(TextView)convertView.findViewById(R.id.app_desc);
			holder.stepsLayout=(LinearLayout)convertView.findViewById(R.id.steps);
			holder.statusView=(TextView)convertView.findViewById(R.id.appStatus);
			holder.statusDescView=(TextView)convertView.findViewById(R.id.statusdesc);
			holder.getButton=(Button)convertView.findViewById(R.id.getapp);
			Typeface face=Typeface.createFromAsset(context.getAssets(), "fonts/numbers.ttf");
			holder.getButton.setTypeface(face);
			convertView.setTag(holder);
		}else{
			holder=(AdViewHolder)convertView.getTag();
		}
		
		
		AdBean bean=ads.get(position);
		
		boolean excludedApp = false;
		if(excludedAds != null){
			excludedApp=excludedAds.contains(bean);
		}
		
		String stat=bean.getAppStatus();
		if(!excludedApp){
			// A null status, "NF" or "UF" all count as not yet claimed.
			if(stat!=null&&stat.equals("NF")||stat==null||(stat!=null&&stat.equals("UF"))){ //还未领取
				holder.getButton.setTextColor(Color.parseColor("#FF00a3ff")); //字体设为蓝色
				holder.finishedView.setVisibility(View.GONE);
				holder.statusDescView.setVisibility(View.GONE);
				holder.getButton.setVisibility(View.VISIBLE);
				// appVolume must contain a "."; the button shows the text before it plus "M", so
				// "30.00" becomes "30M".
				holder.getButton.setText(bean.getAppVolume().subSequence(0, bean.getAppVolume().indexOf("."))+"M");
				// The step count is the task type's text after its first character, parsed as an
				// int; a task type ending in "3" after one leading character gives three steps.
				String step=bean.getTaskType().substring(1);
				int stepnum=Integer.parseInt(step);
				int finishNum=bean.getFinishNum();
				if(stepnum==1||finishNum==0){ //只有一个阶段或未开始的不显示step
					holder.stepsLayout.setVisibility(View.GONE);
				}else{ //显示step
					holder.getButton.setTextColor(Color.parseColor("#FF00a3ff")); //字体设为蓝色
					holder.stepsLayout.setVisibility(View.VISIBLE);
					// A reused row may still hold the previous row's step icons, so they are
					// removed before new ones are added.
					holder.stepsLayout.removeAllViews();
					for(int j=0;j<stepnum;j++){
						ImageView iv=new ImageView(context);
						iv.setPadding(0, 0, 3, 0);
						// Steps below finishNum show as finished; with 3 steps and finishNum 1,
						// the first icon is finished and the other two are not started.
						if(j>=finishNum){
							iv.setImageResource(R.drawable.step_notstart);
						}else{
							iv.setImageResource(R.drawable.step_finish);
						}
						holder.stepsLayout.addView(iv);
					}
				}
			}else if(stat.equals("AF")||stat.equals("AI")){
				holder.getButton.setTextColor(Color.parseColor("#bfbfbf"));
				if(stat.equals("AF")){
					holder.getButton.setVisibility(View.GONE);
					holder.statusDescView.setVisibility(View.VISIBLE);
					holder.statusDescView.setText("已获得"+bean.getAppVolume().subSequence(0, bean.getAppVolume().indexOf("."))+"M");
					holder.finishedView.setVisibility(View.VISIBLE);
					holder.stepsLayout.setVisibility(View.GONE);
				}else{
					holder.getButton.setVisibility(View.VISIBLE);
					holder.getButton.setText("0M");
					holder.statusDescView.setVisibility(View.GONE);
					holder.finishedView.setVisibility(View.GONE);
					holder.stepsLayout.setVisibility(View.GONE);
				}
			}
		}else{ //被剔除的任务设为0,灰色,不显示
			holder.finishedView.setVisibility(View.GONE);
			holder.statusDescView.setVisibility(View.GONE);
			holder.stepsLayout.setVisibility(View.GONE);
			holder.getButton.setVisibility(View.VISIBLE);
			holder.getButton.setTextColor(Color.parseColor("#bfbfbf"));
			holder.getButton.setText("0M");
		}
		
        // The button takes neither focus nor clicks, so taps on it go to the list's own item click
        // handling.
        holder.getButton.setFocusable(false);
        holder.getButton.setClickable(false);	
        // Image loading errors are printed and ignored so that the rest of the row is still bound.
        try {
            MainActivity.imageLoader.setLoadingImage(R.drawable.icon_loading);
            MainActivity.imageLoader.loadImage(bean.getAppIcon(), holder.iconView);			
		} catch (Exception e) {
			e.printStackTrace();
		}
        
		try {
			holder.descView.setText(bean.getAppDesc());
			holder.nameView.setText(bean.getAppName());
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        // The installed check runs on every bind, so the label follows the device's current state.
        if(AppInstaller.isInstalled(context, bean.getAppPackageName())){
        	holder.statusView.setVisibility(View.VISIBLE);
        	holder.statusView.setText("已安装");
        }else{
        	holder.statusView.setVisibility(View.GONE);
        	holder.statusView.setText("");
        }
		return convertView;
	}
	  /**
	   * When the current list is not empty, the incoming list is cut to the items already present.
	   * It is changed in place, so this can never add new ads. The list shown clears the failed-load
	   * mark, as reset does.
	   */
	  public final void replaceItems(List<AdBean> list) {
	        if (ads.size() > 0) {
	            // Example: with [A, B] shown and [B, C] passed in, the list shown becomes [B].
	            list.retainAll(ads);
	        }

	        ads = list;
	        loadFailed = false;
	        notifyDataSetChanged();
	    }
	  
	  /**
	   * Clears the list in place and returns all paging and load flags to their starting values.
	   */
	  public final void reset() {
			ads.clear();
			pageNo = 0;
			totalPages = 0;
			loading = false;
			loadFailed = false;
			exhausted = false;

			notifyDataSetChanged();
		}
	  
	    public final void appendItems(List<AdBean> list) {
	    	// Items are added at the end with no duplicate check, so an ad already present appears
	    	// twice.
	    	ads.addAll(list);
	        notifyDataSetChanged();
	    }	
	    
	    public final String getFilterText() {
			return filterText;
		}

		public void setFilterText(String filterText) {
			this.filterText = filterText;
		}
		
	    public final void setLoading(boolean loading) {
	        this.loading=loading;
	    }	
	    
	    public final boolean isLoadFailed() {
	        return loadFailed;
	    }	
	    
	    public final boolean isExhausted() {
	        return exhausted;
	    }
	    
	    /**
	     * Only reset sets this flag back to false.
	     */
	    public final void markExhausted() {
	        exhausted = true;
	    }
}
