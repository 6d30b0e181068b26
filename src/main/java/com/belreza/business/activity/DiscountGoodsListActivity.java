/*
 * Shows a read-only list of discount goods handed over by the caller. onCreate reads the
 * "goodsList" and "auditstate" extras. initData then either shows the empty image or binds the
 * goods and audit state to GoodsListAdapter. The back arrow is the only control.
 */
package com.belreza.business.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.belreza.business.R;
import com.belreza.business.adapter.GoodsListAdapter;
import com.belreza.business.model.DiscountGoodsModel;
import com.belreza.business.utils.BaseActivity;
import com.belreza.business.view.DefineListView;

import java.util.ArrayList;

public class DiscountGoodsListActivity extends BaseActivity implements View.OnClickListener {
	private ImageView title_left_img,empty_img;
	private DefineListView activity_listView;
	private GoodsListAdapter goodsListAdapter=null;
	private ArrayList<DiscountGoodsModel> discountGoodsModels=null;
	private String auditstate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		discountGoodsModels = (ArrayList<DiscountGoodsModel>) this.getIntent().getExtras().getSerializable("goodsList");
		auditstate=this.getIntent().getExtras().getString("auditstate");
		setContentView(R.layout.discount_goods_list);
		initBaseView();
		setClickListener(this);
		initView();
		initData();
	}

	private void initView() {
		setTitleText("活动商品");
		showLeftImg(R.drawable.bbs_return);
		title_left_img=(ImageView)findViewById(R.id.title_left_img);
		empty_img=(ImageView)findViewById(R.id.empty_img);
		title_left_img.setOnClickListener(this);
		activity_listView=(DefineListView)findViewById(R.id.goods_list);
	}

	private void initData() {
		// A missing or empty list shows the placeholder image and leaves the list view without an
		// adapter.
		if(discountGoodsModels==null||discountGoodsModels.size()==0){
			empty_img.setVisibility(View.VISIBLE);
		}else{
			// The audit state goes to the adapter exactly as received, which is null if the caller
			// did not supply it.
			goodsListAdapter=new GoodsListAdapter(this,discountGoodsModels,auditstate);
			activity_listView.setAdapter(goodsListAdapter);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_img:
			finish();
			break;
		default:
			break;
		}
	}
}
