/*
 * Hosts three tab pages (home, pick orders, messages) in a TabHost, switched by clicks on three
 * radio buttons, and polls main page info every five seconds to drive a pending-order badge and a
 * message dot. onCreate fetches once, then schedules a Runnable on the shared Handler that reposts
 * itself on each run, and onDestroy removes it so polling stops with the activity. Each fetch
 * builds a new GetMainInfoFromNet whose listener updates the badge views and the pendOrderNum
 * field. A second Back press within two seconds finishes the activity and ends the process.
 */
package com.belreza.business.main;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.belreza.business.R;
import com.belreza.business.model.MainPageInfoModel;
import com.belreza.business.net.GetMainInfoFromNet;
import com.belreza.business.order.PickOrderActivity;
import com.belreza.business.view.MyRadioGroup;

@SuppressLint("InflateParams")
public class MainTabActivity extends TabActivity implements View.OnClickListener {
	private MyRadioGroup mMainGroup;
	/**
	 * Null until setupIntent assigns it; buildTabSpec and the setCurrentTabByTag calls in onCreate
	 * and onClick all depend on it.
	 */
	public TabHost mTabHost;
	/**
	 * These tags name the tabs when setupIntent adds them and again when onClick switches to them,
	 * so the two uses must stay matched.
	 */
	private static final String TAB_MAIN = "tab_main";
	private static final String TAB_MAIN_ORDER = "tab_order";
	private static final String TAB_MAIN_MESSAGE = "tab_message";
	private RadioButton radio_tab_main;
	private RadioButton radio_tab_order;
	private RadioButton radio_tab_msg;
	private Intent mainPageIntent;
	private Intent orderPageIntent;
	private Intent messagePageIntent;
	/**
	 * Time of the last Back press that showed the exit toast; with the start value 0, the first
	 * press always shows the toast, since currentTimeMillis far exceeds 2000.
	 */
	private long mPressedTime = 0;
	public static final String CHANGE_CART_NUMBER = "cartnumber";
	private TextView order_number;
	private ImageView message_num_img;
	private String pendOrderNum;
	private String orderNum;
	private String orderMoney;
	private String count;
	
