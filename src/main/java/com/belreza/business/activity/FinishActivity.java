/*
 * Shows the details of an activity the shop has already joined. onCreate reads the type sign and
 * release id from the intent, and initData fetches the detail through
 * AlreadyJoinActivityDetailAsyncTask. setDetailInfo then fills the labels and keeps the model. For
 * goods-discount activities it reveals a button that opens DiscountGoodsListActivity with the
 * model's goods and audit state.
 */
package com.belreza.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.belreza.business.R;
import com.belreza.business.model.AlreadyJoinDetailModel;
import com.belreza.business.net.AlreadyJoinActivityDetailAsyncTask;
import com.belreza.business.utils.BaseActivity;
import com.belreza.business.utils.XFJYUtils;

public class FinishActivity extends BaseActivity implements View.OnClickListener {
	private ImageView title_left_img;
	private AppCompatTextView activity_type, subsidy_type,discount_describe,
			begin_time,end_time,activity_type_title;
	private AppCompatTextView verify_status;
	private AppCompatTextView entry_begin_time,entry_end_time;
	private AppCompatTextView remark,discount_tip;
	private AppCompatTextView activity_agreement;
	private AppCompatButton view_btn;
	private String activityreleaseid,auditstate;
	private String activitytypesign;
	/**
	 * Paging state; initData turns page 0 at 20 per page into the request range "1" to "20".
	 */
	private int currentPage=0,dataNum=20;
	private int fromNum=0,toNum=0;
	/**
	 * Kept so the view button can forward the fetched goods list; it stays null until a detail
	 * result arrives.
	 */
	private AlreadyJoinDetailModel baseAlreadyJoinDetailModel;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setDetailInfo compares this sign with equals against "1", "2" and "3", so the intent
		// must supply it.
		activitytypesign=this.getIntent().getExtras().getString("activitytypesign");
		activityreleaseid=this.getIntent().getExtras().getString("activityreleaseid");
		setContentView(R.layout.finish_activity_detail);
		initBaseView();
		setClickListener(this);
		initView();
		initData();
	}

	private void initView() {
		setTitleText("活动详情");
		showLeftImg(R.drawable.bbs_return);
		title_left_img=(ImageView)findViewById(R.id.title_left_img);
		title_left_img.setOnClickListener(this);
		activity_type_title=(AppCompatTextView)findViewById(R.id.activity_type_title);
		activity_type=(AppCompatTextView)findViewById(R.id.activity_type);
		entry_begin_time=(AppCompatTextView)findViewById(R.id.entry_begin_time);
		entry_end_time=(AppCompatTextView)findViewById(R.id.entry_end_time);
		begin_time=(AppCompatTextView)findViewById(R.id.begin_time);
		end_time=(AppCompatTextView)findViewById(R.id.end_time);
		subsidy_type=(AppCompatTextView)findViewById(R.id.subsidy_type);
		verify_status=(AppCompatTextView)findViewById(R.id.verify_status);
		activity_agreement=(AppCompatTextView) findViewById(R.id.activity_agreement);
		discount_describe=(AppCompatTextView) findViewById(R.id.discount_describe);
		discount_tip=(AppCompatTextView) findViewById(R.id.discount_tip);
		remark=(AppCompatTextView) findViewById(R.id.remark);
		view_btn=(AppCompatButton)findViewById(R.id.view_btn);
		view_btn.setOnClickListener(this);
	}

	private void initData() {
		fromNum=currentPage*dataNum+1;
		toNum=fromNum+dataNum-1;
		AlreadyJoinActivityDetailAsyncTask alreadyJoinActivityDetailAsyncTask =
				new AlreadyJoinActivityDetailAsyncTask(this,activityreleaseid, XFJYUtils.loginInfoModel.getShopkey(),String.valueOf(fromNum),String.valueOf(toNum));
		alreadyJoinActivityDetailAsyncTask.setAlreadyJoinActivityDetailListener(new AlreadyJoinActivityDetailAsyncTask.AlreadyJoinActivityDetailListener() {
			@Override
			public void activityDetailResult(AlreadyJoinDetailModel alreadyJoinDetailModel) {
				// A null result leaves every label at its layout text.
				if (alreadyJoinDetailModel!=null) {
					setDetailInfo(alreadyJoinDetailModel);
				}
			}
		});
		alreadyJoinActivityDetailAsyncTask.execute();
	}

	private void setDetailInfo(AlreadyJoinDetailModel alreadyJoinDetailModel) {
		baseAlreadyJoinDetailModel=alreadyJoinDetailModel;
		auditstate=alreadyJoinDetailModel.getAuditstate();
		// Sign "1" is new-user reduction, "2" full-amount order reduction and "3" goods discount;
		// any other value leaves both type labels unchanged. Only sign "3" makes view_btn visible,
		// and this is the only place in the class that does so.
		if(activitytypesign.equals("1")){
			discount_tip.setText("新用户立减：");
			activity_type.setText("活动类型：新用户立减");
		}
		if(activitytypesign.equals("2")){
			discount_tip.setText("订单优惠：");
			activity_type.setText("活动类型：满额立减");
		}
		if(activitytypesign.equals("3")){
			discount_tip.setText("商品折扣：");
			activity_type.setText("活动类型：商品折扣");
			view_btn.setVisibility(View.VISIBLE);
		}
		// Audit states "0" to "3" map to not audited, under review, approved and rejected; any
		// other value leaves the status label as it was. The same state string is stored for the
		// goods list screen.
		if(alreadyJoinDetailModel.getAuditstate().equals("0")){
			verify_status.setText("未审核");
		}else if(alreadyJoinDetailModel.getAuditstate().equals("1")){
			verify_status.setText("审核中");
		}else if(alreadyJoinDetailModel.getAuditstate().equals("2")){
			verify_status.setText("审核通过");
		}else if(alreadyJoinDetailModel.getAuditstate().equals("3")){
			verify_status.setText("审核不通过");
		}
		discount_describe.setText(alreadyJoinDetailModel.getDiscountdescribe());
		activity_type_title.setText(alreadyJoinDetailModel.getName());
		begin_time.setText(alreadyJoinDetailModel.getBegintime());
		end_time.setText(alreadyJoinDetailModel.getEndtime());
		entry_begin_time.setText(alreadyJoinDetailModel.getEntrybegintime());
		entry_end_time.setText(alreadyJoinDetailModel.getEntryendtime());
		// Subsidy sign "0" means none, "1" is a percentage of the discount amount, and "2" is a
		// commission-point reduction. A null or empty amount displays as 0%, and an amount of "5" under
		// sign "2" shows "扣点减免：5%".
		if(alreadyJoinDetailModel.getSubsidytypesign().equals("0")){
			subsidy_type.setText("无补贴");
		}
		if(alreadyJoinDetailModel.getSubsidytypesign().equals("1")){
			if(!TextUtils.isEmpty(alreadyJoinDetailModel.getSubsidyamount())){
				subsidy_type.setText("优惠金额百分比："+alreadyJoinDetailModel.getSubsidyamount()+"%");
			}else{
				subsidy_type.setText("优惠金额百分比：0%");
			}

		}
		if(alreadyJoinDetailModel.getSubsidytypesign().equals("2")){
			if(!TextUtils.isEmpty(alreadyJoinDetailModel.getSubsidyamount())){
				subsidy_type.setText("扣点减免："+alreadyJoinDetailModel.getSubsidyamount()+"%");
			}else{
				subsidy_type.setText("扣点减免：0%");
			}
		}
		// The agreement is HTML, so it is rendered through Html.fromHtml; a null agreement keeps
		// the layout's text.
		if(alreadyJoinDetailModel.getAgreement()!=null){
			activity_agreement.setText(Html.fromHtml(alreadyJoinDetailModel.getAgreement()));
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_img:
			finish();
			break;
		case R.id.view_btn:
			// The button is shown only by setDetailInfo for sign "3", after the model is stored,
			// so the goods list read here comes from the fetched detail.
			Intent goodsListIntent=new Intent(FinishActivity.this,DiscountGoodsListActivity.class);
			Bundle bundle =new Bundle();
			bundle.putSerializable("goodsList",baseAlreadyJoinDetailModel.getDiscountGoodsModels());
			goodsListIntent.putExtras(bundle);
			goodsListIntent.putExtra("auditstate",auditstate);
			startActivity(goodsListIntent);
			break;
		default:
			break;
		}
	}
}
