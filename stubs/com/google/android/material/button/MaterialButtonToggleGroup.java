// Stand-in for Material Components' MaterialButtonToggleGroup (not reachable here): a group of buttons.
package com.google.android.material.button;

import android.content.Context;
import android.widget.LinearLayout;

public class MaterialButtonToggleGroup extends LinearLayout {

    public MaterialButtonToggleGroup(Context context) {
        super(context);
    }
}
