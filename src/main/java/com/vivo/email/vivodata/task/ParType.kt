package com.vivo.email.vivodata.task

/**
 * 参数类型
 *
 * @param type 类型值
 */
internal enum class ParType(val type: Int) {

  /**
   * 插入
   */
  INSERT(1),

  /**
   * 删除
   */
  DELETE(2),

  /**
   * 更新
   */
  UPDATE(3),

  /**
   * 查询
   */
  QUERY(4)
}
