/*
 * Declares one callback that gets the context, the Uri, its extras and a nullable code when a
 * Target lookup fails.
 */
package com.milavan.phoenix;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface TargetNotFoundObserver {

  /**
   * called when {@link Target} not found
   */
  void onTargetNotFound(@NonNull Context context, @NonNull Uri uri, @NonNull Bundle extras, @Nullable Integer code);

}
