package com.myproject.my_whattsapp_downloader;

/**
 * Hands a fragment to an action mode callback, which picks its branch by the fragment's simple
 * class name.
 */
public class InstanceHandler<T> {
    private T value;

    /**
     * The value must not be null, because the callback calls getClass on it to choose its branch.
     */
    public InstanceHandler(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }
}
