/*
 * Supplies Markwon node visitors that replace the default ones for paragraphs, headings, bullet
 * and ordered lists and soft line breaks. Each block visitor follows the same steps. It records
 * the output length, visits the children, sets a CoreProps value, then calls
 * setSpansForNodeOptional so that the span factory covers exactly the text just written. The list
 * visitors share visitList, which holds the current list kind in tagKey while a list's children
 * are visited.
 */
package com.meituan.android.markdown.internal.render;

import com.meituan.android.markdown.theme.MarkdownTheme;

import io.noties.markwon.MarkwonVisitor;
import io.noties.markwon.Prop;
import io.noties.markwon.core.CoreProps;

import org.commonmark.node.Block;
import org.commonmark.node.BulletList;
import org.commonmark.node.Heading;
import org.commonmark.node.ListBlock;
import org.commonmark.node.Node;
import org.commonmark.node.OrderedList;
import org.commonmark.node.Paragraph;
import org.commonmark.node.SoftLineBreak;

/**
 * Render props and node visitors of the renderer: paragraphs inside a list are tagged with the
 * list's tag (tagKey), so SpanFactory gives them the list style merged with the paragraph style.
 */
public final class MarkdownRenderProps {
    /**
     * Set only while a list's children are visited and restored afterwards; outside every list it
     * is absent, so get returns null.
     */
    public static final Prop<MarkdownTheme.MarkdownTag> tagKey = Prop.of("markdown_tag");

    public final MarkdownTheme theme;

    public MarkdownRenderProps(MarkdownTheme theme) {
        this.theme = theme;
    }

    public MarkwonVisitor.NodeVisitor<Paragraph> paragraphVisitor() {
        return new MarkwonVisitor.NodeVisitor<Paragraph>() {
            @Override
            public void visit(MarkwonVisitor visitor, Paragraph paragraph) {
                // A paragraph in a tight list gets no blockStart or blockEnd, so no block line
                // breaks are added around the items' text.
                boolean inTightList = isInTightList(paragraph);
                if (!inTightList) {
                    visitor.blockStart(paragraph);
                }
                // Start offset of this paragraph's text; the spans run from here to the end of
                // what visitChildren appends.
                int length = visitor.length();
                visitor.visitChildren(paragraph);
                // Set right before setSpansForNodeOptional, so the span factory reads this
                // paragraph's own value rather than one left by an earlier node.
                CoreProps.PARAGRAPH_IS_IN_TIGHT_LIST.set(visitor.renderProps(), inTightList);
                visitor.setSpansForNodeOptional(paragraph, length);
                if (!inTightList) {
                    visitor.blockEnd(paragraph);
                }
            }
        };
    }

    public MarkwonVisitor.NodeVisitor<Heading> headingVisitor() {
        return new MarkwonVisitor.NodeVisitor<Heading>() {
            @Override
            public void visit(MarkwonVisitor visitor, Heading heading) {
                visitor.blockStart(heading);
                int length = visitor.length();
                visitor.visitChildren(heading);
                // The level is stored just before the spans are made, so the factory picks the
                // style for this heading's level.
                CoreProps.HEADING_LEVEL.set(visitor.renderProps(), heading.getLevel());
                visitor.setSpansForNodeOptional(heading, length);
                visitor.blockEnd(heading);
            }
        };
    }

    public MarkwonVisitor.NodeVisitor<BulletList> bulletListVisitor() {
        return new MarkwonVisitor.NodeVisitor<BulletList>() {
            @Override
            public void visit(MarkwonVisitor visitor, BulletList list) {
                visitList(visitor, list, MarkdownTheme.MarkdownTag.UNORDERED_LIST);
            }
        };
    }

    public MarkwonVisitor.NodeVisitor<OrderedList> orderedListVisitor() {
        return new MarkwonVisitor.NodeVisitor<OrderedList>() {
            @Override
            public void visit(MarkwonVisitor visitor, OrderedList list) {
                visitList(visitor, list, MarkdownTheme.MarkdownTag.ORDERED_LIST);
            }
        };
    }

    /** A soft line break starts a new line, as the text was written. */
    public MarkwonVisitor.NodeVisitor<SoftLineBreak> softLineBreakVisitor() {
        return new MarkwonVisitor.NodeVisitor<SoftLineBreak>() {
            @Override
            public void visit(MarkwonVisitor visitor, SoftLineBreak softLineBreak) {
                // Writes a line break where a soft break would otherwise become a space;
                // forceNewLine appends it even when the output already ends with one.
                visitor.forceNewLine();
            }
        };
    }

    /**
     * Saves the enclosing kind first and restores it after the children. Example: a bullet list
     * inside an ordered list. outer is ORDERED_LIST, the inner items see UNORDERED_LIST, and after
     * them ORDERED_LIST is put back. For a top-level list, outer is null and the key is cleared.
     */
    private static void visitList(MarkwonVisitor visitor, Block list, MarkdownTheme.MarkdownTag tag) {
        MarkdownTheme.MarkdownTag outer = visitor.renderProps().get(tagKey);
        visitor.blockStart(list);
        tagKey.set(visitor.renderProps(), tag);
        visitor.visitChildren(list);
        if (outer == null) {
            tagKey.clear(visitor.renderProps());
        } else {
            tagKey.set(visitor.renderProps(), outer);
        }
        visitor.blockEnd(list);
    }

    /**
     * A paragraph's parent is its list item and its grandparent the list. A paragraph with no
     * grandparent, such as one at document level whose parent has no parent, is not in a tight
     * list.
     */
    private static boolean isInTightList(Paragraph paragraph) {
        Node parent = paragraph.getParent();
        Node grandParent = parent == null ? null : parent.getParent();
        return grandParent instanceof ListBlock && ((ListBlock) grandParent).isTight();
    }
}
