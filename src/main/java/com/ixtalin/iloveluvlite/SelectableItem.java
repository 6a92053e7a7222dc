/*
 * A name and checked flag, starting as an empty name and checked; the name has a setter but no
 * getter.
 */
package com.ixtalin.iloveluvlite;

public class SelectableItem {
    private String name = "";
    private boolean checked = true;

    public void setName(String name) {
        this.name = name;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }
}
