/*
 * Shows a shop's orders as seven swipeable list pages. A horizontal strip of tab buttons sits
 * above the pages, with a red underline that slides to the checked tab. onCreate first fetches
 * pending counts with GetNoDealNumAsyncTask and builds the title bar, tabs, pager listener and
 * pages only in that task's callback, so the view fields stay null until it runs. Tab ids and
 * pager positions share one index: a button's id is _id plus its position, and titleList and
 * mViews hold entries in that same order. Checking a tab moves the pager and selecting a page
 * clicks its tab, which keeps the two in step. The application holds mHandler so other code can
 * ask the id 3 page to reload.
 */
package com.belreza.business.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belreza.business.R;
import com.belreza.business.common.CommonApplication;
import com.belreza.business.model.NoDealModel;
import com.belreza.business.net.GetNoDealNumAsyncTask;
import com.belreza.business.utils.XFJYUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderManageActivity extends Activity implements View.OnClickListener {
    LocalActivityManager manager = null;
    private TextView titleText;
    private ImageView backImg, searchImg;
    
    private RadioGroup myRadioGroup;
    private ArrayList<View> mViews;
    private HorizontalScrollView mHorizontalScrollView;
    private LinearLayout layout;
    
    private ViewPager mViewPager;
    private ImageView mImageView;
    /**
     * Left x of the last checked tab and the start point of the next underline slide; it begins at
     * 0 for the first tab.
     */
    private float mCurrentCheckedRadioLeft;    
    /**
     * Base for the generated tab button ids: button i gets 1000 + i, and subtracting it gives the
     * pager position back, e.g. id 1004 maps to page 4.
     */
    private int _id = 1000;
    
    private CommonApplication app;

    /**
     * Page for title id 3, assigned in iniVariable; it stays null until the count callback has
     * built the pages.
     */
    OrderManageListView returnOrderListView;
    /**
     * Pending counts from the server; they start empty so no dot is drawn when the request yields
     * no model.
     */
    private String refund_num = "",send_num="";
    
    /**
     * Pages keyed by title id; iniVariable stores only the id 0 page here.
     */
    private Map<Integer,View> viewMaps = new HashMap<Integer,View>();
    
	/**
	 * Messages sent through the application's refresh handler reload the id 3 page, passing what 0
	 * or 1 through as the last argument.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The null check drops messages that arrive before iniVariable has assigned the
				// page.
				if (returnOrderListView != null)
					returnOrderListView.refreshOrderList(true,true, 0);
				break;
			case 1:
				if (returnOrderListView != null)
					returnOrderListView.refreshOrderList(true,true, 1);
				break;
			}
		}
	};
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_order_new);
        app = (CommonApplication) getApplication();
        // Registered before any page exists, which is why handleMessage checks for null.
        app.setRefreshOrderHandler(mHandler);
        manager = new LocalActivityManager(this, true);
	    manager.dispatchCreate(savedInstanceState);
	    
	    // The shop key comes from the static login model, so XFJYUtils.loginInfoModel must be
	    // filled before this screen opens.
	    GetNoDealNumAsyncTask getNoDealNumTask = new GetNoDealNumAsyncTask(this, XFJYUtils.loginInfoModel.getShopkey());
	    getNoDealNumTask.setGetNoDealNumListener(new GetNoDealNumAsyncTask.GetNoDealNumListener() {
			@Override
			public void getNoDealNum(NoDealModel noDealModel) {
				// A null model leaves both counts empty and the screen is still built, just
				// without dots.
				if(noDealModel != null){
					refund_num = noDealModel.getRefund_num();
					send_num = noDealModel.getSend_num();
				}
				
				// Order matters: initGroup finds mViewPager, which iniListener and iniVariable
				// then use, and iniVariable sets the adapter that setCurrentItem needs.
				getTitleInfo();
		        initGroup();
		        iniListener();
		        iniVariable();
		        mViewPager.setCurrentItem(0);
			}
		});
	    
		// Started only after the listener is attached, so a result cannot arrive with no one to
		// receive it.
		getNoDealNumTask.execute((Void) null);
	}
	
	private void getTitleInfo(){
        backImg = (ImageView) this.findViewById(R.id.title_left_img);
        searchImg = (ImageView) this.findViewById(R.id.title_right_img);
        // The search icon is hidden but keeps its space, and onClick does nothing for it.
        searchImg.setVisibility(View.INVISIBLE);
        titleText = (TextView) this.findViewById(R.id.title_text);
        backImg.setOnClickListener(this);
        searchImg.setOnClickListener(this);
        titleText.setText("交易明细");
	}
	
    
    /**
     * Tab entries in display order; each map holds an Integer "id", later used as the page type,
     * and a "title" shown on the tab.
     */
    private List<Map<String, Object>> titleList = new ArrayList<Map<String, Object>>();
    @SuppressLint("InflateParams")
	private void initGroup(){
    	
    	// Each id equals the entry's index in titleList, the same index used for button ids and
    	// pages.
    	Map<String, Object> map0 = new HashMap<String, Object>();
    	map0.put("id", 0);
    	map0.put("title", "全部");
    	titleList.add(map0);

    	Map<String, Object> map = new HashMap<String, Object>();
    	map.put("id", 1);
    	map.put("title", "待付款");
    	titleList.add(map);

    	Map<String, Object> map1 = new HashMap<String, Object>();
    	map1.put("id", 2);
    	map1.put("title", "待接单");
    	titleList.add(map1);
    	
    	Map<String, Object> map5 = new HashMap<String, Object>();
    	map5.put("id", 3);
    	map5.put("title", "待退款");
    	titleList.add(map5);

   
    	Map<String, Object> map2 = new HashMap<String, Object>();
    	map2.put("id", 4);
    	map2.put("title", "已接单");
    	titleList.add(map2);
        
        Map<String, Object> map3 = new HashMap<String, Object>();
    	map3.put("id", 5);
    	map3.put("title", "已完成");
    	titleList.add(map3);

        Map<String, Object> map4 = new HashMap<String, Object>();
    	map4.put("id", 6);
    	map4.put("title", "已关闭");
    	titleList.add(map4);
    	
    	
    	layout = (LinearLayout)findViewById(R.id.lay);
    	layout.setBackgroundColor(Color.WHITE);

        mImageView = (ImageView)findViewById(R.id.img1);
        mHorizontalScrollView = (HorizontalScrollView)findViewById(R.id.horizontalScrollView);        
        mViewPager = (ViewPager)findViewById(R.id.pager);
    	
        // The group is built in code and added to the lay container, so the tab set is driven
        // entirely by titleList.
        myRadioGroup = new RadioGroup(this);
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(
        		ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        myRadioGroup.setLayoutParams(param);
        myRadioGroup.setOrientation(RadioGroup.HORIZONTAL);
        layout.addView(myRadioGroup);
        
        // One button per titleList entry, with ids 1000 to 1006 for the seven entries.
        for (int i = 0; i < titleList.size(); i++) {
        	Map<String, Object> titleMap = titleList.get(i);  
        	RadioButton radio;
			radio = new RadioButton(this);
			radio.setBackgroundResource(R.drawable.radiobtn_selector);

			/**
			 * 顺序要对上
			 */
			if(i == 2 && send_num != null && !send_num.equals("") && !send_num.equals("0")){
				Drawable dot = getResources().getDrawable(R.drawable.red_dot_top);
				// setCompoundDrawables draws nothing without bounds, so they are set to the
				// drawable's own minimum size; the dot sits right of the text.
				dot.setBounds(0, 0, dot.getMinimumWidth(), dot.getMinimumHeight());
				radio.setCompoundDrawables(null, null, dot, null);
			}
			if(i == 3 && refund_num != null && !refund_num.equals("") && !refund_num.equals("0")){
				Drawable dot = getResources().getDrawable(R.drawable.red_dot_top);
				dot.setBounds(0, 0, dot.getMinimumWidth(), dot.getMinimumHeight());
				radio.setCompoundDrawables(null, null, dot, null);
			}
			// Hides the radio circle so only the selector background and the text show.
			radio.setButtonDrawable(android.R.color.transparent);
			LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.FILL_PARENT, 17);
			radio.setLayoutParams(l);
			radio.setGravity(Gravity.CENTER);
			// The 41 px side padding also feeds the first tab's underline width below.
			radio.setPadding(41, 30, 41, 30);
			radio.setId(_id + i);
			radio.setText(titleMap.get("title") + "");
			radio.setTextColor(getResources().getColor(R.color.drak_gray));
			radio.setTag(titleMap);

            // The first tab starts checked and red; the others keep R.color.drak_gray until a page
            // change recolors them.
            if(i == 0)
            {
            	/**
            	 * 默认选中
            	 */
                radio.setChecked(true);
                radio.setTextColor(Color.RED);
                //计算宽高  
                int itemWidth = (int) radio.getPaint().measureText("" + titleMap.get("title"));  
                mImageView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth+radio.getPaddingLeft()+radio.getPaddingRight(), 4));
            }
            myRadioGroup.addView(radio);
        }
        
        myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {  
            @Override  
            public void onCheckedChanged(RadioGroup group, int checkedId) 
            { 
            	int radioButtonId = group.getCheckedRadioButtonId();  
                //根据ID获取RadioButton的实例  
                RadioButton rb = (RadioButton)OrderManageActivity.this.findViewById(radioButtonId);
                AnimationSet animationSet = new AnimationSet(true);
                //平移动画
                TranslateAnimation translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, rb.getLeft(), 0, 0);
                animationSet.addAnimation(translateAnimation);
                //动画执行完毕后，View停留在执行完毕后的状态
                animationSet.setFillBefore(true);  
                animationSet.setFillAfter(true);
                animationSet.setDuration(300);
                
                mImageView.startAnimation(animationSet);
                
                //让ViewPager同步移动
                mViewPager.setCurrentItem(radioButtonId-_id);	
                //记录当前的x坐标
                mCurrentCheckedRadioLeft = rb.getLeft();
                //让选项卡同步移动
                mHorizontalScrollView.smoothScrollTo((int)mCurrentCheckedRadioLeft-(int)getResources().getDimension(R.dimen.rdo2), 0);
                
                // Resizes the underline to the checked button's width, its right edge minus its
                // left edge.
                mImageView.setLayoutParams(new LinearLayout.LayoutParams(rb.getRight()-rb.getLeft(), 4));
            } 
        }); 
    }
    
	/**
	 * Builds one list page per titleList entry in the same order, so page i pairs with tab id 1000
	 * + i. Only the id 0 page gets its type right away; the others get theirs on first selection
	 * in onPageSelected.
	 */
	private void iniVariable()
	{
		mViews = new ArrayList<View>();
		
        for (int i = 0; i < titleList.size(); i++) {
			OrderManageListView orderListView = new OrderManageListView(this);
			if(((Integer)titleList.get(i).get("id")) == 0){
				orderListView.setType((Integer)titleList.get(i).get("id"));
				
				viewMaps.put((Integer)titleList.get(i).get("id"), orderListView);
			}else if ((Integer) titleList.get(i).get("id") == 3) {
				// Kept so mHandler can refresh this page later.
				this.returnOrderListView = orderListView;
			}
			mViews.add(orderListView);
			
		}
        
        mViewPager.setAdapter(new MyPagerAdapter());
	}
	
	private void iniListener()
	{
		// Pager swipes flow back to the tabs through this listener, the reverse of the tab
		// listener in initGroup.
		mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
	}
	
    /**
     * Serves the prebuilt page views. They are added to and removed from the pager but never
     * recreated, so each list keeps its contents while swiped away.
     */
    private class MyPagerAdapter extends PagerAdapter
    {
        @Override
        public int getCount() {
            return mViews.size();
        }
 
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity works because instantiateItem returns the page view itself as its key.
            return view == object;
        }
 
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mViews.get(position));
        }
 
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mViews.get(position));
            return mViews.get(position);
        }
 
		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means the pager saves no adapter state.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}


    }
    
    private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener 
    {
 
        @Override
        public void onPageScrollStateChanged(int state) {
        	
        }
 
        @Override
        public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {
        }
 
        @Override
        public void onPageSelected(int position) 
        {
        	RadioButton radioButton = (RadioButton)OrderManageActivity.this.findViewById(_id+position);  
            // performClick checks this tab, and the tab listener then moves the underline and the
            // strip and sets the pager to this same position. A RadioButton that is already
            // checked is not toggled, so in that case the click changes nothing.
            radioButton.performClick();

            // The seven blocks give the selected tab red text and every other tab black, looking
            // each button up by _id plus its index.
            if(position==0)
            {
            	RadioButton rb = (RadioButton)OrderManageActivity.this.findViewById(_id+0);
            	rb.setTextColor(Color.RED);
            	RadioButton rb1 = (RadioButton)OrderManageActivity.this.findViewById(_id+1);
            	rb1.setTextColor(Color.BLACK);
            	RadioButton rb2 = (RadioButton)OrderManageActivity.this.findViewById(_id+2);
            	rb2.setTextColor(Color.BLACK);
            	RadioButton rb3 = (RadioButton)OrderManageActivity.this.findViewById(_id+3);
            	rb3.setTextColor(Color.BLACK);
            	RadioButton rb4 = (RadioButton)OrderManageActivity.this.findViewById(_id+4);
            	rb4.setTextColor(Color.BLACK);
            	RadioButton rb5 = (RadioButton)OrderManageActivity.this.findViewById(_id+5);
            	rb5.setTextColor(Color.BLACK);
            	RadioButton rb6 = (RadioButton)OrderManageActivity.this.findViewById(_id+6);
            	rb6.setTextColor(Color.BLACK);
            }
            
            if(position==1)
            {
            	RadioButton rb = (RadioButton)OrderManageActivity.this.findViewById(_id+0);
            	rb.setTextColor(Color.BLACK);
            	RadioButton rb1 = (RadioButton)OrderManageActivity.this.findViewById(_id+1);
            	rb1.setTextColor(Color.RED);
            	RadioButton rb2 = (RadioButton)OrderManageActivity.this.findViewById(_id+2);
            	rb2.setTextColor(Color.BLACK);
            	RadioButton rb3 = (RadioButton)OrderManageActivity.this.findViewById(_id+3);
            	rb3.setTextColor(Color.BLACK);
            	RadioButton rb4 = (RadioButton)OrderManageActivity.this.findViewById(_id+4);
            	rb4.setTextColor(Color.BLACK);
            	RadioButton rb5 = (RadioButton)OrderManageActivity.this.findViewById(_id+5);
            	rb5.setTextColor(Color.BLACK);
            	RadioButton rb6 = (RadioButton)OrderManageActivity.this.findViewById(_id+6);
            	rb6.setTextColor(Color.BLACK);
            }
            
            if(position==2)
            {
            	RadioButton rb = (RadioButton)OrderManageActivity.this.findViewById(_id+0);
            	rb.setTextColor(Color.BLACK);
            	RadioButton rb1 = (RadioButton)OrderManageActivity.this.findViewById(_id+1);
            	rb1.setTextColor(Color.BLACK);
            	RadioButton rb2 = (RadioButton)OrderManageActivity.this.findViewById(_id+2);
            	rb2.setTextColor(Color.RED);
            	RadioButton rb3 = (RadioButton)OrderManageActivity.this.findViewById(_id+3);
            	rb3.setTextColor(Color.BLACK);
            	RadioButton rb4 = (RadioButton)OrderManageActivity.this.findViewById(_id+4);
            	rb4.setTextColor(Color.BLACK);
            	RadioButton rb5 = (RadioButton)OrderManageActivity.this.findViewById(_id+5);
            	rb5.setTextColor(Color.BLACK);
            	RadioButton rb6 = (RadioButton)OrderManageActivity.this.findViewById(_id+6);
            	rb6.setTextColor(Color.BLACK);
            }
            
            if(position==3)
            {
            	RadioButton rb = (RadioButton)OrderManageActivity.this.findViewById(_id+0);
            	rb.setTextColor(Color.BLACK);
            	RadioButton rb1 = (RadioButton)OrderManageActivity.this.findViewById(_id+1);
            	rb1.setTextColor(Color.BLACK);
            	RadioButton rb2 = (RadioButton)OrderManageActivity.this.findViewById(_id+2);
            	rb2.setTextColor(Color.BLACK);
            	RadioButton rb3 = (RadioButton)OrderManageActivity.this.findViewById(_id+3);
            	rb3.setTextColor(Color.RED);
            	RadioButton rb4 = (RadioButton)OrderManageActivity.this.findViewById(_id+4);
            	rb4.setTextColor(Color.BLACK);
            	RadioButton rb5 = (RadioButton)OrderManageActivity.this.findViewById(_id+5);
            	rb5.setTextColor(Color.BLACK);
            	RadioButton rb6 = (RadioButton)OrderManageActivity.this.findViewById(_id+6);
            	rb6.setTextColor(Color.BLACK);
            }
            
            if(position==4)
            {
            	RadioButton rb = (RadioButton)OrderManageActivity.this.findViewById(_id+0);
            	rb.setTextColor(Color.BLACK);
            	RadioButton rb1 = (RadioButton)OrderManageActivity.this.findViewById(_id+1);
            	rb1.setTextColor(Color.BLACK);
            	RadioButton rb2 = (RadioButton)OrderManageActivity.this.findViewById(_id+2);
            	rb2.setTextColor(Color.BLACK);
            	RadioButton rb3 = (RadioButton)OrderManageActivity.this.findViewById(_id+3);
            	rb3.setTextColor(Color.BLACK);
            	RadioButton rb4 = (RadioButton)OrderManageActivity.this.findViewById(_id+4);
            	rb4.setTextColor(Color.RED);
            	RadioButton rb5 = (RadioButton)OrderManageActivity.this.findViewById(_id+5);
            	rb5.setTextColor(Color.BLACK);
            	RadioButton rb6 = (RadioButton)OrderManageActivity.this.findViewById(_id+6);
            	rb6.setTextColor(Color.BLACK);
            }
            
            if(position==5)
            {
            	RadioButton rb = (RadioButton)OrderManageActivity.this.findViewById(_id+0);
            	rb.setTextColor(Color.BLACK);
            	RadioButton rb1 = (RadioButton)OrderManageActivity.this.findViewById(_id+1);
            	rb1.setTextColor(Color.BLACK);
            	RadioButton rb2 = (RadioButton)OrderManageActivity.this.findViewById(_id+2);
            	rb2.setTextColor(Color.BLACK);
            	RadioButton rb3 = (RadioButton)OrderManageActivity.this.findViewById(_id+3);
            	rb3.setTextColor(Color.BLACK);
            	RadioButton rb4 = (RadioButton)OrderManageActivity.this.findViewById(_id+4);
            	rb4.setTextColor(Color.BLACK);
            	RadioButton rb5 = (RadioButton)OrderManageActivity.this.findViewById(_id+5);
            	rb5.setTextColor(Color.RED);
            	RadioButton rb6 = (RadioButton)OrderManageActivity.this.findViewById(_id+6);
            	rb6.setTextColor(Color.BLACK);
            }
            
            if(position==6)
            {
            	RadioButton rb = (RadioButton)OrderManageActivity.this.findViewById(_id+0);
            	rb.setTextColor(Color.BLACK);
            	RadioButton rb1 = (RadioButton)OrderManageActivity.this.findViewById(_id+1);
            	rb1.setTextColor(Color.BLACK);
            	RadioButton rb2 = (RadioButton)OrderManageActivity.this.findViewById(_id+2);
            	rb2.setTextColor(Color.BLACK);
            	RadioButton rb3 = (RadioButton)OrderManageActivity.this.findViewById(_id+3);
            	rb3.setTextColor(Color.BLACK);
            	RadioButton rb4 = (RadioButton)OrderManageActivity.this.findViewById(_id+4);
            	rb4.setTextColor(Color.BLACK);
            	RadioButton rb5 = (RadioButton)OrderManageActivity.this.findViewById(_id+5);
            	rb5.setTextColor(Color.BLACK);
            	RadioButton rb6 = (RadioButton)OrderManageActivity.this.findViewById(_id+6);
            	rb6.setTextColor(Color.RED);
            }
            
            // The same position indexes both titleList and mViews, which iniVariable filled in the
            // same order.
            Map<String, Object> titleMap = titleList.get(position);
        	OrderManageListView orderListView = (OrderManageListView) mViews
        			.get(position);
        	// A type of -1 marks a page not yet given its title id; it is set once on first
        	// selection, e.g. swiping to page 4 sets type 4, and later selections leave it alone.
        	if (orderListView.getType() == -1) {
				orderListView.setType((Integer)titleMap.get("id"));
        	}
        }
    }

	@Override
	public void onClick(View v) {
		// Only the back image acts; any other id, the search image included, falls to default.
		switch (v.getId()) {
		case R.id.title_left_img:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 opens DeviceListActivity without waiting for a result; other request
		// codes are ignored.
		switch (requestCode) {
		case 2:
			Intent serverIntent = new Intent(OrderManageActivity.this,
					DeviceListActivity.class);
			startActivity(serverIntent);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The application keeps the handler only while this screen is the one registered.
		if (app.getRefreshOrderHandler() == mHandler) {
			app.setRefreshOrderHandler(null);
		}
	}
}
