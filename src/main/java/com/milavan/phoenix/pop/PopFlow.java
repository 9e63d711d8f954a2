/*
 * The last step of the pop chain: attach an optional result, then start.
 */
package com.milavan.phoenix.pop;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

public interface PopFlow {

  @CheckResult
  @NonNull
  PopFlow result(@NonNull Object o);

  void start();
}
