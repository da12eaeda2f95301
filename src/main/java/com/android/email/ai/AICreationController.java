/*
 * Drives the AI writing panel on the compose screen. It builds a Markable markdown renderer whose
 * output is restyled into the rich editor's own spans. It also switches the editor and its scroll
 * view between normal editing and a locked state while the AI command panel is open. openPanel
 * stores the panel's input box and wires focus and action-mode hand-offs between it and the
 * editor; lockEditorForAi disables editing, and restoreEditorState reverses those settings.
 * closeCmdPanel marks the selection state idle, so the next restoreEditorState call skips
 * re-showing the selection and then sets the state back to active.
 */
package com.android.email.ai;

import android.text.Editable;
import android.text.Spannable;
import android.view.ActionMode;
import android.view.View;

import com.android.mail.utils.EmailLog;
import com.vivo.aiwriter.bean.ConfigBean;
import com.vivo.aiwriter.panel.BasePanel;
import com.vivo.aiwriter.panel.IPanel;
import com.vivo.aiwriter.ui.AICreationInputBox;
import com.vivo.email.ai.EmailAIManagerFactory;
import com.vivo.email.ui.compose.EmailComposeActivity;
import com.vivo.email.ui.compose.rich.data.EmailAbsoluteSizeSpan;
import com.vivo.email.ui.compose.rich.data.EmailBoldSpan;
import com.vivo.email.ui.compose.rich.data.EmailItalicSpan;
import com.vivo.email.ui.compose.rich.utils.ParagraphStyleUtils;
import com.vivo.email.ui.compose.rich.view.RichEditor;
import com.vivo.email.ui.compose.rich.view.RichEditorScrollView;
import com.vivo.email.utils.InputManager;
import com.vivo.library.coroutinex.jvm.MainDispatcher;
import com.vivo.markable.CorePlugin;
import com.vivo.markable.Markable;
import com.vivo.markable.MarkableStyleVisitor;
import com.vivo.markable.list.ListPlugin;
import com.vivo.markable.span.MBulletListItemSpan;
import com.vivo.markable.span.MEmphasisSpan;
import com.vivo.markable.span.MHeadingSpan;
import com.vivo.markable.span.MOrderedListItemSpan;
import com.vivo.markable.span.MStrongEmphasisSpan;
import com.vivo.markable.span.MarkableSpan;

import io.noties.markwon.MarkwonVisitor;

import org.commonmark.node.Heading;
import org.commonmark.node.Node;
import org.commonmark.node.OrderedList;
import org.commonmark.node.Paragraph;

public class AICreationController {
    private final EmailComposeActivity activity;
    private AICreationInputBox inputBox;
    private final RichEditorScrollView scrollView;
    private final RichEditor editor;
    private Markable markable;
    private boolean commandMode;
    /**
     * selectionState holds one of these two values, and only stateActive lets restoreEditorState
     * restart the selection action mode.
     */
    private final int stateIdle = 1;
    private final int stateActive = 2;
    private int selectionState = stateActive;

    public AICreationController(EmailComposeActivity activity) {
        this.activity = activity;
        this.scrollView = activity.getSrollView();
        this.editor = activity.getBodyView();
        this.editor.bindScrollView(this.scrollView);
        initMarkable();
    }

    /**
     * Runs as the renderer's post-processor. Every MarkableSpan still on the text is removed
     * across its full length, between the prepare and finish steps of ParagraphStyleUtils, so none
     * of those markers reach the editor.
     */
    private void normalizeStyles(final Editable editable) {
        ParagraphStyleUtils.prepareParagraphStyles(editable);
        removeSpansOfType(editable, 0, editable.length(), MarkableSpan.class);
        ParagraphStyleUtils.finishParagraphStyles(editable);
    }

