/*
 * Callback that takes one value of type T and returns nothing.
 */
package com.vivo.email.ui.compose.rich.data.function;

public interface SpanOperator<T> {

  void accept(T t);
}
