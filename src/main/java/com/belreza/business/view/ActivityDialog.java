package com.belreza.business.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belreza.business.R;
import com.belreza.business.model.NewUserModel;
import com.belreza.business.utils.Tools;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 修改活动信息
 */
public class ActivityDialog extends Dialog implements android.view.View.OnClickListener {
	private Context mContext;
	private LayoutInflater mInflater;
	private View dialogView;
	private ImageView beginTime, endTime;
	private AppCompatEditText begin_time_edt, end_time_edt;
	private LinearLayout begin_time_layout, end_time_layout;
	private AppCompatEditText up_num1, down_num1, up_num2, down_num2, up_num3, down_num3;
	private Button applyBtn, cancelBtn;
	private CancelListener cancelListener;
	/**
	 * Replaced with a fresh picker on every tap of either time row.
	 */
	private ActivityTimeDialog activityTimeDialog = null;
	private String beginTimeStr;
	private String endTimeStr;
	private String up_num1Str;
	private String up_num2Str;
	private String up_num3Str;
	private String down_num1Str;
	private String down_num2Str;
	private String down_num3Str;
	/**
	 * Last money string built by compareTime: tiers joined by ";", each written as
	 * "threshold,discount".
	 */
	private String discountRuleStr = "";
	private ToDoListenerListener toDoListenerListener;
	private NewUserModel newUserModel;
	/**
	 * compareBeginTime and compareEndTime come from the constructor and are passed to compareTime
	 * as its last two arguments; compareBeginTime is also appended to the end-time warning toast.
	 */
	private String compareBeginTime;
	private String compareEndTime;
	/**
	 * May be null, in which case every field starts empty.
	 */
	private NewUserModel baseNewUserModel;

	public ActivityDialog(Context context, int id,String compareBeginTime,String compareEndTime,NewUserModel baseNewUserModel) {
		super(context, id);
		mContext = context;
		this.compareBeginTime=compareBeginTime;
		this.compareEndTime=compareEndTime;
		this.baseNewUserModel=baseNewUserModel;
		// initView runs here so that every view onClick uses is bound before the dialog can be
		// shown.
		initView();
	}

