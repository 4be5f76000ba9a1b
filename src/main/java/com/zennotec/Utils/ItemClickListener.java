/*
 * Callback for a tap or long press on a list item, with its position.
 */
package com.zennotec.Utils;

import android.view.View;

public interface ItemClickListener {
    void onClick(View view, int position, boolean isLongClick);
}
