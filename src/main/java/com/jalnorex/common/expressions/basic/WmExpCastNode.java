/*
 * Base for nodes that cast one body expression to a fixed result type given at construction. Every
 * pass goes to the body alone; analysis, cloning, visiting and validation skip a null body. The
 * node renders as the type name in parentheses followed by the body, as "(", type, ")", body.
 */
package com.jalnorex.common.expressions.basic;

import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmExpFactory;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmExpStack;
import com.jalnorex.common.expressions.visitor.WmExpressionVisitor;

import java.util.ArrayList;
import java.util.List;

public abstract class WmExpCastNode extends WmExpNode
{
	private WmExpNodeType _returnType;
	protected WmExpNode _body;

	/**
	 * Leaves the body null; until one is set, isConstant is false and the analysis passes do
	 * nothing.
	 */
	public WmExpCastNode(WmExpNodeType returnType)
	{
		_returnType = returnType;
		_body = null;
	}

	public WmExpCastNode(WmExpNodeType returnType, WmExpNode body)
	{
		_returnType = returnType;
		_body = body;
	}

	public List getChildren()
	{
		List children = new ArrayList();
		children.addAll(_body.getChildren());
		return children;
	}

	public Object clone()
	{
		WmExpCastNode result = (WmExpCastNode)super.clone();
		if (_body != null) {
			result._body = (WmExpNode)_body.clone();
		}
		return result;
	}


	public WmExpNode optimize()
	{
		// Optimizes a clone, so this node keeps its unoptimized body; the body must be set at this
		// point.
		WmExpCastNode result = (WmExpCastNode)clone();
		result._body = result._body.optimize();
		return result;
	}

	public boolean isRelation()
	{
		return(false);
	}

	public WmExpNode analyze(WmExpStack stack) throws WmDictionaryException
	{
		if (_body != null) {
			_body = _body.analyze(stack);
		}
		return(this);
	}

	public WmExpNode analyzeDataAvailability(WmExpStack stack) throws WmDictionaryException {
		if (_body != null) {
			_body = _body.analyzeDataAvailability(stack);
		}
		return this;
	}

	public String getNodeName(WmExpStack stack) throws WmDictionaryException
	{
		return(null);
	}

	public void visitChildren(WmExpressionVisitor visitor) throws Exception
	{
		if (_body != null) {
			visitor.visit(_body);
		}
	}

	public WmExpNodeType returnType()
	{
		return _returnType;
	}

	public Object[] visitTemplate()
	{
		// A single slot holding the body, null if none was set.
		return(new WmExpNode[] { _body });
	}

	public Object[] stringTemplate()
	{
		return new Object[]{"(", _returnType.toString(), ")", _body};
	}

	public boolean isConstant()
	{
		// A cast with no body is never constant.
		if (_body == null) {
			return(false);
		}
		return(_body.isConstant());
	}

	public boolean firstArgIsList()
	{
		return(false);
	}

	//Delegates validation to the cast body
	  public String[] validateArguments(boolean checking, WmExpFactory factory){
	    if ( _body != null ) {
	        return(_body.validateArguments(checking, factory));
	    }
	    return(null);
	  }
}
