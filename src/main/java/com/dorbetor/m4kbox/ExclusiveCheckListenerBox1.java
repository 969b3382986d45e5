/*
 * Keeps the first of six linked check boxes exclusive: a click on it unchecks every other box in
 * the group that is checked. A CheckBox toggles itself before its click listener runs, so a click
 * on the first box while it is already checked leaves all six unchecked.
 */
package com.dorbetor.m4kbox;

import android.view.View;
import android.widget.CheckBox;

public final class ExclusiveCheckListenerBox1 implements View.OnClickListener {
    public final CheckBox secondCheckBox;
    public final CheckBox thirdCheckBox;
    public final CheckBox fourthCheckBox;
    public final CheckBox fifthCheckBox;
    public final CheckBox sixthCheckBox;

    /**
     * Takes the other five boxes in group order with the first left out, which is how
     * linkExclusiveCheckBoxes in SettingActivity passes them.
     */
    public ExclusiveCheckListenerBox1(CheckBox secondCheckBox, CheckBox thirdCheckBox, CheckBox fourthCheckBox, CheckBox fifthCheckBox, CheckBox sixthCheckBox) {
        this.secondCheckBox = secondCheckBox;
        this.thirdCheckBox = thirdCheckBox;
        this.fourthCheckBox = fourthCheckBox;
        this.fifthCheckBox = fifthCheckBox;
        this.sixthCheckBox = sixthCheckBox;
    }

    @Override
    public final void onClick(View view) {
        if (this.secondCheckBox.isChecked()) {
            this.secondCheckBox.setChecked(false);
        }
        if (this.thirdCheckBox.isChecked()) {
            this.thirdCheckBox.setChecked(false);
        }
        if (this.fourthCheckBox.isChecked()) {
            this.fourthCheckBox.setChecked(false);
        }
        if (this.fifthCheckBox.isChecked()) {
            this.fifthCheckBox.setChecked(false);
        }
        if (this.sixthCheckBox.isChecked()) {
            this.sixthCheckBox.setChecked(false);
        }
    }
}
