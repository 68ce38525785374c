/*
 * Base for two-operand expression nodes that hold a left and a right child and an operator string.
 * The analysis passes and cache preparation replace each operand with the node its pass returns,
 * left before right, while optimize works on a deep copy. Rendering puts the operator between the
 * operands, and the default result type is boolean.
 */
package com.jalnorex.common.expressions.basic;

import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmExpFactory;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmExpStack;
import com.jalnorex.common.expressions.kpi.WmExpCacheParser;

import java.util.ArrayList;
import java.util.List;

public abstract class WmExpBinaryNode extends  WmExpNode {
  
    /**
     * Memo for isConstant: the first call computes and caches the answer, and later calls return
     * it without asking the operands again.
     */
    private boolean _isConstantSet = false;
    private boolean _isConstantMemo;
    protected WmExpNode _left = null;
    protected WmExpNode _right = null;
    protected String _op;

    protected WmExpBinaryNode(WmExpNode l, WmExpNode r, String op)
    {
	_left = l;
	_right = r;
	_op = op;
    }
    
	@Override
	public List getChildren() {
		List children = new ArrayList();
		children.addAll(_left.getChildren());
		children.addAll(_right.getChildren());
		return children;
	}

    public Object clone()
    {
	// The operands are cloned as well, so the copy and the original can be changed independently.
	WmExpBinaryNode result = (WmExpBinaryNode)super.clone();
	if ( _left != null ) {
	    result._left = (WmExpNode)_left.clone();
	}
	if ( _right != null ) {
	    result._right = (WmExpNode)_right.clone();
	}

	return(result);
    }

    public WmExpNode getLeft() { return(_left); }
    public WmExpNode getRight() { return(_right); }
    
    public Object[] stringTemplate()
    {
	List tmpl = new ArrayList();

	// attribute operands are not wrapped in parentheses
	if ( _left instanceof WmExpAttrNode ) {
	    tmpl.add(_left);
	}
	else {
	    // With an attribute a, operator ">" and any other right node r, the template is a, " ",
	    // ">", " ", "(", r, ")".
	    tmpl.add("(");
	    tmpl.add(_left);
	    tmpl.add(")");
	}
	
	tmpl.add(" ");
	tmpl.add(_op);
	tmpl.add(" ");

	if ( _right instanceof WmExpAttrNode ) {
	    tmpl.add(_right);
	}
	else {
	    tmpl.add("(");
	    tmpl.add(_right);
	    tmpl.add(")");
	}

	return(tmpl.toArray());
    }

    public Object[] visitTemplate()
    {
	WmExpNode[] result = new WmExpNode[2];

	result[0] = _left;
	result[1] = _right;
	return(result);
    }

    public WmExpNode analyze(WmExpStack stack) throws WmDictionaryException
    {
	_left = _left.analyze(stack);
	_right = _right.analyze(stack);

	return(this);
    }

    public WmExpNode analyzeDataAvailability(WmExpStack stack) throws WmDictionaryException {
    	_left = _left.analyzeDataAvailability(stack);
    	_right = _right.analyzeDataAvailability(stack);
    	return this;
    }

    public String getNodeName(WmExpStack stack) throws WmDictionaryException
    {
	return(null);
    }

    public WmExpNode optimize()
    {
	// The clone is optimized rather than this node, so the original tree is left unchanged.
	WmExpBinaryNode result = ((WmExpBinaryNode)clone());
	result._left = result._left.optimize();
	result._right = result._right.optimize();

	return(result);
    }

    public WmExpNodeType returnType()
    {
	// Every operator built on this class reports BOOLEAN unless it overrides this.
	return(WmExpNodeType.BOOLEAN);
    }

    public boolean isConstant()
    {
	if ( !_isConstantSet  ) {
	    // constant only if both operands are constant
	    _isConstantMemo = (_left.isConstant() && _right.isConstant());
	    _isConstantSet = true;
	}
	return(_isConstantMemo);
    }


	public WmExpNode prepareCache(WmExpCacheParser parser) throws WmDictionaryException {
		_left = _left.prepareCache(parser);
		_right= _right.prepareCache(parser);
		return this;
	}

	//Returns the first validation error of the operands, or null
	public String[] validateArguments(boolean checking, WmExpFactory factory){
		String[] returnVal = null;
		if ( _left != null ) {
			returnVal = _left.validateArguments(checking, factory);
		}
		if ( returnVal == null  && _right != null ) {
			returnVal = _right.validateArguments(checking, factory);
		}
		return (returnVal);
	}
}
