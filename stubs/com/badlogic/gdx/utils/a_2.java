package com.badlogic.gdx.utils;

import java.util.Comparator;

/** Stand-in for the engine's array; hands on to Array. b is the size. */
public final class a_2 extends Array {
    public void a(Object item) {
        add(item);
        b = size;
    }

    public void a(Comparator comparator) {
        sort(comparator);
    }

    public Object a(int index) {
        return get(index);
    }

    public int b;
}
