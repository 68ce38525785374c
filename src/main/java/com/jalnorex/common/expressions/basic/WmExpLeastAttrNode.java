/*
 * Holds a list of expressions and an optional KPI context, and does its work only when written.
 * Writing first emits the data-availability expression for the context and then a least() over the
 * list. Both analysis passes leave the node as it is, and its string template is empty.
 */
package com.jalnorex.common.expressions.basic;

import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmExpFactory;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpStack;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.kpi.KPIContext;

import java.util.ArrayList;
import java.util.List;

public class WmExpLeastAttrNode extends WmExpNode {
    /**
     * Both constructors replace this empty list with the caller's list, which is stored as given.
     */
    protected List _expressions = new ArrayList();
    /**
     * Stays null when the one-argument constructor is used, and is then handed to the writer as
     * null.
     */
    private KPIContext _kpiContext = null;



    public WmExpLeastAttrNode(KPIContext kpiContext, List warps)
    {
        _kpiContext = kpiContext;
        _expressions = warps;
    }



    public WmExpLeastAttrNode(List warps)
    {
        _expressions = warps;
    }



    public String getNodeName(WmExpStack stack) throws WmDictionaryException {
        return null;
    }



    public WmExpNode analyze(WmExpStack stack) throws WmDictionaryException {
        // Intentionally do nothing.
        return this;
    }



    public WmExpNode analyzeDataAvailability(WmExpStack stack)
            throws WmDictionaryException
    {
        // Intentionally do nothing.
        return this;
    }



    public Object[] stringTemplate()
    {
        List template = new ArrayList();
        // Converts an empty list, so the node has no parts in its text form.
        return template.toArray();
    }



    public WmExpWriterNode write(WmExpWriter writer) throws Exception
    {
        // The data-availability expression is written before least() is called; the node returns
        // only the result of least().
        writer.writeDataAvailabilityExpression(_kpiContext);
        return writer.least(_expressions);
    }



    public String[] validateArguments( boolean check_parents, WmExpFactory factory )
    {
        return null;
    }



    public List getChildren()
    {
        return _expressions;
    }

}
