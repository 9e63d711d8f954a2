package com.milavan.sdk.top.model;

import java.io.Serializable;

/**
 * Marks the models that TOP requests send and answer.
 */
public interface ApiModel extends Serializable {
}
