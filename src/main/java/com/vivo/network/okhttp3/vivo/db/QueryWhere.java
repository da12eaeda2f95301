/*
 * Describes one condition of a SQL where clause: a column, an operator that holds the "?"
 * placeholder, and a value kept apart from the text so it can be bound as an argument. Setters
 * return the same instance for chaining. toString renders only the text fragment, and getValueType
 * reports which typed binding the value needs.
 */
package com.vivo.network.okhttp3.vivo.db;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.utils.LogUtils;

public class QueryWhere{

    /**
     * Builds the placeholder form, so equal("id", 5) renders as "id=? " and binds 5 separately
     * instead of splicing it into the SQL.
     */
    public static QueryWhere equal(String column, Object value){
        return new QueryWhere().setColumn(column).setValue(value).setOperator("=?");
    }

    /**
     * Protected so outside code starts from a factory such as equal, while subclasses and this
     * package can still set other operators.
     */
    protected QueryWhere(){}

    protected String column;
    protected String operator;
    protected String connector;
    protected Object value;
    protected String suffix;

    public QueryWhere setColumn(String column){
        this.column = column;
        return this;
    }

    public Object getValue() {
        return value;
    }

    protected QueryWhere setOperator(String operator){
        this.operator = operator;
        return this;
    }

    public QueryWhere setValue(Object value){
        this.value = value;
        return this;
    }

    /**
     * Null counts as String. Anything outside the listed boxed types, such as a Short or a byte
     * array, is logged and thrown, so callers must handle the Exception; for example 5 gives
     * Integer.class and 5L gives Long.class.
     */
    public Class getValueType() throws Exception{
        if(value == null || String.class.isInstance(value)){
            return String.class;
        }
        else if(Integer.class.isInstance(value) || int.class.isInstance(value)){
            return Integer.class;
        }
        else if(Float.class.isInstance(value) || float.class.isInstance(value)){
            return Float.class;
        }
        else if(Double.class.isInstance(value) || double.class.isInstance(value)){
            return Double.class;
        }
        else if(Long.class.isInstance(value) || long.class.isInstance(value)){
            return Long.class;
        }
        else if(Boolean.class.isInstance(value) || boolean.class.isInstance(value)){
            return Boolean.class;
        }
        else{
            String error = "unknown type obj " + value;
            LogUtils.error("QueryWhere", error);
            throw new Exception(error);
        }
    }

    @Override
    public String toString(){
        // Connector and suffix are added only when non-empty, and the trailing space keeps this
        // fragment apart from whatever is appended next.
        StringBuilder builder = new StringBuilder();
        if(!TextUtils.isEmpty(connector)){
            builder.append(" ");
            builder.append(connector);
        }
        builder.append(column);
        builder.append(operator);
        if(!TextUtils.isEmpty(suffix)){
            builder.append(suffix);
        }
        builder.append(" ");
        return builder.toString();
    }
}
