/* Plain stand-in for the China Unicom SDK's callback (success value / ZtuniException). */
package com.ztuni;

public abstract class b {
    public abstract void a(Object result);

    public abstract void b(ZtuniException exception);
}
