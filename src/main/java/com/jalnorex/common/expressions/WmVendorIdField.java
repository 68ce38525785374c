package com.jalnorex.common.expressions;

/**
 * The stored field that holds a row's vendor id.
 */
public class WmVendorIdField extends WmStoredField
{
	public WmVendorIdField(String name)
	{
		super(name);
	}

	public String sqlExpression()
	{
		return _name;
	}
}
