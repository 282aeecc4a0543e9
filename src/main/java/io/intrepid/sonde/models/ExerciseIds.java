/*
 * Keeps a current exercise id and a closed-loop flag in static fields shared across the process;
 * the instance created by initInstance holds no state of its own.
 */
package io.intrepid.sonde.models;

public class ExerciseIds {
  private static ExerciseIds instance = null;
  private static String exerciseId = null;
  private static boolean isClosedLoop = false;

  public static String getExerciseId() {
    return exerciseId;
  }

  public static ExerciseIds getInstance() {
    return instance;
  }

  /**
   * Creates the instance once; getInstance returns null until this runs.
   */
  public static void initInstance() {
    if (instance == null) {
      // Create the instance
      instance = new ExerciseIds();
    }
  }
  public static boolean isClosedLoop() {
    return isClosedLoop;
  }

  public static void setClosedLoop(boolean closedLoop) {
    isClosedLoop = closedLoop;
  }

  public static void setExerciseId(String activityId) {
    exerciseId = activityId;
  }
}
