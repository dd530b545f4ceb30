/*
 * A list of float amplitude values, and the list may be null.
 */
package com.calverex.smart.plugin.tuniaistreammanager.bean;

import java.util.List;

public class RecordAmplitudesBody {
  public List<Float> amplitudes;
}
