package com.vivo.mobilead.antifraud.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Reflection helpers of the anti-fraud collectors; each throws what reflection throws. */
public class ReflectUtil {
    public static Object invoke(Object target, String name) throws Exception {
        return invokeWithArgs(target, name, new Class[0], new Object[0]);
    }

    public static Object invokeWithArgs(Object target, String name, Class<?>[] types, Object[] args) throws Exception {
        Method method = findMethod(target.getClass(), name, types);
        method.setAccessible(true);
        return method.invoke(target, args);
    }

    public static Object callMethod(Object target, String name) throws Exception {
        return invoke(target, name);
    }

    public static Object callMethod(Object target, String name, Class<?>[] types, Object[] args) throws Exception {
        return invokeWithArgs(target, name, types, args);
    }

    public static Object invokeStatic(String className, String name, Class<?>[] types, Object[] args) throws Exception {
        Method method = findMethod(Class.forName(className), name, types);
        method.setAccessible(true);
        return method.invoke(null, args);
    }

    public static Object getFieldValue(Object target, String name) throws Exception {
        Field field = findField(target.getClass(), name);
        field.setAccessible(true);
        return field.get(target);
    }

    public static Object getStaticFieldValue(String className, String name) throws Exception {
        Field field = findField(Class.forName(className), name);
        field.setAccessible(true);
        return field.get(null);
    }

    public static Field[] getDeclaredFields(String className) throws Exception {
        return Class.forName(className).getDeclaredFields();
    }

    private static Method findMethod(Class<?> type, String name, Class<?>[] types) throws NoSuchMethodException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(name, types);
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new NoSuchMethodException(name);
    }

    private static Field findField(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }
}
