package com.jalnorex.common.expressions;

/**
 * A field with one calc field per vendor.
 */
public class WmGroupField extends WmField
{
	private WmCalcField[] _fields;

	public WmGroupField(String name, WmCalcField[] fields)
	{
		super(name);
		_fields = fields;
	}

	public WmCalcField[] getFields()
	{
		return _fields;
	}
}
