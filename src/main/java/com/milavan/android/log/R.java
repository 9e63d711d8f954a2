package com.milavan.android.log;

public final class R {
}
