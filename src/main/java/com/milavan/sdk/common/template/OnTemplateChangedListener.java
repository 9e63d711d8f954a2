package com.milavan.sdk.common.template;

import com.milavan.sdk.common.model.SmsTemplate;

/**
 * Told when the courier deletes a template from a list.
 */
public interface OnTemplateChangedListener {
    void onTemplateDeleted(SmsTemplate template);
}
