/*
 * Wraps a template's parameter array, which starts empty rather than null, though setParameters
 * accepts null.
 */
package com.milavan.sdk.common.model;

import java.io.Serializable;

/**
 * The parameters of an SMS template.
 */
public class SmsTemplateParameters implements Serializable {
    public SmsTemplateAttribute[] parameters = new SmsTemplateAttribute[0];

    public SmsTemplateAttribute[] getParameters() {
        return parameters;
    }

    public void setParameters(SmsTemplateAttribute[] parameters) {
        this.parameters = parameters;
    }
}
