/*
 * Builds a ComponentRegistry describing the app's own package by parsing its installed archive
 * through reflection. buildRegistry loads a parser class by name, creates it with a constructor
 * chosen by API level, and calls a parse method on the archive at the application's sourceDir. It
 * then reads fields of the parsed result: two lists go through addActivities, the second flagged
 * so its entries become secondary components, one list through addServices, a string list through
 * addStringNames and a Bundle through addBundle. Any exception along the way is logged and yields
 * null rather than a partly filled registry.
 */
package com.vivo.unionsdk.check;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.vivo.unionsdk.ComponentRegistry;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class PackageComponents {
    /**
     * Returns null when the package's ApplicationInfo can't be found or any reflective step
     * throws; otherwise it returns a registry holding whatever the parsed fields contained, with
     * null lists and a null Bundle skipped.
     */
    public static ComponentRegistry buildRegistry(Context context) {
        ApplicationInfo info = null;
        try {
            info = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (info == null) {
            return null;
        }
        try {
            ComponentRegistry componentRegistry = new ComponentRegistry();
            // Below API 21 the parser is constructed with the archive path and parses with file,
            // path, display metrics and flags; from API 21 a no-argument constructor and a
            // two-argument parse of file and flags are used. Passing null types and args makes
            // instantiate take the no-argument constructor.
            boolean isApiLowerThan21 = Build.VERSION.SDK_INT < 21;
            Object obj = instantiate(StringDecryptor.decrypt2(new byte[]{}, 186), isApiLowerThan21 ? new Class[]{String.class} : null, isApiLowerThan21 ? new Object[]{info.sourceDir} : null);
            Method method = findMethod(obj, isApiLowerThan21 ? StringDecryptor.decrypt2(new byte[]{}, 182) : StringDecryptor.decrypt2(new byte[]{}, 80), isApiLowerThan21 ? new Class[]{File.class, String.class, DisplayMetrics.class, Integer.TYPE} : new Class[]{File.class, Integer.TYPE});
            // Default display metrics are only passed to the older four-argument parse call; on
            // API 21 and up the object is built but not used.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            displayMetrics.setToDefaults();
            Object invoke = method.invoke(obj, isApiLowerThan21 ? new Object[]{new File(info.sourceDir), info.sourceDir, displayMetrics, 0} : new Object[]{new File(info.sourceDir), 0});
            // Each result field is looked up with getDeclaredField on the parsed object's runtime
            // class, so a field declared only on a superclass throws NoSuchFieldException and
            // sends control to the catch below.
            addActivities(componentRegistry, findDeclaredField(invoke, StringDecoder.decode(new byte[]{}, 136)).get(invoke), false);
            // Same handling as the list above, but true routes every entry to the secondary
            // collection.
            addActivities(componentRegistry, findDeclaredField(invoke, StringDecoder.decode(new byte[]{}, 12)).get(invoke), true);
            addServices(componentRegistry, findDeclaredField(invoke, StringDecryptor.decrypt2(new byte[]{}, 249)).get(invoke));
            addStringNames(componentRegistry, (ArrayList) findDeclaredField(invoke, StringDecryptor.decrypt2(new byte[]{}, 220)).get(invoke));
            addBundle(componentRegistry, (Bundle) findDeclaredField(invoke, StringDecryptor.decrypt2(new byte[]{}, 197)).get(invoke));
            return componentRegistry;
        } catch (Exception e2) {
            LOG.e(StringDecryptor.decrypt2(new byte[]{}, 255), StringDecoder.decode(new byte[]{}, 146), e2);
            return null;
        }
    }

    /**
     * Unlike findDeclaredField, getField finds only public fields but also searches superclasses
     * and interfaces.
     */
    private static Field findField(Object obj, String name) throws NoSuchFieldException {
        Field field = obj.getClass().getField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Each element must hold an ActivityInfo in a declared field and an IntentFilter list in a
     * public field; the component takes the info's name and theme. A null list adds nothing, a
     * null filter list gives a component with no filters, and an element of another type throws
     * ClassCastException, which reaches buildRegistry's catch.
     */
    private static void addActivities(ComponentRegistry componentRegistry, Object instances, Boolean isReceiver) throws IllegalAccessException, NoSuchFieldException {
        ArrayList<?> list = (ArrayList<?>) instances;
        if (list == null) {
            return;
        }
        for (Object activity : list) {
            ActivityInfo activityInfo = (ActivityInfo) findDeclaredField(activity, StringDecryptor.decrypt2(new byte[]{}, 83)).get(activity);
            ComponentBase component = new IntentComponent(activityInfo.name);
            ((IntentComponent) component).setTheme(activityInfo.theme);
            ArrayList<?> filters = (ArrayList<?>) findField(activity, StringDecryptor.decrypt2(new byte[]{}, 156)).get(activity);
            if (filters != null) {
                Iterator<?> intent = filters.iterator();
                while (intent.hasNext()) {
                    ((IntentComponent) component).addIntentFilter((IntentFilter) intent.next());
                }
            }
            // The flag only picks the registry collection; an IntentComponent is added either way.
            if (isReceiver) {
                componentRegistry.addSecondaryComponent(component);
            } else {
                componentRegistry.addComponent(component);
            }
        }
    }

    /**
     * Services become plain ComponentBase entries with no filters or theme, and all of them go to
     * the secondary collection.
     */
    private static void addServices(ComponentRegistry componentRegistry, Object instances) throws IllegalAccessException, NoSuchFieldException {
        ArrayList<?> list = (ArrayList<?>) instances;
        if (list == null) {
            return;
        }
        for (Object service : list) {
            ServiceInfo serviceInfo = (ServiceInfo) findDeclaredField(service, StringDecoder.decode(new byte[]{}, 179)).get(service);
            componentRegistry.addSecondaryComponent(new ComponentBase(serviceInfo.name));
        }
    }

    /**
     * Each string becomes a bare component in the primary collection; a null list adds nothing.
     */
    private static void addStringNames(ComponentRegistry componentRegistry, ArrayList<String> names) {
        if (names == null) {
            return;
        }
        Iterator<String> it = names.iterator();
        while (it.hasNext()) {
            componentRegistry.addComponent(new ComponentBase(it.next()));
        }
    }

    /**
     * A null Bundle leaves the registry's bundle as it was instead of setting it to null.
     */
    private static void addBundle(ComponentRegistry componentRegistry, Bundle metaData) {
        if (metaData == null) {
            return;
        }
        componentRegistry.setBundle(metaData);
    }

    /**
     * Uses Class.forName, then the declared no-argument constructor when types is null or the one
     * matching types otherwise; null args calls newInstance with no arguments. A constructor that
     * throws surfaces as InvocationTargetException.
     */
    private static Object instantiate(String className, Class<?>[] types, Object[] args) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Class<?> loadClass = Class.forName(className);
        Constructor constructor = types == null ? loadClass.getDeclaredConstructor() : loadClass.getDeclaredConstructor(types);
        return args == null ? constructor.newInstance() : constructor.newInstance(args);
    }

    /**
     * Only methods declared on the object's own class are found; setAccessible lets a non-public
     * one be invoked.
     */
    private static Method findMethod(Object component, String methodName, Class<?>... methodParameters) throws NoSuchMethodException {
        Method method = component.getClass().getDeclaredMethod(methodName, methodParameters);
        method.setAccessible(true);
        return method;
    }

    /**
     * Looks among the runtime class's own declared fields of any visibility and makes the field
     * accessible so private values can be read.
     */
    private static Field findDeclaredField(Object component, String fieldName) throws NoSuchFieldException {
        Field field = component.getClass().getDeclaredField(fieldName);
        if (field == null) {
            field = component.getClass().getField(fieldName);
        }
        field.setAccessible(true);
        return field;
    }
}
