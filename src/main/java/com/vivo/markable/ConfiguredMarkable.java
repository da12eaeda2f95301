package com.vivo.markable;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vivo.markable.span.MEmphasisSpan;
import com.vivo.markable.span.MHeadingSpan;
import com.vivo.markable.span.MStrongEmphasisSpan;
import com.vivo.markable.spanvisitor.ReplaceStyleVisitor;

import io.noties.markwon.Markwon$va;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.MarkwonVisitor;
import io.noties.markwon.vc;
import io.noties.markwon.ve;
import io.noties.markwon.vf;

import java.util.List;

import org.commonmark.node.Node;
import org.commonmark.parser.Parser;

/**
 * Built by DefaultMarkableBuilder. Plugins take part in every phase of parse, render and display,
 * in list order.
 */
public class ConfiguredMarkable extends Markable {
    public final TextView.BufferType bufferType;
    public final Parser parser;
    public final vf renderer;
    public final MarkwonConfiguration configuration;
    public final List<vc> plugins;
    public final MarkableStyleVisitor styleVisitor;
    public final PostProcessor postProcessor;
    public final boolean logEnabled;

    public ConfiguredMarkable(TextView.BufferType bufferType, Markwon$va factory, Parser parser, vf renderer,
                       MarkwonConfiguration configuration, List<vc> plugins, MarkableStyleVisitor styleVisitor,
                       PostProcessor postProcessor, boolean logEnabled) {
        this.bufferType = bufferType;
        this.parser = parser;
        this.renderer = renderer;
        this.configuration = configuration;
        this.plugins = plugins;
        // A null argument falls back to the default visitor, so this field is never null after
        // construction.
        this.styleVisitor = styleVisitor == null ? this.defaultStyleVisitor() : styleVisitor;
        this.postProcessor = postProcessor;
        this.logEnabled = logEnabled;
    }

    @Override
    public Node parse(String markdown) {
        // Each plugin may rewrite the raw markdown. The output of one plugin is the input of the
        // next.
        for (vc p : plugins) {
            markdown = p.b(markdown);
        }
        return parser.b(markdown);
    }

    @Override
    public Editable render(Node node) {
        // Plugins see the tree before it is visited, and again with the visitor after it.
        for (vc plugin : plugins) {
            plugin.e(node);
        }

        MarkwonVisitor markwonVisitor = ((ve) renderer)
                .a.a(((ve) renderer).b, new n.ve());
        node.a(markwonVisitor);
        for (vc plugin : plugins) {
            plugin.k(node, markwonVisitor);
        }
        // Order matters: style replacement runs first, then m.vb.a, then the post-processor, so a
        // post-processor sees the replaced spans.
        SpannableStringBuilder in = markwonVisitor.a().a();
        if (this.styleVisitor != null) {
            styleVisitor.apply(in);
        }
        m.vb.a(in);
        if (postProcessor != null) {
            postProcessor.process(in);
        }
        return in;
    }

    @Override
    public void display(TextView textView, Editable editable) {
        for (vc plugin : plugins) {
            plugin.i(textView, editable);
        }
        textView.setText(editable);
        // Replaces any touch listener already on the view. The first plugin returning true
        // consumes the event and later plugins never see it. Returning false lets the view handle
        // the event itself.
        textView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final CharSequence text = textView.getText();
                // Text that is not Spanned skips the plugins entirely.
                if (text instanceof Spanned) {
                    boolean consumed = false;
                    for (vc plugin : plugins) {
                        // Plugins get the editable captured at display time, not the result of
                        // textView.getText().
                        consumed = plugin.d(textView, editable, event);
                        if (consumed) {
                            break;
                        }
                    }
                    if (consumed) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Headings of level 1, 2 and 3 get 24, 20 and 18 dip bold, and any other level gets 16 dip
     * bold. Strong emphasis becomes bold and emphasis italic.
     */
    public final MarkableStyleVisitor defaultStyleVisitor() {
        return MarkableStyleVisitor.builder()
                .setPriority(1)
                .putStyleVisitor(MHeadingSpan.class, new ReplaceStyleVisitor() {
                    @Override
                    public Object replacementFor(Object span) {
                        if (span instanceof MHeadingSpan) {
                            // Levels outside 1 to 3, including zero or negative values, fall
                            // through to 16 dip.
                            int level = ((MHeadingSpan) span).getLevel();
                            if (level == 1) {
                                return new Object[]{new AbsoluteSizeSpan(24, true),
                                        new StyleSpan(Typeface.BOLD)};
                            } else if (level == 2) {
                                return new Object[]{new AbsoluteSizeSpan(20, true),
                                        new StyleSpan(Typeface.BOLD)};
                            } else if (level == 3) {
                                return new Object[]{new AbsoluteSizeSpan(18, true),
                                        new StyleSpan(Typeface.BOLD)};
                            } else {
                                return new Object[]{new AbsoluteSizeSpan(16, true),
                                        new StyleSpan(Typeface.BOLD)};
                            }
                        }
                        return null;
                    }
                })
                .putStyleVisitor(MStrongEmphasisSpan.class, new ReplaceStyleVisitor() {
                    @Override
                    public Object replacementFor(Object span) {
                        if (span instanceof MStrongEmphasisSpan) {
                            return new Object[]{new StyleSpan(Typeface.BOLD)};
                        }
                        return null;
                    }
                }).putStyleVisitor(MEmphasisSpan.class, new ReplaceStyleVisitor() {
                    @Override
                    public Object replacementFor(Object span) {
                        if (span instanceof MEmphasisSpan) {
                            return new Object[]{new StyleSpan(Typeface.ITALIC)};
                        }
                        return null;
                    }
                }).build();
    }

}
