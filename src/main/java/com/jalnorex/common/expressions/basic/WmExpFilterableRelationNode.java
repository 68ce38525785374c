/*
 * Wraps one identifier that stands for a relation in an expression tree. Both analysis passes
 * check the identifier and refuse it if it reports isCalc(). Warping and optimizing return a node
 * of the same kind, so a relation stays a relation through tree rewrites, while writing it out
 * directly is refused. String building, visiting, cache preparation and cache printing all work
 * through the one held identifier, which is the node's only state.
 */
package com.jalnorex.common.expressions.basic;

import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpFactory;
import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpStack;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.WmIdentifier;
import com.jalnorex.common.expressions.kpi.WmExpCacheParser;
import com.jalnorex.common.expressions.visitor.ExpressionVisitorInterface;
import com.jalnorex.common.expressions.visitor.WmExpressionVisitor;

import java.util.List;

/**
 * This class represents a single identifier that can be either a field or a
 * relation.
 * 
 * These cases will need to be disambiguated during the analysis.
 * 
 * If this identifier is left as is, (for instance when there is a
 * <RELATION>.<FIELD> identifier), then this represents the relation
 * identifier and the field name will be used in constructing a new extended
 * field
 */
public class WmExpFilterableRelationNode extends WmExpAttrNode
    implements ExpressionVisitorInterface
{
    /**
     * The identifier every method works through; clone gives the copy the identifier's clone(),
     * and prepareCache may swap in another identifier.
     */
    protected WmExpIdentifier _identifier;


    public WmExpFilterableRelationNode(WmExpIdentifier identifier)
    {
        _identifier = identifier;
    }



    public WmExpWriterNode write(WmExpWriter writer) throws Exception
    {
        // Any writer pass that reaches this node fails with UnsupportedOperationException, so a
        // tree holding it cannot be written as it stands.
        throw new UnsupportedOperationException();
    }



    public WmExpNode warp(
        WmExpNode aggrFn, WmExpIdentifier relation, WmExpNode scaler)
            throws Exception
    {
        // Warping ignores the aggregator, relation and scaler and returns a plain copy, so the
        // relation is carried unchanged into the warped tree.
        return (WmExpNode) clone();
    }



    public WmExpNode analyze(WmExpStack stack)
        throws WmDictionaryException
    {
        // The identifier is analyzed before isCalc() is asked; an identifier that reports isCalc()
        // is refused with IllegalStateException, and otherwise this same node is returned, never a
        // replacement.
        _identifier.analyze(stack);
        if (_identifier.isCalc())
            throw new IllegalStateException(
                        "Invalid filterable relation node");
        return this;
    }



    public WmExpNode analyzeDataAvailability(WmExpStack stack)
        throws WmDictionaryException
    {
        // Same check as analyze, but using the identifier's data-availability pass instead of the
        // plain dictionary pass.
        _identifier.analyzeDataAvailability(stack);
        if (_identifier.isCalc())
            throw new IllegalStateException(
                        "Invalid filterable relation node");
        return this;
    }



    public String getNodeName(WmExpStack stack) throws WmDictionaryException
    {
         return _identifier.name();
    }



    public WmExpNode optimize()
    {
        // Builds a new node around the optimized identifier instead of assigning to this node's
        // field.
        return new WmExpFilterableRelationNode(_identifier.optimize());
    }



    public WmEntity endEntity()
    {
        // Entity at the end of the identifier, as reported by getEnd().
        return _identifier.getEnd().getEntity();
    }



    public WmIdentifier getIdentifier()
    {
        return _identifier;
    }



    public boolean isConstant()
    {
        return false;
    }



    public boolean isRelation()
    {
        // Always reports a relation, which sets this node apart from field nodes such as
        // WmExpNamedAttributeNode, which answer false.
        return true;
    }



    public boolean isProtected()
    {
        return true;
    }



    public Object clone()
    {
        WmExpFilterableRelationNode result =
            (WmExpFilterableRelationNode) super.clone();
        // super.clone() alone would leave both nodes pointing at one identifier; this gives the
        // copy the identifier's own clone().
        result._identifier = (WmExpIdentifier) _identifier.clone();
        return result;
    }



    /**************************************************************************
     * String and visitor templates
     **************************************************************************/
    public String asString()
    {
        StringBuffer buffer = new StringBuffer();
        buildString(buffer);
        return buffer.toString();
    }

    public Object[] visitTemplate()
    {
        return new Object[] {_identifier};
    }

    public Object[] stringTemplate()
    {
        return new Object[] {_identifier};
    }

    public void visitContext(WmExpressionVisitor visitor, List children)
            throws Exception
    {
        // The visitor receives the identifier as the context for the children.
        visitor.visitContext(_identifier, children);
    }



    /**************************************************************************
     * Cache related code
     **************************************************************************/
    public WmExpNode prepareCache(WmExpCacheParser parser)
        throws WmDictionaryException
    {
        // The cache parser may hand back a different identifier, so the field is reassigned while
        // the node itself is kept.
        _identifier = _identifier.prepareCache(parser);
        return this;
    }



    public void print(WmExpCacheParser parser)
    {
        _identifier.print(parser);
    }



    public String[] validateArguments( boolean check_parents, WmExpFactory factory )
    {
        // There are no arguments to check, so this returns null.
        return null;
    }
}
