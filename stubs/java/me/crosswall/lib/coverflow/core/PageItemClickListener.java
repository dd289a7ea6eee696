// Replacement for the cover-flow library's PageItemClickListener: told of a tap and the current page.
package me.crosswall.lib.coverflow.core;

import android.view.View;

public interface PageItemClickListener {
    void onItemClick(View view, int position);
}
