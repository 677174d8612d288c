/*
 * Callback reporting a clicked view together with its position index.
 */
package com.maning.librarycrashmonitor.listener;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
