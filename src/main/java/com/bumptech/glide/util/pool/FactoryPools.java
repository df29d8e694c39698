package com.bumptech.glide.util.pool;

import android.util.Log;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

public final class FactoryPools {
  private static final Resetter<Object> EMPTY_RESETTER =
      new Resetter<Object>() {
        @Override
        public void reset(Object object) {
          // Do nothing
        }
      };

  /**
   * Returns a pool of the given size.
   *
   * @param size The size passed to the backing pool.
   * @param factory A factory to be used when we can't re-use an object in the pool.
   */
  public static <T extends Poolable> Pools.Pool<T> threadSafe(int size, Factory<T> factory) {
    return build(new Pools.SynchronizedPool<T>(size), factory);
  }

  /**
   * Returns a pool for temporary List objects.
   *
   * <p>The lists in this pool will be cleared before they're released.
   */
  public static <T> Pools.Pool<List<T>> threadSafeList() {
    return threadSafeList(20 /*size*/);
  }

  /**
   * Returns a pool of the given size for temporary List objects.
   *
   * <p>The lists in this pool will be cleared before they're released.
   */
  public static <T> Pools.Pool<List<T>> threadSafeList(int size) {
    return build(
        new Pools.SynchronizedPool<List<T>>(size),
        new Factory<List<T>>() {
          @Override
          public List<T> create() {
            return new ArrayList<>();
          }
        },
        new Resetter<List<T>>() {
          @Override
          public void reset(List<T> object) {
            object.clear();
          }
        });
  }

  private static <T extends Poolable> Pools.Pool<T> build(Pools.Pool<T> pool, Factory<T> factory) {
    return build(pool, factory, FactoryPools.<T>emptyResetter());
  }

  private static <T> Pools.Pool<T> build(
      Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
    return new FactoryPool<>(pool, factory, resetter);
  }

  @SuppressWarnings("unchecked")
  private static <T> Resetter<T> emptyResetter() {
    return (Resetter<T>) EMPTY_RESETTER;
  }

  /** A factory class that can create new instances of an object when no cached instances exist. */
  public interface Factory<T> {
    T create();
  }

  /** Resets the state of objects when they are released to the pool. */
  public interface Resetter<T> {
    void reset(T object);
  }

  /** An object whose recycled state is tracked while it moves in and out of a pool. */
  public interface Poolable {
    StateVerifier getVerifier();
  }

  private static final class FactoryPool<T> implements Pools.Pool<T> {
    private final Pools.Pool<T> pool;
    private final Factory<T> factory;
    private final Resetter<T> resetter;

    FactoryPool(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
      this.pool = pool;
      this.factory = factory;
      this.resetter = resetter;
    }

    @Override
    public T acquire() {
      T result = pool.acquire();
      if (result == null) {
        result = factory.create();
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          Log.v("FactoryPools", "Created new " + result.getClass());
        }
      }
      if (result instanceof Poolable) {
        ((Poolable) result).getVerifier().setRecycled(false /*isRecycled*/);
      }
      return result;
    }

    @Override
    public boolean release(T instance) {
      if (instance instanceof Poolable) {
        ((Poolable) instance).getVerifier().setRecycled(true /*isRecycled*/);
      }
      resetter.reset(instance);
      return pool.release(instance);
    }
  }
}
