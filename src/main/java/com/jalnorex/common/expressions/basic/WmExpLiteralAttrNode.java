/*
 * Wraps one constant WmValue as a leaf of the expression tree. Analysis, optimization and cache
 * preparation return the node itself. Writing, naming and cache printing pass through to the
 * value, and string values are wrapped in quote marks in the string template. isZeroLiteral lets
 * callers detect a numeric zero.
 */
package com.jalnorex.common.expressions.basic;

import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmExpFactory;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpStack;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.WmValue;
import com.jalnorex.common.expressions.kpi.WmExpCacheParser;

public class WmExpLiteralAttrNode extends WmExpAttrNode 
{
	/**
	 * Package-private value, shared with clones because clone builds a new node around the same
	 * object.
	 */
	WmValue _value;

	public WmExpLiteralAttrNode(WmValue value) 
	{
		_value = value;
	}
	
	public Object clone()
	{
		// A new node around the same value object; the value itself is not cloned.
		return new WmExpLiteralAttrNode(_value);
	}
	
	public WmExpWriterNode write(WmExpWriter writer) throws Exception {
		return _value.write(writer);
	}



    public String valueAsString()
    {
        return _value.valueAsString();
    }



    public Object[] visitTemplate()
    {
        return new Object[] {_value};
    }

    public Object[] stringTemplate()
    {
        Object[] result;
        // For a string attribute the template is quote, value, quote, so a value abc appears as
        // "abc"; any other value appears bare.
        if (_value instanceof WmExpStringAttr)
            result = new Object[] {"\"", _value, "\""};
        else
            result = new Object[] {_value};
        return result;
    }

	public WmExpNode analyze(WmExpStack stack) 
	{
		return this;
	}

    
    public WmExpNode analyzeDataAvailability(WmExpStack stack)
        throws WmDictionaryException
    {
        return this;
    }

	public String getNodeName(WmExpStack stack) throws WmDictionaryException 
	{
		return _value.valueAsString();
	}

    
    public boolean isZeroLiteral()
    {
        // True when the value matches integer 0 or double 0.0, so literals written as 0 and as 0.0
        // both count as zero.
        return _value.match(0) || _value.match(0.0);
    }



    public WmValue value()
    {
        return _value;
    }



    public WmExpNode optimize()
    {
        return this;
    }



    public boolean isRelation()
    {
        return false;
    }



    public boolean isConstant()
    {
        return true;
    }



    public WmExpNode prepareCache(WmExpCacheParser parser)
            throws WmDictionaryException
    {
        return this;
    }



    public void print(WmExpCacheParser parser)
    {
        // Cache text is the value's plain string form, without the quotes that stringTemplate adds
        // for strings.
        parser.append(_value.valueAsString());
    }



    public String[] validateArguments( boolean check_parents, WmExpFactory factory )
    {
        return null;
    }
}
