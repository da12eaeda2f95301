package com.vivo.email.vivodata.task

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import com.vivo.email.libs.combine
import com.vivo.email.libs.queryDataCount

/**
 * 云统计周期数据
 */
internal object Periodic {

  /**
   * URI
   */
  private val URI = Uri.parse("content://com.vivo.email.data.periodic")

  /**
   * 记录【00018|018】
   *
   * @param context 上下文
   * @param success 是否成功
   * @return Uri 记录
   */
  @JvmStatic
  fun record00018x018(context: Context, success: Boolean): Uri? {
    // Stores "1" for success and "0" for failure in data1.
    return insert(context, "00018|018", success.toInt().toString())
  }

  /**
   * 记录【00021|018】
   *
   * @param context 上下文
   * @param success 是否成功
   * @return Uri 记录
   */
  @JvmStatic
  fun record00021x018(context: Context, success: Boolean): Uri? {
    return insert(context, "00021|018", success.toInt().toString())
  }

  /**
   * 记录【00022|018】
   *
   * @param context 上下文
   * @return Uri 记录
   */
  @JvmStatic
  fun record00022x018(context: Context): Uri? {
    // Always records "0" in data1, unlike the two success-based records.
    return insert(context, "00022|018", "0")
  }

  /**
   * 插入数据
   *
   * @param context 上下文
   * @param name 名称
   * @param data 数据
   * @return Uri 记录
   */
  private fun insert(context: Context, name: String, vararg data: String): Uri? {
    // Any provider failure is swallowed and reported as null, so recording never breaks the
    // caller.
    @Suppress("TooGenericExceptionCaught")
    return try {
      context.contentResolver.insert(URI, ContentValues().apply {
        put("name", name)
        if (data.isNotEmpty()) {
          // Values map by position to data1..data3; beyond the third one they are dropped, and
          // missing ones leave the column null.
          mapOf(0 to "data1", 1 to "data2", 2 to "data3").forEach { (index, column) ->
            if (index < data.size) {
              put(column, data[index])
            }
          }
        }
      })
    } catch (e: Exception) {
      null
    }
  }

  /**
   * 查询数量
   *
   * @param context 上下文
   * @param name 名称
   * @param condition 条件
   * @return 数量
   */
  @JvmStatic
  fun queryCount(context: Context, name: String, condition: String = ""): Int {
    // Example: name "00018|018" with condition "data1='1'" gives name='00018|018' AND (data1='1').
    return context.contentResolver.queryDataCount(URI, buildSelection(name, condition))
  }

  /**
   * 构建查询选择
   *
   * @param name 名称
   * @param condition 条件
   * @return 选择
   */
  private fun buildSelection(name: String, condition: String): String {
    return StringBuilder().apply {
      // Name and condition are inserted as raw SQL text, so a quote inside either changes the
      // statement.
      append("name='$name'")
      if (condition.isNotEmpty()) {
        append(" AND ($condition)")
      }
    }.toString()
  }

  /**
   * 批量删除
   *
   * @param context 上下文
   * @param names 名称数组
   * @param conditions 条件数组
   * @return 删除数量
   */
  @JvmStatic
  fun bulkDelete(context: Context, names: Array<String>, conditions: Array<String> = arrayOf()): Int {
    // An empty names array deletes nothing and returns 0 without touching the provider; -1 means
    // the delete threw.
    if (names.isNotEmpty()) {
      return try {
        context.contentResolver.delete(URI, buildBulkSelection(names, conditions), null).run {
          if (this < 0) 0 else this
        }
      } catch (e: Exception) {
        return -1
      }
    } else {
      return 0
    }
  }

  /**
   * 构建批量删除选择
   *
   * @param names 名称数组
   * @param conditions 条件数组
   * @return 选择
   */
  private fun buildBulkSelection(names: Array<String>, conditions: Array<String>): String =
    StringBuilder().apply {
      val effectNames = ArrayList<String>()
      names.forEach { name ->
        if (!name.isBlank()) {
          effectNames.add(name)
        }
      }
      effectNames.combine(",", "'%1\$s'").also { if (it.isNotBlank()) append("name in ($it)") }
      // Example: names [a, b] with conditions [x, y] give name in ('a','b') AND ((x) OR (y)); with
      // no usable name the result is (x) OR (y).
      val lastIndex = conditions.lastIndex
      if (lastIndex >= 0) {
        // 已有名称条件时，用括号包住全部条件
        val bracket = isNotBlank()
        if (bracket) {
          append(" AND (")
        }
        conditions.forEachIndexed { index, condition ->
          append("($condition)")
          if (index < lastIndex) {
            append(" OR ")
          }
        }
        if (bracket) {
          append(")")
        }
      }
    }.toString()

  /**
   * Boolean 转 Int
   */
  private fun Boolean.toInt(): Int {
    return if (this) 1 else 0
  }
}
