/*
 * Describes an action sheet as an ordered list of button configurations plus one separate cancel
 * button, held in public fields with getters and setters.
 */
package com.milavan.sdk.common.weex.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CNWXActionConfig implements Serializable {
    /**
     * Starts as an empty list, so getButtons returns non-null until setButtons replaces it.
     */
    public List<CNWXButtonConfig> buttons = new ArrayList<CNWXButtonConfig>();
    public CNWXButtonConfig cancelButton;

    public List<CNWXButtonConfig> getButtons() {
        return buttons;
    }

    public CNWXButtonConfig getCancelButton() {
        return cancelButton;
    }

    public void setButtons(List<CNWXButtonConfig> buttons) {
        this.buttons = buttons;
    }

    public void setCancelButton(CNWXButtonConfig cancelButton) {
        this.cancelButton = cancelButton;
    }
}