    private void initMarkable() {
        // Maps each markdown span type to editor styles: headings to size plus bold, strong
        // emphasis to bold, emphasis to italic, and ordered and bullet list items to the number
        // and dot paragraph marks built by the two replace visitors.
        MarkableStyleVisitor styleVisitor = MarkableStyleVisitor.builder().setPriority(1).putStyleVisitor(MHeadingSpan.class, span -> createHeadingStyle(span)).putStyleVisitor(MStrongEmphasisSpan.class, span -> createBoldStyle(span)).putStyleVisitor(MEmphasisSpan.class, AICreationController::createItalicStyle).putStyleVisitor(MOrderedListItemSpan.class, new ListReplaceStyleVisitor()).putStyleVisitor(MBulletListItemSpan.class, new DotReplaceStyleVisitor()).build();
        // Block quotes, code, links, images and thematic breaks are switched off in CorePlugin,
        // and ListPlugin adds list handling.
        markable = Markable.create(activity).usePlugin(CorePlugin.newBuilder().setBlockQuote(false).setCode(false).setFencedCodeBlock(false).setIndentedCodeBlock(false).setLink(false).setImage(false).setThematicBreak(false).build()).usePlugin(ListPlugin.builder().build()).setBlockHandler(new MarkwonVisitor.BlockHandler() {
            // A heading or ordered list followed by a paragraph gets no extra blank line.
            @Override
            public void blockEnd(MarkwonVisitor visitor, Node node) {
                // Only a node followed by another gets the line-break handling below.
                if (visitor.hasNext(node)) {
                    // ensureNewLine adds a line break only if the output doesn't already end with
                    // one; forceNewLine below always adds another, which produces the blank line
                    // between blocks.
                    visitor.ensureNewLine();
                    if (!(node instanceof Heading && node.getNext() instanceof Paragraph)) {
                        if (node instanceof OrderedList && node.getNext() instanceof Paragraph) {
                            // This branch only logs, so the ordered list keeps just the single
                            // line break from ensureNewLine.
                            EmailLog.e("AICreationController", "blockEnd: no new line");
                        } else {
                            visitor.forceNewLine();
                        }
                    }
                }
            }

            @Override
            public void blockStart(MarkwonVisitor visitor, Node node) {
                // Each block starts on its own line without adding a blank line.
                visitor.ensureNewLine();
            }
        }).setStyleVisitor(styleVisitor).setPostProcessor(AICreationController.this::normalizeStyles).build();
    }

    /**
     * Heading size by level: 1 gives 20, 2 gives 18, 3 gives 16 and any deeper level gives 14. For
     * example, level 2 yields an EmailAbsoluteSizeSpan of 18 plus an EmailBoldSpan, returned
     * together in one array.
     */
    private Object createHeadingStyle(Object span) {
        int level = ((MHeadingSpan) span).getLevel();
        int textSize = 1 == level ? 20 : 2 == level ? 18 : 3 == level ? 16 : 14;
        return new Object[]{new EmailAbsoluteSizeSpan(textSize, true), new EmailBoldSpan(this.activity)};
    }

    private Object createBoldStyle(Object span) {
        return new EmailBoldSpan(this.activity);
    }

    private static Object createItalicStyle(Object span) {
        return new EmailItalicSpan(2);
    }

    /**
     * Setting the state to idle first means the next restoreEditorState call won't restart the
     * selection action mode. With delayed set, the selection is cancelled right away only when the
     * closing view isn't the editor, and the panel closes 100 ms later on the main dispatcher.
     * Otherwise the selection is cancelled and the panel is closed at once.
     */
    public void closeCmdPanel(View view, IPanel<?> cmdPanel, boolean delayed) {
        PostCloseRunnable postCloseRunnable = new PostCloseRunnable();
        postCloseRunnable.panel = cmdPanel;
        selectionState = stateIdle;
        if (delayed) {
            if (editor != view) {
                editor.cancelSelection();
            }
            MainDispatcher.postDelayed(100L, postCloseRunnable);
        } else {
            editor.cancelSelection();
            postCloseRunnable.run();
        }
    }

    /**
     * Rebuilds the renderer if the field is null; the constructor normally has built it already.
     */
    public Markable getMarkable() {
        if (markable == null) {
            initMarkable();
        }
        return markable;
    }

    /**
     * Reverses lockEditorForAi and detaches the listener openPanel put on the input box. The
     * selection comes back only when the state is active and hasSelection is true. If the editor
     * still has a selection, its action mode starts again; otherwise the caret is placed at the
     * selection start and the keyboard is shown if asked. The state is reset to active at the end,
     * so an idle flag from closeCmdPanel affects one restore only.
     */
    public void restoreEditorState(boolean hasSelection, boolean showKeyboard) {
        setCommandMode(false);
        editor.setHandleRefreshVisibilityEnabled(true);
        scrollView.setScrollType(0);
        editor.setCanShowContextMenu(true);
        editor.setContentAreaEditable(true);
        editor.setOnEditorTouchListener(null);
        editor.stopTextActionModeWithPreservingSelection();
        if (selectionState == stateActive && hasSelection) {
            if (editor.hasSelection()) {
                editor.startSelectionActionMode(showKeyboard);
            } else {
                editor.requestFocus();
                editor.setSelection(editor.getSelStart());
                if (showKeyboard) {
                    InputManager.INSTANCE.showSoftInput(editor);
                }
            }
        }
        if (inputBox != null) {
            inputBox.setOnActionModeChangeListener(null);
        }
        editor.updateHandleVisibility();
        selectionState = stateActive;
    }

