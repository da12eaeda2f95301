/*
 * Keeps one static counter that callers raise and lower, with a decrement below zero put back to
 * zero and isSearchSingle true only at exactly one.
 */
package com.vivo.email.ui.conversation_list;

import java.util.concurrent.atomic.AtomicInteger;

public class ConversationSearchHelper {

  private static AtomicInteger instanceCount = new AtomicInteger(0);

  public static void decrementSearchCount() {
    int value = instanceCount.decrementAndGet();
    if (value < 0) {
      instanceCount.set(0);
    }
  }

  public static void incrementSearchCount() {
    instanceCount.incrementAndGet();
  }

  public static void resetSearchCount() {
    instanceCount = new AtomicInteger(0);
  }

  public static boolean isSearchSingle() {
    return instanceCount.get() == 1;
  }

  public static boolean isSearchNotSingle() {
    return instanceCount.get() != 1;
  }
}
