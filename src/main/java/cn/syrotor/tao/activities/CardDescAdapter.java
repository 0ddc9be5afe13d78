/*
 * Supplies a fixed FAQ list about flow cards and data packages, where each row shows one question
 * with its answer beneath it. The text comes from two arrays held in code, and the rows only
 * display and cannot be selected.
 */
package cn.syrotor.tao.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.taoliuliang.tll.R;

final class CardDescAdapter extends BaseAdapter {
	final CardDesc_Activity activity;

	CardDescAdapter(CardDesc_Activity activity) {
		this.activity = activity;
	}

	/**
	 * Questions and descriptions are parallel by index, so adding an entry to one array needs a
	 * matching entry in the other, or getView throws for the shorter one.
	 */
	String[] questions = { "什么是流量卡?", "使用流量卡的优势是什么?",
			"什么是天翼3G流量包?", "天翼3G流量包都有哪些？",
			"天翼3G流量包什么时候生效？怎么计算流量呢？" };
	String[] descriptions = {
			"全国流量卡是中国电信统一标准和全国发行、全网漫游使用的中国电信天翼流量卡的简称。流量卡可以即买即充即用并全网通用，客户可随时随地选购并为自己或全国各省任意地区的手机号充入流量。流量卡目前以电子卡形式销售，可为中国电信所有后付费、预付费手机充流量，流量使用在指定期限内有效，可以跨月使用。 流量有效期为自充值之日起90日内有效。流量卡不记名、不挂失、不退货，暂不支持为时长计费用户进行流量充值。（如需对流量卡进一步了解，可登录中国电信各省网上营业厅查询，或详询10000号）",
			"流量卡即充即用，不受当月申请，下月生效限制；同时可叠加在任何套餐流量包之上，多张流量卡也能叠加使用；流量不限当月使用，未使用完的流量都会自动结转至次月使用。充入流量有效期为90天。此外，流量卡产品可为全国任意地区手机号充入流量，可以在全国范围内手机上网，流量可由用户自己使用，也可以把流量赠与他人。",
			"天翼3G流量包是中国电信福建分公司为天翼手机用户提供的手机上网优惠附加产品包，可大大节省手机用户访问互联网时的流量费用。",
			"套餐费5元/月，含30MB手机上网流量\n"
					+ "套餐费10元/月，含100MB手机上网流量\n"
					+ "套餐费20元/月，含300MB手机上网流量\n"
					+ "套餐费30元/月，含500MB手机上网流量\n"
					+ "（注：套餐包含流量含CTWAP和CTNET，但不含WIFI上网流量。超出后0.0003元/KB，月最高消费为1000元，流量20G封顶。生效规则：当月申请完工，优惠立即生效。优惠生效前，资费参照原有资费说明。具体资费可登录福建电信网上营业厅查询，或详询10000号。）",
			"生效规则：当月申请完工，优惠立即生效。若属于流量套餐变更，则次月生效。\n"
					+ "例：2010年9月15日申请，9月17日完工，优惠9月17日生效。优惠生效前，资费参照原有资费说明。\n"
					+ "新装首月计算规则：套餐月费按天收取，在激活当天一次性收取当月剩余天数月费（首月套餐内包含的手机上网流量按激活后当月剩余天数折算）。\n"
					+ "套餐退订：取消可选包业务次月生效，取消当月仍需要收取全月费用并给予可选包全部流量。如您已成功取消手机上网流量包套餐，下月生效。若本月订购新流量套餐，也将于下月生效。" };

	/**
	 * Returning false for every position makes each row non-clickable and non-selectable, which
	 * suits read-only answers.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public int getCount() {
		// The row count comes from questions alone, so descriptions must be at least as long.
		return questions.length;
	}

	@Override
	public Object getItem(int position) {
		return questions[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// A new row is inflated on each call and convertView is not reused. Passing no parent
		// means the row is not attached here; the list attaches the returned view.
		view = LayoutInflater
				.from(activity.getApplicationContext())
				.inflate(R.layout.card_desc_item,
						null);
		TextView textView = (TextView) view
				.findViewById(R.id.item_name);
		textView.setText(questions[position]);
		textView = (TextView) view
				.findViewById(R.id.item_summary);
		textView.setText(descriptions[position]);
		return view;
	}
}
