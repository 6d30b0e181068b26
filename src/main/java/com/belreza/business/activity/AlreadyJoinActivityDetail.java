/*
 * Shows the detail of an activity the shop has already joined, and lets the user cancel, end, edit
 * or resubmit it. onCreate reads three intent extras: the activity type sign, the release id and
 * the audit state. Each onResume reloads the detail through an async task. setDetailInfo then
 * picks the visible buttons and labels from the audit state, rulecreator and type sign. Button
 * clicks open confirmation or editing dialogs, or start other screens. The dialog callbacks send
 * update, cancel or close tasks. Every callback finishes the screen when the server returns result
 * code "0" and otherwise shows a toast.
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
import android.widget.LinearLayout;

import com.belreza.business.R;
import com.belreza.business.model.AlreadyJoinDetailModel;
import com.belreza.business.model.NewUserModel;
import com.belreza.business.model.ResultModel;
import com.belreza.business.net.AlreadyJoinActivityDetailAsyncTask;
import com.belreza.business.net.CancelActivityAsyncTask;
import com.belreza.business.net.CloseActivityAsyncTask;
import com.belreza.business.net.UpdateActivityRuleAsyncTask;
import com.belreza.business.utils.BaseActivity;
import com.belreza.business.utils.Tools;
import com.belreza.business.utils.XFJYUtils;
import com.belreza.business.view.ActivityDialog;
import com.belreza.business.view.CustomDialog;
import com.belreza.business.view.NewUserDialog;

/**
 * 已经参加的活动详情
 *
 */
