/*
 * Carries one chosen path or a list of paths, tagged with srcHashCode.
 */
package com.evderen.mmj.seller.event;

import java.util.ArrayList;

public final class SelectionEvent {

  public int srcHashCode;
  public String path;
  public ArrayList<String> paths;
}
