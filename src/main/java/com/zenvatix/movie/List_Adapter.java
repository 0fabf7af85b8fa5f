/*
 * Shows each string in the platform's single-line simple_list_item_1 row, which displays the
 * item's toString.
 */
package com.zenvatix.movie;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Shows each string of the list as one row, in order.
 */
public class List_Adapter extends ArrayAdapter<String> {

    public List_Adapter(Context context, List<String> rows) {
        super(context, android.R.layout.simple_list_item_1, rows);
    }
}
