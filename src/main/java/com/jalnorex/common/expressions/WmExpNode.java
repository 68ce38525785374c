/*
 * Base class of expression nodes: subclasses supply analysis, naming, a string template and
 * argument checks, and inherit rendering, SQL writing, cache printing and visiting, each of which
 * walks a template and recurses into its node entries. The defaults make a node a non-constant
 * leaf that returns itself when optimized or prepared for caching and a copy of itself when
 * warped.
 */
package com.jalnorex.common.expressions;

import com.jalnorex.common.expressions.kpi.WmExpCacheParser;
import com.jalnorex.common.expressions.visitor.WmExpressionVisitor;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every node of an expression tree. Rendering, writing and printing all walk the
 * entries of stringTemplate(): a node entry renders itself, any other entry is taken as text.
 */
public abstract class WmExpNode implements Cloneable
{
	public abstract WmExpNode analyze(WmExpStack stack) throws WmDictionaryException;

	public abstract WmExpNode analyzeDataAvailability(WmExpStack stack) throws WmDictionaryException;

	public abstract String getNodeName(WmExpStack stack) throws WmDictionaryException;

	public abstract Object[] stringTemplate();

	public abstract String[] validateArguments(boolean checking, WmExpFactory factory);

	public Object clone()
	{
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// The class implements Cloneable, so this is not expected; it is turned into an
			// unchecked error so clone needs no throws clause.
			throw new InternalError(e.toString());
		}
	}

	/**
	 * A leaf answers itself; composite nodes gather the children of their operands.
	 */
	public List getChildren()
	{
		List children = new ArrayList();
		children.add(this);
		return children;
	}

	public WmExpNodeType returnType()
	{
		return null;
	}

	public boolean isProtected()
	{
		return false;
	}

	public boolean isRelation()
	{
		return false;
	}

	public boolean isConstant()
	{
		return false;
	}

	public WmExpNode optimize()
	{
		return this;
	}

	public WmExpNode prepareCache(WmExpCacheParser parser) throws WmDictionaryException
	{
		return this;
	}

	public WmExpNode warp(WmExpNode aggrFn, WmExpIdentifier relation, WmExpNode scaler) throws Exception
	{
		// The default ignores the aggregator, relation and scaler and returns a copy from clone(),
		// so the node is kept unaggregated.
		return (WmExpNode) clone();
	}

	/**
	 * Only aggregation functions build an aggregator over a relation; other nodes give null.
	 */
	public WmExpNode cloneAggregator(WmExpIdentifier relation, WmExpNode node)
	{
		return null;
	}

	public String expressionString()
	{
		StringBuffer buffer = new StringBuffer();
		buildString(buffer);
		return buffer.toString();
	}

	public void buildString(StringBuffer buffer)
	{
		Object[] template = stringTemplate();
		for (int i = 0; i < template.length; i++) {
			if (template[i] instanceof WmExpNode)
				((WmExpNode) template[i]).buildString(buffer);
			else
				buffer.append(String.valueOf(template[i]));
		}
	}

	public WmExpWriterNode write(WmExpWriter writer) throws Exception
	{
		StringBuffer buffer = new StringBuffer();
		Object[] template = stringTemplate();
		for (int i = 0; i < template.length; i++) {
			if (template[i] instanceof WmExpNode)
				buffer.append(((WmExpNode) template[i]).write(writer));
			else
				buffer.append(String.valueOf(template[i]));
		}
		return new WmExpStringNode(buffer.toString());
	}

	public void print(WmExpCacheParser parser)
	{
		Object[] template = stringTemplate();
		for (int i = 0; i < template.length; i++) {
			if (template[i] instanceof WmExpNode)
				((WmExpNode) template[i]).print(parser);
			else
				parser.append(String.valueOf(template[i]));
		}
	}

	public Object[] visitTemplate()
	{
		return new Object[0];
	}

	public void visitChildren(WmExpressionVisitor visitor) throws Exception
	{
		// Visiting reads visitTemplate rather than stringTemplate, so a leaf with the default
		// empty array passes nothing on, and text entries are skipped.
		Object[] template = visitTemplate();
		for (int i = 0; i < template.length; i++) {
			if (template[i] instanceof WmExpNode)
				visitor.visit((WmExpNode) template[i]);
		}
	}
}
