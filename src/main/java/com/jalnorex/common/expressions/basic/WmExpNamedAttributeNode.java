/*
 * Leaf node wrapping one WmField. Both analysis passes delegate to the field and return this node.
 * optimize replaces a WmCalcField with its optimized expression, and write lets a calc field write
 * itself while any other field becomes a writer field reference. warp asks the field first, then
 * clones an aggregator over the relation, then copies the node. Cache printing chooses a KPI,
 * counter or plain-name form by the field's type.
 */
package com.jalnorex.common.expressions.basic;

import com.jalnorex.common.expressions.WmCalcField;
import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmExpFactory;
import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpStack;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.expressions.WmStoredField;
import com.jalnorex.common.expressions.kpi.WmExpCacheParser;

/**
 * WmExpNamedAttributeNode represents a native field or attribute
 */
public class WmExpNamedAttributeNode extends WmExpAttrNode
{
	/**
	 * The wrapped field, fixed at construction and exposed through getAttribute.
	 */
	private WmField _attribute;

	public WmExpNamedAttributeNode(WmField attribute)
	{
		_attribute = attribute;
	}

    public WmField getAttribute()
    {
        return _attribute;
    }



	public WmExpNode analyze(WmExpStack stack) throws WmDictionaryException
	{
		_attribute.analyze(stack);
		return this;
	}

    public WmExpNode analyzeDataAvailability(WmExpStack stack)
        throws WmDictionaryException
    {
        _attribute.analyzeDataAvailability(stack);
        return this;
    }



    public String getNodeName(WmExpStack stack) throws WmDictionaryException
    {
        // Always returns null; this node gives no name of its own.
        return null;
    }
    
    // Falls back to an aggregator over the relation, or a plain copy,
    // when the attribute itself cannot be warped.
	public WmExpNode warp(
        WmExpNode aggrFn, WmExpIdentifier relation, WmExpNode scaler)
			throws Exception
	{
		// A non-null result from the field wins; the aggregator step is skipped when relation is
		// null, and a null from cloneAggregator still falls through to the copy.
		WmExpNode result = _attribute.warp(aggrFn, relation, scaler);
        if (result == null)
        {
            if (relation != null)
                result = aggrFn.cloneAggregator(relation, this);
            if (result == null)
                result = (WmExpNode) clone();
        }
        return result;
	}



    /**
     * If the attribute is a calc field then recursively optimize and return the
     * expression assiciated with the calc field
     */
    public WmExpNode optimize()
    {
        // Non-calc fields keep this node, but calc fields are replaced by another tree, so callers
        // must use the returned node.
        if (_attribute instanceof WmCalcField)
            return ((WmCalcField) _attribute).getExpression().optimize();
        return this;
    }



	public WmExpWriterNode write(WmExpWriter writer) throws Exception {
		 WmExpWriterNode result;
		 // Uses isCalc() on the field: a calc field writes its own expression, and any other field
		 // is written as writer.field of the attribute.
		 if (_attribute.isCalc())
			 result = _attribute.write(writer);
		 else
			 result = writer.field(_attribute);
		 return result;
	 }

	public boolean isProtected() {
		// Protection follows the field, whereas the filterable nodes always answer true.
		return _attribute.isProtected();
	}

    
    
    public boolean isRelation()
    {
        return false;
    }



	public Object[] stringTemplate()
    {
        return new Object[] {_attribute};
    }



    public Object[] visitTemplate()
    {
        return new Object[] {_attribute};
    }



    public WmExpNode prepareCache(WmExpCacheParser parser)
            throws WmDictionaryException
    {
        return this;
    }



    public void print(WmExpCacheParser parser)
    {
        // WmCalcField is tested before WmStoredField; a field that is neither is printed by its
        // fieldName().
        if (_attribute instanceof WmCalcField)
            parser.appendKPI((WmCalcField) _attribute);
        else if (_attribute instanceof WmStoredField)
            parser.appendCounter((WmStoredField) _attribute);
        else
            parser.append(_attribute.fieldName());
    }



    public String[] validateArguments( boolean check_parents, WmExpFactory factory )
    {
        // No arguments to check, so this returns null.
        return null;
    }
}
