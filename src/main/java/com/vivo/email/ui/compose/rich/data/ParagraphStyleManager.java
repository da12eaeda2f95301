package com.vivo.email.ui.compose.rich.data;

import android.content.Context;
import android.graphics.Point;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.text.style.ParagraphStyle;
import android.util.Pair;

import com.android.mail.utils.EmailLog;
import com.vivo.email.ui.compose.rich.utils.MarkStyleUtilsNotesSolution;
import com.vivo.email.ui.compose.rich.utils.ParagraphStyleUtils;
import com.vivo.email.ui.compose.rich.view.RichEditor;

import java.util.ArrayList;
import java.util.List;

/**
 * 段落样式管理器
 * 对各种键盘输入响应， 对段落样式删除， 修改进行统一的实现
 */
public class ParagraphStyleManager {
  /**
   * All text, span and selection access goes through this editor and its Editable.
   */
  private final RichEditor editor;
  private final Context context;

  public ParagraphStyleManager(RichEditor editor) {
    this.editor = editor;
    this.context = editor.getContext();
  }

  /**
   * Cuts [st, en) by paragraph rather than as one range, so paragraph structure and list styles
   * are handled per paragraph; it does nothing if the text is empty, the range is collapsed or no
   * BaseStyle span touches it.
   */
  private boolean deleteParagraphsInSelection(int st, int en, boolean keepParaStyle) {
    if(getLength() == 0 || st == en) return false;
    BaseStyle[] baseStyles = getSpans(st, en, BaseStyle.class);
    if(baseStyles.length == 0) {
      return false;
    } else {
      List<ParaCursorInfo> listParas = new ArrayList<>();
      // Each non-empty line range becomes a ParaCursorInfo, in document order, so index 0 is the
      // first paragraph and n - 1 the last.
      ParagraphStyleUtils.forEachLine(getEditable(), st, en, (start, end) -> collectParaCursorInfo(listParas, start, end));
      // Character-level BaseStyles lying wholly inside the selection are gathered now, while their
      // offsets are intact, and are removed after the text is gone.
      Object[] styles = getSpans(st, en, Object.class);
      List<Object> calledTextStyles = new ArrayList<>();
      for(Object style : styles) {
        if(!(style instanceof BaseStyle) || (style instanceof ParagraphStyle)) {
          continue;
        }
        if(getSpanStart(style) < st || getSpanEnd(style) > en) {
          continue;
        }
        calledTextStyles.add(style);
      }

      int n = listParas.size();
      if(n == 0) {
        EmailLog.e("ParagraphStyleManager", "doKeyDeleteWithSelection: getCursorPoint=" + en);
      } else if(n == 1) {
        EmailLog.e("ParagraphStyleManager", "doKeyDeleteWithSelection: getCursorPoint=" + en);
        Editable edit = getEditable();
        // The START/END markers ride along with the edits, so the cursor can be recovered after
        // offsets shift.
        markCursorSpans(edit, st, en);
        ParaCursorInfo pi = listParas.get(n - 1);
        int st2 = Math.max(st, pi.effectiveStart);
        int en2 = Math.min(en, pi.effectiveEnd);
        if(st2 <= en2) {
          edit.delete(st2, en2);
          Point newCursorPt = getCursorPosition(edit);
          markCursorSpans(edit, newCursorPt.x, newCursorPt.y);
          // Replays Enter at the collapsed point, so the list or paragraph handling for a new line
          // runs on the trimmed text.
          if(keepParaStyle) {
            onKeyEnter(st2, st2);
          }
          newCursorPt = getCursorPosition(edit);
          editor.setSelection(newCursorPt.y, newCursorPt.y);
        }

      } else {
        EmailLog.e("ParagraphStyleManager", "doKeyDeleteWithSelection: getCursorPoint=" + en);

        Editable edit = getEditable();
        markCursorSpans(edit, st, en);

        ParaCursorInfo pi = listParas.get(n - 1);
        // Deleting the last paragraph first keeps the stored offsets of earlier paragraphs valid,
        // because every later deletion lies before it.
        int st2 = pi.effectiveStart;
        int en2 = Math.min(en, pi.effectiveEnd);
        EmailLog.e("ParagraphStyleManager", "doKeyDeleteWithSelection: delete last para, st="
            + st2 + ", en=" + en2);
        if(st2 < en2) {
          edit.delete(st2, en2);
        }


        if(!keepParaStyle) {
          ParaStyle s = new ParaStyle();
          MarkStyleUtilsNotesSolution.clickStyleButtonBulletOrNumber(editor, false, s);
        }


        for(int i = n - 2; i >= 1; --i) {
          pi = listParas.get(i);
          st2 = pi.start;
          en2 = pi.end;
          EmailLog.e("ParagraphStyleManager", "doKeyDeleteWithSelection: delete middle paras, st="
              + pi.start + ", en=" + pi.end);
          if(st2 < en2) {
            edit.delete(st2, en2);
          }
        }
        pi = listParas.get(0);
        // Only the first paragraph's part from the selection start up to, but not including, its
        // line feed is removed; this joins it with what is left of the last paragraph.
        st2 = Math.max(st, pi.effectiveStart);
        en2 = pi.effectiveEnd;
        EmailLog.e("ParagraphStyleManager", "doKeyDeleteWithSelection: delete first para, st="
            + st2 + ", en=" + en2);

        if(st2 < en2) {
          edit.delete(st2, en2);
        }

        Point newCursorPt = getCursorPosition(edit);

        // The markers are placed again at the collapsed cursor, since handleDeleteWithoutSelection
        // may itself insert or delete characters.
        markCursorSpans(edit, newCursorPt.y, newCursorPt.y);
        if(!keepParaStyle) {
          handleDeleteWithoutSelection(newCursorPt.y, newCursorPt.y);
        }

        newCursorPt = getCursorPosition(edit);

        editor.setSelection(newCursorPt.x, newCursorPt.y);
      }

      // By this point their text is gone, so these spans are detached from the Editable.
      for(int i = 0; i < calledTextStyles.size(); ++i) {
        removeSpan(calledTextStyles.get(i));
      }
    }

    // Every path returns false, so onKeyDelete and onKeyEnter still go on to their next handler.
    return false;
  }

