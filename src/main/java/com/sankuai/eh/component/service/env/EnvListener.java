package com.sankuai.eh.component.service.env;

/** The environment of an EH page: prepared before the page, refreshed and reset with it. */
public interface EnvListener {
    void prepare();

    void refresh();

    void reset();
}
