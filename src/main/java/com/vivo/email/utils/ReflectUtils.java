/*
 * Reflection helpers to read and write fields and call methods that may be non-public or declared
 * in a superclass. Many static helpers catch reflection failures, log them and return null; others
 * pass the checked exceptions on. The instance side wraps an object together with the class used
 * for lookups: wrap builds one, field reads a field into a new wrapper, set writes a field and
 * returns this for chaining, and get returns the object. These instance calls throw the unchecked
 * ReflectException on failure.
 */
package com.vivo.email.utils;

import com.android.mail.utils.EmailLog;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class ReflectUtils {
  public static class ReflectException extends RuntimeException {

    public ReflectException(Throwable exception) {
      super(exception);
    }
  }

  /**
   * Public members of public classes are returned as they are; any other member gets
   * setAccessible(true). Null passes through.
   */
  private <T extends AccessibleObject> T makeAccessible(T member) {
    if (member == null) {
      return null;
    }
    if (member instanceof Member) {
      Member asMember = (Member) member;
      if (((Modifier.isPublic(asMember.getModifiers())) &&
          (Modifier.isPublic(asMember.getDeclaringClass().getModifiers())))) {
        return member;
      }
    }
    if (!member.isAccessible()) {
      member.setAccessible(true);
    }

    return member;
  }

  private static String TAG = ReflectUtils.class.getSimpleName();

  /**
   * For wrap the type is the object's runtime class. For field() it is the field's declared type,
   * so later lookups on that wrapper search the declared type's hierarchy, not the value's own
   * class.
   */
  private final Object target;
  private final Class<?> type;

  /**
   * 往上找类，直到找到为止
   *
   * @param clazz 查找方法的类
   * @param name 方法名
   * @param paramTypes 参数数组
   * @return 查找到的方法
   * @throws NoSuchMethodException 没找到
   */
  private static Method findMethod(Class<?> clazz, String name, Class<?>[] paramTypes)
      throws NoSuchMethodException {
    try {
      if (paramTypes == null) {
        return clazz.getMethod(name);
      } else {
        return clazz.getMethod(name, paramTypes);
      }

    } catch (NoSuchMethodException e) {
      // getMethod finds only public methods, inherited ones included. This loop then tries
      // getDeclaredMethod on each class up the chain, so non-public methods of ancestors are found
      // too. A null paramTypes means a method with no parameters. When nothing matches, it throws
      // NoSuchMethodException without a message.
      do {
        try {
          if (paramTypes == null) {
            return clazz.getDeclaredMethod(name);
          } else {
            return clazz.getDeclaredMethod(name, paramTypes);
          }

        } catch (NoSuchMethodException e1) {
          clazz = clazz.getSuperclass();
        }
      } while (clazz != null);

      throw new NoSuchMethodException();
    }
  }
    /**
     * Looks only at fields declared in className itself, not its superclasses. A missing or
     * inaccessible field is logged and gives null, which cannot be told apart from a field holding
     * null.
     */
    public static Object getFieldValue(Class<?> className , String fieldName, Object obj){
        Object result = null;
        try {
            Field localField = className.getDeclaredField(fieldName);
            localField.setAccessible(true);
            result = localField.get(obj);
        }catch (NoSuchFieldException e) {
            EmailLog.i(TAG, "getField error , " + e.getMessage());
        }catch (IllegalAccessException e){
            EmailLog.i(TAG, "getField error , " + e.getMessage());
        }

        return result;
    }

  /**
   * Tries public fields, inherited ones included, then declared fields up the superclass chain. A
   * miss throws ReflectException wrapping the first NoSuchFieldException.
   */
  private Field findFieldByName(String name) {
    Class<?> targetClass = getTargetClass();
    try {
      return makeAccessible(targetClass.getField(name));
    } catch (NoSuchFieldException e) {
      do {
        try {
          return makeAccessible(targetClass.getDeclaredField(name));
        } catch (NoSuchFieldException ex) {
          targetClass = targetClass.getSuperclass();
        }
      } while (targetClass != null);
      throw new ReflectException(e);
    }
  }

    /**
     * 从类中查找字段
     * @param fieldName
     * @return
     */
    public static Field findDeclaredField(Class clazz, String fieldName) {
        Field tmpField = null;
        Field field = null;
        // Walks up from clazz, and the first class declaring the name wins, so a subclass field
        // hides one of the same name in a superclass.
        while (clazz != null) {
            try {
                tmpField = clazz.getDeclaredField(fieldName);
            } catch (Exception e) {
            }
            if (tmpField != null) {
                field = tmpField;
                break;
            }
            clazz = clazz.getSuperclass();
        }
        if (field == null) {
            EmailLog.i(TAG, "find no field " + fieldName + " in " + clazz);
            return null;
        }
        field.setAccessible(true);
        return field;
    }


    @SuppressWarnings("unchecked")
    public static <T> T readDeclaredField(Object target,
                                          String fieldName,
                                          Class<T> type,
                                          Class<T> fromClass)
            throws  IllegalAccessException, NoSuchFieldException {
        // Only fromClass's own declared fields are searched. The cast is unchecked, so a wrong T
        // shows up as ClassCastException where the caller uses the value.
        Field field = fromClass.getDeclaredField(fieldName);
        field.setAccessible(true);
        return (T) field.get(target);
    }

    /**
     * Walks up from the runtime class of the non-null instance; getDeclaredFieldOf makes a found
     * field accessible. Gives null, after logging, when no class in the chain declares the name.
     */
    public static Field findField(Object instance, String fieldName) {
        Class<?> clazz = instance.getClass();
        Field field = null;
        while (clazz != null) {
            try {
                field = getDeclaredFieldOf(instance, clazz, fieldName);
            } catch (Exception ignored) {
            }
            if (field != null) {
                break;
            }
            clazz = clazz.getSuperclass();
        }
        if (field == null) {
            EmailLog.i(TAG, "find no " + fieldName + " in " + clazz);
            return null;
        }

        return field;
    }

  /**
   * @param fieldName 字段名
   * @return 该字段
   * @throws IllegalAccessException
   */
  private Field getModifiableField(String fieldName) throws IllegalAccessException {
    Field field = findFieldByName(fieldName);
    int modifiers = field.getModifiers();

    // For a final field this clears FINAL in Field's internal "modifiers" so a later set can write
    // it; where the runtime has no such field, it only makes the field accessible.
    if ((modifiers & Modifier.FINAL) == Modifier.FINAL) {
      try {
        Field modifiersField = Field.class.getDeclaredField("modifiers");
        modifiersField.setAccessible(true);
        modifiersField.setInt(field, modifiers & ~Modifier.FINAL);
      } catch (NoSuchFieldException ignore) {
        field.setAccessible(true);
      }
    }

    return field;
  }

  private ReflectUtils(Class<?> type, Object object) {
    this.type = type;
    this.target = object;
  }

  /**
   * Lets set accept a wrapper and store the object it holds.
   */
  private Object unwrap(Object object) {
    if (object instanceof ReflectUtils) {
      return ((ReflectUtils) object).get();
    }
    return object;
  }

  /**
   * A null target or a missing field both give null after logging; the cast to T is unchecked.
   */
  public static <T> T readField(Object target, String fieldName, Class<T> fieldType)
      throws IllegalAccessException {
    if (target == null) {
      EmailLog.i(TAG, "find no field " + fieldName);
      return null;
    }
    Field f = findField(target, fieldName);
    if (f != null) {
      return (T) f.get(target);
    }
    EmailLog.i(TAG, "find no field " + fieldName);
    return null;
  }

  @SuppressWarnings("unchecked")
  public static <T> T readFieldOf(Object target, Field field, Class<T> fieldType) {
    Object result = null;
    try {
      result = field.get(target);
    } catch (IllegalAccessException e) {
      EmailLog.i(TAG, e.getMessage());
    }
    return (T) result;
  }

    public static Field getDeclaredFieldOf(Object instance,
            Class<? extends Object> clazz, String fieldName) throws NoSuchFieldException {
        Field f = clazz.getDeclaredField(fieldName);
        f.setAccessible(true);
        return f;
    }

    /**
     * A null object is wrapped with Object.class as its type, so later lookups search only Object.
     */
    public static ReflectUtils wrap(Object object) {
        return new ReflectUtils(object == null ? Object.class : object.getClass(), object);
    }

    @SuppressWarnings("unchecked")
    public static Method findMethodWithParams(Class clazz, String methodName, Class[] paramArray) {
        Method m = null;
        try {
            m = clazz.getDeclaredMethod(methodName, paramArray);
            if (m != null) {
                m.setAccessible(true);
            }
        } catch (NoSuchMethodException e) {
            try {
                m = clazz.getMethod(methodName, paramArray);
                if (m != null) {
                    m.setAccessible(true);
                }
            } catch (NoSuchMethodException e2) {
                if (clazz.getSuperclass() == null) {
                    return m;
                } else {
                    m = findMethodWithParams(clazz.getSuperclass(), methodName, paramArray);
                    if (m != null) {
                        m.setAccessible(true);
                    }
                }
            }
        }
        return m;
    }

    @SuppressWarnings("unchecked")
    public static Object invokeMethod(
            Object object, Class clazz, String methodName, Class[] paramArray, Object[] arguments) {
        Object result = null;
        Method m = null;
        try {
            m = findMethodWithParams(clazz, methodName, paramArray);
            if (m != null) {
                m.setAccessible(true);
                result = m.invoke(object, arguments);
            }
        } catch (Exception e) {
            EmailLog.i(TAG, e.getMessage() + "");
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    public static Object callMethod(
            Object object, String methodName, Class[] paramArray, Object[] arguments) {
        Object result = null;
        Method m = null;
        try {
            m = findMethodWithParams(object.getClass(), methodName, paramArray);
            if (m != null) {
                m.setAccessible(true);
                result = m.invoke(object, arguments);
            }
        } catch (Exception e) {
            EmailLog.i(TAG, e.getMessage());
        }
        return result;
    }

  /**
   * A null method gives null. obj may be null when the method is static.
   */
  public static Object invokeWith(Method method, Object obj, Object[] args) {
    if (method != null) {
      try {
        method.setAccessible(true);
        return method.invoke(obj, args);
      } catch (Exception e) {
        EmailLog.i(TAG, "invokeMethod: ", e);
      }
    }

    return null;
  }

  /**
   * Uses findMethod, so a non-public no-argument method inherited from a superclass is also found.
   */
  public static Object invokeNoParam(Class<?> clazz, String methodName, Object target) {
    Object result = null;
    try {
      Method method = findMethod(clazz, methodName, null);

      method.setAccessible(true);

      result = method.invoke(target);
    } catch (Exception e) {
      EmailLog.i(TAG, "invokeMethodNoParam, error: " + e.getMessage());
    }
    return result;
  }

  /**
   * Searches only clazz's own declared methods, and paramClazz must equal the declared parameter
   * type exactly.
   */
  public static Object invokeOneParam(Class<?> clazz, String methodName, Class<?> paramClazz,
      Object param, Object target) {
    Object result = null;
    try {
      Method method = clazz.getDeclaredMethod(methodName, paramClazz);

      method.setAccessible(true);

      result = method.invoke(target, param);
    } catch (Exception e) {
      EmailLog.i(TAG, "invokeMethodOneParam, error: " + e.getMessage());
    }
    return result;
  }

  /**
   * Searches from target's runtime class through findMethod, so inherited non-public methods are
   * found.
   */
  public static Object invokeSingleParam(Object target, String methodName, Class<?> paramClazz,
      Object param) {
    Object result = null;
    try {
      Method method = findMethod(target.getClass(), methodName, new Class[]{paramClazz});

      method.setAccessible(true);

      result = method.invoke(target, param);
    } catch (Exception e) {
      EmailLog.i(TAG, "invokeMethodOneParam, error: " + e.getMessage());
    }
    return result;
  }

  public static void setFieldValue(Object target, Field field, Object value)
      throws IllegalAccessException {
    // A null target is rejected here, so static fields cannot be written through this method.
    if ((target == null) || (field == null)) {
      EmailLog.warn(TAG, "setField: field or target = null");
      return;
    }

    field.set(target, value);
  }

  /**
   * Only fields declared in clazz itself are found; superclass fields throw NoSuchFieldException.
   */
  public static void setField(Object target, Class<? extends Object> clazz, String fieldName, Object value)
      throws IllegalAccessException, NoSuchFieldException {
    Field f = clazz.getDeclaredField(fieldName);
    f.setAccessible(true);
    setFieldValue(target, f, value);
  }

  private Class<?> getTargetClass() {
    return this.type;
  }

  @SuppressWarnings("rawtypes")
  public ReflectUtils field(String name) {
    try {
      Field field = getModifiableField(name);
      return new ReflectUtils(field.getType(), field.get(target));
    } catch (IllegalAccessException e) {
      throw new ReflectException(e);
    }
  }

  /**
   * Every failure, a value of the wrong type included, is rethrown as ReflectException.
   */
  public ReflectUtils set(String name, Object value) {
    try {
      Field field = getModifiableField(name);
      field.set(target, unwrap(value));
      return this;
    } catch (Exception e) {
      throw new ReflectException(e);
    }
  }

  @SuppressWarnings("unchecked")
  public <T> T get() {
    return (T) target;
  }
}
