package com.jalnorex.common.expressions.kpi;

import com.jalnorex.common.expressions.WmCalcField;
import com.jalnorex.common.expressions.WmStoredField;

/**
 * Gathers the cache form of an expression as text: a KPI as "{name}", a counter by its name.
 */
public class WmExpCacheParser
{
	private StringBuffer _buffer = new StringBuffer();

	public void append(String text)
	{
		_buffer.append(text);
	}

	public void appendKPI(WmCalcField field)
	{
		_buffer.append("{").append(field.fieldName()).append("}");
	}

	public void appendCounter(WmStoredField field)
	{
		_buffer.append(field.fieldName());
	}

	public String toString()
	{
		return _buffer.toString();
	}
}
