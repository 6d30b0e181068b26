/*
 * Lists message types in a DefineListView and opens a detail screen for the tapped type. The list
 * is requested again on every onResume through GetMessageTypeFromNet, with this activity as its
 * listener, and getMessageTypeResult then replaces the adapter. Item clicks route on the model's
 * sendway value.
 */
package com.belreza.business.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.belreza.business.R;
import com.belreza.business.adapter.MessageTypeAdapter;
import com.belreza.business.model.MessageTypeModel;
import com.belreza.business.net.GetMessageTypeFromNet;
import com.belreza.business.order.OrderMessageListActivity;
import com.belreza.business.utils.BaseActivity;
import com.belreza.business.utils.XFJYUtils;
import com.belreza.business.view.DefineListView;

import java.util.ArrayList;

public class MessageActivity extends BaseActivity implements View.OnClickListener,GetMessageTypeFromNet.MessageTypeListener{
	/**
	 * Rebuilt for each non-null result rather than updated in place.
	 */
	private MessageTypeAdapter messageTypeAdapter;
	private DefineListView messageTypeListView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_type);
		initBaseView();
		setClickListener(this);
		initView();		
	}
	private void initView() {
		setTitleText("消息类型");
		showNull();
		messageTypeListView=(DefineListView) findViewById(R.id.message_type_list);
		// The listener is set before any adapter exists, so clicks can only arrive once a result
		// has filled the list.
		messageTypeListView.setOnItemClickListener(new MessageTypeOnClickListener());
		
	}
	
	

	private void getMessageType() {
		// The three branches differ only in the third argument: a null or empty shop key sends "",
		// and any other key sends "0". The token is read from the shared loginInfoModel on each
		// call.
		if(XFJYUtils.loginInfoModel.getShopkey()==null){
			GetMessageTypeFromNet getMessageTypeFromNet=new  GetMessageTypeFromNet(MessageActivity.this, 
					XFJYUtils.loginInfoModel.getToken(), "");
			getMessageTypeFromNet.setMessageTypeListener(this);
			getMessageTypeFromNet.execute((Void)null);
		}else if(XFJYUtils.loginInfoModel.getShopkey().equals("")){
			GetMessageTypeFromNet getMessageTypeFromNet=new  GetMessageTypeFromNet(MessageActivity.this, 
					XFJYUtils.loginInfoModel.getToken(), "");
			getMessageTypeFromNet.setMessageTypeListener(this);
			getMessageTypeFromNet.execute((Void)null);
		}else{
			GetMessageTypeFromNet getMessageTypeFromNet=new  GetMessageTypeFromNet(MessageActivity.this, 
					XFJYUtils.loginInfoModel.getToken(), "0");
			getMessageTypeFromNet.setMessageTypeListener(this);
			getMessageTypeFromNet.execute((Void)null);
		}
		
	}

	@Override
	public void onClick(View view) {
		view.getId();
	}

	
	@Override
	public void getMessageTypeResult(
			ArrayList<MessageTypeModel> messageTypeModels) {
		// A null result keeps whatever adapter was last set, so a failed refresh leaves the old
		// list showing.
		if(messageTypeModels!=null){
			messageTypeAdapter=new MessageTypeAdapter(MessageActivity.this,messageTypeModels);
			messageTypeListView.setAdapter(messageTypeAdapter);
			
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching here rather than in onCreate reloads the types each time the user returns from
		// a detail screen.
		getMessageType();
	}

	class MessageTypeOnClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// The model is read from the adapter, so the position maps to the list currently
			// shown.
			MessageTypeModel messageTypeModel=(MessageTypeModel)parent.getAdapter().getItem(position);
			String sendway=messageTypeModel.getSendway();
			String typeid=messageTypeModel.getTypeid();
			// sendway "3" opens OrderMessageListActivity and "4" opens UserSystemMessage, both
			// passing sendway and typeid as extras; any other value does nothing.
			if(sendway.equals("3")){
				Intent deliverIntent=new Intent(MessageActivity.this,OrderMessageListActivity.class);
				deliverIntent.putExtra("sendway", sendway);
				deliverIntent.putExtra("typeid", typeid);
				startActivity(deliverIntent);
			}
			if(sendway.equals("4")){
				Intent intent=new Intent(MessageActivity.this,UserSystemMessage.class);			
				intent.putExtra("sendway", sendway);
				intent.putExtra("typeid", typeid);
				startActivity(intent);
			}
			
		}
	}

	
	
}
