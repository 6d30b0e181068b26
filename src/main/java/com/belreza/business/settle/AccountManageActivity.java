/*
 * Loads up to five settlement records, shows the total amount and the latest record's date, and
 * draws the amounts as a line chart. It also links to the four settlement list screens and offers
 * a month-picker popup. onCreate calls initView before initData because the async callback writes
 * into the text views that initView looks up. When a non-empty result arrives, the callback fills
 * the five-slot date, amounts and labels arrays. getAxisXLabels and getAxisPoints turn those
 * arrays into the axis and point lists, and initLineChart then reads those lists. The month picker
 * only changes the date caption; it does not reload the chart.
 */
package com.belreza.business.settle;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.belreza.business.R;
import com.belreza.business.model.SettleFaModel;
import com.belreza.business.model.SettleModel;
import com.belreza.business.net.GetSettleListAsyncTask;
import com.belreza.business.utils.BaseActivity;
import com.belreza.business.utils.XFJYUtils;
import com.belreza.business.view.ChooseMonthWindow;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import lecho.lib.hellocharts.formatter.SimpleLineChartValueFormatter;
import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

public class AccountManageActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout not_account_layout, already_settle_layout,
			settleing_layout, current_settle_layout, graph1,show_date_layout;
	private ImageView title_left_img,calendar_img;
	private AppCompatTextView settle_monet_text,date_settle;
	private LineChartView lineChart;
	/**
	 * Fixed five-slot arrays shared by the result callback and the chart builders; slot i is the x
	 * position i on the chart.
	 */
	String[] date = new String[5];
	float[] amounts = new float[5];
	String[] labels = new String[5];
	/**
	 * These lists are only ever appended to; they are filled once per result and then handed to
	 * the chart.
	 */
	private List<PointValue> mPointValues = new ArrayList<PointValue>();
	private List<AxisValue> mAxisXValues = new ArrayList<AxisValue>();
	private List<AxisValue> mAxisYValues = new ArrayList<AxisValue>();
	private ArrayList<SettleModel>settleModels=new ArrayList<>();
	private ChooseMonthWindow chooseMonthWindow;
	private ListView dateListView;
	private String dateText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_manage);
		initBaseView();
		setClickListener(this);
		initView();
		// The chart is looked up here, after initView, and is first filled inside the async
		// callback started by initData.
		lineChart = (LineChartView) findViewById(R.id.line_chart);
		lineChart.setContainerScrollEnabled(false,
				ContainerScrollType.HORIZONTAL);
		lineChart.setZoomEnabled(true);
		initData();// 加载结算数据
	}

	private void initData() {
		// Reads the token from the static loginInfoModel, so that object must already be set when
		// this screen opens.
		final GetSettleListAsyncTask asyncTask=new GetSettleListAsyncTask(this,XFJYUtils.loginInfoModel.getToken(),"5");
		asyncTask.setGetSettleListListener(new GetSettleListAsyncTask.GetSettleListListener() {
			@Override
			public void settleListResult(SettleFaModel settleFaModel) {
				if(settleFaModel!=null){
					if(settleFaModel.getMoney()!=null){
						// The total is shown only when the server sent one; a null money leaves
						// the layout's default text.
						settle_monet_text.setText("￥"+settleFaModel.getMoney());
					}
					settleModels=settleFaModel.getSettleModels();
					if(settleModels!=null&&settleModels.size()!=0){
						// date, amounts and labels have five slots each and slot i is written for
						// model i, so the list may hold at most five models. With fewer, the
						// remaining slots stay 0 or null and are still plotted.
						for(int i=0;i<settleModels.size();i++){
							SettleModel settleModel=settleModels.get(i);
							String settleMoney=settleModel.getMoneysettle();
							// Rounds each amount to four decimals before plotting. Locale.US
							// forces a '.' separator, so parseFloat can read the formatted text
							// back: "12.345678" becomes "12.3457" and then 12.3457f. A null or
							// non-numeric moneysettle makes parseFloat throw here.
							DecimalFormat df1 = new DecimalFormat("##0.0000", DecimalFormatSymbols.getInstance(Locale.US));
							String moneyStr1=df1.format(Float.parseFloat(settleMoney));
							amounts[i]=Float.parseFloat(moneyStr1);
							// The label keeps the unrounded server string, so point captions show
							// the exact amount.
							labels[i]=settleMoney;
							// Takes characters 5 and 6 of datetime, which is the two-digit month
							// for a "yyyy-MM-dd…" string, and adds 月. A datetime shorter than
							// seven characters throws here.
							date[i]=settleModel.getDatetime().substring(5, 7)+"月";
						}
						// The caption uses the last record in the list, not the first.
						dateText=settleModels.get(settleModels.size()-1).getDatetime();
						date_settle.setText(dateText+" 结算金额");
						// All three steps must run in this order: initLineChart builds the chart
						// from mAxisXValues and mPointValues, which the first two calls fill.
						getAxisXLabels();//获取x轴的标注
						getAxisPoints();//获取坐标点
						initLineChart();//初始化
					}
				}
			}
		});
		asyncTask.execute();
	}

	private void initView() {
		setTitleText("结算管理");
		showLeftImg(R.drawable.bbs_return);
		show_date_layout=(LinearLayout)findViewById(R.id.show_date_layout);
		calendar_img=(ImageView)findViewById(R.id.calendar_img);
		calendar_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup window is built once, on the first tap, and reused after that.
				showChooseDatePopwindow();
			}
		});
		not_account_layout = (LinearLayout) findViewById(R.id.not_account_layout);
		not_account_layout.setOnClickListener(this);
		already_settle_layout = (LinearLayout) findViewById(R.id.already_settle_layout);
		already_settle_layout.setOnClickListener(this);
		settleing_layout = (LinearLayout) findViewById(R.id.settleing_layout);
		settleing_layout.setOnClickListener(this);
		current_settle_layout = (LinearLayout) findViewById(R.id.current_settle_layout);
		current_settle_layout.setOnClickListener(this);
		title_left_img = (ImageView) findViewById(R.id.title_left_img);
		title_left_img.setOnClickListener(this);
		settle_monet_text=(AppCompatTextView)findViewById(R.id.settle_monet_text);
		date_settle=(AppCompatTextView)findViewById(R.id.date_settle);
	}

	@Override
	public void onClick(View view) {
		// Each of the four summary rows opens its list screen, and the title's back icon closes
		// this screen.
		switch (view.getId()) {
		case R.id.current_settle_layout:// 当前结算
			Intent currentIntent=new Intent(this,CurrentSettleActivity.class);
			startActivity(currentIntent);
			break;
		case R.id.settleing_layout:// 结算中
			Intent settleingIntent=new Intent(this,SettleingActivity.class);
			startActivity(settleingIntent);
			break;
		case R.id.not_account_layout:// 未结算
			Intent notAccountIntent=new Intent(this,NotAccountActivity.class);
			startActivity(notAccountIntent);
			break;
		case R.id.already_settle_layout:// 已结算
			Intent alreadyAccountIntent=new Intent(this,AlreadySettleActivity.class);
			startActivity(alreadyAccountIntent);
			break;
		case R.id.title_left_img:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化图表 Viewport：视图窗口
	 */
	private void initLineChart() {
		Line line = new Line(mPointValues).setColor(Color
				.parseColor("#FFCD41"));
		List<Line> lines = new ArrayList<Line>();
		line.setFormatter(new SimpleLineChartValueFormatter(1));
		line.setShape(ValueShape.CIRCLE);
		line.setCubic(true);// 曲线是否平滑，即是曲线还是折线
		line.setPointColor(ContextCompat.getColor(this, R.color.title_bar_bg));// 显示圆点颜色
		line.setColor(ContextCompat.getColor(this, R.color.title_bar_bg));// 显示线的颜色
		line.setStrokeWidth(2);// 线的宽度
		// This later call replaces the earlier setCubic(true), so the segments are drawn as
		// straight lines.
		line.setCubic(false);// 曲线是否平滑，即是曲线还是折线
		line.setFilled(false);// 是否填充曲线的面积
		line.setHasLabels(true);// 曲线的数据坐标是否加上备注
		line.setHasLabelsOnlyForSelected(false);// 点击点显示坐标数字
		line.setHasLines(true);// 是否用线显示。如果为false 则没有曲线只有点显示
		line.setHasPoints(true);// 是否显示圆点 如果为false 则没有原点只有点显示
		line.setPointRadius(4);
		lines.add(line);
		LineChartData data = new LineChartData();
		data.setValueLabelBackgroundEnabled(false);// 标签是否有白底
		data.setValueLabelsTextColor(ContextCompat.getColor(this, R.color.title_bar_bg));// 显示数字文字颜色
		data.setValueLabelTextSize(8);// 显示数字文字大小
		data.setValueLabelBackgroundColor(R.color.blue_color);// 标签背景颜色
		data.setLines(lines);
		// 坐标轴
		Axis axisX = new Axis(); // X轴
		axisX.setHasTiltedLabels(false); // X轴下面坐标轴字体是斜的显示还是直的，true是斜的显示
		axisX.setTextColor(ContextCompat.getColor(this, R.color.middle_gray)); // 设置字体颜色
		axisX.setTextSize(10); // 设置字体大小
		axisX.setMaxLabelChars(5);
		axisX.setLineColor(ContextCompat.getColor(this, R.color.half_transparent));// 轴线颜色
		axisX.setValues(mAxisXValues); // 填充X轴的坐标名称
		data.setAxisXBottom(axisX); // x 轴在底部
		axisX.setHasLines(false); // x 轴分割线
		axisX.setHasSeparationLine(false);

		// Y轴未加入图表数据，不显示
		Axis axisY = new Axis(); // Y轴
		 axisY.setAutoGenerated(true); // 自动产生
		 axisY.setTextSize(10);

		// Turns off touch handling, so the viewport set below stays fixed on screen.
		lineChart.setInteractive(false);
		lineChart.setZoomType(ZoomType.HORIZONTAL_AND_VERTICAL);
		lineChart.setMaxZoom((float) 3);//最大放大比例
		lineChart.setLineChartData(data);
		lineChart.setVisibility(View.VISIBLE);
		// Starts from a copy of the chart's computed bounds, then overrides the edges to fit the
		// five slots.
		Viewport v = new Viewport(lineChart.getMaximumViewport());
		v.left = 0;
		// Sets the right edge to date.length-1 (4), so x positions 0 to 4 span the full width.
		v.right= date.length-1;
		v.bottom=-1;
		//求数据中的最大值
		float[] f=new float[amounts.length];
		for(int i=0;i<amounts.length;i++){
			f[i] = amounts[i];
		}
		Arrays.sort(f);
		// Uses the sorted copy's largest value so the highest point sits just inside the top. For
		// amounts {1.5, 0, 3.2, 2, 0} the top is 3.201. amounts itself stays unsorted.
		v.top=f[f.length-1]+0.001f;
		// Sets the floor just below zero so that points with a zero amount, including unfilled
		// slots, are not clipped at the bottom edge.
		v.bottom=-0.001f;
		lineChart.setMaximumViewport(v);
		lineChart.setCurrentViewport(v);
	}
	/**
	 * Scans for the largest element, starting from arr[0], so an empty array throws.
	 */
	public static int getMax(int[] arr) {
		int max = arr[0];
		for (int i = 1; i < arr.length; i++) {
			if (arr[i] > max) {
				max = arr[i];
			}
		}
		return max;
	}

	/**
	 * X 轴的显示
	 */
	private void getAxisXLabels() {
		// Slot i gets the label date[i]; slots with no record get a null label.
		for (int i = 0; i < date.length; i++) {
			mAxisXValues.add(new AxisValue(i).setLabel(date[i]));
		}
	}

	/**
	 * Y 轴的刻度值
	 */
	private void getAxisYLabels() {
		for (int i = 0; i < date.length; i++) {
			mAxisYValues.add(new AxisValue(i).setValue(amounts[i] + i));
		}
	}

	/**
	 * 图表的每个点的显示
	 */
	private void getAxisPoints() {
		// Point i sits at x = i, y = amounts[i], labelled with the raw amount string.
		for (int i = 0; i < amounts.length; i++) {
			PointValue pv =new PointValue(i, amounts[i]);
			pv.setLabel(labels[i]);
			mPointValues.add(pv);
		}
	}
	private void showChooseDatePopwindow() {
		// The date listener only rewrites the caption text; the chart data stays as it is. Losing
		// focus dismisses the window.
		if(chooseMonthWindow==null){
			chooseMonthWindow = new ChooseMonthWindow(this,RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			chooseMonthWindow.setDateChooseListener(new ChooseMonthWindow.DateChooseListener() {
				@Override
				public void dateChooseResult(SettleModel settleModel) {
					if(settleModel!=null){
						date_settle.setText(settleModel.getDatetime()+ " 结算金额");
					}
				}
			});
			chooseMonthWindow.getContentView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(!hasFocus){
						chooseMonthWindow.dismiss();
					}
				}
			});
		}
		// Inflates the popup layout only to measure it; measure(0,0) passes UNSPECIFIED specs, so
		// the view reports its natural width.
		View popupView = LayoutInflater.from(this)
				.inflate(R.layout.popwin_choose_date, null);
		dateListView=(ListView)popupView.findViewById(R.id.month_list);
		//获取测量PopupWindow的宽度
		popupView.measure(0,0);
		int popupWidth=popupView.getMeasuredWidth();
		int[] location=new int[2];
		calendar_img.measure(0,0);
		int calendarWidth=calendar_img.getMeasuredWidth();
		calendar_img.getLocationOnScreen(location);
		chooseMonthWindow.setFocusable(true);
		// Shifting left by popupWidth minus the icon width lines up the popup's right edge with
		// the icon's right edge. For example, a 300px popup and a 60px icon give an x offset of
		// -240.
		chooseMonthWindow.showAsDropDown(calendar_img,-popupWidth+calendarWidth,0);
		chooseMonthWindow.update();
	}
}
