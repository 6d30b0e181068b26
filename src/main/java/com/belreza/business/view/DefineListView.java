/*
 * A ListView that is measured as tall as all its rows together instead of scrolling.
 */
package com.belreza.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 高度展开为全部条目高度的 ListView，用于嵌套在 ScrollView 或列表行中。
 */
public class DefineListView extends ListView {

	public DefineListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting MAX_VALUE right by two keeps the size inside MeasureSpec's 30-bit size field.
		// AT_MOST with that bound lets every row be measured.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
