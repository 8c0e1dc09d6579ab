/*
 * Wraps another Fresco animation backend and delegates everything to it except the loop count,
 * which is fixed at construction and returned by getLoopCount.
 */
package mx.com.lanlevo.widget;

import com.facebook.fresco.animation.backend.AnimationBackend;
import com.facebook.fresco.animation.backend.AnimationBackendDelegate;

/**
 * Representa un animation backend con un numero de ciclos definido
 */
public class FiniteLoopAnimationBackend extends AnimationBackendDelegate {
  private int loopCount;

  public FiniteLoopAnimationBackend(AnimationBackend animationBackend, int loopCount) {
    super(animationBackend);
    this.loopCount = loopCount;
  }

  @Override
  public int getLoopCount() {
    return loopCount;
  }
}
