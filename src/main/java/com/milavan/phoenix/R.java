package com.milavan.phoenix;

public final class R {
}
