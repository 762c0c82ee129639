/*
 * Shows a fixed hint in an EditText only while the field has focus, and clears the hint when focus
 * leaves. attachFocusHint replaces any focus listener already set on the field.
 */
package it.syrarel.netvid.ui;

import android.view.View;
import android.widget.EditText;

public class EditTextHintHandler {
    private final EditText editText;
    private final String hint;

    public EditTextHintHandler(EditText editText, String hint){
        this.editText = editText;
        this.hint = hint;

    }

    public void attachFocusHint() {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    // A null or empty hint leaves the current hint in place on focus, while losing
                    // focus still clears it.
                    if (hint != null && !hint.equals(""))
                        editText.setHint(hint);
                }else{
                    editText.setHint("");
                }
            }
        });
    }
}
