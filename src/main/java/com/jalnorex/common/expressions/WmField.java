package com.jalnorex.common.expressions;

/**
 * A named field of an entity.
 */
public abstract class WmField extends WmExpNode
{
	protected String _name;

	protected WmField(String name)
	{
		_name = name;
	}

	public String fieldName()
	{
		return _name;
	}

	public boolean isCalc()
	{
		return false;
	}

	/**
	 * A field gives no warp of its own: null lets the caller aggregate it over the relation.
	 */
	public WmExpNode warp(WmExpNode aggrFn, WmExpIdentifier relation, WmExpNode scaler) throws Exception
	{
		return null;
	}

	public WmExpNode analyze(WmExpStack stack) throws WmDictionaryException
	{
		return this;
	}

	public WmExpNode analyzeDataAvailability(WmExpStack stack) throws WmDictionaryException
	{
		return this;
	}

	public String getNodeName(WmExpStack stack)
	{
		return _name;
	}

	public Object[] stringTemplate()
	{
		return new Object[] {_name};
	}

	public String[] validateArguments(boolean checking, WmExpFactory factory)
	{
		return null;
	}
}