    /**
     * A null config only moves focus. The input box is focused and given the keyboard only once
     * openPanel has stored it.
     */
    public void applyConfig(ConfigBean configBean) {
        if (configBean != null && configBean.isCreateBaseOnText()) {
            editor.selectTextForCmdAction();
        }
        if (inputBox != null) {
            inputBox.requestFocus();
            InputManager.INSTANCE.showSoftInput(inputBox);
        }
    }

    /**
     * Both lookups end early with a log when the panel or its input box is missing, leaving
     * command mode and the editor unchanged.
     */
    public void openPanel() {
        IPanel<?> cmdPanel = EmailAIManagerFactory.getInstance().getCmdPanel();
        if (cmdPanel == null) {
            EmailLog.e("AICreationController", "getCmdPanel is null.");
            return;
        }
        inputBox = ((BasePanel) cmdPanel).getUserInputBox();

        if (inputBox == null) {
            EmailLog.e("AICreationController", "getUserInputBox is null.");
            return;
        }
        // Without a selection, the editor takes focus instead of the input box.
        if (!editor.hasSelection()) {
            inputBox.clearFocus();
            editor.requestFocus();
        }
        setCommandMode(true);
        // The input box and the editor hand the text action mode back and forth. When the input
        // box opens its own mode, the editor's mode closes but keeps its selection. When the input
        // box's mode ends, the editor's selection mode is restarted in a task posted to the
        // editor, and focus goes back to the input box.
        inputBox.setOnActionModeChangeListener(new AICreationInputBox.OnActionModeChangeListener() {
            @Override
            public void onStartActionMode() {
                editor.stopTextActionModeWithPreservingSelection();
            }

            @Override
            public void onDestroyActionMode(ActionMode actionMode) {
                editor.post(() -> startSelection());
            }

            private void startSelection() {
                editor.startSelectionActionMode(true);
                focusView(inputBox);
            }
        });
        InputManager instance = InputManager.INSTANCE;
        if (instance.isInputMethodStateOn()) {
            instance.hideSoftInput(activity);
        }
        scrollView.stopAllScrolling();
        // Once the selection end is scrolled into view, handle refreshing is turned back on and
        // the handles are redrawn for the new position.
        editor.postScrollToSelectionEnd(new Runnable() {
            @Override
            public void run() {
                editor.setHandleRefreshVisibilityEnabled(true);
                editor.updateHandleVisibility();
            }
        });
    }

    /**
     * Scroll mode, context menu and handle refresh change first, and the selection is set up
     * before editing is disabled. With allSelect, the text is selected for AI creation and its
     * action mode starts without the keyboard. Otherwise the selection type is 1 when a selection
     * exists and 0 when it doesn't.
     */
    public void lockEditorForAi(boolean allSelect) {
        scrollView.setScrollType(3);
        editor.setCanShowContextMenu(false);
        editor.setHandleRefreshVisibilityEnabled(false);
        if (allSelect) {
            editor.selectTextForAICreation();
            editor.startSelectionActionMode(false);
        } else {
            editor.setSelectionType(editor.hasSelection() ? 1 : 0);
        }
        editor.setContentAreaEditable(false);
    }

    /**
     * Does nothing for null or non-Spannable text. Otherwise it removes every span of the given
     * type that getSpans reports for start..end, including spans that only partly overlap that
     * range.
     */
    public void removeSpansOfType(CharSequence charSequence, int start, int end, Class type) {
        if (charSequence != null && charSequence instanceof Spannable) {
            Spannable spannable = (Spannable) charSequence;
            Object[] spans = spannable.getSpans(start, end, type);
            for (Object obj : spans) {
                spannable.removeSpan(obj);
            }
        }
    }

    public void focusView(View view) {
        if (view != null) {
            view.requestFocus();
        }
    }

    /**
     * Holds the panel to close, so the same close step can run now or be posted for later; a null
     * panel is skipped.
     */
    private static class PostCloseRunnable implements Runnable {
        IPanel<?> panel;

        @Override
        public void run() {
            if (panel != null) {
                panel.close();
            }
        }
    }

    public void setCommandMode(boolean commandMode) {
        this.commandMode = commandMode;
    }
}
