package com.vivo.email.ui.compose.rich.utils.converter.span;

/**
 * 通过添加Span标识。这一层是逻辑上的抽象层，因为例如ul ol的逻辑其实是有一些重合的。
 * */
public interface HList extends HObject {
}
