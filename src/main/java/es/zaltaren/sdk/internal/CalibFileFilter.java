package es.zaltaren.sdk.internal;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Filter the contents of the calibs folder to only get calib logs.
 */
public class CalibFileFilter implements FilenameFilter {
  public CalibFileFilter(CalibrationStorage storage) {
  }

  @Override
  public boolean accept(File dir, String name) {
    // Only files ending exactly in ".calib" pass; the case must match.
    return (name.endsWith(".calib"));
  }
}
