package com.milavan.sdk.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

/**
 * An SMS template: its type title, the courier's own name and private id for it, the content with
 * parameter placeholders, and the parameters. The first template of each type in a list is its
 * section header.
 */
public class SmsTemplate implements Parcelable, Cloneable {
    public String templateId;
    public String templatePrivateId;
    public String title;
    public String templateName;
    public String content;
    public int color;
    public SmsTemplateParameters parameters = new SmsTemplateParameters();
    public transient boolean sectionHeader;

    public String getTemplateId() {
        return templateId;
    }

    public String getTemplatePrivateId() {
        return templatePrivateId;
    }

    public void setTemplatePrivateId(String templatePrivateId) {
        this.templatePrivateId = templatePrivateId;
    }

    public String getTitle() {
        return title;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getContent() {
        return content;
    }

    public int getColor() {
        return color;
    }

    public SmsTemplateParameters getParameters() {
        return parameters;
    }

    public boolean isSectionHeader() {
        return sectionHeader;
    }

    public void setSectionHeader(boolean sectionHeader) {
        this.sectionHeader = sectionHeader;
    }

    /**
     * The content with each "${title}" placeholder replaced by its parameter's value.
     */
    public String getRealContent() {
        String text = content == null ? "" : content;
        if (parameters != null && parameters.getParameters() != null) {
            for (SmsTemplateAttribute attribute : parameters.getParameters()) {
                text = text.replace("${" + attribute.getTitle() + "}", attribute.getValue() == null ? "" : attribute.getValue());
            }
        }
        return text;
    }

    /**
     * A deep copy, or null when it can't be made.
     */
    @Override
    public Object clone() {
        try {
            return JSON.parseObject(JSON.toJSONString(this), SmsTemplate.class);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JSON.toJSONString(this));
    }

    public static final Creator<SmsTemplate> CREATOR = new Creator<SmsTemplate>() {
        @Override
        public SmsTemplate createFromParcel(Parcel source) {
            return JSON.parseObject(source.readString(), SmsTemplate.class);
        }

        @Override
        public SmsTemplate[] newArray(int size) {
            return new SmsTemplate[size];
        }
    };
}