	@SuppressLint("InflateParams")
	private void initView() {
		mInflater = LayoutInflater.from(mContext);
		// The layout is inflated with no parent, which is why the lint warning is suppressed
		// above.
		dialogView=mInflater.inflate(R.layout.activity_dialog, null);
		setContentView(dialogView);
		applyBtn=(Button)findViewById(R.id.applyBtn);
		applyBtn.setOnClickListener(this);
		cancelBtn=(Button)findViewById(R.id.cancelBtn);
		cancelBtn.setClickable(true);
		cancelBtn.setOnClickListener(this);
		up_num1=(AppCompatEditText)dialogView.findViewById(R.id.up_num1);
		down_num1=(AppCompatEditText)dialogView.findViewById(R.id.down_num1);
		up_num2=(AppCompatEditText)dialogView.findViewById(R.id.up_num2);
		down_num2=(AppCompatEditText)dialogView.findViewById(R.id.down_num2);
		up_num3=(AppCompatEditText)dialogView.findViewById(R.id.up_num3);
		down_num3=(AppCompatEditText)dialogView.findViewById(R.id.down_num3);
		beginTime=(ImageView)findViewById(R.id.begin_time);
		endTime=(ImageView)findViewById(R.id.end_time);
		begin_time_edt=(AppCompatEditText)dialogView.findViewById(R.id.begin_time_edt);
		end_time_edt=(AppCompatEditText)dialogView.findViewById(R.id.end_time_edt);
		begin_time_layout=(LinearLayout)dialogView.findViewById(R.id.begin_time_layout);
		end_time_layout=(LinearLayout)dialogView.findViewById(R.id.end_time_layout);
		begin_time_layout.setOnClickListener(this);
		end_time_layout.setOnClickListener(this);
		
		// Prefills from the existing model so that editing starts from the saved activity.
		if(baseNewUserModel!=null){
			begin_time_edt.setText(baseNewUserModel.getBegintime());
			end_time_edt.setText(baseNewUserModel.getEndtime());
			// The money string is split into tiers on ";" and each tier into threshold and
			// discount on ",". For example, "100,10;200,30" gives two tiers and fills fields 1 and
			// 2; a string with more than three tiers fills no amount field.
			String [] newUser=baseNewUserModel.getMoney().split(";");
			if(newUser.length==1){
				String[] str1=newUser[0].split(",");
				up_num1.setText(str1[0]);
				down_num1.setText(str1[1]);
			}
			if(newUser.length==2){
				String[] str1=newUser[0].split(",");
				String[] str2=newUser[1].split(",");
				up_num1.setText(str1[0]);
				down_num1.setText(str1[1]);
				up_num2.setText(str2[0]);
				down_num2.setText(str2[1]);
			}
			if(newUser.length==3){
				String[] str1=newUser[0].split(",");
				String[] str2=newUser[1].split(",");
				String[] str3=newUser[2].split(",");
				up_num1.setText(str1[0]);
				down_num1.setText(str1[1]);
				up_num2.setText(str2[0]);
				down_num2.setText(str2[1]);
				up_num3.setText(str3[0]);
				down_num3.setText(str3[1]);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Both time rows build the same picker and differ only in the update code passed to
		// updateBusTime: 0 for begin, 1 for end.
		case R.id.begin_time_layout:// 开始时间
			activityTimeDialog = new ActivityTimeDialog(mContext, R.style.myDialogTheme);
			activityTimeDialog.setChooseTimeListener(new ActivityTimeDialog.ChooseTimeListener() {
				
				@Override
				public void doCancel() {
				}
				
				@Override
				public void chooseTime(int startyear, int startmonth, int startday, int starthour, int startminute) {
					updateBusTime(0, startyear, startmonth, startday, starthour, startminute);
				}
			});
			activityTimeDialog.show();
			break;
		case R.id.end_time_layout:// 结束时间
			activityTimeDialog = new ActivityTimeDialog(mContext, R.style.myDialogTheme);
			activityTimeDialog.setChooseTimeListener(new ActivityTimeDialog.ChooseTimeListener() {
				
				@Override
				public void doCancel() {
				}
				
				@Override
				public void chooseTime(int startyear, int startmonth, int startday, int starthour, int startminute) {
					updateBusTime(1, startyear, startmonth, startday, starthour, startminute);
				}
			});
			activityTimeDialog.show();
			break;
		// Dismisses first and then notifies the CancelListener, if one is set.
		case R.id.cancelBtn:
			dismiss();
			if(cancelListener!=null){
				cancelListener.doClose();
			}
			break;
		case R.id.applyBtn:
			// Reads the texts of the edit fields rather than beginTimeStr and endTimeStr, so
			// prefilled and picked times are both used, and rejected picks are not.
			beginTimeStr=begin_time_edt.getEditableText().toString();
			endTimeStr=end_time_edt.getEditableText().toString();
			// Empty times are caught here so that compareTime only gets texts it can try to parse.
			if(beginTimeStr.equals("")){
				Tools.showToast(mContext, "开始时间不能为空");
			}else if(endTimeStr.equals("")){
				Tools.showToast(mContext, "结束时间不能为空");				
			}else{
				compareTime(beginTimeStr, endTimeStr, compareBeginTime, compareEndTime);
			}
			break;
		}
	}
	private void compareTime(String firstDate,String secondDate,String firstDateBase,String secondDateBase){
        //定义一个日期格式
        DateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //定义日历类
        Calendar c1=Calendar.getInstance();
        Calendar c2=Calendar.getInstance();
        try{
            // The pattern matches the text updateBusTime writes; when parsing, SimpleDateFormat
            // also accepts the one-digit months and days that updateBusTime produces.
            c1.setTime(df.parse(firstDate));
            c2.setTime(df.parse(secondDate));
        }
        catch(ParseException e){
            System.err.println("格式不正确");
        }
        //比较返回结果
        int result=c1.compareTo(c2);
        if(result==0){
        	Tools.showToast(getContext(), "申请开始时间不能等于申请结束时间");
        }else if(result<0){
        	// The amounts are read only after the times pass, so a time error is reported before
        	// any tier error.
        	up_num1Str=up_num1.getEditableText().toString();
        	up_num2Str=up_num2.getEditableText().toString();
        	up_num3Str=up_num3.getEditableText().toString();
        	down_num1Str=down_num1.getEditableText().toString();
        	down_num2Str=down_num2.getEditableText().toString();
        	down_num3Str=down_num3.getEditableText().toString();
        	// Check order matters. First all-empty, then a full amount without its discount or a
        	// discount without its full amount, then a zero, then the tier combinations. Each later
        	// branch assumes the earlier ones failed.
        	if(up_num1Str.equals("")&&down_num1Str.equals("")&&up_num2Str.equals("")&&
        			down_num2Str.equals("")&&up_num3Str.equals("")&&down_num3Str.equals("")){
        		Tools.showToast(getContext(), "请输入满减梯度规则！");
        	}else if(!up_num1Str.equals("")&&down_num1Str.equals("")){
        		Tools.showToast(getContext(), "请输入满"+up_num1Str+"元，对应的减免金额");
        	}else if(!up_num2Str.equals("")&&down_num2Str.equals("")){
        		Tools.showToast(getContext(), "请输入满"+up_num2Str+"元，对应的减免金额");
        	}else if(!up_num3Str.equals("")&&down_num3Str.equals("")){
        		Tools.showToast(getContext(), "请输入满"+up_num3Str+"元，对应的减免金额");
        	}else if(up_num1Str.equals("")&&!down_num1Str.equals("")){
        		Tools.showToast(getContext(), "请输入减免"+down_num1Str+"元，对应的满额金额");
        	}else if(up_num2Str.equals("")&&!down_num2Str.equals("")){
        		Tools.showToast(getContext(), "请输入减免"+down_num2Str+"元，对应的满额金额");
        	}else if(up_num3Str.equals("")&&!down_num3Str.equals("")){
        		Tools.showToast(getContext(), "请输入减免"+down_num3Str+"元，对应的满额金额");
        	}else if(up_num1Str.matches("0+")||down_num1Str.matches("0+")||up_num2Str.matches("0+")||
        			down_num2Str.matches("0+")||up_num3Str.matches("0+")||down_num3Str.matches("0+")||up_num1Str.matches("0+")){
        		Tools.showToast(getContext(), "满额或者立减金额不能为0！");
        	}	
        	else if(!up_num1Str.equals("")&&!down_num1Str.equals("")&&!up_num2Str.equals("")&&
        			!down_num2Str.equals("")&&!up_num3Str.equals("")&&!down_num3Str.equals("")){
        		if(Double.valueOf(up_num1Str)<=Double.valueOf(down_num1Str)){
            		Tools.showToast(getContext(), "满额金额必须大于立减金额！");
            	}else if(Double.valueOf(up_num2Str)<=Double.valueOf(down_num2Str)){
            		Tools.showToast(getContext(), "满额金额必须大于立减金额！");
            	}else if(Double.valueOf(up_num3Str)<=Double.valueOf(down_num3Str)){
            		Tools.showToast(getContext(), "满额金额必须大于立减金额！");
            	}else{
            		// For example, thresholds 100, 200, 300 and discounts 10, 30, 50 give
            		// "100,10;200,30;300,50".
            		discountRuleStr=up_num1Str+","+down_num1Str+";"+up_num2Str+","+down_num2Str+";"+up_num3Str+","+down_num3Str;
            		newUserModel=new NewUserModel();
            		newUserModel.setBegintime(beginTimeStr);
            		newUserModel.setEndtime(endTimeStr);
            		newUserModel.setMoney(discountRuleStr);
            		// Apply does not dismiss the dialog; the listener receives the model, and if
            		// no listener is set the result is dropped.
            		if(toDoListenerListener!=null){
            			toDoListenerListener.doSomething(newUserModel);
            		}
            	}
        	}else if(!up_num1Str.equals("")&&!down_num1Str.equals("")&&!up_num2Str.equals("")&&
        			!down_num2Str.equals("")){
        		if(Double.valueOf(up_num1Str)<=Double.valueOf(down_num1Str)){
            		Tools.showToast(getContext(), "满额金额必须大于立减金额！");
            	}else if(Double.valueOf(up_num2Str)<=Double.valueOf(down_num2Str)){
            		Tools.showToast(getContext(), "满额金额必须大于立减金额！");
            	}else{
            		discountRuleStr=up_num1Str+","+down_num1Str+";"+up_num2Str+","+down_num2Str;  
            		newUserModel=new NewUserModel();
            		newUserModel.setBegintime(beginTimeStr);
            		newUserModel.setEndtime(endTimeStr);
            		newUserModel.setMoney(discountRuleStr);
            		if(toDoListenerListener!=null){
            			toDoListenerListener.doSomething(newUserModel);
            		}
            	}
        	}else if(!up_num1Str.equals("")&&!down_num1Str.equals("")&&!up_num3Str.equals("")&&
        			!down_num3Str.equals("")){
        		if(Double.valueOf(up_num1Str)<=Double.valueOf(down_num1Str)){
            		Tools.showToast(getContext(), "满额金额必须大于立减金额！");
            	}else if(Double.valueOf(up_num3Str)<=Double.valueOf(down_num3Str)){
            		Tools.showToast(getContext(), "满额金额必须大于立减金额！");
            	}else{
            		discountRuleStr=up_num1Str+","+down_num1Str+";"+up_num3Str+","+down_num3Str;  
            		newUserModel=new NewUserModel();
            		newUserModel.setBegintime(beginTimeStr);
            		newUserModel.setEndtime(endTimeStr);
            		newUserModel.setMoney(discountRuleStr);
            		if(toDoListenerListener!=null){
            			toDoListenerListener.doSomething(newUserModel);
            		}
            	}
        	}else if(!up_num2Str.equals("")&&!down_num2Str.equals("")&&!up_num3Str.equals("")&&
        			!down_num3Str.equals("")){
        		if(Double.valueOf(up_num2Str)<=Double.valueOf(down_num2Str)){
            		Tools.showToast(getContext(), "满额金额必须大于立减金额！");
            	}else if(Double.valueOf(up_num3Str)<=Double.valueOf(down_num3Str)){
            		Tools.showToast(getContext(), "满额金额必须大于立减金额！");
            	}else{
            		discountRuleStr=up_num2Str+","+down_num2Str+";"+up_num3Str+","+down_num3Str;  
            		newUserModel=new NewUserModel();
            		newUserModel.setBegintime(beginTimeStr);
            		newUserModel.setEndtime(endTimeStr);
            		newUserModel.setMoney(discountRuleStr);
            		if(toDoListenerListener!=null){
            			toDoListenerListener.doSomething(newUserModel);
            		}
            	}
        	}else{
        		// Exactly one tier is filled here and the other two are empty, so the joined texts
        		// are that tier's amounts.
        		up_num1Str=up_num1Str+up_num2Str+up_num3Str;
        		down_num1Str=down_num1Str+down_num2Str+down_num3Str;
        		if(Double.valueOf(up_num1Str)<=Double.valueOf(down_num1Str)){
            		Tools.showToast(getContext(), "满额金额必须大于立减金额！");
            	}else{
            		discountRuleStr=up_num1Str+","+down_num1Str;
            		newUserModel=new NewUserModel();
            		newUserModel.setBegintime(beginTimeStr);
            		newUserModel.setEndtime(endTimeStr);
            		newUserModel.setMoney(discountRuleStr);
            		if(toDoListenerListener!=null){
            			toDoListenerListener.doSomething(newUserModel);
            		}       		
            	}
        	}
        }else{
        	// A positive result means the begin time comes after the end time.
        	Tools.showToast(getContext(), "申请开始时间不能大于申请结束时间");
        }
	}
   
	/**
	 * Turns a picked time into "year-month-day hour:minute:00" text and writes it to the begin
	 * field (update 0) or the end field (update 1). It first checks the pick against the other
	 * field's current text.
	 */
	private void updateBusTime(int update, int year, int month, int day, int hour, int minute) {
		String oldbeginTime=begin_time_edt.getEditableText().toString();
		String oldEndTime=end_time_edt.getEditableText().toString();
		String yearstr = String.valueOf(year);
		String monthstr = String.valueOf(month);
		String daystr = String.valueOf(day);
		String hourstr = String.valueOf(hour);
		// Only hour and minute are padded to two digits; month and day are not. For example, hour
		// 9 and minute 5 give "09:05:00", with seconds always 00.
		if (hourstr.length() == 1) {
			hourstr = String.format("%02d", hour);
		}
		String minutestr = String.valueOf(minute);
		if(minutestr.length()==1){
			minutestr=String.format("%02d", minute);
		}
		String time = yearstr + "-" + monthstr + "-" + daystr + " " + hourstr + ":" + minutestr + ":" + "00";
		if (update == 0) {
			// beginTimeStr and endTimeStr are set even when the pick is rejected; apply rereads
			// the field texts, so a rejected value is never submitted.
			beginTimeStr = time;
			// The order check runs only when the other field already holds text, and it rejects on
			// a positive result from Tools.compareTime. A pick let through here can still be
			// turned down by compareTime on apply when the two times are equal.
			if ((!oldEndTime.equals(""))&&Tools.compareTime(beginTimeStr, oldEndTime)>0) {
				Tools.showToast(mContext, "活动开始时间必须小于活动结束时间！");
			} else {
				begin_time_edt.setText(time);
			}
		}
		if (update == 1){
			endTimeStr = time;
			if ((!oldbeginTime.equals(""))&&Tools.compareTime(oldbeginTime, endTimeStr)>0) {
				Tools.showToast(mContext, "活动结束时间必须大于活动开始时间！"+compareBeginTime);
			} else {
				end_time_edt.setText(time);
			}
		}
	}
	public CancelListener getCancelListener() {
		return cancelListener;
	}
	public void setCancelListener(CancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}
	
	public ToDoListenerListener getToDoListenerListener() {
		return toDoListenerListener;
	}
	public void setToDoListenerListener(ToDoListenerListener toDoListenerListener) {
		this.toDoListenerListener = toDoListenerListener;
	}
	/**
	 * Called after the dialog is dismissed by the cancel button.
	 */
	public interface CancelListener{
		void doClose();
	}
	/**
	 * Receives the model built from a form that has passed every check on apply.
	 */
	public interface ToDoListenerListener{
		void doSomething(NewUserModel newUserModel);
	}
}