  /**
   * Acts only on a collapsed cursor in non-empty text, and reads the editor's current selection
   * rather than st. It returns true when it has already changed the text for this key press.
   */
  private boolean handleDeleteWithoutSelection(final int st, final int en) {
    if(getLength() != 0 && st == en) {
      ParagraphStyle[] paraStyles = ParagraphStyleUtils.getParagraphStyles(this.editor, getSelectionStart(), getSelectionStart(), DotMarkSpan.class, NumberMarkSpan.class);
      if(paraStyles != null && paraStyles.length > 0) {
        if(getSelectionStart() - 1 >= 0 && "\u200B".equals(getEditable().toString().substring(getSelectionStart() - 1, getSelectionStart()))) {
          //删除不可见字符，段落样式也删除
          EmailLog.e("ParagraphStyleManager", "onKeyDown: delete extra space");
          MarkStyleUtilsNotesSolution.clearCurrentParagraphSpan(editor, getSelectionStart(), getSelectionEnd());
          getEditable().delete(getSelectionStart() - 1, getSelectionStart());
        } else if(getSelectionStart() - 2 >= 0 && "\n".equals(getEditable().toString().substring(getSelectionStart() - 2, getSelectionStart() - 1))
            || getSelectionStart() == 1 && !"\u200B".equals(getEditable().toString().substring(0, 1))) {
          //检测到\n，补空格符
          EmailLog.e("ParagraphStyleManager", "onKeyDown: add extra space");
          getEditable().replace(getSelectionStart() - 1, getSelectionStart(), "\u200B");
        } else if(getSelectionStart() - 1 >= 0 && "\n".equals(getEditable().toString().substring(getSelectionStart() - 1, getSelectionStart())) || getSelectionStart() == 0) {
          // At a line start or at offset 0 the list mark itself is removed.
          EmailLog.e("ParagraphStyleManager", "onKeyDown: clear leadingSpan");
          MarkStyleUtilsNotesSolution.clearCurrentParagraphSpan(editor, getSelectionStart(), getSelectionEnd());
        } else {
          EmailLog.e("ParagraphStyleManager", "onKeyDown: ignore getSelStart() = " + getSelectionStart());
          return false;
        }
      } else {
        // No list mark here, so alignment and indent spans get the same placeholder handling.
        paraStyles = ParagraphStyleUtils.getParagraphStyles(this.editor, getSelectionStart(), getSelectionEnd(), EmailAlignmentSpan.class, IndentSpan.class);
        if(paraStyles != null && paraStyles.length > 0) {
          Pair<Integer, Integer> paragraphRange = ParagraphStyleUtils.getParagraphRange(getEditable(), getSelectionStart(), getSelectionEnd());
          EmailLog.e("ParagraphStyleManager", "onKeyDown: delete selectionStart() = " + getSelectionStart() + ",paragraphStart = " + paragraphRange.first);
          if(getSelectionStart() - 1 >= 0 && "\u200B".equals(getEditable().toString().substring(getSelectionStart() - 1, getSelectionStart()))) {
            EmailLog.e("ParagraphStyleManager", "onKeyDown: delete extra space");
            if(paragraphRange.first == getSelectionStart() - 1) {
              ParagraphStyleUtils.clearParagraphSpans(editor, getSelectionStart(), getSelectionEnd(), EmailAlignmentSpan.class, IndentSpan.class);
              getEditable().delete(getSelectionStart() - 1, getSelectionStart());
            } else {
              // Both characters before the cursor must lie inside the paragraph; otherwise the key
              // is left to default handling.
              if(paragraphRange.first > getSelectionStart() - 2) {
                return false;
              }
              getEditable().delete(getSelectionStart() - 2, getSelectionStart());
              if(!TextUtils.equals("\u200B", String.valueOf(getEditable().charAt(paragraphRange.first)))) {
                getEditable().insert(paragraphRange.first, "\u200B");
              }
            }
          } else if(getSelectionStart() - 1 >= 0 && "\n".equals(getEditable().toString().substring(getSelectionStart() - 1, getSelectionStart())) || getSelectionStart() == 0) {
            EmailLog.e("ParagraphStyleManager", "onKeyDown: clear leadingSpan");
            ParagraphStyleUtils.clearParagraphSpans(editor, getSelectionStart(), getSelectionEnd(), EmailAlignmentSpan.class, IndentSpan.class);
          } else if(getSelectionStart() - 2 >= 0 && "\n".equals(getEditable().toString().substring(getSelectionStart() - 2, getSelectionStart() - 1))
              || getSelectionStart() == 1 && !"\u200B".equals(getEditable().toString().substring(0, 1))) {
            EmailLog.e("ParagraphStyleManager", "onKeyDown: add extra space");
            getEditable().replace(getSelectionStart() - 1, getSelectionStart(), "\u200B");
          } else {
            EmailLog.e("ParagraphStyleManager", "onKeyDown: ignore getSelStart() = " + getSelectionStart());
            return false;
          }
        } else {
          return false;
        }
      }
      return true;
    } else {
      return false;
    }
  }

