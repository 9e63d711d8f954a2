/*
 * Deletes a stored favourite phrase; the action receives a Boolean result.
 */
package com.milavan.wireless.im.phrase.rpc;

import com.milavan.wireless.im.phrase.FavoritePhrase;
import com.milavan.wireless.im.support.Action;

public interface PhraseDelete {
    void delete(FavoritePhrase item, Action<Boolean> action);
}
