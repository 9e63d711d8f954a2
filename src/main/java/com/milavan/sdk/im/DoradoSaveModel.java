package com.milavan.sdk.im;

import java.io.Serializable;

public class DoradoSaveModel implements Serializable {

    public String topic;
    public String doradoData;

    public String getDoradoData() {
        return doradoData;
    }

    public String getTopic() {
        return topic;
    }

    public void setDoradoData(String doradoData) {
        this.doradoData = doradoData;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }
}
