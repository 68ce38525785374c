/*
 * Wraps a string as a literal value; rendering and writing are inherited.
 */
package com.jalnorex.common.expressions.basic;

import com.jalnorex.common.expressions.WmValue;

/**
 * A string value.
 */
public class WmExpStringAttr extends WmValue
{
	public WmExpStringAttr(String value)
	{
		super(value);
	}
}