  /**
   * Treats Enter in a list item specially only when the cursor is collapsed at the end of a line,
   * meaning the next character is a line feed or the text ends. Only the first LeadingMarginSpan
   * found is checked for a list mark.
   */
  private boolean handleEnterInListItem(int st, int en) {
    if(st != en) return false;
    LeadingMarginSpan[] paraStyles = getEditable().getSpans(getSelectionStart(), getSelectionEnd(), LeadingMarginSpan.class);
    if(paraStyles != null && paraStyles.length > 0 && (paraStyles[0] instanceof DotMarkSpan || paraStyles[0] instanceof NumberMarkSpan)) {
      if((getSelectionStart() + 1 > getEditable().length() || "\n".equals(getEditable().toString().substring(getSelectionStart(), getSelectionStart() + 1)))) {
        if(getSelectionStart() - 1 >= 0 && "\u200B".equals(getEditable().toString().substring(getSelectionStart() - 1, getSelectionStart()))) {
          //删除不可见字符，段落样式也删除
          EmailLog.e("ParagraphStyleManager", "onKeyDown: delete extra space");
          getEditable().delete(getSelectionStart() - 1, getSelectionStart());
          MarkStyleUtilsNotesSolution.clearCurrentParagraphSpan(editor, getSelectionStart(), getSelectionEnd());
        } else if(getSelectionStart() - 1 >= 0 && "\n".equals(getEditable().toString().substring(getSelectionStart() - 1, getSelectionStart())) || getSelectionStart() == 0) {
          EmailLog.e("ParagraphStyleManager", "onKeyDown: clear leadingSpan");
          MarkStyleUtilsNotesSolution.clearCurrentParagraphSpan(editor, getSelectionStart(), getSelectionEnd());
        } else {
          return false;
        }
        return true;
      }
    }
    return false;
  }

  private boolean handleEnterInStyledParagraph(int st, int en) {
    return false;
  }

  private boolean handleEnterWithSelection(int st, int en) {
    return deleteParagraphsInSelection(st, en, true);
  }

  private Editable getEditable() {
    return this.editor.getEditableText();
  }

