/*
 * Base node of a singly linked handler chain, where each node points to the next through a field
 * of the same node type. ChainBuilder keeps head and tail pointers so that each append links the
 * new node after the current last one.
 */
package com.meituan.passport.handler;

import android.support.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class HandlerNode<T extends HandlerNode> {
    public T next;

    public final T getNext() {
        return next;
    }

    public static final class ChainBuilder<P extends HandlerNode> {
        public P head;
        public HandlerNode tail;

        /**
         * The first append sets both head and tail to the node; later appends link through tail,
         * so the order of calls becomes the order of the chain.
         */
        public final ChainBuilder<P> append(P newElement) {
            if (head == null) {
                head = newElement;
                tail = newElement;
            } else {
                tail.next = newElement;
                tail = newElement;
            }
            return this;
        }

        public static <K extends HandlerNode> ChainBuilder<K> create() {
            return new ChainBuilder<>();
        }

        public final P getHead() {
            return head;
        }
    }
}
