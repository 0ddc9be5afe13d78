/*
 * Shows the product list for the "type" extra: 1 gives the card title and any other value the
 * package title. onCreate shows a loading dialog and asks AdApi for the list through
 * ProductListCallback. findOrderedIndexes maps card orders saved in preferences onto positions in
 * the loaded products. The image loader placeholder is switched to the card image while this
 * screen is open and restored in onPause.
 */
package cn.syrotor.tao.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.syrotor.tao.adapter.ProductAdapter;
import cn.syrotor.tao.bean.VolumeProductBean;
import cn.syrotor.tao.db.PrefUtils;
import cn.syrotor.tao.service.AdApi;
import cn.syrotor.tao.util.DialogUtils;
import cn.taoliuliang.tll.R;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ProductList extends BaseActivity implements OnClickListener{
	ListView productList;
	List<VolumeProductBean> products;
	private ImageView descImage;
	int type;
	/** 列表打开时的产品类型 */
	int productType;
	AlertDialog loadingDialog;
	ProductAdapter adapter=null;
	final void loadProducts(){
		ProductListCallback callback=new ProductListCallback(this);
		AdApi.requestProductList(this, callback, type);
	}
	// Returns the positions in the product list of the products saved as card orders
	static List<Integer> findOrderedIndexes(ProductList activity){
		Gson gson=new Gson();
		List<Integer> indexes=new ArrayList<Integer>();
		Type listType=new ProductBeanListType(activity).getType();
		String saved=PrefUtils.getString(activity.getSharedPreferences("cn.syrotor.tao.data", MODE_PRIVATE), "cardorder", "");
		// JSON is parsed only when the saved text mentions productId; otherwise the empty list is
		// returned.
		if(saved.contains("productId")){
			List<VolumeProductBean> orders=gson.fromJson(saved, listType);
			int count=orders.size();
			// Adds the first matching position for each saved order, in saved order. For example,
			// product ids [5,7,9] and orders [9,5] give [2,0]. Unmatched orders add nothing, and a
			// repeated order adds its position twice.
			for(int i=0;i<count;i++){
				VolumeProductBean bean=orders.get(i);
				int productCount=activity.products.size();
				for(int j=0;j<productCount;j++){
					if(bean.getProductId()==activity.products.get(j).getProductId()){
						indexes.add(Integer.valueOf(j));
						break;
					}
				}
			}
			return indexes;
		}
		return indexes;
	}
	@Override
	public void onClick(View v) {
		Intent intent=new Intent(this,CardDesc_Activity.class);
		startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_products);
		productList=(ListView) findViewById(R.id.products);
		descImage=(ImageView) findViewById(R.id.product_desc);
		descImage.setOnClickListener(this);
		// A missing "type" key reads as 0, which takes the package branch.
		type=this.getIntent().getExtras().getInt("type");
		MainActivity.imageLoader.setLoadingImage(R.drawable.card_item);
		if(type==1){
			((TextView)findViewById(R.id.title_name)).setText("全国流量卡");
		}else{
			((TextView)findViewById(R.id.title_name)).setText("天翼3G流量包");
		}
		loadingDialog=DialogUtils.showLoadingDialog(this);
		loadProducts();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Undoes the card placeholder set in onCreate, because the loader is a shared static.
		MainActivity.imageLoader.setLoadingImage(R.drawable.icon_loading);
	}

	void updateProductType() {
		// Copies the list type into productType.
		productType = type;
	}
}
