package com.jalnorex.common.expressions.basic;

import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmExpFactory;
import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpStack;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.WmIdentifier;
import com.jalnorex.common.expressions.exception.WmAttributeOrRelationExpectedException;
import com.jalnorex.common.expressions.function.WmExpAggregationFunctionNode;
import com.jalnorex.common.expressions.function.aggregation.WmExpMaxFunctionNode;
import com.jalnorex.common.expressions.kpi.WmExpCacheParser;
import com.jalnorex.common.expressions.visitor.ExpressionVisitorInterface;
import com.jalnorex.common.expressions.visitor.WmExpressionVisitor;

import java.util.List;
import java.util.Vector;

/**
 * This class represents a fully qualified identifier (i.e.,<RELATION>.<FIELD>
 * or <FIELD> or <RELATION>). Since it is filterable, the objective is to
 * rewrite the identifier as <RELATION>.<FIELD> if possible, or <RELATION>
 * otherwise
 * 
 * For that reason the analyze() method will return a WmExpFunctionNode that
 * will be max(<RELATION>, <FIELD>) if both of them are not null. It will be
 * WmExpFilterableRelation or WmExpNamedAttr otherwise.
 */
public class WmExpFilterableAttrNode extends WmExpAttrNode
    implements ExpressionVisitorInterface
{
    /**
     * Holds "<RELATION>.<FIELD>", "<FIELD>" or "<RELATION>", and prepareCache can swap it for a
     * new instance.
     */
    protected WmExpIdentifier _identifier;


    public WmExpFilterableAttrNode(WmExpIdentifier ident)
    {
        _identifier = ident;
    }



    /**
     * Splits the identifier into a relation node and a field node; either
     * entry may be null.
     */
    public WmExpAttrNode[] extractRelationAndField()
    {
        // The result has two slots, relation at index 0 and field at index 1, and either slot may
        // be null.
        WmExpIdentifier[] ident = _identifier.extractRelationAndField();

        // The analyze methods rely on this order: index 0 is the relation, index 1 is the field.
        WmExpAttrNode[] tuple = new WmExpAttrNode[2];
        tuple[0] = (ident[0] == null)
                ? null : new WmExpFilterableRelationNode(ident[0]);
        // The field node wraps the field taken from the identifier, not the identifier itself.
        tuple[1] = (ident[1] == null)
                        ? null : new WmExpNamedAttributeNode(ident[1].field());
        return tuple;
    }



    /**
     * Fills the given aggregation node with two arguments, relation first and then field, and
     * returns that same node. Both tuple entries are expected to be set.
     */
    protected WmExpNode buildFunction
        (WmExpAttrNode[] tuple, WmExpAggregationFunctionNode node)
    {
        Vector args = new Vector(2);
        args.add(tuple[0]);
        args.add(tuple[1]);
        node.setArgList(args);
        return node;
    }



    /**
     * This method will essentially replace this filterable node with either a
     * rewritting of that relation (if there is a filterable relation associated
     * with it) or the associated field.
     */
    public WmExpNode analyzeSimple(WmExpStack stack)
        throws WmDictionaryException
    {
        // only dictionanry checking, no weborbit/aggregate related analysis.
        _identifier.analyze(stack);

        // identify
        WmExpAttrNode[] tuple = extractRelationAndField();

        // if both are valid: keep this node as is
        if (tuple[0] != null && tuple[1] != null)
            return this;
        else if (tuple[0] != null)
            return tuple[0];
        else if (tuple[1] != null)
            return tuple[1];

        // if tuple[0:1] is null at this point, it means the identifier
        // is stupid (this should have been caught by the parser...)
        else
            throw new WmAttributeOrRelationExpectedException();
    }



    /**
     * This method as above, but including additional weborbit-specific analysis
     */
    public WmExpNode analyze(WmExpStack stack)
        throws WmDictionaryException
    {
        // only dictionanry checking, no weborbit/aggregate related analysis.
        _identifier.analyze(stack);

        // identify
        WmExpAttrNode[] tuple = extractRelationAndField();

        // if both are valid: replace the attr to aggregator@relation
        if (tuple[0] != null && tuple[1] != null)
            return buildFunction(tuple, new WmExpMaxFunctionNode());
        else if (tuple[0] != null)
            return tuple[0];
        else if (tuple[1] != null)
            return tuple[1];

        // if tuple[0:1] is null at this point, it means the identifier
        // is stupid (this should have been caught by the parser...)
        else
            throw new WmAttributeOrRelationExpectedException();
    }



    /**
     * Same steps as analyze, but the identifier runs its data-availability check instead. A
     * "<RELATION>.<FIELD>" identifier again becomes MAX(relation, field).
     */
    public WmExpNode analyzeDataAvailability(WmExpStack stack)
        throws WmDictionaryException
    {
        // only dictionanry checking, no weborbit/aggregate related analysis.
        _identifier.analyzeDataAvailability(stack);

        // identify
        WmExpAttrNode[] tuple = extractRelationAndField();

        // if both are valid: replace the attr to aggregator@relation
        if (tuple[0] != null && tuple[1] != null)
            return buildFunction(tuple, new WmExpMaxFunctionNode());
        else if (tuple[0] != null)
            return tuple[0];
        else if (tuple[1] != null)
            return tuple[1];

        // if tuple[0:1] is null at this point, it means the identifier
        // is stupid (this should have been caught by the parser...)
        else
            throw new WmAttributeOrRelationExpectedException();
    }



    public String getNodeName(WmExpStack stack) throws WmDictionaryException
    {
         return _identifier.name();
    }



    /**
     * Not supported here; analyze replaces this node before any warping happens.
     */
    public WmExpNode warp(
        WmExpNode aggrFn, WmExpIdentifier relation, WmExpNode scaler)
            throws Exception
    {
        throw new UnsupportedOperationException();
    }



    /**
     * Returned unchanged, because optimizing only makes sense once analysis has replaced this
     * node.
     */
    public WmExpNode optimize()
    {
        return this;
    }



    /**
     * Unsupported by this partially qualified identifier
     * @throws UnsupportedOperationException
     */
    public WmExpWriterNode write(WmExpWriter writer) throws Exception
    {
        throw new UnsupportedOperationException();
    }



    /**
     * Unsupported by this partially qualified identifier
     */
    public boolean isRelation()
    {
        // Callers must ask the node that analysis returned, not this one.
        throw new UnsupportedOperationException();
    }



    public WmIdentifier getIdentifier()
    {
        return _identifier;
    }



    public boolean isConstant()
    {
        return false;
    }



    /**
     * Always reports itself as protected, whatever the identifier holds.
     */
    public boolean isProtected()
    {
        return true;
    }



    public Object clone()
    {
        WmExpFilterableAttrNode result =
                (WmExpFilterableAttrNode) super.clone();
        // Copies the identifier too, so the clone and this node never share one.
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
        // Only the identifier takes part in visiting and string building.
        return new Object[] {_identifier};
    }

    public Object[] stringTemplate()
    {
        return new Object[] {_identifier};
    }

    public void visitContext(WmExpressionVisitor visitor, List children)
            throws Exception
    {
        visitor.visitContext(_identifier, children);
    }



    /**************************************************************************
     * Cache related code
     **************************************************************************/
    public WmExpNode prepareCache(WmExpCacheParser parser)
        throws WmDictionaryException
    {
        // The identifier is replaced by the one the parser returns, while this node stays in the
        // tree.
        _identifier = _identifier.prepareCache(parser);
        return this;
    }



    public void print(WmExpCacheParser parser)
    {
        _identifier.print(parser);
    }



    public String[] validateArguments( boolean check_parents, WmExpFactory factory )
    {
        // There are no argument checks, and the result is null rather than an empty array.
        return null;
    }
}
