/*
 * Carries the text and template id of a template chat message. The two-argument constructor fills
 * both at once, while the empty constructor plus the setters let them be filled later, and
 * SmsTemplateViewHolder reads the text through getText for display.
 */
package com.milavan.sdk.im.template;

import com.milavan.wireless.im.message.creator.MessageContent;

public class SmsTemplateMessageContent implements MessageContent {
    public String text;

    public long templateId;

    public SmsTemplateMessageContent() {
    }

    public SmsTemplateMessageContent(String text, long templateId) {
        this.text = text;
        this.templateId = templateId;
    }

    public long getTemplateId() {
        return templateId;
    }

    public String getText() {
        return text;
    }

    public void setTemplateId(long templateId) {
        this.templateId = templateId;
    }

    public void setText(String content) {
        this.text = content;
    }
}
