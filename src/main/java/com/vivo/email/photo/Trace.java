package com.vivo.email.photo;

/**
 * Interface to write trace events to the system trace buffer. These trace events can be
 * collected and visualized using the Systrace tool.
 */
public abstract class Trace {
  /**
   * Writes a trace message to indicate that a given section of code has begun.
   *
   * @param tag
   *            All traces of the same type should be assigned the same tag. Avoid using
   *            integers in tag names. Must not be &gt; 127 characters.
   */
  public static void beginSection(String tag) {
    // Every beginSection must be matched by endSection on the same thread.
    android.os.Trace.beginSection(tag);
  }

  /**
   * Writes a trace message to indicate that a given section of code has ended.
   */
  public static void endSection() {
    // Closes the most recent section opened on this thread.
    android.os.Trace.endSection();
  }
}
