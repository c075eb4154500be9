package com.meituan.passport.clickaction;

/**
 * Holder of one request parameter value. The forms of the login code read the value under three
 * names (getValue, get, getParam); they all return the value given to create.
 */
public class ClickActionFactory<T> {
    public T value;

    public ClickActionFactory(T value) {
        this.value = value;
    }

    public static <T> ClickActionFactory<T> create(T value) {
        return new ClickActionFactory<>(value);
    }

    public T getValue() {
        return value;
    }

    public T get() {
        return value;
    }

    public T getParam() {
        return value;
    }

    @Override
    public String toString() {
        return value == null ? "" : String.valueOf(value);
    }
}
