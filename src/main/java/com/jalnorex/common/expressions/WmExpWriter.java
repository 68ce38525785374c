package com.jalnorex.common.expressions;

import com.jalnorex.common.expressions.kpi.KPIContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes an expression tree into SQL text. Literal values go out as "?" parameters, kept in
 * the order written, and the data-availability contexts written are kept too.
 */
public class WmExpWriter
{
	private List _parameters = new ArrayList();
	private List _contexts = new ArrayList();

	public WmExpWriterNode field(WmField field)
	{
		return new WmExpStringNode(field.fieldName());
	}

	public WmExpWriterNode nullout()
	{
		return new WmExpStringNode("NULL");
	}

	public WmExpWriterNode parameter(Object value)
	{
		_parameters.add(value);
		return new WmExpStringNode("?");
	}

	public WmExpWriterNode ternary(WmExpWriterNode[] tests, WmExpWriterNode[] cases, WmExpWriterNode otherwise)
	{
		StringBuffer buffer = new StringBuffer("CASE");
		for (int i = 0; i < tests.length; i++)
			buffer.append(" WHEN ").append(tests[i]).append(" THEN ").append(cases[i]);
		buffer.append(" ELSE ").append(otherwise).append(" END");
		return new WmExpStringNode(buffer.toString());
	}

	public WmExpWriterNode least(List expressions) throws Exception
	{
		StringBuffer buffer = new StringBuffer("LEAST(");
		for (int i = 0; i < expressions.size(); i++) {
			if (i > 0)
				buffer.append(", ");
			buffer.append(((WmExpNode) expressions.get(i)).write(this));
		}
		return new WmExpStringNode(buffer.append(")").toString());
	}

	public void writeDataAvailabilityExpression(KPIContext kpiContext)
	{
		// A least node without a context passes null, which adds nothing.
		if (kpiContext != null)
			_contexts.add(kpiContext);
	}

	public List getParameters()
	{
		return _parameters;
	}

	public List getDataAvailabilityContexts()
	{
		return _contexts;
	}
}
