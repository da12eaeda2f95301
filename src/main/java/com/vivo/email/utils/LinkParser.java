/*
 * Turns text that may already hold HTML into text with links: anchors already present are kept as
 * they are, and bare web URLs, email addresses and phone numbers are wrapped in anchors. parseText
 * scans first with the anchor-or-URL pattern, then addEmailLinks and addPhoneLinks run in that
 * order. Each pass adds LinkSpec records (replacement HTML plus source span) to one shared list
 * and skips matches that overlap a span already there, so earlier passes win. buildLinkedText then
 * sorts the list and splices the replacements into the source. Each stage checks the optional task
 * and stops early once it is finished, so the result can then be partial.
 */
package com.vivo.email.utils;

import com.android.mail.utils.EmailLog;
import com.vivo.library.coroutinex.JobExecutorTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkParser {

  private static final Pattern htmlOrCustomLinkPattern = Pattern.compile(
      "(<a href=.+?</a>)|" + CustomPattern.WEB_URL.pattern(), Pattern.CASE_INSENSITIVE);
  private static final Pattern htmlLinkPattern = Pattern.compile("(<a href=.+?</a>)", Pattern.CASE_INSENSITIVE);

  /**
   * One planned replacement: the HTML in replacement takes the place of s from start inclusive to
   * end exclusive, as given by Matcher.start() and Matcher.end().
   */
  static class LinkSpec {
    String replacement;
    int start;
    int end;
  }

  private static void addLinkSpec(ArrayList<LinkSpec> links, String replacement,
      int start, int end) {
    LinkSpec spec = new LinkSpec();
    spec.replacement = replacement;
    spec.start = start;
    spec.end = end;
    links.add(spec);
  }


  /**
   * Copies s from left to right: the gap before each sorted span, then its replacement, with
   * currentIndex marking how far s has been consumed. A span that starts before currentIndex
   * overlaps one already written and is dropped; with [0,10) and [5,8), the second is skipped
   * because currentIndex is already 10. When cancelled, the text built so far is returned without
   * the rest of s.
   */
  private static String buildLinkedText(ArrayList<LinkSpec> links, String s, JobExecutorTask task) {
    sortLinkSpecs(links);
    final StringBuilder builder = new StringBuilder();
    int currentIndex = 0;
    final int linkSize = links.size();
    for (int i = 0; i < linkSize; i++) {
      if (task != null && task.isFinished()) {
        return builder.toString();
      }
      LinkSpec link = links.get(i);
      final int linkStart = link.start;
      if (currentIndex > linkStart) continue; // skip this link
      builder.append(s.substring(currentIndex, linkStart));
      builder.append(link.replacement);
      // A negative end leaves currentIndex unchanged, so the source text after such a span is
      // copied again.
      if (link.end >= 0) {
        currentIndex = link.end;
      }
    }
    builder.append(s.substring(currentIndex));

    return builder.toString();
  }

  /**
   * Wraps each email match in a mailto: anchor unless it overlaps a span collected earlier, such
   * as an anchor kept by parseText, or sits inside a tag.
   */
  private static void addEmailLinks(ArrayList<LinkSpec> links, String s, JobExecutorTask task) {
    final Matcher m = CustomPattern.EMAIL_ADDRESS.matcher(s);
    while (m.find()) {
      if (task != null && task.isFinished()) {
        return;
      }
      int start = m.start();
      int end = m.end();
      String url = m.group();
      if (overlapsExistingSpan(links, start, end) || isInsideTag(url, s, start)) {
        continue;
      }
      String link = "<a href=mailto:" + url + ">" + url + "</a>";
      addLinkSpec(links, link, start, end);
    }
  }

  private static void addPhoneLinks(ArrayList<LinkSpec> links, String s, JobExecutorTask task) {
    final Matcher m = CustomPattern.PHONE.matcher(s);
    while (m.find()) {
      if (task != null && task.isFinished()) {
        return;
      }
      int start = m.start();
      int end = m.end();
      String url = m.group();
      // A match right after "&#" is a numeric character reference such as "&#64;". The part up to
      // and including ';' is removed and start moves forward by the same amount. Example:
      // "123;45678" gives index 4, url "45678" and start + 4.
      if (start >= 2
          && s.charAt(start - 2) == '&'
          && s.charAt(start - 1) == '#') {
        int index = url.indexOf(";") + 1;
        if (index > 0 && index < url.length()) {
          url = url.substring(index);
          start = start + index;
        } else {
          continue;
        }
      }
      // The digit count uses the possibly shifted start but the original end. PHONE_EXCLUDED must
      // match the whole remaining url for the match to be rejected.
      if (overlapsExistingSpan(links, start, end) || !hasEnoughDigits(s, start, end)
          || isInsideTag(url, s, start) || CustomPattern.PHONE_EXCLUDED.matcher(url).matches()) {
        continue;
      }
      // The tel: target has spaces and "&nbsp;" removed, while the visible text keeps the original
      // formatting.
      String phone = "<a href=tel:" + url.replace(" ", "").replace("&nbsp;", "") + ">" + url + "</a>";
      addLinkSpec(links, phone, start, end);
    }
  }

  /**
   * True when either end of the candidate falls inside an existing span; with [10,20) stored,
   * [15,25) and [5,12) both count. A candidate that encloses the whole span, such as [5,25), is
   * not caught here, and buildLinkedText then keeps whichever of the two sorts first.
   */
  private static boolean overlapsExistingSpan(ArrayList<LinkSpec> links, int start, int end) {
    final int linkSize = links.size();
    for (int i = 0; i < linkSize; i++) {
      LinkSpec link = links.get(i);
      if (start >= link.start && start < link.end
          || end > link.start && end <= link.end) {
        return true;
      }
    }
    return false;
  }

  // A '>' that comes before the next '<' means the match sits inside a tag.
  private static boolean isInsideTag(String url, String s, int start) {
    int indexOfTagStart = s.indexOf("<", start);
    int indexOfTagEnd = s.indexOf(">", start);
    // With no '<' after start, any later '>' counts as being inside a tag.
    if (indexOfTagStart == -1) return indexOfTagEnd > -1;
    if (indexOfTagEnd != -1 && indexOfTagStart == -1) return true;
    return indexOfTagEnd != -1 && indexOfTagEnd <= indexOfTagStart;
  }

  /**
   * Returns null only when cancellation is seen during this first scan; later stages return
   * whatever they have built.
   */
  public static String parseText(String s, JobExecutorTask task) {
    EmailLog.e("LinkParser", "LinkParserTask.parseText");
    long mStart = System.currentTimeMillis();
    ArrayList<LinkSpec> linkSpecs = new ArrayList<LinkSpec>();
    final Matcher m = htmlOrCustomLinkPattern.matcher(s);
    while (m.find()) {
      if (task != null && task.isFinished()) {
        EmailLog.warn("LinkParser", "LinkParserTask.parseText isCancelled Spend [" + (
            System.currentTimeMillis() - mStart) + "] ms");
        return null;
      }
      final int start = m.start();
      final int end = m.end();
      String message = m.group();
      // A match of the anchor alternative is stored with itself as its replacement, so it stays
      // unchanged and later passes skip its span.
      if (htmlLinkPattern.matcher(message).matches()) {
        addLinkSpec(linkSpecs, message, start, end);
        continue;
      }
      if (CustomPattern.WEB_URL.matcher(message).matches() && !isInsideTag(message, s, start)) {
        // A URL directly after '@' or its "&#64;" entity belongs to an email address, so it is
        // left for addEmailLinks.
        if (start != 0
            && ((s.charAt(start - 1) == '@') || s.substring(0, start).endsWith("&#64;")))
          continue;
        // URL matches that fail VALID_WEB_URL get no span, so the email and phone passes may still
        // link parts of them. The href is the matched text as it stands, with no scheme added.
        if (CustomPattern.VALID_WEB_URL.matcher(message).matches()) {
          message = "<a href=" + message + ">" + message + "</a>";
          addLinkSpec(linkSpecs, message, start, end);
        }
      }
    }
    addEmailLinks(linkSpecs, s, task);
    addPhoneLinks(linkSpecs, s, task);
    String linkedText = buildLinkedText(linkSpecs, s, task);
    EmailLog.e("LinkParser",
        "LinkParserTask.parseText Spend [" + (System.currentTimeMillis() - mStart) + "] ms");
    return linkedText;
  }

  /**
   * Counts Character.isDigit characters, so non-ASCII digits count too, and it stops at the fifth:
   * "12-34" has four and fails, "123-45" passes.
   */
  private static boolean hasEnoughDigits(CharSequence s, int start, int end) {
    int digits = 0;
    for (int i = start; i < end; i++) {
      if (Character.isDigit(s.charAt(i))) {
        digits++;
        if (digits >= 5) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Sorts by start ascending, then by end descending, so of two spans at the same start the longer
   * comes first and buildLinkedText drops the shorter: [3,9) before [3,6).
   */
  private static void sortLinkSpecs(ArrayList<LinkSpec> list) {
    Collections.sort(list, new Comparator<LinkSpec>() {
      @Override
      public boolean equals(Object obj) {
        return false;
      }

      @Override
      public int compare(LinkSpec a, LinkSpec b) {
        if (a.start < b.start) {
          return -1;
        }
        if (a.start > b.start) {
          return 1;
        }
        if (a.end < b.end) {
          return 1;
        }
        if (a.end > b.end) {
          return -1;
        }
        return 0;
      }
    });
  }
}
