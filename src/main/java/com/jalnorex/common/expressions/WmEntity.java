package com.jalnorex.common.expressions;

import java.util.HashMap;
import java.util.Map;

/**
 * An entity of the dictionary: its fields by name, and its relations by name, each leading to
 * another entity.
 */
public class WmEntity
{
	private Map _fields = new HashMap();
	private Map _relations = new HashMap();

	public void addField(WmField field)
	{
		_fields.put(field.fieldName(), field);
	}

	public void addRelation(String name, WmEntity entity)
	{
		_relations.put(name, entity);
	}

	public WmField getField(String name)
	{
		return (WmField) _fields.get(name);
	}

	public WmEntity getRelation(String name)
	{
		return (WmEntity) _relations.get(name);
	}
}
