package com.myproject.my_whattsapp_downloader;

/**
 * Hands a fragment's adapter to an action mode callback, which casts it by the fragment's name.
 */
public class GenericAdapter<T> {
    private T value;

    /**
     * Holds the value as given; getValue returns that same reference.
     */
    public GenericAdapter(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }
}
