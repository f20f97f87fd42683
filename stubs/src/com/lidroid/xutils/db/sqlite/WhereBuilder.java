package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for xUtils 2: one condition {@code column op value} of a WHERE clause. The value is
 * bound as an SQL parameter; a null value with "=" or "!=" becomes IS NULL / IS NOT NULL.
 */
public class WhereBuilder {

    private final String sql;
    private final List<String> args;

    private WhereBuilder(String sql, List<String> args) {
        this.sql = sql;
        this.args = args;
    }

    public static WhereBuilder b(String column, String op, Object value) {
        String operator = op == null ? "" : op.trim().toUpperCase(Locale.ROOT);
        String name = quote(column);
        if (value == null) {
            if (operator.equals("=")) {
                return new WhereBuilder(name + " IS NULL", Collections.<String>emptyList());
            }
            if (operator.equals("!=") || operator.equals("<>")) {
                return new WhereBuilder(name + " IS NOT NULL", Collections.<String>emptyList());
            }
            throw new IllegalArgumentException("null value with operator " + op);
        }
        switch (operator) {
            case "=": case "!=": case "<>": case "<": case ">": case "<=": case ">=":
            case "LIKE": case "NOT LIKE":
                break;
            default:
                throw new IllegalArgumentException("unsupported operator " + op);
        }
        List<String> args = new ArrayList<>();
        args.add(toArg(value));
        return new WhereBuilder(name + " " + operator + " ?", args);
    }

    /** The clause text, with one ? per argument. */
    public String getSql() {
        return sql;
    }

    public String[] getArgs() {
        return args.toArray(new String[0]);
    }

    static String toArg(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        }
        return String.valueOf(value);
    }

    /** Quotes an SQL identifier. */
    public static String quote(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }
}
