package com.lidroid.xutils.db.sqlite;

/** Stand-in for xUtils 2: which bean type to read, and an optional condition. */
public class Selector {

    private final Class<?> entityType;
    private WhereBuilder where;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String column, String op, Object value) {
        where = WhereBuilder.b(column, op, value);
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** The condition, or null for every row. */
    public WhereBuilder getWhere() {
        return where;
    }
}
