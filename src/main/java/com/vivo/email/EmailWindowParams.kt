/*
 * Holds a window type plus enabled and visibility flags, built and set up through a receiver
 * lambda.
 */
package com.vivo.email

class EmailWindowParams {

  private var type: Int = -1
  private var enableFlag: Boolean = true
  private var visibility: Boolean = true

  fun setEnabled(enabled: Boolean) {
    this.enableFlag = enabled
  }

  companion object {

    fun create(): EmailWindowParams {
      return EmailWindowParams()
    }

    /**
     * Runs block on the given instance, a new one by default, and returns that same instance.
     */
    inline fun configure(
      depends: EmailWindowParams = create(),
      block: EmailWindowParams.() -> Unit
    ): EmailWindowParams {
      depends.block()
      return depends
    }

  }

}