public class AlreadyJoinActivityDetail extends BaseActivity implements View.OnClickListener,
		NewUserDialog.NewUserToDoListenerListener, ActivityDialog.ToDoListenerListener,
		CustomDialog.ToDoListener {

	private ImageView title_left_img;
	/**
	 * Which of these buttons are visible is set by setDetailInfo after each load. All of them
	 * route to onClick by view id.
	 */
	private AppCompatButton apply_btn, reset_btn, cancel_btn, view_btn,
			shop_finish_btn, finish_btn;
	private AppCompatTextView remark, activity_type_title, discount_tip,
            activity_type, begin_time, end_time, discount_describe, verify_status,
            subsidy_type, activity_agreement, entry_begin_time, entry_end_time;

	/**
	 * Each dialog field holds the most recently created dialog. A new instance is built on every
	 * click, and the matching callback dismisses it through this field.
	 */
	private ActivityDialog activityDialog;
	private NewUserDialog newUserDialog;
	private CustomDialog customDialog;

	private LinearLayout shop_button_layout, not_pass_layout;

	/**
	 * Paging window sent with the detail request. initData turns these into a 1-based inclusive
	 * row range.
	 */
	private int currentPage = 0;
	private int dataNum = 20;
	private int fromNum = 0;
	private int toNum = 0;

	/**
	 * Type sign compared against "1" (新用户立减), "2" (满额立减) and "3" (商品折扣) throughout. It decides
	 * labels, which editor opens and which description string is built.
	 */
	private String activitytypesign;
	private String activityreleaseid;
	/**
	 * auditstate is compared against "0" to "3" and fixes both the buttons and whether a confirmed
	 * dialog cancels or closes the activity. rulecreator comes from the loaded detail and is only
	 * tested for equality with "1".
	 */
	private String auditstate, rulecreator;

	/**
	 * Snapshot of the loaded times and rule detail. It is passed to the editing dialogs and screen
	 * so they open with the current values.
	 */
	private NewUserModel baseNewUserModel;
	/**
	 * Set only once a load succeeds. The click handlers and callbacks dereference it, so they
	 * assume the detail has already arrived.
	 */
	private AlreadyJoinDetailModel baseAlreadyJoinDetailModel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The caller must supply the extras. getExtras() and auditstate are dereferenced without
		// null checks, here and in setDetailInfo.
		activitytypesign = getIntent().getExtras().getString("activitytypesign");
		activityreleaseid = getIntent().getExtras().getString("activityreleaseid");
		auditstate = getIntent().getExtras().getString("auditstate");
		setContentView(R.layout.already_join_activity_detail);
		initBaseView();
		setClickListener(this);
		initView();
	}

	private void initView() {
		setTitleText("活动详情");
		showLeftImg(R.drawable.bbs_return);
		activity_type_title = (AppCompatTextView) findViewById(R.id.activity_type_title);
		activity_type = (AppCompatTextView) findViewById(R.id.activity_type);
		entry_begin_time = (AppCompatTextView) findViewById(R.id.entry_begin_time);
		entry_end_time = (AppCompatTextView) findViewById(R.id.entry_end_time);
		begin_time = (AppCompatTextView) findViewById(R.id.begin_time);
		end_time = (AppCompatTextView) findViewById(R.id.end_time);
		subsidy_type = (AppCompatTextView) findViewById(R.id.subsidy_type);
		verify_status = (AppCompatTextView) findViewById(R.id.verify_status);
		activity_agreement = (AppCompatTextView) findViewById(R.id.activity_agreement);
		discount_describe = (AppCompatTextView) findViewById(R.id.discount_describe);
		discount_tip = (AppCompatTextView) findViewById(R.id.discount_tip);
		not_pass_layout = (LinearLayout) findViewById(R.id.not_pass_layout);
		shop_button_layout = (LinearLayout) findViewById(R.id.shop_button_layout);
		title_left_img = (ImageView) findViewById(R.id.title_left_img);
		remark = (AppCompatTextView) findViewById(R.id.remark);
		reset_btn = (AppCompatButton) findViewById(R.id.reset_btn);
		cancel_btn = (AppCompatButton) findViewById(R.id.cancel_btn);
		view_btn = (AppCompatButton) findViewById(R.id.view_btn);
		shop_finish_btn = (AppCompatButton) findViewById(R.id.shop_finish_btn);
		finish_btn = (AppCompatButton) findViewById(R.id.finish_btn);
		apply_btn = (AppCompatButton) findViewById(R.id.apply_btn);

		// Every button shares this activity as its listener, and onClick tells them apart by id.
		shop_finish_btn.setOnClickListener(this);
		finish_btn.setOnClickListener(this);
		reset_btn.setOnClickListener(this);
		cancel_btn.setOnClickListener(this);
		view_btn.setOnClickListener(this);
		title_left_img.setOnClickListener(this);
		apply_btn.setOnClickListener(this);

	}

	private void initData() {
		// With currentPage 0 and dataNum 20, fromNum is 0*20+1 = 1 and toNum is 1+20-1 = 20, so
		// rows 1 to 20 are requested.
		fromNum = currentPage * dataNum + 1;
		toNum = fromNum + dataNum - 1;

		// Sends the release id and the logged-in shop key, with the row range passed as strings.
		AlreadyJoinActivityDetailAsyncTask alreadyJoinActivityDetailAsyncTask = new AlreadyJoinActivityDetailAsyncTask(
				AlreadyJoinActivityDetail.this, activityreleaseid,
				XFJYUtils.loginInfoModel.getShopkey(), String.valueOf(fromNum),
				String.valueOf(toNum));
		alreadyJoinActivityDetailAsyncTask
				.setAlreadyJoinActivityDetailListener(new AlreadyJoinActivityDetailAsyncTask.AlreadyJoinActivityDetailListener() {

					@Override
					public void activityDetailResult(
							AlreadyJoinDetailModel baseAlreadyJoinDetailModel) {
						// A null model is treated as a failed load. The user gets a toast and the
						// screen closes rather than showing empty fields.
						if (baseAlreadyJoinDetailModel != null) {
							setDetailInfo(baseAlreadyJoinDetailModel);
						} else {
							Tools.showToast(AlreadyJoinActivityDetail.this,
									"获取活动详情失败，请检查网络连接！");
							finish();
						}
					}
				});
		alreadyJoinActivityDetailAsyncTask.execute();
	}

	private void setDetailInfo(AlreadyJoinDetailModel baseAlreadyJoinDetailModel) {

		// Maps the rule detail string into the money slot. This is the same field the editing
		// dialogs later return as the edited rule.
		baseNewUserModel = new NewUserModel();
		baseNewUserModel.setBegintime(baseAlreadyJoinDetailModel.getBegintime());
		baseNewUserModel.setEndtime(baseAlreadyJoinDetailModel.getEndtime());
		baseNewUserModel.setMoney(baseAlreadyJoinDetailModel.getDiscountruledetail());

		// Stored for the click handlers and network callbacks, which all read ids and times from
		// this field rather than from the parameter.
		this.baseAlreadyJoinDetailModel = baseAlreadyJoinDetailModel;
		rulecreator = baseAlreadyJoinDetailModel.getRulecreator();

		// 未审核
		if (auditstate.equals("0")) {
			verify_status.setText("未审核");

			// Each audit-state block sets its own button set. Because auditstate can equal only
			// one of "0" to "3", at most one block runs. Any other value leaves the layout
			// defaults and verify_status untouched.
			if (rulecreator != null && rulecreator.equals("1")) {
				shop_button_layout.setVisibility(View.VISIBLE);
				finish_btn.setVisibility(View.GONE);
				cancel_btn.setVisibility(View.VISIBLE);
				shop_finish_btn.setVisibility(View.GONE);
				reset_btn.setVisibility(View.VISIBLE);
				apply_btn.setVisibility(View.GONE);
			} else {

				// 商品折扣活动
				if (activitytypesign.equals("3")) {
					shop_button_layout.setVisibility(View.VISIBLE);
					finish_btn.setVisibility(View.GONE);
					cancel_btn.setVisibility(View.VISIBLE);
					shop_finish_btn.setVisibility(View.GONE);
					reset_btn.setVisibility(View.VISIBLE);
					apply_btn.setVisibility(View.GONE);
				} else {
					// Here finish_btn acts as a cancel button. With auditstate not "2", onClick
					// asks 是否取消活动 and doSomething() sends the cancel request.
					shop_button_layout.setVisibility(View.GONE);
					finish_btn.setVisibility(View.VISIBLE);
					finish_btn.setText("取消活动");
				}
			}
		}

		// 审核中
		if (auditstate.equals("1")) {
			verify_status.setText("审核中");

			// Unlike state "0", this block leaves reset_btn and apply_btn as they were, so their
			// visibility comes from the layout or a previous load.
			if (rulecreator != null && rulecreator.equals("1")) {
				shop_button_layout.setVisibility(View.VISIBLE);
				cancel_btn.setVisibility(View.VISIBLE);
				shop_finish_btn.setVisibility(View.GONE);
				finish_btn.setVisibility(View.GONE);
			} else {

				// 商品折扣活动
				if (activitytypesign.equals("3")) {
					shop_button_layout.setVisibility(View.VISIBLE);
					cancel_btn.setVisibility(View.VISIBLE);
					shop_finish_btn.setVisibility(View.GONE);
					finish_btn.setVisibility(View.GONE);
				} else {
					shop_button_layout.setVisibility(View.GONE);
					finish_btn.setVisibility(View.VISIBLE);
					finish_btn.setText("取消活动");
				}
			}
		}

		// 审核通过
		if (auditstate.equals("2")) {
			verify_status.setText("审核通过");

			// Once approved, shop-set activities show no action button; platform-set ones show
			// finish_btn to end the activity.
			if (rulecreator != null && rulecreator.equals("1")) {
				shop_button_layout.setVisibility(View.GONE);
				finish_btn.setVisibility(View.GONE);
				cancel_btn.setVisibility(View.GONE);
				shop_finish_btn.setVisibility(View.GONE);
			} else {
				shop_button_layout.setVisibility(View.GONE);
				finish_btn.setVisibility(View.VISIBLE);
				finish_btn.setText("结束活动");
			}
		}

		// 审核未通过
		if (auditstate.equals("3")) {
			// The rejection remark is only shown in this state, and not_pass_layout is never
			// hidden again in this method.
			verify_status.setText("审核未通过");
			not_pass_layout.setVisibility(View.VISIBLE);
			remark.setText(baseAlreadyJoinDetailModel.getRemark());

			if (rulecreator != null && rulecreator.equals("1")) {
				shop_button_layout.setVisibility(View.VISIBLE);
				cancel_btn.setVisibility(View.VISIBLE);
				shop_finish_btn.setVisibility(View.GONE);
				finish_btn.setVisibility(View.GONE);
			} else {

				// 商品折扣活动
				if (activitytypesign.equals("3")) {
					shop_button_layout.setVisibility(View.VISIBLE);
					cancel_btn.setVisibility(View.VISIBLE);
					shop_finish_btn.setVisibility(View.GONE);
					finish_btn.setVisibility(View.GONE);
				} else {
					// This is the only branch in setDetailInfo that makes apply_btn visible. It
					// applies to rejected activities whose rulecreator is not "1" and whose type
					// is "1" or "2".
					shop_button_layout.setVisibility(View.VISIBLE);
					cancel_btn.setVisibility(View.VISIBLE);
					shop_finish_btn.setVisibility(View.GONE);
					reset_btn.setVisibility(View.GONE);
					apply_btn.setVisibility(View.VISIBLE);
					finish_btn.setVisibility(View.GONE);
				}
			}
		}

		// 新用户立减
		if (activitytypesign.equals("1")) {
			// The type labels are set independently of the audit state. An unknown sign leaves
			// discount_tip and activity_type unchanged.
			discount_tip.setText("新用户立减：");
			activity_type.setText("活动类型：新用户立减");
		}
		// 满额立减
		if (activitytypesign.equals("2")) {
			discount_tip.setText("订单优惠：");
			activity_type.setText("活动类型：满额立减");
		}
		// 商品折扣活动
		if (activitytypesign.equals("3")) {
			discount_tip.setText("商品折扣：");
			activity_type.setText("活动类型：商品折扣");
			// view_btn is made visible only for goods-discount activities, because only they carry
			// a goods list to show.
			view_btn.setVisibility(View.VISIBLE);
		}

		// These fields are copied as-is from the server model, with no formatting of the time
		// strings.
		discount_describe.setText(baseAlreadyJoinDetailModel
				.getDiscountdescribe());
		activity_type_title.setText(baseAlreadyJoinDetailModel.getName());
		begin_time.setText(baseAlreadyJoinDetailModel.getBegintime());
		end_time.setText(baseAlreadyJoinDetailModel.getEndtime());

		entry_begin_time.setText(baseAlreadyJoinDetailModel.getEntrybegintime());
		entry_end_time.setText(baseAlreadyJoinDetailModel.getEntryendtime());

		// getSubsidytypesign must be non-null here. A null or empty amount is shown as 0%, and an amount of
		// "5" gives "扣点减免：5%".
		if (baseAlreadyJoinDetailModel.getSubsidytypesign().equals("0")) {
			// A subsidy sign other than "0", "1" or "2" leaves subsidy_type with its previous
			// text.
			subsidy_type.setText("无补贴");
		}
		if (baseAlreadyJoinDetailModel.getSubsidytypesign().equals("1")) {
			if (!TextUtils.isEmpty(baseAlreadyJoinDetailModel.getSubsidyamount())) {
				subsidy_type
						.setText("优惠金额百分比："
								+ baseAlreadyJoinDetailModel
										.getSubsidyamount() + "%");
			} else {
				subsidy_type.setText("优惠金额百分比：0%");
			}
		}
		if (baseAlreadyJoinDetailModel.getSubsidytypesign().equals("2")) {
			if (!TextUtils.isEmpty(baseAlreadyJoinDetailModel.getSubsidyamount())) {
				subsidy_type
						.setText("扣点减免："
								+ baseAlreadyJoinDetailModel
										.getSubsidyamount() + "%");
			} else {
				subsidy_type.setText("扣点减免：0%");
			}
		}

		// The agreement is server HTML rendered through Html.fromHtml. When it is null the
		// previous text stays.
		if (baseAlreadyJoinDetailModel.getAgreement() != null) {
			activity_agreement.setText(Html
					.fromHtml(baseAlreadyJoinDetailModel.getAgreement()));

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_left_img:
				finish();
				break;
			// The confirmation only collects consent. The action is chosen later in doSomething()
			// from auditstate alone, not from the button that opened the dialog.
			case R.id.cancel_btn:
				customDialog = new CustomDialog(
						AlreadyJoinActivityDetail.this,R.style.myDialogTheme);
				customDialog.setToDoListener(this);
				customDialog.setContentText("是否确定取消活动？");
				customDialog.show();
				break;
			case R.id.view_btn:
				// Passes the loaded goods list and the audit state, so the list screen can adjust
				// to the activity's status.
				Intent goodsListIntent = new Intent(
						AlreadyJoinActivityDetail.this,
						DiscountGoodsListActivity.class);
				Bundle goodsListBundle = new Bundle();
				goodsListBundle.putSerializable("goodsList",
						baseAlreadyJoinDetailModel.getDiscountGoodsModels());
				goodsListIntent.putExtras(goodsListBundle);
				goodsListIntent.putExtra("auditstate", auditstate);
				startActivity(goodsListIntent);
				break;
			// This shares the same CustomDialog callback as cancel_btn, so what actually runs
			// still depends only on auditstate.
			case R.id.shop_finish_btn:
				customDialog = new CustomDialog(
						AlreadyJoinActivityDetail.this,R.style.myDialogTheme);
				customDialog.setToDoListener(this);
				customDialog.setContentText("是否确定结束活动？");
				customDialog.show();
				break;
			case R.id.reset_btn:

				// 满额立减
				if (activitytypesign.equals("2")) {
					// The dialog opens prefilled from baseNewUserModel. On confirm it calls
					// doSomething(NewUserModel), which validates the tiers and submits them.
					activityDialog  = new ActivityDialog (
							AlreadyJoinActivityDetail.this,R.style.myDialogTheme,
							baseAlreadyJoinDetailModel.getBegintime(),
							baseAlreadyJoinDetailModel.getEndtime(),
							baseNewUserModel);
					activityDialog.setToDoListenerListener(this);
					activityDialog.show();
				}

				// 新用户立减
				else if (activitytypesign.equals("1")) {
					// On confirm this dialog calls newUserDoSomething, which submits the amount
					// without further checks.
					newUserDialog = new NewUserDialog(
							AlreadyJoinActivityDetail.this,R.style.myDialogTheme,
							baseAlreadyJoinDetailModel.getBegintime(),
							baseAlreadyJoinDetailModel.getEndtime(),
							baseNewUserModel);
					newUserDialog.setNewUserToDoListenerListener(this);
					newUserDialog.show();
				}
				// 商品折扣活动
				else if (activitytypesign.equals("3")) {
					// Goods-discount rules are edited on a separate screen rather than in a
					// dialog. The same extras, with flag "1", are sent from applyActivity.
					Intent intent = new Intent(
							AlreadyJoinActivityDetail.this,
							DiscountGoodsSetActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("goodsList",
							baseAlreadyJoinDetailModel.getDiscountGoodsModels());
					bundle.putSerializable("saveUserInfo", baseNewUserModel);
					intent.putExtras(bundle);
					intent.putExtra("activitytypesign", activitytypesign);
					intent.putExtra("activityreleaseid", activityreleaseid);
					intent.putExtra("activityshopid",
							baseAlreadyJoinDetailModel.getActivityshopid());
					intent.putExtra("begintime",
							baseAlreadyJoinDetailModel.getBegintime());
					intent.putExtra("endtime",
							baseAlreadyJoinDetailModel.getEndtime());
					intent.putExtra("discountruledetail", baseAlreadyJoinDetailModel
							.getDiscountruledetail());
					intent.putExtra("rulecreator", rulecreator);
					intent.putExtra("flag", "1");
					startActivity(intent);
				}

				break;
			case R.id.apply_btn:
				// The rejected-activity resubmission path. Whether an editor opens depends on
				// rulecreator.
				applyActivity();
				break;
			case R.id.finish_btn:
				customDialog = new CustomDialog(
						AlreadyJoinActivityDetail.this,R.style.myDialogTheme);
				// For an approved activity (state "2") the dialog asks to end it. In every other
				// state it asks to cancel it, which matches the request doSomething() will send.
				if (auditstate.equals("2")) {
					customDialog.setToDoListener(this);
					customDialog.setContentText("是否确定结束活动？");
					customDialog.show();
				} else {
					customDialog.setToDoListener(this);
					customDialog.setContentText("是否取消活动？");
					customDialog.show();
				}
			default:
				break;
		}

	}

	/**
	 * 重新申请活动
	 */
	private void applyActivity() {
		// When rulecreator is "1" the user edits the rule first, through the same dialogs or
		// screen as reset_btn. Otherwise platformCommit resubmits the stored rule unchanged.
		if (activitytypesign.equals("2")) {

			if (rulecreator != null && rulecreator.equals("1")) {
				activityDialog = new ActivityDialog(
						AlreadyJoinActivityDetail.this,R.style.myDialogTheme,
						baseAlreadyJoinDetailModel.getBegintime(),
						baseAlreadyJoinDetailModel.getEndtime(),
						baseNewUserModel);
				activityDialog.setToDoListenerListener(this);
				activityDialog.show();
			} else {
				platformCommit();
			}

		} else if (activitytypesign.equals("1")) {

			if (rulecreator != null && rulecreator.equals("1")) {
				newUserDialog = new NewUserDialog(
						AlreadyJoinActivityDetail.this,R.style.myDialogTheme,
						baseAlreadyJoinDetailModel.getBegintime(),
						baseAlreadyJoinDetailModel.getEndtime(),
						baseNewUserModel);
				newUserDialog.setNewUserToDoListenerListener(this);
				newUserDialog.show();
			} else {
				platformCommit();
			}

		} else if (activitytypesign.equals("3")) {

			if (rulecreator != null && rulecreator.equals("1")) {
				Intent intent = new Intent(
						AlreadyJoinActivityDetail.this,
						DiscountGoodsSetActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("goodsList",
						baseAlreadyJoinDetailModel.getDiscountGoodsModels());
				bundle.putSerializable("saveUserInfo", baseNewUserModel);
				intent.putExtras(bundle);
				intent.putExtra("activitytypesign", activitytypesign);
				intent.putExtra("activityreleaseid", activityreleaseid);
				intent.putExtra("begintime",
						baseAlreadyJoinDetailModel.getBegintime());
				intent.putExtra("endtime",
						baseAlreadyJoinDetailModel.getEndtime());
				intent.putExtra("activityshopid",
						baseAlreadyJoinDetailModel.getActivityshopid());
				intent.putExtra("discountruledetail",
						baseAlreadyJoinDetailModel.getDiscountruledetail());
				intent.putExtra("rulecreator", rulecreator);
				intent.putExtra("flag", "1");
				startActivity(intent);
			} else {
				platformCommit();
			}
		}
	}

	/**
	 * Resubmits the stored rule unchanged, with its readable description as the second rule
	 * argument. Times also come from the loaded detail rather than from any dialog.
	 */
	public void platformCommit(){
		// The argument order matches the other update calls: shop id, type, shop key, times, rule
		// string, readable description, then null.
		UpdateActivityRuleAsyncTask updateActivityRuleAsyncTask = new UpdateActivityRuleAsyncTask(
				AlreadyJoinActivityDetail.this,
				baseAlreadyJoinDetailModel.getActivityshopid(), activitytypesign,
				XFJYUtils.loginInfoModel.getShopkey(),
				baseAlreadyJoinDetailModel.getBegintime(),
				baseAlreadyJoinDetailModel.getEndtime(),
				baseAlreadyJoinDetailModel.getDiscountruledetail(),
				baseAlreadyJoinDetailModel.getDiscountdescribe(),
				null);
		updateActivityRuleAsyncTask
				.setUpdateActivityListener(new UpdateActivityRuleAsyncTask.UpdateActivityListener() {

					@Override
					public void updateActivityResult(ResultModel baseResultModel) {
						if (baseResultModel != null) {
							// A result code of "0" is success and closes this screen. Any other
							// code shows the server's description and leaves the screen open; a
							// null code is reported as a failed resubmission.
							if (baseResultModel.getResultcode() == null) {
								Tools.showToast(
										AlreadyJoinActivityDetail.this.getApplication(),
										"活动重新申请失败，请检查网络连接!");
							} else if (baseResultModel.getResultcode().equals("0")) {

								Tools.showToast(
										AlreadyJoinActivityDetail.this.getApplication(),
										"您已重新申请成功!");
								AlreadyJoinActivityDetail.this.finish();
							} else {
								Tools.showToast(
										AlreadyJoinActivityDetail.this.getApplication(),
										baseResultModel.getResultdesc());
							}

						} else {
							Tools.showToast(
									AlreadyJoinActivityDetail.this.getApplication(),
									"获取数据失败，请检查网络连接!");
						}

					}
				});
		// The result arrives through the listener set just above. That listener must be registered
		// before execute() is called.
		updateActivityRuleAsyncTask.execute();
	}

	/**
	 * Callback from ActivityDialog with the edited 满额立减 rule. It validates the tiers and sends an
	 * update only when every tier is valid. Otherwise it toasts and returns without a request.
	 */
	@Override
	public void doSomething(NewUserModel baseSaveUserInfo) {
		// 满额立减
		activityDialog.dismiss();
		// Stays null unless a tier set passes validation, and the null check below skips
		// submission in that case.
		UpdateActivityRuleAsyncTask updateActivityRuleAsyncTask = null;

		if (baseSaveUserInfo.getMoney() != null) {
			// The rule string holds tiers separated by ";", each written as "threshold,reduction".
			// For example, "100,10;200,30" splits into two tiers. Each tier must hold two
			// integers, or parseInt or the index throws.
			String[] money = baseSaveUserInfo.getMoney().split(";");
			String[] first;
			String[] second;
			String[] third;

			// A single tier is valid only when its threshold exceeds its reduction. For "100,10",
			// 100 > 10 passes and the description reads "满额立减：店铺订单满100元减10元；".
			if (money.length == 1) {
				first = money[0].split(",");
				if (Integer.parseInt(first[0]) > Integer.parseInt(first[1])) {
					updateActivityRuleAsyncTask = new UpdateActivityRuleAsyncTask(
							AlreadyJoinActivityDetail.this,
							baseAlreadyJoinDetailModel.getActivityshopid(), activitytypesign,
							XFJYUtils.loginInfoModel.getShopkey(),
							baseSaveUserInfo.getBegintime(),
							baseSaveUserInfo.getEndtime(),
							baseSaveUserInfo.getMoney(),
							"满额立减：店铺订单满" + first[0] + "元减" + first[1] + "元；",
							null);
				} else {
					Tools.showToast(AlreadyJoinActivityDetail.this.getApplication(), "请重新设置优惠额度!");
				}
			}

			// Both tiers must pass. For "100,10;200,30" the description becomes
			// "满额立减：店铺订单满100元减10元，满200减30元；".
			if (money.length == 2) {
				first = money[0].split(",");
				second = money[1].split(",");
				if ((Integer.parseInt(first[0]) > Integer.parseInt(first[1]))
						&& (Integer.parseInt(second[0]) > Integer
								.parseInt(second[1]))) {
					updateActivityRuleAsyncTask = new UpdateActivityRuleAsyncTask(
							AlreadyJoinActivityDetail.this,
							baseAlreadyJoinDetailModel.getActivityshopid(), activitytypesign,
							XFJYUtils.loginInfoModel.getShopkey(),
							baseSaveUserInfo.getBegintime(),
							baseSaveUserInfo.getEndtime(),
							baseSaveUserInfo.getMoney(), "满额立减：店铺订单满" + first[0]
									+ "元减" + first[1] + "元，满" + second[0]
									+ "减" + second[1] + "元；",
							null);
				} else {
					Tools.showToast(AlreadyJoinActivityDetail.this.getApplication(), "请重新设置优惠额度!");
				}

			}
			// All three tiers must pass. A tier count outside 1 to 3 matches none of these blocks
			// and leaves the task null.
			if (money.length == 3) {
				first = money[0].split(",");
				second = money[1].split(",");
				third = money[2].split(",");

				if (Integer.parseInt(first[0]) > Integer.parseInt(first[1])
						&& Integer.parseInt(second[0]) > Integer
								.parseInt(second[1])
						&& Integer.parseInt(third[0]) > Integer
								.parseInt(third[1])) {
					updateActivityRuleAsyncTask = new UpdateActivityRuleAsyncTask(
							AlreadyJoinActivityDetail.this,
							baseAlreadyJoinDetailModel.getActivityshopid(), activitytypesign,
							XFJYUtils.loginInfoModel.getShopkey(),
							baseSaveUserInfo.getBegintime(),
							baseSaveUserInfo.getEndtime(),
							baseSaveUserInfo.getMoney(), "满额立减：店铺订单满" + first[0]
									+ "元减" + first[1] + "元，满" + second[0]
									+ "减" + second[1] + "元；满" + third[0] + "减"
									+ third[1] + "元；",
							null);
				} else {
					Tools.showToast(AlreadyJoinActivityDetail.this.getApplication(), "请重新设置优惠额度!");
				}

			}
		} else {
			Tools.showToast(AlreadyJoinActivityDetail.this.getApplication(), "请设置满减梯度!");
		}
		// 规则无效时不提交
		if (updateActivityRuleAsyncTask == null) {
			return;
		}
		// Same result handling as the other update callbacks, with a success toast specific to
		// 满额立减.
		updateActivityRuleAsyncTask
				.setUpdateActivityListener(new UpdateActivityRuleAsyncTask.UpdateActivityListener() {

					@Override
					public void updateActivityResult(ResultModel baseResultModel) {
						if (baseResultModel != null) {
							if (baseResultModel.getResultcode() != null) {
								if (baseResultModel.getResultcode().equals("0")) {
									Tools.showToast(
											AlreadyJoinActivityDetail.this.getApplication(),
											"满额立减活动重新申请成功!");
									AlreadyJoinActivityDetail.this.finish();
								} else {
									Tools.showToast(AlreadyJoinActivityDetail.this.getApplication(), baseResultModel
											.getResultdesc());
								}
							} else {
								Tools.showToast(
										AlreadyJoinActivityDetail.this.getApplication(),
										"活动重新申请失败，请检查网络连接!");
							}

						} else {
							Tools.showToast(
									AlreadyJoinActivityDetail.this.getApplication(),
									"获取数据失败，请检查网络连接!");
						}
					}
				});
		updateActivityRuleAsyncTask.execute();

	}

	/**
	 * Callback from NewUserDialog. The returned money is a single amount, and it is sent both as
	 * the rule and inside the description.
	 */
	@Override
	public void newUserDoSomething(NewUserModel baseSaveUserInfo) {
		// 新用户立减
		newUserDialog.dismiss();
		// For money "5", the description becomes "新用户立减：新用户立减5元；".
		UpdateActivityRuleAsyncTask updateActivityRuleAsyncTask = new UpdateActivityRuleAsyncTask(
				AlreadyJoinActivityDetail.this,
				baseAlreadyJoinDetailModel.getActivityshopid(), activitytypesign,
				XFJYUtils.loginInfoModel.getShopkey(),
				baseSaveUserInfo.getBegintime(),
				baseSaveUserInfo.getEndtime(),
				baseSaveUserInfo.getMoney(),
				"新用户立减：新用户立减" + baseSaveUserInfo.getMoney() + "元；",
				null);
		updateActivityRuleAsyncTask
				.setUpdateActivityListener(new UpdateActivityRuleAsyncTask.UpdateActivityListener() {

					@Override
					public void updateActivityResult(ResultModel baseResultModel) {
						if (baseResultModel != null) {
							if (baseResultModel.getResultcode() != null) {
								if (baseResultModel.getResultcode().equals("0")) {
									Tools.showToast(
											AlreadyJoinActivityDetail.this.getApplication(),
											"新用户立减活动重新申请成功!");
									AlreadyJoinActivityDetail.this.finish();
								} else {
									Tools.showToast(
											AlreadyJoinActivityDetail.this.getApplication(),
											baseResultModel.getResultdesc());
								}
							} else {
								Tools.showToast(
										AlreadyJoinActivityDetail.this.getApplication(),
										"活动重新申请失败，请检查网络连接!");
							}

						} else {
							Tools.showToast(
									AlreadyJoinActivityDetail.this.getApplication(),
									"获取数据失败，请检查网络连接!");
						}
					}
				});
		updateActivityRuleAsyncTask.execute();
	}

	/**
	 * Callback from the CustomDialog opened by cancel_btn, shop_finish_btn or finish_btn. Any
	 * state other than "2" sends the cancel request, and state "2" sends the close request.
	 */
	@Override
	public void doSomething() {

		if (!auditstate.equals("2")) {
			customDialog.dismiss();
			// 活动取消
			CancelActivityAsyncTask cancelActivityAsyncTask = new CancelActivityAsyncTask(
					AlreadyJoinActivityDetail.this,
					baseAlreadyJoinDetailModel.getActivityshopid(),
					activitytypesign, XFJYUtils.loginInfoModel.getShopkey());
			// A null model means no response. A null result code means the cancel failed. Code "0"
			// means success and closes the screen, and any other code shows the server's
			// description.
			cancelActivityAsyncTask
					.setCancelActivityListener(new CancelActivityAsyncTask.CancelActivityListener() {

						@Override
						public void cancelActivityResult(
								ResultModel baseResultModel) {
							if (baseResultModel != null) {
								if (baseResultModel.getResultcode() != null) {
									if (baseResultModel.getResultcode().equals(
											"0")) {
										Tools.showToast(
												AlreadyJoinActivityDetail.this.getApplication(),
												"取消活动成功!");
										AlreadyJoinActivityDetail.this.finish();
									} else {
										Tools.showToast(AlreadyJoinActivityDetail.this.getApplication(),
												baseResultModel.getResultdesc());
									}
								} else {
									Tools.showToast(
											AlreadyJoinActivityDetail.this.getApplication(),
											"取消活动失败，请检查网络连接!");
								}

							} else {
								Tools.showToast(
										AlreadyJoinActivityDetail.this.getApplication(),
										"获取数据失败，请检查网络连接!");
							}
						}

					});
			cancelActivityAsyncTask.execute();

		} else {
			customDialog.dismiss();
			// The argument order differs from CancelActivityAsyncTask: here the shop key comes
			// before the type sign.
			CloseActivityAsyncTask closeActivityAsyncTask = new CloseActivityAsyncTask(
					AlreadyJoinActivityDetail.this,
					baseAlreadyJoinDetailModel.getActivityshopid(),
					XFJYUtils.loginInfoModel.getShopkey(), activitytypesign);
			// Mirrors the cancel callback's checks, with messages about ending the activity
			// instead.
			closeActivityAsyncTask
					.setCloseActivityListener(new CloseActivityAsyncTask.CloseActivityListener() {

						@Override
						public void closeActivityResult(
								ResultModel baseResultModel) {
							if (baseResultModel != null) {
								if (baseResultModel.getResultcode() != null) {
									if (baseResultModel.getResultcode().equals(
											"0")) {
										Tools.showToast(
												AlreadyJoinActivityDetail.this.getApplication(),
												"结束活动成功!");
										AlreadyJoinActivityDetail.this.finish();
									} else {
										Tools.showToast(AlreadyJoinActivityDetail.this.getApplication(),
												baseResultModel.getResultdesc());
									}
								} else {
									Tools.showToast(
											AlreadyJoinActivityDetail.this.getApplication(),
											"结束活动失败，请检查网络连接!");
								}

							} else {
								Tools.showToast(
										AlreadyJoinActivityDetail.this.getApplication(),
										"获取数据失败，请检查网络连接!");
							}
						}

					});
			closeActivityAsyncTask.execute();
		}

	}

	/**
	 * Reloading on every resume means the detail and buttons are refreshed after returning from
	 * the goods editing or list screens.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}
}
