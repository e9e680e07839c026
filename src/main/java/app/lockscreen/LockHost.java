package app.lockscreen;

/**
 * Marks the service that hosts the lock screen views; callers cast it to LockScreenService.
 */
public interface LockHost {
}
