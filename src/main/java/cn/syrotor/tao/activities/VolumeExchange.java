/*
 * Runs the volume exchange screen. onCreate shows the available volume from the intent and loads
 * ExchangeProductFragment into the container, with a ProductSelectionListener bound to this
 * activity. It then sends two product-list requests through AdApi: type 1 goes to
 * ProductsLoadCallback and type 2 to ExchangeListCallback. The package-private lists, counters and
 * text views are visible to those classes. Pressing next swaps the container to ExchangeFragment.
 */
package cn.syrotor.tao.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syrotor.tao.app.IApplication;
import cn.syrotor.tao.bean.VolumeProductBean;
import cn.syrotor.tao.fragments.ExchangeFragment;
import cn.syrotor.tao.fragments.ExchangeProductFragment;
import cn.syrotor.tao.service.AdApi;
import cn.taoliuliang.tll.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VolumeExchange extends FragmentActivity implements View.OnClickListener{
	private LinearLayout container;
	private TextView rightText;
	/**
	 * Both counter labels start with "x0" appended after their layout text in onCreate.
	 */
	TextView packageCountText;
	TextView cardCountText;
	private Button nextButton;
	/**
	 * Held as a plain Fragment, so onCreate casts it back to set the selection listener.
	 */
	Fragment productFragment;
	private Fragment exchangeFragment;
	//当前可换流量
	long availableVolume=0;
	int packSelected;//选中的包数目
		int cardSelected;//选中的卡数目
	private boolean initialized=true;
	List<VolumeProductBean> packages;
	List<VolumeProductBean> cards;
	List<VolumeProductBean> productList=new ArrayList<VolumeProductBean>();//接口查询出所有产品列表
	TextView selectVolumeText;//选中产品总流量
	private List<Map<String, Long>> exchangeItems = new ArrayList<Map<String,Long>>();
	long usedVolume=0;
	@Override
	public void onClick(View v) {
		// Only the next button registers this listener, so any click goes to the second page. The
		// transaction is not added to the back stack, so back leaves the activity instead of
		// returning to the product list.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.container, exchangeFragment); // 第二页
		transaction.commit();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.volume_ex);
		((TextView) findViewById(R.id.title_name)).setText(R.string.duihuan);
		selectVolumeText=(TextView)findViewById(R.id.select_voume);
		container=(LinearLayout) findViewById(R.id.container);
		productFragment = new ExchangeProductFragment();
		exchangeFragment =new ExchangeFragment();
		((ExchangeProductFragment)productFragment).setListener(new ProductSelectionListener(this));
		// getExtras() must be non-null. The key is read with this exact spelling, and a missing
		// key gives 0.
		availableVolume=getIntent().getExtras().getLong("avilibleVolume");
	//	容量
		rightText=(TextView) findViewById(R.id.ex_right);
		// A value of 500 shows as "500MB".
		rightText.setText(String.valueOf(availableVolume)+"MB");
		nextButton=(Button)findViewById(R.id.next);
		nextButton.setOnClickListener(this);
		packageCountText=(TextView)findViewById(R.id.product_pcks);
		cardCountText=(TextView)findViewById(R.id.product_cards);
		cardCountText.append("x0");
		packageCountText.append("x0");
		//加载产品fragment
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// The product list is the first page shown.
		transaction.replace(R.id.container, productFragment);
		transaction.commit();
		// The two requests differ only in their type argument and callback, and either may finish
		// first.
		AdApi.requestProductList(this, new ProductsLoadCallback(this),1);
		AdApi.requestProductList(this, new ExchangeListCallback(this),2);
		
		List<Map<String, String>> exchange = new ArrayList<Map<String,String>>();
		Map<String, String> l1 = new HashMap<String, String>();
		l1.put("productId", "1");
		l1.put("productNum", "2");
		exchange.add(l1);
		Map<String, String> l2 = new HashMap<String, String>();
		l2.put("productId", "3");
		l2.put("productNum", "1");
		exchange.add(l2);
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("exchange", exchange);
		String phone = ((IApplication)getApplicationContext()).getAccount().getUsername();
		param.put("phone", phone);
		
	}

	
	/**
	 * 
	 * 跳到上级界面
	 * 
	 * @param view
	 */
	public void topBack(View view) {
		// Public with a single View parameter, the signature a layout onClick attribute needs.
		finish();
	}

}
