/*
 * Holds one calculated field's expression tree and passes analysis, warping and writing on to that
 * tree, keeping the analyzed tree in place of the original.
 */
package com.jalnorex.common.expressions;

/**
 * A calculated field (a KPI) of one vendor; vendor 0 is the default.
 */
public class WmCalcField extends WmField
{
	private int _vendor;
	private WmExpNode _expression;

	public WmCalcField(String name, int vendor, WmExpNode expression)
	{
		super(name);
		_vendor = vendor;
		_expression = expression;
	}

	public WmExpNode getExpression()
	{
		return _expression;
	}

	public int getVendor()
	{
		return _vendor;
	}

	public boolean isCalc()
	{
		return true;
	}

	public WmExpNode analyze(WmExpStack stack) throws WmDictionaryException
	{
		// Analysis can return a different node, so its result replaces the stored tree while
		// callers still get this field back; if analysis throws, the field keeps its old
		// reference.
		_expression = _expression.analyze(stack);
		return this;
	}

	public WmExpNode analyzeDataAvailability(WmExpStack stack) throws WmDictionaryException
	{
		_expression = _expression.analyzeDataAvailability(stack);
		return this;
	}

	public WmExpNode warp(WmExpNode aggrFn, WmExpIdentifier relation, WmExpNode scaler) throws Exception
	{
		// The warp is the expression's own, so the calc field itself does not appear in the
		// result, whereas a plain field's warp gives null.
		return _expression.warp(aggrFn, relation, scaler);
	}

	public WmExpWriterNode write(WmExpWriter writer) throws Exception
	{
		return _expression.write(writer);
	}
}
