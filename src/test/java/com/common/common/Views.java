/*
 * Depth-first, pre-order search of a view tree. Each view is tested before its children, children
 * are searched in index order, and null means nothing matched.
 */
package com.common.common;

import android.view.View;
import android.view.ViewGroup;

import java.util.function.Predicate;

/**
 * Finds the first view in a hierarchy that matches.
 */
public class Views {
    public static View find(View view, Predicate<View> match) {
        if (match.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }
}
