// Replacement for the material-design dialog library's item listener (not served here).
package com.gc.materialdesign.utils;

import android.view.View;
import android.widget.AdapterView;

public interface OnOperItemClickL {
    void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
