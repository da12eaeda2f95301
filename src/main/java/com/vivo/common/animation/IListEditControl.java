/*
 * Declares one accessor by which an implementer exposes its ListEditControl.
 */
package com.vivo.common.animation;

public interface IListEditControl {
  ListEditControl getEditControl();
}
