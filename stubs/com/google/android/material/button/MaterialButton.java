// Stand-in for Material Components' MaterialButton (not reachable here): a Button with its checked state.
package com.google.android.material.button;

import android.content.Context;
import android.widget.Button;

public class MaterialButton extends Button {

    // Whether the button is checked.
    public boolean r;

    public MaterialButton(Context context) {
        super(context);
    }
}
