package com.milavan.one.hybrid.common.base;

/**
 * Base of the models modules exchange with pages.
 */
public class BaseHybridModel {
}
