/*
 * Commonmark post-processor that reshapes list nodes after parsing. a() runs a new ListPostVisitor
 * over the document and returns the same root. The visitor's g() walks the tree depth-first: every
 * BulletList and OrderedList goes through ListUtils.processList, preceded by ListUtils.normalize
 * when normalizeLists is set. ListItem nodes get a placeholder paragraph or have soft-break text
 * split according to ListUtils.LINE_SPLIT_PATTERN.
 */
package app.markdown;

import java.util.regex.Pattern;

import app.list.ListUtils;
import app.log.StringBuilderUtil;

import org.commonmark.node.AbstractVisitor;
import org.commonmark.node.BulletList;
import org.commonmark.node.ListItem;
import org.commonmark.node.Node;
import org.commonmark.node.OrderedList;
import org.commonmark.node.Paragraph;
import org.commonmark.node.SoftLineBreak;
import org.commonmark.node.Text;
import org.commonmark.parser.PostProcessor;

public class ListPostProcessor implements PostProcessor {
    /**
     * Read only when a() runs, which copies it into a new visitor, so changing it affects later
     * runs only.
     */
    public boolean normalizeLists;

    public ListPostProcessor(boolean normalizeLists) {
        this.normalizeLists = normalizeLists;
    }

    @Override
    public Node a(Node node) {
        // A new visitor per run carries the current flag value.
        node.a(new ListPostVisitor(normalizeLists));
        return node;
    }

    public static class ListPostVisitor extends AbstractVisitor {
        public boolean normalizeLists;

        public ListPostVisitor(boolean normalizeLists) {
            this.normalizeLists = normalizeLists;
        }

        /**
         * 处理BulletList与OrderedList节点；
         * 对列表中的末尾ListItem, 将换行后匹配规则的文本拆分为新的段落节点, 追加到列表节点末尾
         */
        @Override
        public void g(Node node) {
            Node firstChild = node.e();
            while (firstChild != null) {
                // The next node is saved before the child is processed, so the loop continues from
                // that saved node even if processing rearranges the tree.
                Node next = firstChild.h();
                // Recursing first means nested lists and items are handled before the list that
                // encloses them.
                g(firstChild);
                if (firstChild instanceof BulletList) {
                    BulletList listBlock = (BulletList) firstChild;
                    // Normalization is optional, but when it runs it always comes before
                    // processList.
                    if (normalizeLists) {
                        ListUtils.normalize(listBlock);
                    }
                    ListUtils.processList(listBlock);
                } else if (firstChild instanceof OrderedList) {
                    OrderedList listBlock = (OrderedList) firstChild;
                    if (normalizeLists) {
                        ListUtils.normalize(listBlock);
                    }
                    ListUtils.processList(listBlock);
                } else if (firstChild instanceof ListItem) {
                    ListItem listItem = (ListItem) firstChild;
                    Pattern sNewLinePattern = ListUtils.LINE_SPLIT_PATTERN;
                    Node paragraph = listItem.d();
                    // 保证ListItem至少有一个Paragraph节点
                    if (paragraph == null) {
                        // The placeholder paragraph holds a single space, not empty text.
                        paragraph = new Paragraph();
                        listItem.c(paragraph);
                        Text text = new Text(" ");
                        paragraph.c(text);
                    } else if (paragraph != null && paragraph.d() != null && listItem.g() != null) {
                        // 只针对末尾节点进行处理
                        if (listItem.g().e() == listItem) {
                            Node softLineBreak = paragraph.d().f();
                            while (softLineBreak != null) {
                                if (softLineBreak instanceof SoftLineBreak && softLineBreak.f() instanceof Text) {
                                    Text valuedText = (Text) softLineBreak.f();
                                    // 只处理换行后文本匹配规则的情况, 否则结束处理
                                    String newValuedText = StringBuilderUtil.newBuilder("").append(valuedText.p()).toString();
                                    if (sNewLinePattern.matcher(newValuedText).find()) {
                                        Node pa = new Paragraph();
                                        Node cur = softLineBreak.f();
                                        // next2 is read before each pa.c call because the loop
                                        // advances from it rather than from cur.
                                        while (cur != null) {
                                            Node next2 = cur.f();
                                            pa.c(cur);
                                            cur = next2;
                                        }
                                        softLineBreak.o();
                                        // 将新的段落节点追加到列表节点末尾
                                        listItem.g().c(pa);
                                    } else break;
                                }
                                softLineBreak = softLineBreak.f();
                            }
                        }
                    }
                }
                firstChild = next;
            }
        }

    }
}
