package com.milavan.wireless.im.phrase.rpc;

import com.milavan.wireless.im.phrase.FavoritePhrase;
import com.milavan.wireless.im.support.Action;

/**
 * Stores a new phrase; the action gets it, or null when that failed.
 */
public interface PhraseAdd {
    void add(String content, Action<FavoritePhrase> action);
}
