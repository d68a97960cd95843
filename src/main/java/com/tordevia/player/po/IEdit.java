/*
 * Lets list rows carry a checked flag that callers read and toggle.
 */
package com.tordevia.player.po;

public interface IEdit {
    boolean isChecked();

    void setChecked(boolean isChecked);
}
