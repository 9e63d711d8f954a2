/*
 * The first step of the pop chain: pick the target by index key or by count, then go on to
 * PopFlow.
 */
package com.milavan.phoenix.pop;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

public interface PopTarget extends PopFlow {

  @CheckResult
  @NonNull
  PopFlow target(@NonNull String indexKey);

  @CheckResult
  @NonNull
  PopFlow count(int count);
}
