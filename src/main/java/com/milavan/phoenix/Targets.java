/*
 * Static helper that builds a Target holding only the given handle name, through TargetBuilder.
 */
package com.milavan.phoenix;

import androidx.annotation.NonNull;

public class Targets {

  @NonNull
  public static Target target(@NonNull String handleName) {
    return new TargetBuilder().setHandleName(handleName).create();
  }
}
