/*
 * Builds a SQL-style filter string by chaining calls on one mutable instance. setColumn picks the
 * column, equalTo, like and inList then set the condition text for that column, and and/or merge
 * in another instance's text. Every method returns this. The column can only be changed while the
 * condition is still empty, so it must be chosen before any comparison is added.
 */
package com.vivo.email.eml

import com.vivo.email.lang.nullIfEmpty

class EmlRecordCondition(condition: String = "") {
    private var column: String = ""
    var condition: String = condition
        private set

    companion object{
        const val AND: String = "AND"
        const val OR: String = "OR"
    }

    /**
     * If the other condition is empty, this one is unchanged. If this one is empty, it takes the
     * other text without parentheses. Otherwise the other is wrapped: " a='1'" AND " b='2'" gives
     * " a='1' AND ( b='2')".
     */
    private fun combine(record:EmlRecordCondition, op:String): EmlRecordCondition{

        if(record.condition.isNotEmpty()){
            if(this.condition.isEmpty()){
                this.condition = record.condition
            }else{
                this.condition = "$condition $op (${record.condition})"
            }
        }

        return this
    }

    /**
     * Replaces any earlier condition rather than adding to it. Nothing is set when the column or
     * the value text is empty. Quotes are doubled, so name with "=" and O'Neil gives "
     * name='O''Neil'".
     */
    private fun appendComparison(value:Any, op:String): EmlRecordCondition{
        if(column.isNotEmpty() && value.toString().isNotEmpty()){
            condition = " $column$op'${value.toString().replace("'", "''")}'"
        }

        return this
    }

    fun and(other: EmlRecordCondition): EmlRecordCondition{
        return combine(other, AND)
    }

    fun equalTo(value: Any): EmlRecordCondition{
        return appendComparison(value, "=")
    }

    fun inList(list: List<Any>): EmlRecordCondition{
        // Elements whose text is empty are dropped, and if none remain the condition is left as it
        // was. For example, col with [1, "", 2] gives " col IN ('1','2')".
        if(column.isNotEmpty() && list.isNotEmpty()){
            val valList = ArrayList<Any>().also { newList ->
                list.forEach {
                    if (it.toString().isNotEmpty()) {
                        newList.add(it)
                    }
                }
            }

            val combined = if(valList.isNotEmpty()) valList.joinToString(",") { "\'${it.toString().replace("'", "''")}\'" } else ""
            combined.nullIfEmpty()?.let {
                condition = " $column IN ($it)"
            }
        }

        return this
    }

    fun hasCondition():Boolean{
         return condition.isNotEmpty()
    }

    fun like(value: Any): EmlRecordCondition {
        return appendComparison(value, " LIKE ")
    }

    fun or(other: EmlRecordCondition): EmlRecordCondition{
        return combine(other,OR)
    }

    /**
     * Ignored once a condition exists, so a column set after a comparison has no effect.
     */
    fun setColumn(column: String): EmlRecordCondition {
        if (!this.hasCondition()) {
            this.column = column
        }

        return this
    }
}
