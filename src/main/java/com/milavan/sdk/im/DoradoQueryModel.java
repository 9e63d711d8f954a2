package com.milavan.sdk.im;

import java.io.Serializable;

public class DoradoQueryModel implements Serializable {

    public String topic;
    public String where;

    public String getTopic() {
        return topic;
    }

    public String getWhere() {
        return where;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setWhere(String where) {
        this.where = where;
    }
}
