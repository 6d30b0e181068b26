/*
 * Lets the user pick shop goods and returns the picks to the caller. It loads the first page of
 * the shop's goods through GetShopGoodsAsyncTask and hides goods whose keys appear in either list
 * passed in the intent. It shows the rest through AddGoodsListAdapter. Row taps and the select-all
 * and clear-all links flip each GoodsModel's check flag, while the adapter reports selection
 * changes to mHandler, which toggles the commit button. Committing returns every checked model
 * under "result" with RESULT_OK.
 */
package com.belreza.business.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.belreza.business.R;
import com.belreza.business.adapter.AddGoodsListAdapter;
import com.belreza.business.model.GoodsModel;
import com.belreza.business.net.GetShopGoodsAsyncTask;
import com.belreza.business.utils.BaseActivity;
import com.belreza.business.utils.XFJYUtils;
import com.belreza.business.view.DefineListView;

import java.util.ArrayList;
import java.util.Map;

public class AddGoodsActivity extends BaseActivity implements View.OnClickListener {
	private AppCompatTextView add_btn,delete_all;
	private ImageView title_left_img;
	private DefineListView goods_list;
	private AddGoodsListAdapter addGoodsListAdapter=null;
	private AppCompatButton commit_btn;
	private int flag;
	private ArrayList<GoodsModel> baseGoodModels=new ArrayList<GoodsModel>();
	/**
	 * Paging state: dataNum is the page size and currentPage the zero-based page, which initData
	 * turns into the inclusive 1-based range fromNum..toNum.
	 */
	private int fromNum=0,toNum=0,dataNum=20,currentPage=0;
	/**
	 * Both lists are replaced in onCreate by the intent extras, and initData calls contains on
	 * them, so the starting intent must carry "selectKeys" and "preGoodsKeys".
	 */
	private ArrayList<String> selectKeys=new ArrayList<String>();
	private ArrayList<String> preGoodsKeys=new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 preGoodsKeys = (ArrayList<String>) this.getIntent().getExtras().getSerializable("preGoodsKeys");
		 selectKeys = (ArrayList<String>) this.getIntent().getExtras().getSerializable("selectKeys");
		setContentView(R.layout.add_goods_main);
		initBaseView();
		setClickListener(this);
		initView();
		initData();
	}

	private void initView() {
		setTitleText("添加商品");
		showLeftImg(R.drawable.bbs_return);
		title_left_img=(ImageView)findViewById(R.id.title_left_img);
		goods_list=(DefineListView)findViewById(R.id.goods_list);
		goods_list.setOnItemClickListener(new AddGoodsActivity.GoodsOnitemClick());
		add_btn=(AppCompatTextView)findViewById(R.id.add_btn);
		delete_all=(AppCompatTextView)findViewById(R.id.delete_all);
		commit_btn=(AppCompatButton)findViewById(R.id.commit_btn);
		commit_btn.setOnClickListener(this);
		add_btn.setOnClickListener(this);
		title_left_img.setOnClickListener(this);
		delete_all.setOnClickListener(this);
		add_btn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		add_btn.getPaint().setAntiAlias(true);
		delete_all.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		delete_all.getPaint().setAntiAlias(true);
	}

	private void initData() {
		// With currentPage 0 and dataNum 20, fromNum is 0*20+1 = 1 and toNum is 1+20-1 = 20, so
		// only the first twenty goods are requested.
		fromNum=currentPage*dataNum+1;
		toNum=fromNum+dataNum-1;
		GetShopGoodsAsyncTask getShopGoodsAsyncTask=new GetShopGoodsAsyncTask(this,"", XFJYUtils.loginInfoModel.getShopkey(),"0","","","","","","","","","",fromNum,toNum);
		getShopGoodsAsyncTask.setGetShopGoodsListener(new GetShopGoodsAsyncTask.GetShopGoodsListener() {
			@Override
			public void goodsListResult(ArrayList<GoodsModel> goodModels) {
				// A null result leaves the previous list and adapter untouched; otherwise the list
				// is rebuilt from scratch.
				if(goodModels!=null){
					baseGoodModels.clear();
					for(GoodsModel goodModel:goodModels){
						// A good ends up shown only if its key is in neither list: the first test
						// skips already selected keys, the second removes any added good whose key
						// was pre-existing.
						if(!selectKeys.contains(goodModel.getGoodskey())){
							baseGoodModels.add(goodModel);
						}
						if(preGoodsKeys.contains(goodModel.getGoodskey())){
							baseGoodModels.remove(goodModel);
						}
					}
					// The adapter gets mHandler so it can post selection changes back to this
					// activity.
					addGoodsListAdapter =new AddGoodsListAdapter(AddGoodsActivity.this,baseGoodModels,mHandler);
					goods_list.setAdapter(addGoodsListAdapter);
				}
			}
		});
		getShopGoodsAsyncTask.execute();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Code -1 means the selection changed. The button is enabled with the red background
			// if any value in the adapter's select map is true, and is otherwise disabled and
			// grey. Before the adapter exists the message is ignored.
			case -1:
				boolean isAnyCheck=false;
				if(addGoodsListAdapter!=null){
					Map<Integer, Boolean> selectedMapNew=addGoodsListAdapter.getSelectMap();
					for(Boolean isCheck:selectedMapNew.values()){
						if(isCheck){
							isAnyCheck=true;
						}
					}
					if(isAnyCheck){
						commit_btn.setEnabled(true);
						commit_btn.setBackgroundResource(R.drawable.red_button_bg);
					}else{
						commit_btn.setEnabled(false);
						commit_btn.setBackgroundResource(R.color.light_gray);
					}
				}
				break;
			}
		}
	};


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_img:
			finish();
			break;
			case R.id.add_btn:
				selectAll();
				break;
			case R.id.delete_all:
				deleteAll();
				break;
			case R.id.commit_btn:
				 goodsCommit();
				break;
		default:
			break;
		}
	}

	/**
	 * Collects the models whose check flag is set, in list order, so an empty list is returned if
	 * none are checked. Does nothing until the first load has created the adapter.
	 */
	private void goodsCommit() {
		if(addGoodsListAdapter!=null){
			ArrayList<GoodsModel> goodsModels=addGoodsListAdapter.getGoodsList();
			ArrayList<GoodsModel> checkedModels=new ArrayList<GoodsModel>();
			for(GoodsModel goodsModel:goodsModels){
				if(goodsModel.isCheck()){
					checkedModels.add(goodsModel);
				}
			}
			Intent intent=new Intent();
			Bundle bundle =new Bundle();
			bundle.putSerializable("result", checkedModels);
			intent.putExtras(bundle);
			this.setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * Clears every model's check flag and redraws the rows; selectAll below does the same with
	 * true.
	 */
	private void deleteAll() {
		if(addGoodsListAdapter!=null){
			ArrayList<GoodsModel> goodsModels=addGoodsListAdapter.getGoodsList();
				for(int i=0;i<goodsModels.size();i++){
					goodsModels.get(i).setCheck(false);
				}
			addGoodsListAdapter.notifyDataSetChanged();
		}
	}

	private void selectAll() {
		if(addGoodsListAdapter!=null){
			ArrayList<GoodsModel> goodsModels=addGoodsListAdapter.getGoodsList();
				for(int i=0;i<goodsModels.size();i++){
					goodsModels.get(i).setCheck(true);
				}
			addGoodsListAdapter.notifyDataSetChanged();
		}
	}

	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event)  
    {  
        // Only the first back-key event finishes, without a result, so the caller gets
        // RESULT_CANCELED; the method always reports the key as unhandled.
        if( (keyCode == KeyEvent.KEYCODE_BACK ) && (event.getRepeatCount() == 0) )  
        {  
        	finish();
    	}  
		return false;  
    } 
	/*点击事件*/
	class GoodsOnitemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The tapped position is used directly as an index into the adapter's list, and the
			// row's flag is inverted before redrawing.
			if(addGoodsListAdapter!=null){
				ArrayList<GoodsModel> goodsModels=addGoodsListAdapter.getGoodsList();
				GoodsModel goodsModel=goodsModels.get(position);
				if(goodsModel.isCheck()){
					goodsModel.setCheck(false);
				}else{
					goodsModel.setCheck(true);
				}
				addGoodsListAdapter.notifyDataSetChanged();
			}
		}

	}
}
