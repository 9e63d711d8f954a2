package com.milavan.phoenix.pop;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Implemented by screens that receive a pop result matched by their index key.
 */
public interface PopCallback {

  /**
   * Returns the index key used to match the result param.
   *
   * @return A string key.
   */
  @NonNull
  String indexKeyForPopTarget();

  /**
   * The method called before the activity pops up.
   *
   * @param result The param which is bound to the pop result.
   */
  void onReceivedResult(@Nullable Object result);
}
