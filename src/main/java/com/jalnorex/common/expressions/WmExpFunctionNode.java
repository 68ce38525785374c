/*
 * Holds a function's arguments in one vector, which analysis rewrites in place and which
 * rendering, visiting and validation all read. The argument count is fixed at construction but
 * only validateArguments checks it, so a node with the wrong count still renders and analyzes.
 */
package com.jalnorex.common.expressions;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * A named function and its arguments, rendered as "NAME(a, b)".
 */
public abstract class WmExpFunctionNode extends WmExpNode
{
	protected String _name;
	protected int _argCount;
	protected Vector _args = new Vector();

	protected WmExpFunctionNode(String name, int argCount)
	{
		_name = name;
		_argCount = argCount;
	}

	public void setArgList(Vector args)
	{
		// The vector is kept as passed, not copied, so later analysis writes into the caller's
		// vector.
		_args = args;
	}

	public WmExpNode arg(int index)
	{
		return (WmExpNode) _args.get(index);
	}

	public List getChildren()
	{
		List children = new ArrayList();
		// Each argument's own children are added, so a nested function contributes its leaves
		// rather than itself.
		for (int i = 0; i < _args.size(); i++)
			children.addAll(arg(i).getChildren());
		return children;
	}

	public Object clone()
	{
		WmExpFunctionNode result = (WmExpFunctionNode) super.clone();
		// The vector is copied so that analysis or setArgList on the clone leaves the original's
		// argument list alone; the argument nodes stay shared.
		result._args = new Vector(_args);
		return result;
	}

	public WmExpNode analyze(WmExpStack stack) throws WmDictionaryException
	{
		for (int i = 0; i < _args.size(); i++)
			_args.set(i, arg(i).analyze(stack));
		return this;
	}

	public WmExpNode analyzeDataAvailability(WmExpStack stack) throws WmDictionaryException
	{
		for (int i = 0; i < _args.size(); i++)
			_args.set(i, arg(i).analyzeDataAvailability(stack));
		return this;
	}

	public String getNodeName(WmExpStack stack)
	{
		return _name;
	}

	public Object[] stringTemplate()
	{
		List template = new ArrayList();
		template.add(_name);
		template.add("(");
		for (int i = 0; i < _args.size(); i++) {
			if (i > 0)
				template.add(", ");
			template.add(_args.get(i));
		}
		template.add(")");
		return template.toArray();
	}

	public Object[] visitTemplate()
	{
		return _args.toArray();
	}

	/**
	 * A wrong number of arguments gives {name, message}; else the first error of the arguments.
	 */
	public String[] validateArguments(boolean checking, WmExpFactory factory)
	{
		// Example: DA_KPI given one argument yields {"DA_KPI", "DA_KPI takes 2 arguments, not 1"}.
		if (_args.size() != _argCount)
			return new String[] {_name, _name + " takes " + _argCount + " arguments, not " + _args.size()};
		String[] returnVal = null;
		// The loop stops at the first argument that reports an error; null means every argument
		// passed.
		for (int i = 0; i < _args.size() && returnVal == null; i++)
			returnVal = arg(i).validateArguments(checking, factory);
		return returnVal;
	}
}
