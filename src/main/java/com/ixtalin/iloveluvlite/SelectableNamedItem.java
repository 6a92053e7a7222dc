/*
 * A name and checked flag with getters and setters; a new instance starts with an empty name and
 * checked set to true.
 */
package com.ixtalin.iloveluvlite;

public class SelectableNamedItem {
    private String name = "";
    private boolean checked = true;

    public String getName() {
        return name;
    }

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
