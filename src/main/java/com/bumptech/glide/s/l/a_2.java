package com.bumptech.glide.s.l;

import android.util.Log;

import b.j.l.h_2;

import java.util.ArrayList;
import java.util.List;

public final class a_2 {
  private static final g_2<Object> a =
      new g_2<Object>() {
        @Override
        public void a(Object object) {
          // Do nothing
        }
      };

  /**
   * Returns a pool of the given size.
   *
   * @param size The size passed to the backing pool.
   * @param factory A factory to be used when we can't re-use an object in the pool.
   */
  public static <T extends f_2> b.j.l.f_2<T> d(int size, d_2<T> factory) {
    return a(new h_2<T>(size), factory);
  }

  /**
   * Returns a pool for temporary List objects.
   *
   * <p>The lists in this pool will be cleared before they're released.
   */
  public static <T> b.j.l.f_2<List<T>> e() {
    return f(20 /*size*/);
  }

  /**
   * Returns a pool of the given size for temporary List objects.
   *
   * <p>The lists in this pool will be cleared before they're released.
   */
  public static <T> b.j.l.f_2<List<T>> f(int size) {
    return b(
        new h_2<List<T>>(size),
        new d_2<List<T>>() {
          @Override
          public List<T> create() {
            return new ArrayList<>();
          }
        },
        new g_2<List<T>>() {
          @Override
          public void a(List<T> object) {
            object.clear();
          }
        });
  }

  private static <T extends f_2> b.j.l.f_2<T> a(b.j.l.f_2<T> pool, d_2<T> factory) {
    return b(pool, factory, a_2.<T>c());
  }

  private static <T> b.j.l.f_2<T> b(
      b.j.l.f_2<T> pool, d_2<T> factory, g_2<T> resetter) {
    return new e_2<>(pool, factory, resetter);
  }

  @SuppressWarnings("unchecked")
  private static <T> g_2<T> c() {
    return (g_2<T>) a;
  }

  /** A factory class that can create new instances of an object when no cached instances exist. */
  public interface d_2<T> {
    T create();
  }

  /** Resets the state of objects when they are released to the pool. */
  public interface g_2<T> {
    void a(T object);
  }

  /** An object whose recycled state is tracked while it moves in and out of a pool. */
  public interface f_2 {
    c_2 f();
  }

  private static final class e_2<T> implements b.j.l.f_2<T> {
    private final b.j.l.f_2<T> c;
    private final d_2<T> a;
    private final g_2<T> b;

    e_2(b.j.l.f_2<T> pool, d_2<T> factory, g_2<T> resetter) {
      this.c = pool;
      this.a = factory;
      this.b = resetter;
    }

    @Override
    public T b() {
      T result = c.b();
      if (result == null) {
        result = a.create();
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          Log.v("FactoryPools", "Created new " + result.getClass());
        }
      }
      if (result instanceof f_2) {
        ((f_2) result).f().b(false /*isRecycled*/);
      }
      return result;
    }

    @Override
    public boolean a(T instance) {
      if (instance instanceof f_2) {
        ((f_2) instance).f().b(true /*isRecycled*/);
      }
      b.a(instance);
      return c.a(instance);
    }
  }
}