	private int DELAY = 5000;
	Handler handler = new Handler();
	// Polls the main page info every DELAY milliseconds
	Runnable runnable = new Runnable() {
		public void run() {
			try {
				// Reposting before fetching keeps the cycle alive even when getMainPageInfo
				// throws, because the catch only logs.
				handler.postDelayed(this, DELAY);
				getMainPageInfo();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题栏，必须放在setContentView之前
		setContentView(R.layout.activity_main_tab);
		// Fetches once right away; the first repeat follows DELAY (5000 ms) later.
		getMainPageInfo();
		handler.postDelayed(runnable, DELAY);
		// prepareIntent must run before setupIntent, since buildTabSpec passes the three intents
		// as tab contents; setupIntent in turn assigns mTabHost, which the next call uses.
		prepareIntent();
		mMainGroup = (MyRadioGroup) findViewById(R.id.radios);
		setupIntent();
		mTabHost.setCurrentTabByTag(TAB_MAIN);
		order_number = (TextView) findViewById(R.id.order_number);
		message_num_img = (ImageView) findViewById(R.id.message_num_img);
		radio_tab_main = (RadioButton) findViewById(R.id.radio_tab_main);
		radio_tab_order = (RadioButton) findViewById(R.id.radio_tab_order);
		radio_tab_msg = (RadioButton) findViewById(R.id.radio_tab_msg);
		radio_tab_msg.setOnClickListener(this);
		radio_tab_order.setOnClickListener(this);
		radio_tab_main.setOnClickListener(this);

	}

	@Override
	public void onStart() {

		super.onStart();
	}

	@Override
	public void onStop() {

		super.onStop();
	}

	@Override
	public void onClick(View v) {

		// Each case checks only the tapped button and clears the other two, so exactly one stays
		// checked, then shows the tab that setupIntent registered under the matching tag.
		switch (v.getId()) {

		case R.id.radio_tab_order:
			radio_tab_order.setChecked(true);
			radio_tab_main.setChecked(false);
			radio_tab_msg.setChecked(false);
			mTabHost.setCurrentTabByTag(TAB_MAIN_ORDER);
			break;
		case R.id.radio_tab_msg:
			radio_tab_order.setChecked(false);
			radio_tab_main.setChecked(false);
			radio_tab_msg.setChecked(true);
			mTabHost.setCurrentTabByTag(TAB_MAIN_MESSAGE);
			break;
		case R.id.radio_tab_main:
			radio_tab_order.setChecked(false);
			radio_tab_main.setChecked(true);
			radio_tab_msg.setChecked(false);
			mTabHost.setCurrentTabByTag(TAB_MAIN);
			break;

		}

	}

	private void prepareIntent() {

		mainPageIntent = new Intent(this, ShopHomeActivity.class);
		orderPageIntent = new Intent(this, PickOrderActivity.class);
		messagePageIntent = new Intent(this, MessageActivity.class);

	}

	private void setupIntent() {

		this.mTabHost = getTabHost();
		TabHost localTabHost = this.mTabHost;

		// Each tab's page is the activity its intent starts, with label and icon taken from
		// resources.
		localTabHost.addTab(buildTabSpec(TAB_MAIN, R.string.tab_main_str, R.drawable.tab_home_bg, this.mainPageIntent));
		localTabHost.addTab(buildTabSpec(TAB_MAIN_ORDER, R.string.tab_order_str, R.drawable.tab_order_bg,
				this.orderPageIntent));
		localTabHost.addTab(buildTabSpec(TAB_MAIN_MESSAGE, R.string.tab_message_str, R.drawable.tab_msg_bg,
				this.messagePageIntent));

	}

	// 生成底部按钮
	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon, final Intent content) {

		// The label is resolved to a string now through getString, while the tag is what
		// setCurrentTabByTag later looks up.
		return this.mTabHost.newTabSpec(tag).setIndicator(getString(resLabel), getResources().getDrawable(resIcon))
				.setContent(content);
	}

	private void getMainPageInfo() {
		GetMainInfoFromNet getMainInfoFromNet = new GetMainInfoFromNet();
		getMainInfoFromNet.setMainInfoListener(new GetMainInfoFromNet.MainInfoListener() {

			@Override
			public void mainInfoResult(MainPageInfoModel mainPageInfoModel) {
				// A null model leaves both badges and pendOrderNum as the previous poll set them.
				if (mainPageInfoModel != null) {
					if (mainPageInfoModel.getPendOrderNum() == null
							|| mainPageInfoModel.getPendOrderNum().equals("0")) {
						order_number.setVisibility(View.GONE);
					} else {
						order_number.setVisibility(View.VISIBLE);
						// Counts above 99 show an ellipsis to keep the badge short: "150" gives
						// "…", while "42" is shown as is. Integer.valueOf throws
						// NumberFormatException for a non-numeric count.
						if (Integer.valueOf(mainPageInfoModel.getPendOrderNum()) > 99) {
							order_number.setText("…");
						} else {
							order_number.setText(mainPageInfoModel.getPendOrderNum());
						}

					}
					// The message dot shows no number, only whether the count is non-zero.
					if (mainPageInfoModel.getMessageNum() == null || mainPageInfoModel.getMessageNum().equals("0")) {
						message_num_img.setVisibility(View.GONE);
					} else {
						message_num_img.setVisibility(View.VISIBLE);
					}
					// pendOrderNum is normalised: null becomes "0", and any other value is kept as
					// the string received.
					if (mainPageInfoModel.getPendOrderNum() == null
							|| mainPageInfoModel.getPendOrderNum().equals("0")) {

						pendOrderNum = "0";
					} else {

						pendOrderNum = mainPageInfoModel.getPendOrderNum();
					}

				}
			}
		});
		getMainInfoFromNet.execute();
	}

	private class MyBroadcastReceive extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			if (CHANGE_CART_NUMBER.equals(action)) {

			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {

		// Removing the callback first stops the Runnable from reposting itself and fetching after
		// the activity is gone.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	/**
	 * 再按一次退出程序
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			long mNowTime = System.currentTimeMillis();

			// Example: a first Back at t=10000 with mPressedTime 0 gives a gap of 10000 > 2000, so
			// the toast shows and 10000 is stored; a second press at 11500 gives 1500, so finish
			// and System.exit end the whole process.
			if ((mNowTime - mPressedTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mPressedTime = mNowTime;
			} else {
				finish();
				System.exit(0);

			}
		} else if (KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Only an Enter key-down is reported as handled. Back and Enter stop here; every other
			// key goes on to the views of the tabs.
			ret = true;
		} else if (event.getKeyCode() != KeyEvent.KEYCODE_BACK && event.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
			// Back and Enter key-ups match no branch and return false without reaching the super
			// dispatch.
			ret = super.dispatchKeyEvent(event);
		}
		return ret;
	}


}
