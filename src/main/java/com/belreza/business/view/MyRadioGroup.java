/*
 * A RadioGroup with no added behaviour; only the two-argument constructor used by XML inflation is
 * declared.
 */
package com.belreza.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * 底部导航的 RadioGroup；按钮的选中状态由 MainTabActivity 自行切换。
 */
public class MyRadioGroup extends RadioGroup {

	public MyRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
