/*
 * Constant leaf for a null value: writing asks the writer for nullout(), and the string template
 * is the text NULL. Analysis and cache preparation return the node unchanged, but printing it into
 * a cache expression is refused.
 */
package com.jalnorex.common.expressions.basic;

import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmExpFactory;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpStack;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.kpi.WmExpCacheParser;

public class WmExpNullAttrNode extends WmExpAttrNode 
{
    public WmExpWriterNode write(WmExpWriter writer) throws Exception 
    {
        return writer.nullout();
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
        return null;
    }
    
    
    
    public Object[] stringTemplate()
    {
        // The text NULL is the only part of the template.
        return new Object[] {"NULL"};
    }



    public boolean isRelation()
    {
        return false;
    }



    public boolean isConstant()
    {
        // Counts as a constant, as literal nodes do, even though it holds no value.
        return true;
    }



    public WmExpNode prepareCache(WmExpCacheParser parser)
            throws WmDictionaryException
    {
        return this;
    }



    public void print(WmExpCacheParser parser)
    {
        // Cache printing of any tree that holds this node fails with a RuntimeException naming
        // this method.
        throw new RuntimeException("WmExpNullAttrNode.print");
    }



    public String[] validateArguments( boolean check_parents, WmExpFactory factory )
    {
        return null;
    }
}
