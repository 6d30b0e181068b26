/*
 * An EditText that refuses input beyond twenty characters.
 */
package com.belreza.business.view;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 限制输入长度的输入框（最多 MAX_LENGTH 个字符）。
 */
public class LimitEditText extends EditText {
	private static final int MAX_LENGTH = 20;

	public LimitEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This replaces any filters set from XML, such as a maxLength declared there.
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(MAX_LENGTH) });
	}
}
