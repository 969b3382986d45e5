/*
 * Keeps the fifth of six linked check boxes exclusive: a click on it unchecks every other box in
 * the group that is checked. A CheckBox toggles itself before its click listener runs, so a click
 * on the fifth box while it is already checked leaves all six unchecked.
 */
package com.dorbetor.m4kbox;

import android.view.View;
import android.widget.CheckBox;

public final class ExclusiveCheckListenerBox5 implements View.OnClickListener {
    public final CheckBox firstCheckBox;
    public final CheckBox secondCheckBox;
    public final CheckBox thirdCheckBox;
    public final CheckBox fourthCheckBox;
    public final CheckBox sixthCheckBox;

    /**
     * Takes the other five boxes in group order with the fifth left out, which is how
     * linkExclusiveCheckBoxes in SettingActivity passes them.
     */
    public ExclusiveCheckListenerBox5(CheckBox firstCheckBox, CheckBox secondCheckBox, CheckBox thirdCheckBox, CheckBox fourthCheckBox, CheckBox sixthCheckBox) {
        this.firstCheckBox = firstCheckBox;
        this.secondCheckBox = secondCheckBox;
        this.thirdCheckBox = thirdCheckBox;
        this.fourthCheckBox = fourthCheckBox;
        this.sixthCheckBox = sixthCheckBox;
    }

    @Override
    public final void onClick(View view) {
        if (this.firstCheckBox.isChecked()) {
            this.firstCheckBox.setChecked(false);
        }
        if (this.secondCheckBox.isChecked()) {
            this.secondCheckBox.setChecked(false);
        }
        if (this.thirdCheckBox.isChecked()) {
            this.thirdCheckBox.setChecked(false);
        }
        if (this.fourthCheckBox.isChecked()) {
            this.fourthCheckBox.setChecked(false);
        }
        if (this.sixthCheckBox.isChecked()) {
            this.sixthCheckBox.setChecked(false);
        }
    }
}
