package com.milavan.sdk.cnbluetoothprinter;

/**
 * The common print API's answer: the template rendered for the printer, and its orientation.
 */
public class CommonPrinterResponse {
    public String xmlContent;
    public int orientation;
}
