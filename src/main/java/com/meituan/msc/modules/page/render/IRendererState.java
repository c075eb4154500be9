package com.meituan.msc.modules.page.render;

/**
 * Load state of a renderer: 0 until a setter runs, then the step (1 to 5) it last reached.
 */
public interface IRendererState {
    int getState();

    void setStateOne();

    void setStateTwo();

    void setStateThree();

    void setStateFour();

    void setStateFive();
}