  /**
   * Reads the end offsets of the first START and END markers as (x, y), defaulting to (0, 0) when
   * none exist. It removes all markers, so they never pile up between edits.
   */
  private Point getCursorPosition(Editable edit) {
    Point point = new Point(0, 0);

    START[] start = edit.getSpans(0, edit.length(), START.class);
    if(start.length > 0) {
      point.x = edit.getSpanEnd(start[0]);
    }
    for(START i : start) {
      edit.removeSpan(i);
    }
    END[] end = edit.getSpans(0, edit.length(), END.class);
    if(end.length > 0) {
      point.y = edit.getSpanEnd(end[0]);
    }
    for(END i : end) {
      edit.removeSpan(i);
    }
    EmailLog.e("ParagraphStyleManager", "getCursorPosition: " + point);

    return point;
  }

  private int getSelectionEnd() {
    return this.editor.getSelEnd();
  }

  private int getSelectionStart() {
    return this.editor.getSelStart();
  }

  private <T extends Object> T[] getSpans(int st, int end, Class<T> tClass) {
    return getEditable().getSpans(st, end, tClass);
  }

  /**
   * Effective bounds leave out a leading zero-width space and a trailing line feed, as
   * ParagraphStyleUtils reports them. Empty ranges are skipped, so charAt(start) is always in
   * range.
   */
  private void collectParaCursorInfo(List<ParaCursorInfo> listParas, Integer start, Integer end) {
    if(start.intValue() == end.intValue()) {
      return;
    }
    int effectiveStart = start;
    if(ParagraphStyleUtils.isZeroWidthSpace(getEditable().charAt(start))) {
      effectiveStart = start + 1;
    }
    int effectiveEnd = end;
    if(ParagraphStyleUtils.isLineFeedAt(getEditable(), end - 1)) {
      effectiveEnd = Math.max(0, end - 1);
    }

    ParaCursorInfo pi = new ParaCursorInfo(start, end, effectiveStart, effectiveEnd);
    listParas.add(pi);
  }

  private int getLength() {
    return this.editor.length();
  }

  /**
   * START expands at the start and END at the end, which changes where each marker's end settles
   * after text at the boundary is deleted or replaced.
   */
  private void markCursorSpans(Editable edit, int st, int en) {
    edit.setSpan(new START(), st, en, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    edit.setSpan(new END(), st, en, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
  }

  /**
   * start and end are a paragraph's raw line range, while the effective bounds are the part that
   * may be deleted without merging paragraphs.
   */
  private static class ParaCursorInfo {
    int start, end, effectiveStart, effectiveEnd;

    ParaCursorInfo(int start, int end, int effectiveStart, int effectiveEnd) {
      this.start = start;
      this.end = end;
      this.effectiveStart = effectiveStart;
      this.effectiveEnd = effectiveEnd;
    }

    @Override
    public String toString() {
      return "ParaInfo{" +
          "start=" + start +
          ", end=" + end +
          ", effectiveStart=" + effectiveStart +
          ", effectiveEnd=" + effectiveEnd +
          '}';
    }
  }

  private void removeSpan(Object o) {
    this.getEditable().removeSpan(o);
  }

  private int getSpanEnd(Object obj) {
    return this.getEditable().getSpanEnd(obj);
  }

  private int getSpanStart(Object obj) {
    return this.getEditable().getSpanStart(obj);
  }

  /**
   * A ranged selection is tried first, then the collapsed-cursor cases; false lets the editor do
   * its default delete.
   */
  public boolean onKeyDelete(final int st, final int en) {
    if(deleteParagraphsInSelection(st, en, false)) {
      EmailLog.e("ParagraphStyleManager", "doKeyDeleteWithSelection: success");
      return true;
    } else if(handleDeleteWithoutSelection(st, en)) {
      EmailLog.e("ParagraphStyleManager", "doKeyDeleteWithoutSelection: success");
      return true;
    } else {
      return false;
    }
  }

  /**
   * Enter with a selection first cuts the selection and then replays Enter at the cursor.
   */
  public boolean onKeyEnter(final int st, final int en) {
    if(handleEnterWithSelection(st, en)) {
      EmailLog.e("ParagraphStyleManager", "doKeyEnterWithSelection: success");
      return true;
    } else if(handleEnterInListItem(st, en)) {
      EmailLog.e("ParagraphStyleManager", "doKeyEnterInListItem: success");
      return true;
    } else if(handleEnterInStyledParagraph(st, en)) {
      EmailLog.e("ParagraphStyleManager", "doKeyEnterInStyledParagraph: success");
      return true;
    } else {
      return false;
    }
  }
}
