package com.jalnorex.common.expressions;

/**
 * A stored field: a counter read as it is.
 */
public class WmStoredField extends WmField
{
	public WmStoredField(String name)
	{
		super(name);
	}
}
