package com.jalnorex.common.expressions;

/**
 * A literal value. It renders as its text and is written as an SQL parameter.
 */
public class WmValue
{
	protected Object _value;

	public WmValue(Object value)
	{
		_value = value;
	}

	public boolean match(Object value)
	{
		return _value.equals(value);
	}

	public String valueAsString()
	{
		return String.valueOf(_value);
	}

	public WmExpWriterNode write(WmExpWriter writer)
	{
		return writer.parameter(_value);
	}

	public String toString()
	{
		return valueAsString();
	}
}
